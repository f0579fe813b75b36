/*
 * Creates EGL contexts by first requesting client version 3 and, if that fails, retrying with
 * version 2. Contexts are destroyed through EGL14.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * An EGL context factory. This factory tries to create an OpenGL ES 3.0
 * context and falls back to OpenGL ES 2.0.
 */
class DefaultContextFactory implements EGLContextFactory {
    public EGLContext createContext(EGLDisplay display, EGLConfig config) {
        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                EGL14.EGL_NONE };

        EGLContext ret;
        ret = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        if (ret == null || ret == EGL14.EGL_NO_CONTEXT) {
            // Index 1 holds the value paired with EGL_CONTEXT_CLIENT_VERSION. Setting it to 2
            // retries with the same attribute list, now requesting version 2.
            attrib_list[1] = 2;
            ret = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        }
        // If both attempts fail, this can still be null or EGL_NO_CONTEXT, so callers must check
        // it.
        return ret;
    }

    public void destroyContext(EGLDisplay display,
                               EGLContext context) {
        EGL14.eglDestroyContext(display, context);
    }
}
