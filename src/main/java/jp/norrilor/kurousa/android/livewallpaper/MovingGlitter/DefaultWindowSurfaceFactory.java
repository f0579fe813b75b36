package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL surface factory. It creates a native window surface via
 * EGL14.eglCreateWindowSurface and retries every second until a surface is returned or the
 * thread is interrupted.
 */
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    public EGLSurface createWindowSurface(EGLDisplay display,
                                          EGLConfig config,
                                          Object nativeWindow) {
    	EGLSurface result = EGL14.EGL_NO_SURFACE;
        // Blocks the calling thread until a surface comes back, with no retry limit. An invalid
        // window is retried; an interrupt ends the loop and returns EGL_NO_SURFACE.
        while (result == EGL14.EGL_NO_SURFACE) {
            try {
                result = EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[] { EGL14.EGL_NONE }, 0);
            } catch (IllegalArgumentException e) {
                // failure is retried below
            }
            if (result == EGL14.EGL_NO_SURFACE) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        return result;
    }

    public void destroySurface(EGLDisplay display, EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }
}
