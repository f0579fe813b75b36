/*
 * Checks MyRenderer and GLScene with GLES20 and GLUtils calls caught by GLRecorder's shadows,
 * which keep each draw's MVP matrix so points can be projected to pixels. The tests cover the
 * first texture upload, what a frame draws and that the background covers the screen, where the
 * orthographic camera shows a point under orientation, depth, camera x and zoom, how rotation and
 * offset move a quad, and the atlas upload after the back colour changes.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GLRecorder.RecordingGLES20.class, GLRecorder.RecordingGLUtils.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRendererTest {
    // GLRecorder tells draws apart by the first x of their vertex array; these values pick out
    // each quad's draws.
    static final float GLITTER_QUAD = -2.0f;      // Vert00: the background, glitters, lights, sparkles
    static final float SQUARE_QUAD = -1.0f;       // Vert00_Square: the shooting stars

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearRecords() {
        GLRecorder.draws.clear();
        GLRecorder.texture = null;
    }

    /** As the GL thread drives it: created, sized, shown. */
    static MyRenderer shownRenderer(Application app, int width, int height) {
        MyRenderer renderer = new MyRenderer(app.getResources(), new SystemInfo(), app);
        renderer.onSurfaceCreated(null);
        renderer.onSurfaceChanged(width, height);
        renderer.onVisibilityChanged(true);
        return renderer;
    }

    @Test
    public void aFrameDrawsTheBackgroundAndEveryGlitterWithItsLights() {
        MyRenderer renderer = shownRenderer(app, 1080, 1920);
        // The texture is uploaded by the time the renderer is shown; the colour at (16, 16) is the
        // one the last test expects to change with the back colour.
        assertEquals(Color.rgb(16, 24, 64), GLRecorder.texture.getPixel(16, 16));

        // 1 means a frame was drawn, so GLWallpaperService would swap the buffers.
        assertEquals(1, renderer.onDrawFrame());
        // the background, then 10 + 50 * 1.5 glitters, each with three lights or none
        int drawn = GLRecorder.count(GLITTER_QUAD);
        // Counts run 86 + 3k, so two glitters with lights give 92 draws.
        assertTrue(drawn + " draws", drawn >= 86 && (drawn - 86) % 3 == 0);

        GLRecorder.Draw background = GLRecorder.draws.get(0);
        // Pixel y counts down from the top, so (-2, -2) must land at or past the bottom-left
        // screen corner and (2, 2) at or past the top-right one, meaning the background covers the
        // whole screen.
        float[] bottomLeft = background.pixelOf(-2, -2, 0, 1080, 1920);
        float[] topRight = background.pixelOf(2, 2, 0, 1080, 1920);
        assertTrue(bottomLeft[0] <= 0 && bottomLeft[1] >= 1920);
        assertTrue(topRight[0] >= 1080 && topRight[1] <= 0);
    }

    // Portrait shows x -1..1 and y -2.4..2.4, so (0, 1.2) lands at x (0 + 1) / 2 * 1080 = 540 and
    // y (1 - 1.2 / 2.4) / 2 * 1920 = 480; the orthographic projection ignores z, hence the same
    // pixel at -4.5.
    @Test
    public void aPointAtZMinus5OrMinus4_5ShowsWhereATouchMapsFrom() {
        // MyEffect.onTouchEvent maps (540, 480) of a 1080 x 1920 portrait surface to (0, 1.2),
        // and (1440, 270) of a 1920 x 1080 landscape one to (1.2, 0.5).
        assertArrayEquals(new float[] { 540, 480 }, pixelOf(0, 1080, 1920, 0.0f, 0, 0.0f, 1.2f, -5.0f), 0.5f);
        // Landscape swaps the half sizes to 2.4 and 1: x (1.2 / 2.4 + 1) / 2 * 1920 = 1440 and y
        // (1 - 0.5) / 2 * 1080 = 270.
        assertArrayEquals(new float[] { 1440, 270 }, pixelOf(1, 1920, 1080, 0.0f, 0, 1.2f, 0.5f, -5.0f), 0.5f);
        // a sparkle at z -4.5 shows on the same pixel as one at z -5
        assertArrayEquals(new float[] { 540, 480 }, pixelOf(0, 1080, 1920, 0.0f, 0, 0.0f, 1.2f, -4.5f), 0.5f);
        // the camera moved right by 0.2 shows the point 0.2 further right under the same pixel
        assertArrayEquals(new float[] { 540, 480 }, pixelOf(0, 1080, 1920, 0.2f, 0, 0.2f, 1.2f, -5.0f), 0.5f);
        // zoom 10 shows (5 - 1) / 5 of the area, so (0, 0.96) lands where (0, 1.2) did
        assertArrayEquals(new float[] { 540, 480 }, pixelOf(0, 1080, 1920, 0.0f, 10, 0.0f, 0.96f, -5.0f), 0.5f);
    }

    // Orientation is set before onChangeViewport, which builds the projection from it; camera x
    // and zoom follow, and the point's origin is projected through the MVP recorded for its draw.
    private float[] pixelOf(int orientation, int width, int height, float lookEyeX, int zoom,
            float x, float y, float z) {
        GLScene scene = new GLScene(app);
        scene.setOrientation(orientation);
        scene.onChangeViewport(width, height);
        scene.setLookEyeX(lookEyeX);
        scene.setZoomAdjustment(zoom);
        scene.drawObject(point(x, y, z));
        return GLRecorder.draws.get(GLRecorder.draws.size() - 1).pixelOf(0, 0, 0, width, height);
    }

    // One vertex at the origin with index 0 three times gives a degenerate triangle whose index
    // count is non-zero, so drawObject does not skip it; the vertex and UV arrays are what
    // drawObject hands to GL.
    private static Object3D point(float x, float y, float z) {
        Object3D point = new Object3D();
        point.SetVertexBuffer(new float[] { 0, 0, 0 }, 3);
        point.SetIndexBuffer(new int[] { 0, 0, 0 }, 3);
        point.SetTextureUVBuffer(new float[] { 0, 0 }, 2);
        point.SetPos(x, y, z);
        return point;
    }

    @Test
    public void aQuadSpun60DegreesAboutXKeepsItsWidthAndAnOffsetMovesItSideways() {
        GLScene scene = new GLScene(app);
        scene.onChangeViewport(1080, 1920);
        Object3D quad = point(0, 0, -5.0f);
        quad.SetRotate(60, 0, 0);
        scene.drawObject(quad);

        // unspun, the unit square from (-0.5, -0.5) to (0.5, 0.5) is 540 px wide and 400 px high
        GLRecorder.Draw draw = GLRecorder.draws.get(0);
        float[] topLeft = draw.pixelOf(-0.5f, 0.5f, 0, 1080, 1920);
        float[] topRight = draw.pixelOf(0.5f, 0.5f, 0, 1080, 1920);
        float[] bottomLeft = draw.pixelOf(-0.5f, -0.5f, 0, 1080, 1920);
        float[] bottomRight = draw.pixelOf(0.5f, -0.5f, 0, 1080, 1920);
        assertEquals(540, topRight[0] - topLeft[0], 0.5f);
        assertEquals(540, bottomRight[0] - bottomLeft[0], 0.5f);
        // Spun 60 degrees about x, the 400 px height shrinks by cos 60 = 0.5 to 200 while the
        // width stays 540.
        assertEquals(200, bottomLeft[1] - topLeft[1], 0.5f);

        // an offset of 0.2 set before the position moves the quad 0.2, 108 px, to the right
        Object3D shifted = point(0, 0, 0);
        shifted.SetOffsetX(0.2f);
        shifted.SetPos(0, 0, -5.0f);
        scene.drawObject(shifted);
        // 540 + 0.2 * 540 = 648 px on a 1080 px wide view of x -1..1.
        assertEquals(648, GLRecorder.draws.get(1).pixelOf(0, 0, 0, 1080, 1920)[0], 0.5f);
    }

    @Test
    public void aNewBackColourLoadsThatAtlasOnceShownAgain() {
        MyRenderer renderer = shownRenderer(app, 1080, 1920);
        renderer.onDrawFrame();
        // commit writes synchronously; showing the renderer again lets it read the new back
        // colour.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("back_color_key", "2").commit();
        renderer.onVisibilityChanged(true);

        // Frames are drawn for up to 2.5 s until the last uploaded bitmap shows the new colour at
        // (16, 16).
        long end = System.currentTimeMillis() + 2500;
        while (GLRecorder.texture.getPixel(16, 16) != Color.rgb(0, 50, 140) && System.currentTimeMillis() < end) {
            renderer.onDrawFrame();
        }
        assertEquals(Color.rgb(0, 50, 140), GLRecorder.texture.getPixel(16, 16));
    }
}
