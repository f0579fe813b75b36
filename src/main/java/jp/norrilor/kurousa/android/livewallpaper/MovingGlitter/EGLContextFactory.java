package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * An interface for customizing the eglCreateContext and eglDestroyContext calls.
 */
interface EGLContextFactory {
    /**
     * Callers must handle a failed result, since the default factory can return null or
     * EGL_NO_CONTEXT.
     */
    EGLContext createContext(EGLDisplay display, EGLConfig eglConfig);
    void destroyContext(EGLDisplay display, EGLContext context);
}
