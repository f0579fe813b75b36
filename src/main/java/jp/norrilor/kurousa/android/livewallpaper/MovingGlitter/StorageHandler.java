/*
 * Measures device storage in bytes and caches the figures for later reads. A caller runs init with
 * a Context, then updateStorageSpace, then reads the four getters, which return whatever the last
 * completed update step stored. On API 26 and up the primary-volume pair comes from
 * StorageStatsManager. On API 24 and 25 it comes from the filesystem of the app's external files
 * directory. The removable pair is the sum of StatFs results over the app's removable external
 * files directories, and static helpers also collect storage roots from environment variables.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class StorageHandler {

    /**
     * Splits a path into its segments in getStorageDirectories.
     */
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    /**
     * Set by init and read by updateStorageSpace on every API level, so init must come first or
     * that call throws NullPointerException.
     */
    private Context mContext = null;
    private ContentResolver mContentResolver = null;
    /**
     * The four space fields hold byte counts, and -1 means the matching step has never stored a
     * value. A later failed or skipped step leaves the previous value in place.
     */
    private long mTotalSpaceInternal = -1L;
    private long mUsedSpaceInternal = -1L;
    private long mTotalSpaceExternal = -1L;
    private long mUsedSpaceExternal = -1L;

    public StorageHandler() {

    }

    public void init(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
    }

    public long getTotalSpaceInternal() {
        return mTotalSpaceInternal;
    }

    public long getUsedSpaceInternal() {
        return mUsedSpaceInternal;
    }

    public long getTotalSpaceExternal() {
        return mTotalSpaceExternal;
    }

    public long getUsedSpaceExternal() {
        return mUsedSpaceExternal;
    }

    //  0: OK
    // 10: ストレージマネージャ取得に失敗
    // 20: プライマリストレージの取得に失敗
    // 30: ストレージIDの取得に失敗
    // 40: ストレージステータスマネージャの取得に失敗
    // 45: 容量情報の取得に失敗
    // 100: 外部ストレージが0個だった
    public int updateStorageSpace() {
        int nResult = 0;

        // Below API 24 the primary-volume pair is skipped and keeps its earlier value, and control
        // goes straight to the removable-storage sum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
            if(storageManager == null) {
                nResult = 10;
                return nResult;
            }

            StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();
            if(storageVolume == null) {
                nResult = 20;
                return nResult;
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UUID id = null;
                // A null UUID marks the primary volume, which StorageStatsManager addresses as
                // UUID_DEFAULT. Any other string must parse as a standard 36-character UUID, so a
                // shorter form such as "1234-ABCD" throws and ends the update with code 30.
                String strUuid = storageVolume.getUuid();
                if(strUuid == null) {
                    id = StorageManager.UUID_DEFAULT;
                } else {
                    try {
                        id = UUID.fromString(strUuid);
                    } catch (Exception ex) {
                        nResult = 30;
                        return nResult;
                    }
                }

                // Both values are read before either field is written, so a failure in
                // getFreeBytes or getTotalBytes leaves the cached pair unchanged.
                long freeSpaceInternal = 0L;
                long totalSpaceInternal = 0L;
                try {
                    StorageStatsManager storageStatsManager = (StorageStatsManager)mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                    if (storageStatsManager == null) {
                        nResult = 40;
                        return nResult;
                    }

                    freeSpaceInternal = storageStatsManager.getFreeBytes(id);
                    totalSpaceInternal = storageStatsManager.getTotalBytes(id);
                } catch (Exception ex) {
                    nResult = 45;
                    return nResult;
                }

                mTotalSpaceInternal = totalSpaceInternal;
                // Used is total minus free: 64,000,000,000 total and 20,000,000,000 free store
                // 44,000,000,000.
                mUsedSpaceInternal = totalSpaceInternal - freeSpaceInternal;
            } else {
                // If the directory is unavailable the pair is not updated, and the result still
                // ends as 0 or 100.
                File file = mContext.getExternalFilesDir(null);
                if (file != null) {
                    long total = file.getTotalSpace();
                    long available = file.getFreeSpace();
                    mTotalSpaceInternal = total;
                    mUsedSpaceInternal = total - available;
                }
            }
        }

        long totalSpaceExternal = 0L;
        long availableSpaceExternal = 0L;
        // Only removable app-specific directories are counted, so the emulated primary storage
        // adds nothing to the external pair.
        List<String> listDirs = getSdCardFilesDirPathListForLollipop(mContext);
        if (listDirs.size() != 0) {
            for (String path : listDirs) {
                StatFs statFs = new StatFs(path);
                // Bytes are block count times block size, computed in long. For example, 1,000,000
                // blocks of 4,096 bytes give 4,096,000,000 total, and 250,000 available blocks
                // give 1,024,000,000 available, so used becomes 3,072,000,000.
                totalSpaceExternal += (statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                availableSpaceExternal += (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
            }

            // With several removable directories, one combined total and one combined used figure
            // are stored.
            mTotalSpaceExternal = totalSpaceExternal;
            mUsedSpaceExternal = totalSpaceExternal - availableSpaceExternal;
        } else {
            nResult = 100;
            return nResult;
        }

        return nResult;
    }

    private void getSpace(String dir) {

        StatFs statFs = new StatFs(dir);

        long totalSpaceMb = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024L / 1024L;
        long availSpaceMb = statFs.getAvailableBlocksLong()
                * statFs.getBlockSizeLong() / 1024L / 1024L;
    }


    private StructStatVfs GetVolumeStat(String uuid) {
        Uri volumeUri = buildVolumeUriFromUuid(uuid);
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(volumeUri,
                DocumentsContract.getTreeDocumentId(volumeUri));
        return getFileStats(documentUri);
    }

    private Uri buildVolumeUriFromUuid(String uuid) {
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents",
                uuid + ":");
    }

    private StructStatVfs getFileStats(Uri documentUri) {
        if(mContentResolver == null) {
            return null;
        }

        try {
            ParcelFileDescriptor pfd = mContentResolver.openFileDescriptor(documentUri, "r");
            if(pfd == null){
                return null;
            }

            FileDescriptor fd = pfd.getFileDescriptor();
            return Os.fstatvfs(fd);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns absolute paths of this app's external files directories that sit on removable media,
     * without duplicates and in the order getExternalFilesDirs reports them. Null entries, which
     * stand for volumes not currently available, are skipped, and an empty list means none is
     * removable.
     */
    public static List<String> getSdCardFilesDirPathListForLollipop(Context context) {
        List<String> pathList = new ArrayList<String>();
        for (File file : context.getExternalFilesDirs(null)) {
            if (file != null) {
                String applicationSpecificAbsolutePath = file.getAbsolutePath();
                if (Environment.isExternalStorageRemovable(file) && !pathList.contains(applicationSpecificAbsolutePath)) {
                    pathList.add(applicationSpecificAbsolutePath);
                }
            }
        }

        return pathList;
    }

    /**
     * Builds candidate storage root paths from the EXTERNAL_STORAGE, SECONDARY_STORAGE and
     * EMULATED_STORAGE_TARGET environment variables. The result has no duplicates, and its order
     * is not defined because it comes from a HashSet.
     */
    public static String[] getStorageDirectories() {
        Set<String> rv = new HashSet<String>();

        final String rawEmulatedStorageTarget = System.getenv("EXTERNAL_STORAGE");
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        final String rawEmulatedStorageTargetStr = System.getenv("EMULATED_STORAGE_TARGET");

        // Without an emulated target, the root is EXTERNAL_STORAGE, or the fixed
        // "/storage/sdcard0" when that is unset or empty.
        if (TextUtils.isEmpty(rawEmulatedStorageTargetStr)) {
            if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
                rv.add("/storage/sdcard0");
            } else {
                rv.add(rawEmulatedStorageTarget);
            }
        } else {
            String path = "";
            // On API 17 and up, the last segment of the external storage directory counts as a
            // user id when it parses as an integer. For example, "/storage/emulated/0" yields "0",
            // so the emulated target plus "/0" is added. A non-numeric last segment leaves the id
            // empty, and the bare target is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String rawUserId = "";
                File file = Environment.getExternalStorageDirectory();
                String path2 = file.getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(path2);
                String lastFolder = folders[folders.length - 1];
                boolean numberFound = false;
                try {
                    // Parsed only to test that the segment is numeric; the value is discarded.
                    Integer.valueOf(lastFolder);
                    numberFound = true;
                } catch (NumberFormatException e) {
                }
                if (numberFound) {
                    rawUserId = lastFolder;
                }
                path = rawUserId;
            } else {
                path = "";
            }

            if (TextUtils.isEmpty(path)) {
                rv.add(rawEmulatedStorageTargetStr);
            } else {
                rv.add(rawEmulatedStorageTargetStr + File.separator + path);
            }
        }

        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // SECONDARY_STORAGE may hold several paths joined by the path separator, ':' on
            // Android, and each is added as it stands.
            String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(rv, rawSecondaryStorages);
        }

        return rv.toArray(new String[rv.size()]);
    }
}
