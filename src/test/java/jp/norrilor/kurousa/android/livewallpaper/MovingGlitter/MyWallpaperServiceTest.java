/*
 * Drives the wallpaper engine under Robolectric the way the system would: each test gets a fresh
 * service and engine from createEngine, and destroyEngine destroys the engine afterwards. Drawing
 * is observed only indirectly, by counting log lines under the "Renderer" tag and by looking for a
 * live thread named "GLThread". Polling and fixed sleeps give that background thread time to act.
 * The third test instead feeds battery broadcasts and fake sensor events, and reads the results
 * from static fields of SystemInfo, which every test in the run shares.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    private MyWallpaperService service;
    /**
     * The engine under test, cast to its own type so the tests can reach its sensor listener
     * field.
     */
    private MyWallpaperService.MyEffectEngine engine;

    /** As the system attaches an engine. */
    @Before
    public void createEngine() {
        // setupService builds the service and runs its onCreate, so the engine comes from a
        // service that is already in the created state.
        service = Robolectric.setupService(MyWallpaperService.class);
        engine = (MyWallpaperService.MyEffectEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
    }

    @After
    public void destroyEngine() {
        // Runs after every test, including those that already called onDestroy themselves, so a
        // second destroy on the same engine happens each time.
        engine.onDestroy();
    }

    private static int frames() {
        // Counts every log entry tagged "Renderer" since the test began; the tests treat it as a
        // frame counter, and the invalid-window test shows that releasing the renderer also adds
        // one entry.
        return ShadowLog.getLogsForTag("Renderer").size();
    }

    /**
     * Polls every 20 ms for up to 10 s, then asserts the condition once more, so a condition that
     * never comes true fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean glThreadAlive() {
        // Matches threads by name only, so any live thread called "GLThread" counts, whichever
        // engine started it.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("GLThread") && t.isAlive());
    }

    @Test
    public void shownWithASurfaceItDrawsHiddenItStopsDestroyedItsThreadEnds() throws InterruptedException {
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        // The surface is ready but the engine is not yet visible, so 200 ms must pass with no
        // frame logged.
        Thread.sleep(200);
        assertEquals(0, frames());

        engine.onVisibilityChanged(true);
        waitFor(() -> frames() > 5);

        engine.onVisibilityChanged(false);
        // The first 200 ms let a frame already under way finish; after that the count must not
        // move for another 300 ms.
        Thread.sleep(200);
        int hidden = frames();
        Thread.sleep(300);
        assertEquals(hidden, frames());

        engine.onVisibilityChanged(true);
        waitFor(() -> frames() > hidden);
        // Losing the surface leaves the GL thread running, and only onDestroy ends it; the
        // assertion right after onDestroy shows that the call returns after the thread has
        // finished.
        engine.onSurfaceDestroyed(holder);
        assertTrue(glThreadAlive());
        engine.onDestroy();
        assertFalse(glThreadAlive());
    }

    /** EGL14 as it answers for a window that is no longer valid. */
    @Implements(EGL14.class)
    public static class InvalidWindowEGL14 extends ShadowEGL14 {
        /**
         * Always throws, as EGL does when the window behind the surface has gone, so this test can
         * never create a window surface.
         */
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                int[] attribs, int offset) {
            throw new IllegalArgumentException("Make sure the SurfaceView or associated SurfaceHolder has a valid Surface");
        }
    }

    @Test
    @Config(shadows = InvalidWindowEGL14.class)
    public void destroyedWhileItsWindowIsInvalidItsThreadEndsWithoutDrawing() throws InterruptedException {
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        Thread.sleep(300);

        // a destroy that still waits after 5 s is given up
        Thread test = Thread.currentThread();
        // If onDestroy is still blocked after 5 s, the watchdog interrupts the test thread;
        // interrupting the watchdog afterwards cancels it through its empty catch.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                test.interrupt();
            } catch (InterruptedException e) {
                // the destroy returned in time
            }
        });
        watchdog.start();
        engine.onDestroy();
        watchdog.interrupt();
        assertFalse(glThreadAlive());
        assertEquals(1, frames());      // the renderer's release, and no frame
    }

    @Test
    public void shownItFollowsBatteryAndSensorsHiddenItLetsThemGo() {
        ShadowSensorManager sensors = shadowOf(service.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        // mRotationMatrix is static and may still hold a matrix from an earlier test; clearing it
        // means the angles below come only from the events sent here.
        SystemInfo.mRotationMatrix = null;

        engine.onVisibilityChanged(true);
        // Battery values reach SystemInfo only while the engine is visible and its receiver is
        // registered.
        sendBattery(42, 50);
        assertEquals(42, SystemInfo.level);
        assertEquals(50, SystemInfo.scale);

        // lying flat, its top to the magnetic north
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
        // Gravity along +z means the device lies face up, and a field whose horizontal part points
        // along +y puts magnetic north at the device's top, so the expected azimuth is 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[] { 0, 30, -40 }).build());
        MyRenderer renderer = new MyRenderer(service.getResources(), new SystemInfo(), service);
        renderer.onSurfaceChanged(1080, 1920);
        float[] angles = new float[3];
        renderer.getOrientation(SystemInfo.mRotationMatrix, angles);
        assertEquals(0.0f, angles[0], 0.01f);

        // the display turned a quarter: the azimuth turns with it
        Display display = service.getSystemService(WindowManager.class).getDefaultDisplay();
        // Each display rotation is followed by onSurfaceChanged with width and height swapped, as
        // after a real turn; a 90° turn gives an azimuth of ±π/2, and 270° gives exactly -π/2.
        shadowOf(display).setRotation(Surface.ROTATION_90);
        renderer.onSurfaceChanged(1920, 1080);
        renderer.getOrientation(SystemInfo.mRotationMatrix, angles);
        assertEquals(Math.PI / 2, Math.abs(angles[0]), 0.01f);

        // turned a quarter the other way: the azimuth turns back, and it still lies face up
        shadowOf(display).setRotation(Surface.ROTATION_270);
        renderer.onSurfaceChanged(1920, 1080);
        renderer.getOrientation(SystemInfo.mRotationMatrix, angles);
        assertEquals(-Math.PI / 2, angles[0], 0.01f);
        assertEquals(0.0f, angles[2], 0.01f);

        engine.onVisibilityChanged(false);
        // Once hidden, the engine must have unregistered its sensor listener, and a later battery
        // broadcast of 10 must leave level at 42.
        assertFalse(sensors.hasListener(engine.mSensorListener));
        sendBattery(10, 100);
        assertEquals(42, SystemInfo.level);
    }

    private void sendBattery(int level, int scale) {
        service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
