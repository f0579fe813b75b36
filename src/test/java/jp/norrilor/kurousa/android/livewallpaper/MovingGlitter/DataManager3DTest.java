/*
 * Tests DataManager3D against the app's array resources: Add3DObject stores an object under an ID
 * from vertex, index and UV or colour arrays, and GetObject3DClone copies it into a fresh
 * Object3D. The tests cover the copied quad, per-vertex alpha on colour objects, a reused ID,
 * refusal past 200 objects, and template lookup.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManager3DTest {
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty manager.
     */
    private final DataManager3D dm3D = new DataManager3D(RuntimeEnvironment.getApplication().getResources());

    @Test
    public void cloneCarriesTheQuadOfTheArrays() {
        assertEquals(1, dm3D.Add3DObject(50, R.array.Vert00, R.array.index00, R.array.TexStarS01, true));
        Object3D obj = new Object3D();
        dm3D.GetObject3DClone(50, obj);

        assertEquals(50, obj.mID);
        assertTrue(obj.getUseTexture());
        // Four vertices: 12 position floats at 3 each, 8 UV floats at 2 each, and two triangles
        // sharing vertices 1 and 2.
        assertEquals(12, obj.getVertexBuffer().length);
        assertArrayEquals(new int[] { 0, 1, 2, 2, 1, 3 }, obj.getIndexBuffer());
        assertEquals(6, obj.getIndexCount());
        assertEquals(8, obj.getTextureUVBuffer().length);
        assertEquals(-2.0f, obj.getVertexBuffer()[0], 0.0f);
    }

    @Test
    public void colourObjectTakesItsAlphaPerVertex() {
        // With false the fourth array is read as colours, 4 RGBA floats per vertex.
        dm3D.Add3DObject(1, R.array.Vert00_Square, R.array.Index00_Square, R.array.Color00_Square, false);
        Object3D obj = new Object3D();
        dm3D.GetObject3DClone(1, obj);
        obj.SetAlpha(0.25f);
        float[] rgba = obj.getTextureUVBuffer();
        assertEquals(16, rgba.length);
        // Alpha sits at indices 3, 7, 11 and 15, one per vertex.
        for (int i = 3; i < 16; i += 4) assertEquals(0.25f, rgba[i], 0.0f);
    }

    @Test
    public void sameIdReplacesAndTheLimitIs200() {
        dm3D.Add3DObject(4, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexBackGnd, true);
        dm3D.Add3DObject(4, R.array.Vert02_Square, R.array.Index00_Square, R.array.Color01_Square, false);
        Object3D obj = new Object3D();
        dm3D.GetObject3DClone(4, obj);
        // 16 colour floats show that the clone carries the second call's colour array.
        assertEquals(16, obj.getTextureUVBuffer().length);

        // IDs 5 to 203 are 199 more, so with ID 4 the manager holds 200; resource IDs of 0 are
        // still accepted.
        for (int id = 5; id < 204; id++) {
            assertEquals(1, dm3D.Add3DObject(id, 0, 0, 0, false));
        }
        // The 201st distinct ID is refused with 0.
        assertEquals(0, dm3D.Add3DObject(500, R.array.Vert00, R.array.index00, R.array.TexFull, true));
        Object3D refused = new Object3D();
        dm3D.GetObject3DClone(500, refused);
        // Nothing was copied for the refused ID; an index count of 0 makes GLScene.drawObject skip
        // such an object.
        assertEquals(0, refused.getIndexCount());
    }

    @Test
    public void templatesAreFoundByIndex() {
        MyTemplateManager.TemplateInfo info = new SettingInfo().getTemplateInfo();
        assertEquals(1, info.mIndex);
        assertEquals(4, info.mFrameInfoList.size());
        assertEquals(-6.6f, info.mFrameInfoList.get(0).rzH, 0.0f);

        MyTemplateManager manager = new MyTemplateManager();
        manager.init();
        assertNull(manager.getTemplateInfo(4));
    }
}
