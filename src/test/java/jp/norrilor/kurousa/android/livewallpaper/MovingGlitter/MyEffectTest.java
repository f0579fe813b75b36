/*
 * Drives a shown MyRenderer with touches and the shooting-star interval setting, counting through
 * GLRecorder how many draws of each quad a frame makes. Sparkles show up as extra glitter-quad
 * draws: the tests check which touches start one, that no more than 20 run at once, and that they
 * finish; the star test turns launching on until square-quad draws appear, then off until they are
 * gone.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.MyRendererTest.GLITTER_QUAD;
import static jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.MyRendererTest.SQUARE_QUAD;
import static jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.MyRendererTest.shownRenderer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GLRecorder.RecordingGLES20.class, GLRecorder.RecordingGLUtils.class })
public class MyEffectTest {
    // Each running sparkle adds this many draws of the glitter quad to a frame.
    private static final int KIRA_PER_SPARKLE = 12;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws one frame and counts the objects of the given quad that it drew. */
    private static int frame(MyRenderer renderer, float quad) {
        // The recorded draws are static and shared, so they are cleared to count this frame alone.
        GLRecorder.draws.clear();
        renderer.onDrawFrame();
        return GLRecorder.count(quad);
    }

    /** Touches each point, then waits out the 50 ms in which a sparkle starts. */
    private static void touch(MyRenderer renderer, float... xy) throws InterruptedException {
        for (int i = 0; i < xy.length; i += 2) {
            renderer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[i], xy[i + 1], 0));
        }
        Thread.sleep(60);
    }

    @Test
    public void aTouchStartsASparkleThatIsDrawnThenFinishes() throws InterruptedException {
        MyRenderer renderer = shownRenderer(app, 1080, 1920);
        // The baseline: glitter-quad draws of a frame with no sparkle running.
        int scene = frame(renderer, GLITTER_QUAD);

        touch(renderer, 540, 960);      // (0, 0): where the last sparkle is taken to be
        assertEquals(scene, frame(renderer, GLITTER_QUAD));

        float[] points = new float[40];
        // At 540 px per unit across and 400 px per unit down, x 810 is (810 - 540) / 540 = 0.5
        // right of centre and y 100 is 2.4 - 100 / 400 = 2.15.
        for (int i = 0; i < 20; i++) {
            points[2 * i] = 810;
            points[2 * i + 1] = 100 + i * 80;       // each 0.2 from the one before
        }
        touch(renderer, points);
        assertEquals(scene + 20 * KIRA_PER_SPARKLE, frame(renderer, GLITTER_QUAD));
        touch(renderer, 270, 1800);     // all 20 sparkles are running
        assertEquals(scene + 20 * KIRA_PER_SPARKLE, frame(renderer, GLITTER_QUAD));

        long end = System.currentTimeMillis() + 3000;
        // Frames are drawn for up to 3 s until the count falls back to the baseline.
        while (frame(renderer, GLITTER_QUAD) > scene && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(scene, frame(renderer, GLITTER_QUAD));
        // (810, 480) maps to (0.5, 1.2); with nothing running, a single sparkle starts again.
        touch(renderer, 810, 480);
        assertEquals(scene + KIRA_PER_SPARKLE, frame(renderer, GLITTER_QUAD));
    }

    @Test
    public void starsAreLaunchedEveryIntervalDrawnAndDropped() throws InterruptedException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the renderer built next reads an interval of 1.
        prefs.edit().putInt("shooting_switch_interval", 1).commit();
        MyRenderer renderer = shownRenderer(app, 1080, 1920);

        long end = System.currentTimeMillis() + 2500;
        while (frame(renderer, SQUARE_QUAD) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(frame(renderer, SQUARE_QUAD) > 0);

        prefs.edit().putInt("shooting_switch_interval", 0).commit();
        // The renderer is shown again after the change so that it picks up the interval of 0.
        renderer.onVisibilityChanged(true);
        end = System.currentTimeMillis() + 6000;
        // Up to 6 s for the stars already drawn to be dropped while no new ones are launched.
        while (frame(renderer, SQUARE_QUAD) > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(0, frame(renderer, SQUARE_QUAD));
    }
}
