/*
 * Draws a string as a row of characters that fade in and bounce one after another. init stores the
 * code points and placement, and start creates one fade effect and one bounce effect per
 * character, each started 80 ms after the previous one. draw then advances both effects every
 * frame and passes the resulting alpha and vertical offset to drawText. draw does nothing until
 * start has set mStartTime, so start must follow init. Only characters from '-' to '9' are drawn,
 * each taken from lstChars by its offset from '-'.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.ArrayList;

/**
 * 文字列を表示
 *
 */
public class EffectChars
{
	private int   mMaxCharNum = 30;			// 最大文字数
	/**
	 * Counts UTF-16 units of the string given to init, not code points.
	 */
	private int   mCharNum = 0;				// 現在の文字数
	private float mTx, mTy;					// 開始座標
	private float mTw, mTh;					// 文字の幅・高さ
	private float mTs;						// 文字の拡大率

	private EffectFadeInOut[]     effectFadeIn = null;
	private EffectCharBound1[]  effectCharBound1 = null;

	private int[]  mCharCode = null;
	private float  mTarget = 0.0f;		// 目標値
	private long   mStartTime = -1;		//  実行開始時間
	private long   mDispTime = -1;		//  表示時間
	private boolean mDispTimePast = false;	// 表示継続時間が経過したか

	public float  mTextAlpha = 1.0f;

	private float[]  mExpand_keyFadeIn = { 0.0f, 0.01f, 0.02f, 0.03f, 0.15f, 0.3f, 0.45f, 0.6f, 0.65f, 0.66f, 0.67f, 0.675f, 0.68f, 0.685f, 0.69f, 0.695f, 0.7f, 0.7f, 0.7f, 0.7f };


	/**
	 * 初期化
	 * @param disp_txt : 表示する文字列
	 * @param tx : 文字を表示する座標
	 * @param ty
	 * @param ch_w : 文字の幅
	 * @param ch_h : 文字の高さ
	 * @param ch_s : 文字の拡大率
	 * @param dispTime : 表示継続時間 [msec]
	 */
	public void init(String disp_txt, float tx, float ty, float ch_w, float ch_h, float ch_s, long dispTime)
	{
		// Resetting to -1 makes draw skip this text until start is called again.
		mStartTime = -1;				// 実行時間をクリア
		mDispTime = dispTime;

		// 文字コードを変換
		mCharNum = disp_txt.length();
		mCharCode = new int[mCharNum];
		for (int i=0; i<mCharNum; i++) {
			// Each UTF-16 unit gets its own slot. For a surrogate pair, the high unit yields the
			// full code point and the low unit yields itself, so the slot count still matches
			// mCharNum.
			mCharCode[i] = Character.codePointAt(disp_txt, i);
		}

		mTx = tx;
		mTy = ty;
		mTw = ch_w;
		mTh = ch_h;
		mTs = ch_s;
	}

	public void SetPos(float x, float y)
	{
		mTx = x;
		mTy = y;
	}

	/**
	 * 開始 (アニメーション実行)
	 * @param delay : 開始遅延
	 */
	public void start(long delay)
	{
		// draw only runs while this is above zero, so it doubles as the "started" flag.
		mStartTime = System.currentTimeMillis();

		effectFadeIn = new EffectFadeInOut[mCharNum];
		effectCharBound1 = new EffectCharBound1[mCharNum];
		for (int i=0; i<mCharNum; i++) {
			effectFadeIn[i] = new EffectFadeInOut();
			// 0.7 is the alpha the fade snaps to when its end() runs, matching the last key of its
			// table.
			effectFadeIn[i].init(0.7f);

			int dNum = 80;
			// Staggers the characters: with delay 100, character 0 starts at 100 ms, character 1
			// at 180 ms and character 2 at 260 ms.
			effectFadeIn[i].start(delay + i * dNum);

			effectCharBound1[i] = new EffectCharBound1();
			effectCharBound1[i].init();
			effectCharBound1[i].start(delay + i * dNum);

		}

	}

	// 描画
	public void draw(GLScene scene, ArrayList<Object3D> lstChars, long timeCounter)
	{
		if (mStartTime > 0)
		{
			for (int i=0; i<mCharNum; i++)
			{
				effectFadeIn[i].draw(scene, timeCounter);
				effectCharBound1[i].draw(scene, timeCounter);

				// mTextAlpha is public, so a caller can dim the whole string on top of each
				// character's own fade.
				float alpha = effectFadeIn[i].getAlpha() * mTextAlpha;
				float yy = effectCharBound1[i].getValueDeltaY();
				drawText(scene, lstChars, i, alpha, yy);
			}
		}
	}


	// 文字を描画
	private void drawText(GLScene scene, ArrayList<Object3D> lstChars, int cidx, float alpha, float dy)
	{
		if (scene == null || lstChars.size() == 0) {
			return;
		}

		// Only code points '-' through '9' are drawn. Any other character is skipped, but it still
		// uses up a horizontal slot because x is computed from cidx.
		if ((mCharCode != null)
				&& (mCharCode[cidx] >= '-' && mCharCode[cidx] <= '9'))
		{
			// Maps '-' to 0, '.' to 1, '/' to 2, '0' to 3 and '9' to 12, so lstChars needs at
			// least 13 entries in that order.
			int idx = mCharCode[cidx] - '-';	// '-' から '9' までの文字
			Object3D charUV = lstChars.get(idx);

			charUV.SetAlpha(alpha);
			// Characters sit mTw apart starting at mTx; the bounce offset is added to the shared
			// baseline mTy, and depth is fixed at -5.
			charUV.SetPos(mTx + mTw * cidx, mTy + dy, -5.0f);
			charUV.SetScale(mTw * mTs, mTh * mTs);
			scene.drawObject(charUV);
		}
	}



	/**
	 *  文字のバウンド振幅
	 */
	class EffectCharBound1 extends EffectBase
	{
		/**
		 * Vertical offset last computed by draw; it is only read through getValueDeltaY.
		 */
		private float mDeltaY;
		/**
		 * The keys overshoot and settle around 0.5, which draw maps to zero offset.
		 */
		private float[]  mkeyY = { 0.0f, 0.5f, 0.8f, 0.6f, 0.4f, 0.55f, 0.45f, 0.52f, 0.48f, 0.5f };

		public void init()
		{
			mExpand_num = mkeyY.length;
			mDeltaY = 0.0f;
		}

		public void start(long delay)
		{
			// Ends any previous run first, so restarting an unfinished bounce goes through the
			// base class's end step.
			super.end();
			super.start(delay, 0.5f);
		}

		public boolean draw(GLScene scene, long timeCounter)
		{
			if (super.draw())
			{
				long totalTime = System.currentTimeMillis() - mStartTime;
				float ey = expand(totalTime, mkeyY);
				// Centres the curve on 0.5 and scales it: key 0.8 gives (0.5-0.8)*0.4 = -0.12, key
				// 0.0 gives 0.2, and key 0.5 gives 0.
				mDeltaY = (0.5f - ey) * 0.4f;
				return true;
			}

			return false;
		}

		public float getValueDeltaY()
		{
			// Once the bounce has ended, the character rests exactly on mTy, whatever the last
			// sampled key was.
			return (isEnd() ? 0.0f : mDeltaY);
		}
	}

}
