package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test-side shadows that record what the scene hands to GL: each draw with its MVP matrix and
 * the first x of its vertex array, and the bitmap of the last texture upload.
 */
public final class GLRecorder {
    public static final List<Draw> draws = Collections.synchronizedList(new ArrayList<>());
    public static volatile Bitmap texture;

    public static final class Draw {
        public final float[] mvp;
        public final float firstX;

        Draw(float[] mvp, float firstX) {
            this.mvp = mvp;
            this.firstX = firstX;
        }

        /** The pixel, from the top left of a width x height viewport, where (x, y, z) shows. */
        public float[] pixelOf(float x, float y, float z, int width, int height) {
            float[] clip = new float[4];
            Matrix.multiplyMV(clip, 0, mvp, 0, new float[] { x, y, z, 1 }, 0);
            return new float[] { (clip[0] / clip[3] + 1) / 2 * width, (1 - clip[1] / clip[3]) / 2 * height };
        }
    }

    /** Counts the draws of objects whose vertex array starts at x. */
    public static int count(float firstX) {
        int n = 0;
        synchronized (draws) {
            for (Draw draw : draws) {
                if (draw.firstX == firstX) n++;
            }
        }
        return n;
    }

    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        private static float[] mvp;
        private static float firstX;

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            mvp = value.clone();
        }

        @Implementation
        protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
            if (size == 3) firstX = ((FloatBuffer) ptr).get(0);
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            draws.add(new Draw(mvp, firstX));
        }
    }

    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            texture = bitmap;
        }
    }
}
