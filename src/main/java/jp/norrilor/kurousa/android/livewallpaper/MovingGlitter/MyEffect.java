/*
 * Draws the wallpaper scene each frame and turns touches into sparkle effects. init clones a
 * background object from the shared DataManager3D, then builds the glitter list and a pool of
 * twenty sparkle effects. draw clears the screen, shifts the camera by the home-screen offset, and
 * draws the background, glitters, sparkles and live shooting stars in that order. Once per
 * wall-clock second, signalled by the shared SystemInfo.bSecChanged flag, it counts seconds to
 * launch shooting stars and applies a pending background colour. onSettingChanged rebuilds the
 * glitters and marks the settings dirty, and onSurfaceChanged stores the size and orientation that
 * touch mapping reads.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Acts as the listener of the GestureDetector it creates in init, so the gesture callbacks below
 * receive the events that onTouchEvent passes to that detector.
 */
public class MyEffect extends GestureDetector.SimpleOnGestureListener {

    private Context mContext = null;
    private GLScene mScene = null;
    private Random mRnd = new Random();
    private DataManager3D mData3D = null;
    private SettingInfo mSettingInfo = null;
    /**
     * Seconds counted in draw; it drives the shooting-star interval and restarts at 0 once it
     * passes 10000.
     */
    private int mCounter = 0;
    /**
     * 0 for portrait (width < height), 1 otherwise; it picks the background scale and the touch
     * mapping extents.
     */
    private int mOrientation = 0;

    private GestureDetector mGesture = null;
    /**
     * Starts true so that the first new second applies the background colour; draw clears it after
     * checking the colour.
     */
    private boolean mbSettingChanged = true;
    private int mbNeedUpdateDate = 0;
    /**
     * Last background colour sent to the texture; -1 forces the first update for any non-negative
     * colour setting.
     */
    private int mPreBackColor = -1;
    private int mPreForeGround = -1;
    private int mPreAmountStars = -1;
    /**
     * Surface size in pixels from onSurfaceChanged, used for touch mapping and as the bounds
     * handed to new shooting stars.
     */
    private float mWid = 0, mHei = 0;

    private ArrayList<EffectKirakira> mLstKirakira;
    private ArrayList<Glitter> mLstGlitters;
    private ArrayList<ShootingStar> mLstShooting = new ArrayList<>();

    /**
     * Scene position where the last sparkle started, compared against new touches to space
     * sparkles apart.
     */
    private float mOldKiraX = 0, mOldKiraY = 0;

    private Object3D mObjBackGround = null;
    private EffectValue mEvPhotoBoard = null;

    public MyEffect() {
        ;
    }

    /**
     * Called from MyRenderer.onSurfaceCreated after the object ids cloned here and in loadGlitters
     * are registered in dm3d. The fields are set first because loadGlitters reads them.
     */
    public void init(Context context, DataManager3D dm3d, GLScene scene, SettingInfo settinginfo ) {

        mContext = context;
        mScene = scene;
        mData3D = dm3d;
        mSettingInfo = settinginfo;
        mCounter = 0;

        // With a main-looper handler, the detector posts its timed callbacks, such as tap
        // timeouts, to the main thread.
        Handler handler = new Handler( Looper.getMainLooper() );
        mGesture = new GestureDetector(context, this, handler);

        loadGlitters();

        /* 背景にシーンの背景を生成 */
        mObjBackGround = new Object3D();
        // Id 50 is registered in MyRenderer.onSurfaceCreated and serves here as the background
        // quad.
        dm3d.GetObject3DClone( 50, mObjBackGround );
        mObjBackGround.SetRotate(0, 0, 0);
        mObjBackGround.SetInitMatrix(false);
        mObjBackGround.setBlendMode(3);
        // A z of -6 puts it behind the glitters, which loadGlitters places between -5 and -4.5.
        mObjBackGround.SetPos(0.0f, 0.0f, -6);

        mObjBackGround.SetAlpha( 1.0f );

        // キラキラエフェクトのセットアップ
        mLstKirakira = new ArrayList<>();
        // Fixed pool of twenty sparkles; each touch reuses the first one whose start call accepts
        // it.
        for( int i=0;i<20;i++ ) {
            EffectKirakira eff = new EffectKirakira();
            eff.init( dm3d, 1 );
            mLstKirakira.add( eff );
        }

        // Rebuilds the glitters again and marks settings dirty so the background colour is applied
        // on the first new second.
        onSettingChanged( settinginfo );

    }

    /**
     * Called by MyRenderer after any preference change, with the effect already built.
     */
    public void onSettingChanged( SettingInfo info ) {
        mSettingInfo = info;
        loadGlitters();
        mbSettingChanged = true;
    }

    public void onVisibilityChanged(boolean visible) {
        ;
    }

    /*
        リサイズ後に呼ばれる。MyRendererからも呼ばれる
        画面の向きに応じて背景のスケールを設定する
     */
    public void onSurfaceChanged( int width, int height ) {
        mSettingInfo.getTemplateInfo();

        // A square surface counts as landscape. For example, 1080x1920 gives orientation 0 and a
        // 0.8 by 1.6 background, while 1920x1080 gives 1 and 4.0 by 2.0.
        if( width < height ) {
            mOrientation = 0;
            mObjBackGround.SetScale( 0.8f, 1.6f );
        } else {
            mOrientation = 1;
            mObjBackGround.SetScale( 4.0f, 2.0f );
        }
        mWid = width;
        mHei = height;
    }

    public void draw( GLScene scene, float lookeyeX, SystemInfo bi ) {

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        long lTime = System.currentTimeMillis();

        // Maps the offset range 0..1 to -0.2..0.2: 0 gives -0.2, 0.5 gives 0 and 1 gives 0.2.
        float newLook = (lookeyeX-0.5f)*0.4f;

        scene.setLookEyeX(newLook );

        /* 各レイヤーを描画 */
        GLTexture texture = scene.getGLTexture();
        // Until the scene has a texture that binds to unit 0, only the clear is drawn.
        if( texture == null ) return;
        if( !texture.bindTexture( 0 ) ) return;


        scene.drawObject( mObjBackGround );

        for( Glitter kira : mLstGlitters ) {
            mScene.drawObject(kira);
            kira.DrawObj( mScene );
        }

        for( EffectKirakira eff : mLstKirakira ) {
            eff.draw( scene, lTime );
        }

        // Walks backwards so that removing a finished star does not shift the stars still to be
        // visited.
        for( int i = mLstShooting.size() - 1; i >= 0; i-- ) {
            ShootingStar star = mLstShooting.get( i );
            // Draw advances the star before the finish check, so a star that ends this frame is
            // removed without being drawn.
            star.Draw();
            if( star.isFinish() ) {
                mLstShooting.remove( i );
                continue;
            }
            scene.drawObject( star );
            if( star.getShootingLight() != null ) scene.drawObject( star.getShootingLight() );
        }

        // MyRenderer.onDrawFrame sets this flag before calling draw; it is true only on the first
        // frame of each new wall-clock second.
        if( SystemInfo.bSecChanged == true ) {
            mCounter++;
            // A shooting star every mShootingFreq seconds; none while it is 0 or less.
            if( mSettingInfo.mShootingFreq > 0 && mCounter % mSettingInfo.mShootingFreq == 0 ) {
                // With the default interval of 4, stars start at counts 4, 8, 12 and so on. Each
                // star clones id 65 and is sized to the surface.
                ShootingStar star = new ShootingStar();
                mData3D.GetObject3DClone( 65, star );
                star.SetInitMatrix( false );
                star.setBlendMode( 3 );
                star.init( mData3D, (int)mWid, (int)mHei, mSettingInfo.mnMoveSpeed );
                mLstShooting.add( star );
            }
            if( mbSettingChanged ) {

                // The texture is rebuilt only when the colour differs from the last one applied.
                if( mPreBackColor != mSettingInfo.mnBackColor ) {
                    texture.updateBackgroundTexture( mSettingInfo.mnBackColor );
                    mPreBackColor = mSettingInfo.mnBackColor;
                }
                mbSettingChanged = false;
            }
        }
        // With interval 4, a star at count 10000 is followed by counts 10001, 0, 1, 2, 3 and 4.
        // The next star therefore comes after six seconds.
        if( mCounter > 10000 ) mCounter = 0;
    }

    /**
     * Replaces the glitter list with a new random set. The loop bound 10 + 1.5 × star amount is
     * compared as a double, so the default 50 gives 85 glitters and 51 gives 87.
     */
    private void loadGlitters() {
        if( mLstGlitters != null )  {
            mLstGlitters.clear();
        }

        mLstGlitters = new ArrayList<>();
        for (int i = 0; i < 10 + mSettingInfo.mnAmoutStars * 1.5; i++) {
            Glitter image = new Glitter(mData3D, mSettingInfo.mnShape, mSettingInfo.mnMoveSpeed);
            // Shapes 0 to 5 map to the even star ids 52 to 62; any other shape leaves the glitter
            // without a cloned model.
            if( mSettingInfo.mnShape == 0 ) mData3D.GetObject3DClone(52, image);
            else if( mSettingInfo.mnShape == 1 ) mData3D.GetObject3DClone(54, image);
            else if( mSettingInfo.mnShape == 2 ) mData3D.GetObject3DClone(56, image);
            else if( mSettingInfo.mnShape == 3 ) mData3D.GetObject3DClone(58, image);
            else if( mSettingInfo.mnShape == 4 ) mData3D.GetObject3DClone(60, image);
            else if( mSettingInfo.mnShape == 5 ) mData3D.GetObject3DClone(62, image);

            image.SetInitMatrix(false);
            image.SetScrollFlag(mSettingInfo.mnScrollFlag);
            // Scale falls in [0.05, 0.07) and alpha in [0.5, 1.0).
            float scale = 0.05f + mRnd.nextFloat() * 0.02f;
            image.SetScale(scale, scale);
            float delta = mRnd.nextFloat() * 0.5f;
            image.SetAlpha( 0.5f + delta );
            mLstGlitters.add( i, image );
        }

        Random rnd = new Random();
        for (Glitter cir : mLstGlitters) {
            // Positions spread x over [-0.5, 0.5), y over [-1.8, 2.2) and z over [-5, -4.5).
            cir.SetPos(-0.5f + rnd.nextFloat()*1, -1.8f + rnd.nextFloat()*4, -5.0f+rnd.nextFloat()*0.5f);
        }
    }

    /**
     * Loads the foreground image for settings 1 to 3 into texture slot 1; any other value loads
     * nothing.
     */
    private void loadForeground() {

        /* 各画像ファイルの読み込み */
        GLTexture texture = mScene.getGLTexture();
        if( texture == null ) return;

        // 前景を読み込み
        if( mSettingInfo.mForeground == 1 ) {
            texture.loadTexture( 1, "fg01.png", true );
        } else if( mSettingInfo.mForeground == 2 ) {
            texture.loadTexture( 1, "fg02.png", true );
        } else if( mSettingInfo.mForeground == 3 ) {
            texture.loadTexture( 1, "fg03.png", true );
        }
    }

    /**
     * Feeds the gesture detector first, then maps the touch into scene units. The short screen
     * axis spans 2.0 and the long one 4.8, centred on 0, with y pointing up.
     */
    public void onTouchEvent( MotionEvent event ) {

        if( mGesture != null ) {
            mGesture.onTouchEvent(event);
        }

        float fX = event.getX();
        float fY = event.getY();

        float area = 4.8f;
        float widArea = mOrientation==0? 2.0f : area;
        float heiArea = mOrientation==0? area : 2.0f;

        // For example, on a 1080x1920 portrait surface a touch at (540, 960) maps to (0, 0), and a
        // touch at the top-left corner maps to (-1, 2.4).
        float adjClickX = fX * widArea / mWid - widArea/2;
        float adjClickY = (mHei-fY) / mHei * heiArea - heiArea/2;

        // Every touch turns the effect switch on in the shared SettingInfo.
        mSettingInfo.mDisplayEffectSwitch = true;

        // A new sparkle starts only when the touch is more than 0.1 units, on either axis, from
        // the point where the last one started.
        if( Math.abs( mOldKiraX - adjClickX ) > 0.1f || Math.abs( mOldKiraY - adjClickY ) > 0.1f ) {
            // The first pool entry whose start returns true takes the touch. Only then is the
            // position remembered, so a touch that no entry accepts leaves the spacing reference
            // unchanged.
            for (EffectKirakira eff : mLstKirakira ) {

                boolean start;
                start = eff.start(0, adjClickX, adjClickY, 0.35f, 1 );
                if( start ) {
                    mOldKiraX = adjClickX;
                    mOldKiraY = adjClickY;
                    break;
                }
            }
        }
    }

    /**
     * Reports scrolls as not handled.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        int nDiffX = (int) e1.getX() - (int) e2.getX();
        int nDiffY = (int) e1.getY() - (int) e2.getY();
        int diffX = Math.abs(nDiffX);
        int diffY = Math.abs(nDiffY);

        return false;
    }

    /**
     * Reports every fling as handled.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {

        int diffY = (int) e1.getY() - (int) e2.getY();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }


    /**
     * Re-runs onSurfaceChanged with the stored size, truncated to int, to reapply orientation and
     * background scale; it returns at once while no scene is set.
     */
    private void updateTemplate( int preTempIndex ) {


        if( mScene == null ) return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);

        int w = (int)mWid;
        int h = (int)mHei;
        onSurfaceChanged( w, h );

    }
    /**
     * Returns the string set stored under the key as an array, or an empty array when the key is
     * absent. Element order follows the set's iteration.
     */
    private String[] getImageSettings( String strykey ) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        Set<String> stringSet;
        stringSet = pref.getStringSet(strykey, new HashSet<String>());
        String[] saImagePaths = new String[stringSet.size()];
        stringSet.toArray(saImagePaths);
        return saImagePaths.clone(); // return cloned array object from above
    }

    /**
     * Compares the bytes of data from index onward with the characters of name, one position at a
     * time.
     */
    private static boolean matchText(byte[] data, int index, String name) {
        int len = name.length();
        if( index+len >= data.length ) {
            return false;
        }
        for(int i=0; i<len; i++) {
            if(data[index + i] != name.charAt(i)) {
                return false;
            }
        }
        return true;
    }

}
