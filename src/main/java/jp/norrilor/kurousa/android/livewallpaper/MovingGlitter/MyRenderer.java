/*
 * Drives the wallpaper's OpenGL rendering and keeps its settings in step with the default shared
 * preferences. The constructor builds the scene and a SettingInfo, registers for preference
 * changes and reads every preference once. onSurfaceCreated registers the 3D models by id in a
 * DataManager3D and only then creates MyEffect, which clones those ids. Each onDrawFrame sleeps to
 * pace the loop, sets the shared SystemInfo.bSecChanged flag when the wall-clock second changes,
 * and hands drawing to MyEffect. Size, offset, visibility and touch events are forwarded to the
 * scene and the effect, and every call into the effect is guarded against it not existing yet.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.opengl.EGLConfig;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import java.util.Calendar;

/**
 * The class listens to the default shared preferences itself, so release must be called to
 * unregister it.
 */
public class MyRenderer implements GLWallpaperService.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {

    private boolean mVisible = false;
    private int mPreSecond = -1;    // 前回描画時の秒

    Resources   mRes;
    private int mWid;
    private int mHei;
    private ActivityManager mAm;
    private int mSecHalfCnt;

    /**
     * Decremented once per new second from 6 and held at 0.
     */
    private int mOpeningAnimation = 6;

    private DataManager3D mDm3D = null;
    private MyEffect mEffect = null;
    private Context mContext = null;
    /**
     * Milliseconds each frame sleeps before drawing; SetSleepTime sets it to 5, 20 or 40.
     */
    private int mSleepTime = 0;
    /**
     * Horizontal home-screen offset in [0, 1]; the starting value 0.5 centres the camera in
     * MyEffect.draw.
     */
    private float mOffset = 0.5f;
    /**
     * Set once onSurfaceCreated has built the effect.
     */
    private boolean bInit = false;
    private boolean bColorChanged = true;

    private int mCommonTexID = 0;
    private int mEnableFlare = 1;
    private int mLuminance = 8;

    private SystemInfo mBInfo;
    private SettingInfo mSettingInfo = null;
    private GLScene mScene = null;
    /**
     * Display rotation as a Surface.ROTATION_* value, taken in onSurfaceChanged and used by
     * getOrientation to remap sensor axes.
     */
    private int mnDispDir = 0;


    public MyRenderer(Resources res, SystemInfo bi, Context context) {


        mRes = res;
        mVisible = true;

        mBInfo = bi;

        mContext = context;

        // カメラ生成ここ注意
        mScene = new GLScene(context);

        mSettingInfo = new SettingInfo();
        mSettingInfo.msTextureFile = "tech1.bin";
        // Gives a 20 ms frame delay until the preferences are read.
        SetSleepTime(1);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.registerOnSharedPreferenceChangeListener(this);

        // Reads all settings right away; the empty key does not matter because the handler reads
        // every key. mEffect is still null here, so only the settings and the scene are updated.
        onSharedPreferenceChanged( pref, "" );
    }


    /**
     * Rereads every setting, whichever key changed, then pushes them into the scene and into the
     * effect when it exists; the effect rebuilds its glitters as a result.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if( mSettingInfo == null ) return;
        if( sharedPreferences == null ) return;
        // 設定を読み込む
        mSettingInfo.mDisplayGuide      = sharedPreferences.getBoolean( "photo_guide_display_key", true );
        mSettingInfo.mDisplayEffectSwitch = sharedPreferences.getBoolean( "photo_effect_switch_key", true );
        mSettingInfo.mDisplayEffectTap = sharedPreferences.getBoolean( "photo_effect_tap_key", true );
        mSettingInfo.mnAmoutStars = sharedPreferences.getInt( "layout_starnum_key", 50 );


        mSettingInfo.mbBTTempUnit = sharedPreferences.getBoolean("battery_temp_unit_key", false);
        mSettingInfo.mbDTShowDate = sharedPreferences.getBoolean("layout_date_display_key", true);
        mSettingInfo.mnBackBlightness = sharedPreferences.getInt( "back_brightness_key", 10 );
        // List preferences are stored as strings and parsed to ints here.
        mSettingInfo.mnBackColor = Integer.parseInt( sharedPreferences.getString( "back_color_key", "0" ) );

        try {
            String str = sharedPreferences.getString( "layout_foreground_key", "0" );
            // A stored foreground value that is not a number falls back to 0, for which MyEffect
            // loads no foreground image.
            mSettingInfo.mForeground = Integer.parseInt(str);
        } catch( NumberFormatException ne ) {
            mSettingInfo.mForeground = 0;
        }

        // The stored motion index is shifted by one, so the default "1" gives scroll flag 2.
        mSettingInfo.mnScrollFlag = Integer.parseInt( sharedPreferences.getString( "layout_motion_key", "1" )) + 1;
        mSettingInfo.mnShape = Integer.parseInt( sharedPreferences.getString( "layout_shape_key", "0" ) );
        mSettingInfo.mnMoveSpeed = sharedPreferences.getInt( "layout_speed_key",5 );
        mSettingInfo.mAdjustment = sharedPreferences.getInt( "layout_adjustment_key", 0 );
        mSettingInfo.mShootingFreq = sharedPreferences.getInt( "shooting_switch_interval", 4 );

        // Any preference change stops rendering until onVisibilityChanged(true) is called again;
        // meanwhile onDrawFrame returns 0.
        mVisible = false;
        mScene.setZoomAdjustment( mSettingInfo.mAdjustment );
        mScene.setSettingInfo( mSettingInfo );
        if( mEffect != null ) mEffect.onSettingChanged( mSettingInfo );

        String val = sharedPreferences.getString( "anim_speed_key", "1" );
        Integer ival=0;

        // An unparsable speed leaves ival at 0, which SetSleepTime turns into the shortest delay
        // of 5 ms; the default "1" gives 20 ms.
        try {
            ival = Integer.valueOf(val);
        } catch (NumberFormatException e) {
            Log.d("Test", "Integer failed.");
        }
        SetSleepTime(  ival );

    }

    /**
     * Returns 0 without drawing while not visible, and 1 after a drawn frame.
     */
    @Override
    public int onDrawFrame() {
        Log.d( "Renderer", "onDrawFrame" );
        if( !mVisible ) return 0;

        // The sleep paces the render loop; an interrupt only cuts it short.
        try { Thread.sleep( mSleepTime ); } catch (InterruptedException e) { }

        /* 現在時刻の秒を取得 */
        Calendar lw_clock = Calendar.getInstance();

        // Only the seconds field is compared, so a frame in a new second, for example 12.95 s
        // followed by 13.01 s, marks a change.
        int nSec = lw_clock.get( Calendar.SECOND );
        int nMSec = lw_clock.get( Calendar.MILLISECOND );

        // MyEffect.draw reads this static flag. mPreSecond starts at -1, so the first frame always
        // counts as a new second.
        SystemInfo.bSecChanged = (mPreSecond != nSec );

        if(SystemInfo.bSecChanged) {
            mOpeningAnimation--;
            if( mOpeningAnimation < 0 ) mOpeningAnimation = 0;
        }
        if( mEffect != null && mScene != null) {
            mEffect.draw(mScene, mOffset, mBInfo);
        }
        // The recorded second is updated only after draw, so later frames in the same second see
        // no change.
        if( SystemInfo.bSecChanged ) {
            mSecHalfCnt = 0;
            mPreSecond = nSec;
        }

        return 1;
    }



    /*
        サーフェースのサイズ変更時に呼ばれる
        向き・ビューポート・画面の回転方向を更新する
    */
    @Override
    public void onSurfaceChanged(int w, int h)  {

        // Portrait means w < h, the same test MyEffect uses. The size is stored here, and the
        // effect is told last, after the viewport has changed.
        if( mScene != null ) {

            mScene.setOrientation(w < h ? 0 : 1);
            mScene.onChangeViewport(w, h);
            mWid = w;
            mHei = h;
        }
        WindowManager mgr = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        if( mgr != null ) {
            Display dsp = mgr.getDefaultDisplay();
            mnDispDir = dsp.getRotation();
        }

        if( mEffect != null ) mEffect.onSurfaceChanged( w, h  );
    }
    /**
     * Turns a rotation matrix into azimuth, pitch and roll in outAngle, first remapping its axes
     * to the current display rotation. inMat should have 16 entries to match the 4x4 buffers used
     * for remapping.
     */
    public void getOrientation( float[] inMat, float[] outAngle ) {

        if( mnDispDir == Surface.ROTATION_0 ) {
            SensorManager.getOrientation(inMat, outAngle);
        } else {
            float[] matrixR2 = new float[16];
            float[] matrixR3 = new float[16];
            if( mnDispDir == Surface.ROTATION_90 ) {
                // At 90 degrees, device Y becomes the new X axis and device -X the new Y axis.
                SensorManager.remapCoordinateSystem(inMat, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, matrixR2);
            } else if( mnDispDir == Surface.ROTATION_180 ) {
                // At 180 degrees, the 90-degree remap is applied twice, through matrixR3.
                SensorManager.remapCoordinateSystem(inMat, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, matrixR3);
                SensorManager.remapCoordinateSystem(matrixR3, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, matrixR2);
            } else if( mnDispDir == Surface.ROTATION_270 ) {
                SensorManager.remapCoordinateSystem(inMat, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, matrixR2);
            }
            SensorManager.getOrientation(matrixR2, outAngle);
        }

    }
    /*
    *  3Dデータを読み込んでImage管理インスタンスにセットする
    */
    @Override
    public void onSurfaceCreated( EGLConfig config ) {

        // 3次元データの一括読み込みとレジストリ登録
        mDm3D = new DataManager3D(mRes);
        // Registers each model under an integer id with vertex, index and colour or texture
        // arrays; the last argument is false only for the two Color arrays. MyEffect clones by
        // these ids, for example 50 for its background, 52 to 62 for glitter shapes and 65 for
        // shooting stars.
        mDm3D.Add3DObject( 1,  R.array.Vert00_Square, R.array.Index00_Square, R.array.Color00_Square, false );

        mDm3D.Add3DObject( 4,  R.array.Vert00_Square, R.array.Index00_Square, R.array.TexBackGnd, true );

        mDm3D.Add3DObject( 2,  R.array.Vert00_Square, R.array.Index00_Square, R.array.TexPhoto0, true );
        mDm3D.Add3DObject( 3,  R.array.Vert00_Square, R.array.Index00_Square, R.array.TexPhoto1, true );
        mDm3D.Add3DObject( 4,  R.array.Vert02_Square, R.array.Index00_Square, R.array.Color01_Square, false );

        mDm3D.Add3DObject( 5, R.array.Vert00, R.array.Index00_Square, R.array.TexBoard2, true );

        mDm3D.Add3DObject( 6, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexWallShade_H, true );
        mDm3D.Add3DObject( 7, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexFloorTable, true );

        mDm3D.Add3DObject( 8, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexFull, true );
        mDm3D.Add3DObject( 9, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexPlant1, true );


        mDm3D.Add3DObject( 11, R.array.Vert00, R.array.index00, R.array.TexCircleGraphBk, true );
        mDm3D.Add3DObject( 12, R.array.Vert00, R.array.index00, R.array.TexLoading         , true );



        mDm3D.Add3DObject( 14, R.array.Vert00, R.array.index00, R.array.TexPhotoFrame   , true );
        mDm3D.Add3DObject( 15, R.array.Vert00, R.array.index00, R.array.TexText1         , true );
        mDm3D.Add3DObject( 16, R.array.Vert00, R.array.index00, R.array.TexText2         , true );
        mDm3D.Add3DObject( 17, R.array.Vert00, R.array.index00, R.array.TexText3         , true );
        mDm3D.Add3DObject( 18, R.array.Vert00, R.array.index00, R.array.TexText4         , true );
        mDm3D.Add3DObject( 19, R.array.Vert00, R.array.index00, R.array.TexText5         , true );
        mDm3D.Add3DObject( 20, R.array.Vert00, R.array.index00, R.array.TexHaifun         , true );
        mDm3D.Add3DObject( 21, R.array.Vert00, R.array.index00, R.array.TexPeriod         , true );
        mDm3D.Add3DObject( 22, R.array.Vert00, R.array.index00, R.array.TexSlash         , true );
        mDm3D.Add3DObject( 23, R.array.Vert00, R.array.index00, R.array.TexNum00         , true );
        mDm3D.Add3DObject( 24, R.array.Vert00, R.array.index00, R.array.TexNum01         , true );
        mDm3D.Add3DObject( 25, R.array.Vert00, R.array.index00, R.array.TexNum02         , true );
        mDm3D.Add3DObject( 26, R.array.Vert00, R.array.index00, R.array.TexNum03         , true );
        mDm3D.Add3DObject( 27, R.array.Vert00, R.array.index00, R.array.TexNum04         , true );
        mDm3D.Add3DObject( 28, R.array.Vert00, R.array.index00, R.array.TexNum05         , true );
        mDm3D.Add3DObject( 29, R.array.Vert00, R.array.index00, R.array.TexNum06         , true );
        mDm3D.Add3DObject( 30, R.array.Vert00, R.array.index00, R.array.TexNum07         , true );
        mDm3D.Add3DObject( 31, R.array.Vert00, R.array.index00, R.array.TexNum08         , true );
        mDm3D.Add3DObject( 32, R.array.Vert00, R.array.index00, R.array.TexNum09         , true );

        mDm3D.Add3DObject( 40, R.array.Vert00, R.array.index00, R.array.TexKirakira1     , true );
        mDm3D.Add3DObject( 41, R.array.Vert00, R.array.index00, R.array.TexKirakira2     , true );
        mDm3D.Add3DObject( 42, R.array.Vert00, R.array.index00, R.array.TexKirakira3     , true );
        mDm3D.Add3DObject( 43, R.array.Vert00, R.array.index00, R.array.TexKirakira4     , true );

        mDm3D.Add3DObject( 50, R.array.Vert00, R.array.index00, R.array.TexStarS01     , true );
        mDm3D.Add3DObject( 51, R.array.Vert00, R.array.index00, R.array.TexStarS02     , true );
        mDm3D.Add3DObject( 52, R.array.Vert00, R.array.index00, R.array.TexStarS03     , true );
        mDm3D.Add3DObject( 53, R.array.Vert00, R.array.index00, R.array.TexStarS04     , true );
        mDm3D.Add3DObject( 54, R.array.Vert00, R.array.index00, R.array.TexStarS05     , true );
        mDm3D.Add3DObject( 55, R.array.Vert00, R.array.index00, R.array.TexStarS06     , true );
        mDm3D.Add3DObject( 56, R.array.Vert00, R.array.index00, R.array.TexStarS07     , true );
        mDm3D.Add3DObject( 57, R.array.Vert00, R.array.index00, R.array.TexStarS08     , true );
        mDm3D.Add3DObject( 58, R.array.Vert00, R.array.index00, R.array.TexStarS09     , true );
        mDm3D.Add3DObject( 59, R.array.Vert00, R.array.index00, R.array.TexStarS10     , true );
        mDm3D.Add3DObject( 60, R.array.Vert00, R.array.index00, R.array.TexStarS11     , true );
        mDm3D.Add3DObject( 61, R.array.Vert00, R.array.index00, R.array.TexStarS12     , true );
        mDm3D.Add3DObject( 62, R.array.Vert00, R.array.index00, R.array.TexStarS13     , true );

        mDm3D.Add3DObject( 65, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexShooting01     , true );
        mDm3D.Add3DObject( 66, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexShootingLight     , true );


        mDm3D.Add3DObject( 70, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexBack01     , true );
        mDm3D.Add3DObject( 71, R.array.Vert00, R.array.index00, R.array.TexBack02     , true );
        mDm3D.Add3DObject( 72, R.array.Vert00, R.array.index00, R.array.TexBack03     , true );
        mDm3D.Add3DObject( 73, R.array.Vert00, R.array.index00, R.array.TexBack04     , true );

        mDm3D.Add3DObject( 74, R.array.Vert00, R.array.index00, R.array.TexWall_L     , true );

        mDm3D.Add3DObject( 80, R.array.Vert00, R.array.index00, R.array.TexFull     , true );


        mDm3D.Add3DObject( 90, R.array.Vert00, R.array.index00, R.array.SideBlack     , true );


        // エフェクトを生成して初期化
        mEffect = new MyEffect( );
        // The effect is created only after every id is registered, because its init clones them.
        // Until then, drawing and touch forwarding skip it.
        mEffect.init( mContext, mDm3D, mScene, mSettingInfo );
        bInit = true;
    }



    /**
     * Unregisters the preference listener before releasing the scene.
     */
    public void release() {
        Log.d( "Renderer", "release" );
        PreferenceManager.getDefaultSharedPreferences(mContext).unregisterOnSharedPreferenceChangeListener(this);
        mScene.release();
    }

    public void OffsetsChanged(float xOffset, float yOffset) {
        // Offsets outside [0, 1] are ignored, which keeps the camera shift in MyEffect.draw within
        // ±0.2.
        if( xOffset >= 0.0f && xOffset <= 1.0f ) mOffset = xOffset;
    }

    /**
     * Passing true also resumes drawing after a preference change has paused it.
     */
    public void onVisibilityChanged(boolean b) {
        mVisible = b;
        if( mEffect != null ) {
            mEffect.onVisibilityChanged(b);
        }
    }

    /**
     * Maps speed 0, 1 and 2 to 5, 20 and 40 ms; any other value gets 20 ms.
     */
    private void SetSleepTime( int nSpeed ) {

        if( nSpeed == 0 ) mSleepTime = 5;
        else if( nSpeed == 1 ) mSleepTime = 20;
        else if( nSpeed == 2 ) mSleepTime = 40;
        else mSleepTime = 20;
    }

    /**
     * Touches that arrive before onSurfaceCreated are dropped.
     */
    public void onTouchEvent( MotionEvent event ) {
        if( mEffect != null) mEffect.onTouchEvent( event );
    }
}
