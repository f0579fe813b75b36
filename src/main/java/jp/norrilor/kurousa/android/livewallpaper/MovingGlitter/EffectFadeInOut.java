/*
 * Drives one character's alpha along a fixed key table that rises from 0 to 0.7. init sets the key
 * count and the value to hold at the end, and start launches the base timer and zeroes alpha. draw
 * samples the table by elapsed time while the base class reports the effect as running, and end
 * snaps alpha to the target and marks the effect finished.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

public class EffectFadeInOut extends EffectBase
{
	  private float mAlpha = 0.0f;
	  private float mTarget = 0.0f;
	  private boolean mIsFinished = false;
	  private float[]  mExpand_keyFadeIn = { 0.0f, 0.01f, 0.02f, 0.03f, 0.15f, 0.3f, 0.45f, 0.6f, 0.65f, 0.66f, 0.67f, 0.675f, 0.68f, 0.685f, 0.69f, 0.695f, 0.7f, 0.7f, 0.7f, 0.7f };


	public EffectFadeInOut()
	{
		super();
	}

	public boolean isFinished() {
		return mIsFinished;
	}

	public void init(float targetValue)
	{
		mExpand_num = mExpand_keyFadeIn.length;
		mTarget = targetValue;
		mIsFinished = false;
	}

	public void start(long delay)
	{
		// The base start receives the previous alpha before it is reset to 0 for the new run.
		super.start(delay, mAlpha);
		mAlpha = 0.0f;
	}

	@Override
	protected void end()
	{
		super.end();
		// The final value comes from init's target, not from the last key sampled, so the two only
		// agree when the target is 0.7.
		mAlpha = mTarget;
		mIsFinished = true;
	}

	public float getAlpha() {
		return mAlpha;
	}
	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public void draw(GLScene scene, long timeCounter)
	{
		if (super.draw())
		{
			long totalTime = System.currentTimeMillis() - mStartTime;
			mAlpha = expand(totalTime, mExpand_keyFadeIn);
		}
	}

}
