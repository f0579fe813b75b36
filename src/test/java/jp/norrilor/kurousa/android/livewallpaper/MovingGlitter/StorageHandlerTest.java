/*
 * Checks StorageHandler against shadowed storage: one primary volume whose filesystem UUID ties it
 * to byte counts in StorageStatsManager, and the static directory lookup.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class StorageHandlerTest {
    /**
     * One gibibyte, 2^30 bytes, so the sizes below read in whole GB.
     */
    private static final long GB = 1L << 30;
    /**
     * Set on both the volume and the byte counts, which is how the two shadows are matched.
     */
    private static final UUID VOLUME = UUID.fromString("0f3c2a9e-5b1d-4c7e-9a26-d41e8b7f6c53");

    @Test
    public void internalSpaceIsMeasuredAndNoRemovableVolumeGives100() {
        Application app = RuntimeEnvironment.getApplication();
        StorageVolume primary = new StorageVolumeBuilder("primary", new File("/storage/emulated/0"),
                "Internal storage", UserHandle.getUserHandleForUid(0), "mounted").setFsUuid(VOLUME.toString()).build();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(primary);
        // 20 GB free of 64 GB total, so used space must be 64 - 20 = 44 GB.
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .setStorageDeviceFreeAndTotalBytes(VOLUME, 20 * GB, 64 * GB);

        StorageHandler handler = new StorageHandler();
        handler.init(app);
        // With only the internal volume present, the result is 100 and the external total reads
        // -1.
        assertEquals(100, handler.updateStorageSpace());
        assertEquals(64 * GB, handler.getTotalSpaceInternal());
        assertEquals(44 * GB, handler.getUsedSpaceInternal());
        assertEquals(-1L, handler.getTotalSpaceExternal());
    }

    @Test
    public void storageDirectoriesFallBackToTheDefaultCard() {
        // Called statically without init; in this environment it falls back to one default card
        // path.
        assertArrayEquals(new String[] { "/storage/sdcard0" }, StorageHandler.getStorageDirectories());
    }
}
