package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines draw with OpenGL ES through a Renderer, each on a GL thread
 * of its own.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Called on the GL thread with the EGL context current.
     */
    public interface Renderer {
        void onSurfaceCreated(EGLConfig config);
        void onSurfaceChanged(int width, int height);
        /**
         * Returns non-zero when a frame was drawn, so that the buffers are swapped.
         */
        int onDrawFrame();
    }

    public class GLEngine extends Engine {
        /**
         * Frames are drawn one after another while shown. In any other mode a frame is drawn only
         * after the surface changed.
         */
        public static final int RENDERMODE_CONTINUOUSLY = 1;

        private Renderer mRenderer;
        private int mRenderMode = RENDERMODE_CONTINUOUSLY;
        private GLThread mGLThread;

        /**
         * Both setters must be called before onCreate, which starts the GL thread.
         */
        public void setRenderer(Renderer renderer) {
            mRenderer = renderer;
        }

        public void setRenderMode(int renderMode) {
            mRenderMode = renderMode;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mGLThread = new GLThread(surfaceHolder);
            mGLThread.start();
        }

        /**
         * Ends the GL thread, interrupting a surface creation that is being retried, and waits for
         * it, so EGL is freed when this returns.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            synchronized (mGLThread) {
                mGLThread.mDone = true;
                mGLThread.notifyAll();
            }
            mGLThread.interrupt();
            try {
                mGLThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            synchronized (mGLThread) {
                mGLThread.mHasSurface = true;
                mGLThread.notifyAll();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            synchronized (mGLThread) {
                mGLThread.mWidth = width;
                mGLThread.mHeight = height;
                mGLThread.mSizeChanged = true;
                mGLThread.notifyAll();
            }
        }

        /**
         * Returns once the GL thread has released its EGL surface, before the window goes away.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            synchronized (mGLThread) {
                mGLThread.mHasSurface = false;
                mGLThread.notifyAll();
                try {
                    while (mGLThread.mHoldsSurface && mGLThread.isAlive()) {
                        mGLThread.wait();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            synchronized (mGLThread) {
                mGLThread.mVisible = visible;
                mGLThread.notifyAll();
            }
        }

        /**
         * Owns EGL. The fields below are set by the engine and read here, all under this
         * thread's lock.
         */
        private class GLThread extends Thread {
            private final SurfaceHolder mHolder;
            private boolean mDone;
            private boolean mHasSurface;
            private boolean mVisible;
            private boolean mSizeChanged;
            private boolean mHoldsSurface;
            private int mWidth;
            private int mHeight;

            private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
            private EGLConfig mConfig;
            private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
            private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
            private final EGLConfigChooser mConfigChooser = new DefaultConfigChooser();
            private final EGLContextFactory mContextFactory = new DefaultContextFactory();
            private final EGLWindowSurfaceFactory mSurfaceFactory = new DefaultWindowSurfaceFactory();

            GLThread(SurfaceHolder holder) {
                super("GLThread");
                mHolder = holder;
            }

            @Override
            public void run() {
                try {
                    guardedRun();
                } catch (InterruptedException e) {
                    // ends the thread
                } finally {
                    synchronized (this) {
                        releaseSurface();
                    }
                    if (mDisplay != EGL14.EGL_NO_DISPLAY) {
                        mContextFactory.destroyContext(mDisplay, mContext);
                        EGL14.eglTerminate(mDisplay);
                    }
                }
            }

            private void guardedRun() throws InterruptedException {
                boolean created = false;
                while (true) {
                    boolean sizeChanged;
                    int width;
                    int height;
                    synchronized (this) {
                        // Waits until there is a surface of known size and the engine is shown;
                        // a surface that went away meanwhile gives up its EGL surface here.
                        while (!mDone && !(mHasSurface && mVisible && mWidth > 0
                                && (mRenderMode == RENDERMODE_CONTINUOUSLY || mSizeChanged))) {
                            if (!mHasSurface) {
                                releaseSurface();
                            }
                            wait();
                        }
                        if (mDone) {
                            return;
                        }
                        mHoldsSurface = true;
                        sizeChanged = mSizeChanged;
                        mSizeChanged = false;
                        width = mWidth;
                        height = mHeight;
                    }

                    if (mDisplay == EGL14.EGL_NO_DISPLAY) {
                        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                        int[] version = new int[2];
                        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
                        mConfig = mConfigChooser.chooseConfig(mDisplay);
                        mContext = mContextFactory.createContext(mDisplay, mConfig);
                    }
                    if (mSurface == EGL14.EGL_NO_SURFACE) {
                        mSurface = mSurfaceFactory.createWindowSurface(mDisplay, mConfig, mHolder);
                        if (mSurface == EGL14.EGL_NO_SURFACE) {
                            return;     // interrupted by onDestroy
                        }
                        EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
                        if (!created) {
                            mRenderer.onSurfaceCreated(mConfig);
                            created = true;
                        }
                        sizeChanged = true;
                    }
                    if (sizeChanged) {
                        mRenderer.onSurfaceChanged(width, height);
                    }
                    if (mRenderer.onDrawFrame() != 0) {
                        EGL14.eglSwapBuffers(mDisplay, mSurface);
                    }
                }
            }

            /**
             * Called under this thread's lock; wakes an engine that waits for the release.
             */
            private void releaseSurface() {
                if (mSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_CONTEXT);
                    mSurfaceFactory.destroySurface(mDisplay, mSurface);
                    mSurface = EGL14.EGL_NO_SURFACE;
                }
                mHoldsSurface = false;
                notifyAll();
            }
        }
    }
}
