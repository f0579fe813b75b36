/*
 * Animates a rectangle object supplied by the caller, stretching its width and height and fading
 * it along three key tables. init stores the object and its base size, and start zeroes the scales
 * and alpha and launches the base timer. draw samples all three tables at the same elapsed time
 * and applies the results to the object before drawing it. The object is shared with the caller,
 * so each draw overwrites its scale and alpha.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

/**
 * 四角形のアニメーション
 */
public class EffectSquare1 extends EffectBase
{
	/**
	 * Current multipliers applied to mWid and mHei.
	 */
	private float mEw=0.06f, mEh=0.02f;	// 拡大率
	private float mWid = 0.06f;			// 横幅
	private float mHei = 0.02f;			// 縦幅
	private float mAlpha = 0.0f;
	private float mX=0.0f, mY=0.0f;		// 現在位置

	private Object3D  mObj;
	private SettingInfo  mSettings;

	// 横幅・縦幅・透明度のキー
	private float[]  mExpand_keyW = { 0.05f, 0.05f, 0.05f, 0.05f, 0.03f, 0.04f, 0.2f, 0.45f, 0.485f, 0.49f, 0.495f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.3f, 0.28f, 0.27f, 0.26f, 0.255f, 0.25f, 0.45f, 0.5f, 0.5f, 0.5f, 0.5f };
	/**
	 * Height keys stay at 0.001 to 0.003, so the rectangle remains a thin line.
	 */
	private float[]  mExpand_keyH = { 0.001f, 0.001f, 0.001f, 0.001f, 0.002f, 0.003f, 0.003f, 0.003f, 0.003f, 0.003f, 0.001f, 0.001f, 0.001f, 0.001f, 0.002f, 0.003f, 0.003f, 0.003f, 0.002f, 0.001f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f, 0.002f };
	private float[]  mExpand_keyA = { 0.1f, 0.2f, 0.5f, 0.7f,  0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.4f, 0.2f, 0.0f };

	// 初期化
	public void init(DataManager3D dm3D, float width, float height, SettingInfo  setting, Object3D  obj)
	{
		// The height table's count serves all three tables, so they are all read with the same
		// number of entries.
		mExpand_num = mExpand_keyH.length;
		mSettings = setting;
		mWid = width;
		mHei = height;

		// The object is kept by reference, not copied.
		mObj = obj;
	}

	// アニメーションを開始
	public void start(long delay)
	{
		super.start(delay, 0.0f);
		// These start at zero; draw then replaces them from the tables on each running frame.
		mEw=0.0f;	// 拡大率
		mEh=0.0f;	// 拡大率
		mAlpha = 0.0f;
	}

	@Override
	public void end()
	{
		super.end();
	}

	// 描画
	public void draw(GLScene scene, long timeCounter)
	{
		if (super.draw()) {

			long totalTime = System.currentTimeMillis() - mStartTime;
			// All three tables are sampled at the same elapsed time, so width, height and alpha
			// stay in step.
			mEw = expand(totalTime, mExpand_keyW);
			mEh = expand(totalTime, mExpand_keyH);
			mAlpha = expand(totalTime, mExpand_keyA);

			// The final size is base size times key: width 2.0 with key 0.5 gives 1.0.
			mObj.SetScale(mWid * mEw, mHei * mEh);
			mObj.SetAlpha(mAlpha);
			scene.drawObject(mObj);
		}
	}

}
