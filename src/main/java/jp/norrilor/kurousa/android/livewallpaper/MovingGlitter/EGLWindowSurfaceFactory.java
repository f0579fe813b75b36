package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An interface for customizing the eglCreateWindowSurface and eglDestroySurface calls.
 */
interface EGLWindowSurfaceFactory {
    /**
     * nativeWindow is passed straight to eglCreateWindowSurface. The default implementation blocks
     * until a surface is returned, or returns EGL_NO_SURFACE once its thread is interrupted.
     */
    EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);
    void destroySurface(EGLDisplay display, EGLSurface surface);
}
