package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws Object3D items with OpenGL ES 2.0. The camera looks down the z axis with an orthographic
 * view; at every depth it shows x -1..1 and y -2.4..2.4 in portrait and the reverse in landscape,
 * the area that MyEffect.onTouchEvent maps touches to. GL calls need the GL context current on
 * this thread.
 */
public class GLScene {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec4 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    // aTexCoord holds u, v with a texture, and r, g, b, a without.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform bool uUseTexture;\n" +
            "uniform float uAlpha;\n" +
            "varying vec4 vTexCoord;\n" +
            "void main() {\n" +
            "    if (uUseTexture) {\n" +
            "        vec4 color = texture2D(uTexture, vTexCoord.xy);\n" +
            "        gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n" +
            "    } else {\n" +
            "        gl_FragColor = vTexCoord;\n" +
            "    }\n" +
            "}\n";

    // Zoom adjustment n shows (VIEW_DISTANCE - n * ZOOM_STEP) / VIEW_DISTANCE of the area.
    private static final float VIEW_DISTANCE = 5.0f;
    private static final float ZOOM_STEP = 0.1f;

    private GLTexture mTexture;
    private SettingInfo mSettingInfo = null;
    private int mOrientation = 0;
    private float mLookEyeX = 0.0f;
    private int mZoomAdjustment = 0;
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];

    private int mProgram = 0;
    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mMVPMatrixHandle;
    private int mUseTextureHandle;
    private int mAlphaHandle;

    /**
     * Runs before there is a GL context; the texture is loaded in onChangeViewport.
     */
    public GLScene(Context context) {
        mTexture = new GLTexture(context);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        updateView();
    }

    public GLTexture getGLTexture() {
        return mTexture;
    }

    /**
     * The settings that the texture is first loaded with; the background colour picks the atlas.
     */
    public void setSettingInfo(SettingInfo info) {
        mSettingInfo = info;
    }

    /**
     * 0 is portrait, 1 landscape; takes effect at the next onChangeViewport.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setLookEyeX(float x) {
        mLookEyeX = x;
        updateView();
    }

    /**
     * 0 is the view described above; each step shows (5 - 0.1 n) / 5 of its width and height.
     */
    public void setZoomAdjustment(int adjustment) {
        mZoomAdjustment = adjustment;
        updateProjection();
    }

    private void updateView() {
        Matrix.setLookAtM(mViewMatrix, 0, mLookEyeX, 0, 0, mLookEyeX, 0, -1.0f, 0, 1.0f, 0);
    }

    private void updateProjection() {
        float zoom = (VIEW_DISTANCE - mZoomAdjustment * ZOOM_STEP) / VIEW_DISTANCE;
        float halfW = (mOrientation == 0 ? 1.0f : 2.4f) * zoom;
        float halfH = (mOrientation == 0 ? 2.4f : 1.0f) * zoom;
        Matrix.orthoM(mProjectionMatrix, 0, -halfW, halfW, -halfH, halfH, 1.0f, 100.0f);
    }

    /**
     * Sets the viewport and projection. The first call in a GL context builds the shader program
     * and loads the texture.
     */
    public void onChangeViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        updateProjection();

        if (mProgram == 0) {
            mProgram = createProgram();
            mTexture.initTexture(mSettingInfo);
        }
    }

    /**
     * Draws with the texture that is bound. Objects that are disabled or have no indices are
     * skipped.
     */
    public void drawObject(Object3D obj) {
        if (!obj.isEnable() || obj.getIndexCount() == 0) return;

        GLES20.glUseProgram(mProgram);

        float[] viewModel = new float[16];
        float[] mvp = new float[16];
        Matrix.multiplyMM(viewModel, 0, mViewMatrix, 0, obj.getModelMatrix(), 0);
        Matrix.multiplyMM(mvp, 0, mProjectionMatrix, 0, viewModel, 0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvp, 0);

        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0,
                Object3D.makeFloatBuffer(obj.getVertexBuffer()));
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        boolean useTexture = obj.getUseTexture();
        GLES20.glVertexAttribPointer(mTexCoordHandle, useTexture ? 2 : 4, GLES20.GL_FLOAT, false, 0,
                Object3D.makeFloatBuffer(obj.getTextureUVBuffer()));
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glUniform1i(mUseTextureHandle, useTexture ? 1 : 0);
        GLES20.glUniform1f(mAlphaHandle, obj.getAlpha());
        if (useTexture) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, obj.getResizeFilter());
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, obj.getResizeFilter());
        }

        // Blend mode 3 adds light; any other mode blends by alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        if (obj.getBlendMode() == 3) {
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        } else {
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        if (obj.GetDoubleFace() == 0) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        } else {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }

        int[] index = obj.getIndexBuffer();
        short[] indices = new short[obj.getIndexCount()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = (short) index[i];
        }
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT,
                Object3D.makeShortBuffer(indices));
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    private int createProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The shaders go with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        mPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        mUseTextureHandle = GLES20.glGetUniformLocation(program, "uUseTexture");
        mAlphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
