/*
 * Animates one float from a start value to an end value along an easing curve given as progress
 * percentages. init turns each percentage into an absolute key value, start launches the base
 * timer, and draw, called each frame, samples the keys by elapsed time and snaps to the end value
 * once the base class reports the end. init must come before start. It refuses to act while a run
 * is still going, and equal start and end values end the animation immediately.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

/**
 * イージング機能付き数値アニメーション
 */
public class EffectValue extends EffectBase
{
	private float mValue = 0.0f;			// アニメーションする数値
	private float mValueEnd = 0.0f;			// 目標値
	/**
	 * The curve ends at 100%, so the last key equals the end value.
	 */
	private float[]  mValueRate = { 3.0f, 5.0f, 10.0f, 20.0f,    50.0f, 80.0f, 90.0f, 95.0f, 97.0f, 98.0f, 98.5f, 98.8f, 99.0f, 99.2f, 99.4f, 99.6f, 99.8f, 100.0f };	// 進捗率 [%]
	private float[]  mValueKey = null;


	/**
	 * 進捗率を設定する (イージングデータ)
	 * @param valueRate
	 */
	public void setValueRate(float[] valueRate)
	{
		// The rates are copied into a new array. The keys are only recomputed in init, so a new
		// curve takes effect at the next init.
		mValueRate = new float[valueRate.length];
		for (int i=0; i<valueRate.length; i++) {
			mValueRate[i] = valueRate[i];
		}
	}

	/**
	 * 初期化 (アニメーション準備)
	 * @param startVal : 初期値
	 * @param endVal : 目標値
	 * @return : trueならアニメーション実行する
	 */
	public boolean init(float startVal, float endVal)
	{
		// A run counts as active once started and not yet ended, and it is left untouched.
		if (mStartTime >= 0 && isEnd() == false) {	// 実行中の場合は、受け付けない
			return false;
		}

		mValueEnd = endVal;
		mValue = startVal;
		// With nothing to animate, ending here also makes start return early, because mValue
		// equals mValueEnd.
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
		// Converts percent to value: from 10 to 30 the unit is 0.2, so a rate of 50 gives 20 and a
		// rate of 100 gives 30.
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
		// The base timer starts from the current value, which init set to the start value.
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

		// After the end, the exact target is held, whatever key was last sampled.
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
