package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * An interface for choosing an EGLConfig configuration from a list of
 * potential configurations.
 */
interface EGLConfigChooser {
    /**
     * Choose a configuration for the display.
     * @param display the current display.
     * @return the chosen configuration.
     */
    EGLConfig chooseConfig(EGLDisplay display);
}
