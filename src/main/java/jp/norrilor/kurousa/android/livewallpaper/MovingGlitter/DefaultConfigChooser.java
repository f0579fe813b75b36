package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * An EGL config chooser. It picks the first RGBA 8888 config that OpenGL ES 2.0 can render to.
 */
class DefaultConfigChooser implements EGLConfigChooser {
    /**
     * Returns null when the display has no such config.
     */
    public EGLConfig chooseConfig(EGLDisplay display) {
        int[] attrib_list = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE };

        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        if (!EGL14.eglChooseConfig(display, attrib_list, 0, configs, 0, 1, num_config, 0)
                || num_config[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
