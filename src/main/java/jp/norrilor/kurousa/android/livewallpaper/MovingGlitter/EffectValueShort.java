/*
 * Works like EffectValue, but with a fixed four-step curve at 20, 50, 80 and 100 percent and no
 * way to change it. init builds absolute keys from the start and end values, start launches the
 * base timer, and draw samples the keys each frame, then holds the end value once the base class
 * reports the end. A new init is ignored while a run is in progress.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

/**
 * イージング機能付き数値アニメーション (ショート版)
 */
public class EffectValueShort extends EffectBase
{
	private float mValue = 0.0f;			// アニメーションする数値
	private float mValueEnd = 0.0f;			// 目標値
	/**
	 * With so few steps the value moves in coarse jumps, according to how the base class's expand
	 * uses them.
	 */
	private float[]  mValueRate = { 20.0f, 50.0f, 80.0f, 100.0f };	// 進捗率 [%]
	private float[]  mValueKey = null;

	/**
	 * 初期化 (アニメーション準備)
	 * @param startVal : 初期値
	 * @param endVal : 目標値
	 * @return : trueならアニメーション実行する
	 */
	public boolean init(float startVal, float endVal)
	{
		// Rejects a re-init until the current run has ended.
		if (mStartTime >= 0 && isEnd() == false) {	// 実行中の場合は、受け付けない
			return false;
		}

		mValueEnd = endVal;
		mValue = startVal;
		// Equal values end at once, and start then does nothing.
		if (startVal == endVal) {
			super.end();
			return false;
		}

		mExpand_num = mValueRate.length;
		if (mExpand_num <= 0) {
			return false;
		}

		mValueKey = new float[mExpand_num];

		// 1%当たりの進捗値を計算
		float unitVal = (endVal - startVal) / 100;
		// From 0 to 1 the keys become 0.2, 0.5, 0.8 and 1.0.
		for (int i=0; i<mExpand_num; i++) {
			mValueKey[i] = mValueRate[i] * unitVal + startVal;
		}
		return true;
	}

	/**
	 * 開始 (アニメーション実行)
	 * @param delay : 開始遅延
	 */
	public void start(long delay)
	{
		if (mValue == mValueEnd) {
			return;
		}
		super.start(delay, mValue);
	}

	@Override
	public void end()
	{
		super.end();
	}

	@Override
	public boolean draw()
	{
		if (super.draw())
		{
			long totalTime = System.currentTimeMillis() - mStartTime;
			mValue = expand(totalTime, mValueKey);
			return true;
		}

		// Snaps exactly to the target once the base class reports the end.
		if (isEnd()) {
			mValue = mValueEnd;
		}

		return false;
	}


	public float getValue()
	{
		return mValue;
	}

}
