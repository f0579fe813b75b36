package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.GLES20;

/**
 * GL buffer helpers.
 */
class GLES32Utils {
	/**
	 * Deletes one GL buffer object; needs the GL context current on this thread.
	 */
	static void deleteBuffer(int buffer) {
		int[] buffers = { buffer };
		GLES20.glDeleteBuffers(1, buffers, 0);
	}
}
