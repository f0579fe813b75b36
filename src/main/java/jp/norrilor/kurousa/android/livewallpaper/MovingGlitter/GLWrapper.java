/*
 * Declares one hook that takes an EGL14 object and returns one.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;

interface GLWrapper {
    EGL14 wrap(EGL14 egl);
}
