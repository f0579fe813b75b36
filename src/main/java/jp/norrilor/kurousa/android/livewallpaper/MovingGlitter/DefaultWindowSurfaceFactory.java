package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL surface factory. It creates a native window surface via
 * EGL14.eglCreateWindowSurface and retries every second until a surface is returned.
 */
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    public EGLSurface createWindowSurface(EGLDisplay display,
                                          EGLConfig config,
                                          Object nativeWindow) {
    	EGLSurface result = null;
        // Blocks the calling thread until a non-null surface comes back, with no retry limit.
        // Exceptions and interrupts are swallowed, so nothing but a non-null result ends the loop.
        while (result == null) {
            try {
                result = EGL14.eglCreateWindowSurface(display, config, nativeWindow, null, 0);
            } catch (Throwable e) {
                // failure is retried below
            }
            if (result == null) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
        }

        return result;
    }

    public void destroySurface(EGLDisplay display, EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }
}
