/*
 * Produces a glitter burst from four particle kinds, three of each, drawn as textured sprites.
 * init builds all twelve particles, each cloning a model from DataManager3D and picking a random
 * per-frame drift. start scatters them around a centre with random delays and scales. draw
 * advances every particle and records whether any is still running. start refuses while a burst is
 * active, and that state is only updated by draw, so draw must run each frame before a new burst
 * can begin. start uses its own mode argument rather than mMode.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.ArrayList;
import java.util.Random;

/**
 * キラキラ
 *
 */
public class EffectKirakira
{
	private ArrayList<Kira1>  mKira1List = null;			// パターン1
	private ArrayList<Kira2>  mKira2List = null;			// パターン2
	private ArrayList<Kira3>  mKira3List = null;			// パターン3
	private ArrayList<Kira4>  mKira4List = null;			// パターン4
	private int mMode = 0;									// モード

	/**
	 * Starts true so the first call to start is accepted.
	 */
	private boolean mFinish = true;							// アニメーション終了したか

	// 初期化
	public void init(DataManager3D dm3D, int mode)
	{
		mMode = mode;

		mKira1List = new ArrayList<Kira1>();
		mKira2List = new ArrayList<Kira2>();
		mKira3List = new ArrayList<Kira3>();
		mKira4List = new ArrayList<Kira4>();

		int k1=3;
		for (int i=0; i<k1; i++) {
			Kira1 kira1 = new Kira1();
			kira1.init(dm3D);
			mKira1List.add(kira1);
		}
		int k2=3;
		for (int i=0; i<k2; i++) {
			Kira2 kira2 = new Kira2();
			kira2.init(dm3D);
			mKira2List.add(kira2);
		}
		int k3=3;
		for (int i=0; i<k3; i++) {
			Kira3 kira3 = new Kira3();
			kira3.init(dm3D);
			mKira3List.add(kira3);
		}
		int k4=3;
		for (int i=0; i<k4; i++) {
			Kira4 kira4 = new Kira4();
			kira4.init(dm3D);
			mKira4List.add(kira4);
		}
	}

	// 開始
	public boolean start(long delay, float x, float y, float r, int mode)
	{
		// Rejects a new burst until the previous one has fully finished drawing.
		if (isFinish() == false) {
			return false;
		}

		// The base scale factor is 7 for modes 0 and 2 and 6 otherwise; mode 2 then halves it to
		// 3.5.
		float spd = 6.0f;
		if (mode == 0 || mode == 2) {
			spd = 7.0f;
		}
		if (mode == 2) {	// 半分にする
			spd *= 0.5f;
		}
		Random rand = new Random();

		for (Kira1 kira1 : mKira1List) {
			// Each particle waits an extra random 0 to 49 ms, so the burst does not appear all at
			// once.
			long rd1 = rand.nextInt(50);
			// The position falls within a square of side r centred on (x, y), since nextFloat()*r
			// - r/2 lies in [-r/2, r/2). The last argument is the particle's scale: for Kira1 with
			// spd 7 it lies in [0.05, 5.65).
			kira1.start(delay + rd1,
					x + rand.nextFloat() * r - r/2,
					y + rand.nextFloat() * r - r/2,
					rand.nextFloat() * spd * 0.8f + 0.05f);
		}
		for (Kira2 kira2 : mKira2List) {
			long rd1 = rand.nextInt(50);
			kira2.start(delay + rd1,
					x + rand.nextFloat() * r - r/2,
					y + rand.nextFloat() * r - r/2,
					rand.nextFloat() * spd * 1.1f + 0.05f);
		}
		for (Kira3 kira3 : mKira3List) {
			long rd1 = rand.nextInt(50);
			kira3.start(delay + rd1,
					x + rand.nextFloat() * r - r/2,
					y + rand.nextFloat() * r - r/2,
					rand.nextFloat() * spd * 0.6f + 0.05f);
		}
		for (Kira4 kira4 : mKira4List) {
			long rd1 = rand.nextInt(50);
			kira4.start(delay + rd1,
					x + rand.nextFloat() * r - r/2,
					y + rand.nextFloat() * r - r/2,
					rand.nextFloat() * spd * 2.5f + 0.05f);
		}

		mFinish = false;

		return true;
	}


	// 描画
	public void draw(GLScene scene, long timeCounter)
	{
		// 描画
		boolean bDrawing = false;			// いずれかが描画中か
		// The null checks let draw be called before init without failing.
		if (mKira2List != null)
		{
			for (Kira2 kira2 : mKira2List) {
				// The non-short-circuit |= makes every particle's draw run even after one has
				// already reported that it is running.
				bDrawing |= kira2.draw(scene, timeCounter);
			}
		}
		if (mKira1List != null)
		{
			for (Kira1 kira1 : mKira1List) {
				bDrawing |= kira1.draw(scene, timeCounter);
			}
		}
		if (mKira3List != null)
		{
			for (Kira3 kira3 : mKira3List) {
				bDrawing |= kira3.draw(scene, timeCounter);
			}
		}
		if (mKira4List != null)
		{
			for (Kira4 kira4 : mKira4List) {
				bDrawing |= kira4.draw(scene, timeCounter);
			}
		}

		// The burst counts as finished only on the first frame in which no particle reported
		// drawing.
		mFinish = !bDrawing;
	}

	// アニメーション終了したか
	public boolean isFinish() {
		return mFinish;
	}


	// キラキラ1-------------------------------------
	class Kira1 extends EffectBase
	{
		/**
		 * Sprite cloned from the model manager in init and reused for every burst.
		 */
		Object3D mKira = null;
		Random mRand = null;

		private float mDx = 0.0f, mDy = 0.0f;
		private float mAlpha = 0.0f;
		private float mX=0.0f, mY=0.0f;		// 現在位置
		private float mS = 0.0f;			// 拡大率

		private float[]  mkeyA = { 0.05f, 0.2f, 0.4f, 0.6f,  0.5f, 0.25f, 0.6f, 0.45f, 0.7f, 0.9f, 0.8f, 0.7f, 0.9f, 0.5f, 0.7f, 0.5f, 0.3f, 0.2f, 0.1f, 0.0f };


		public void init(DataManager3D dm3D)
		{
			mRand = new Random();

			mDx = 0.0f;
			// The drift is chosen once in init, in (-0.002, 0], so each particle keeps the same
			// downward drift across bursts.
			mDy = mRand.nextFloat() * -0.002f;

			// The base class's expand relies on mExpand_num matching the key array's length.
			mExpand_num = mkeyA.length;

			mKira = new Object3D();
			// Each particle kind clones a different model index: 40 here, 41 for Kira2, 43 for
			// Kira3 and 42 for Kira4.
			dm3D.GetObject3DClone(40, mKira);
			mKira.SetRotate(0, 0, 0);
			mKira.SetInitMatrix(false);
			mKira.setUseTexture(true);
			mKira.setBlendMode(3);
		}

		public void start(long delay, float x, float y, float s)
		{
			// Ends any previous run before restarting, so a particle can be reused for the next
			// burst.
			super.end();
			super.start(delay, 0.0f);

			mAlpha = 0.0f;
			mX = x;
			mY = y;
			mS = s;

			float setW = 0.02f;
			float setH = 0.02f;
			// Sprite size scales with s: s = 2 gives 0.04 by 0.04.
			mKira.SetScale(setW*s, setH*s);
		}

		public boolean draw(GLScene scene, long timeCounter)
		{
			if (super.draw()) {
				// The position moves by a fixed step per draw call, so the travel speed depends on
				// the frame rate.
				mX += mDx;
				mY += mDy;

				long totalTime = System.currentTimeMillis() - mStartTime;
				mAlpha = expand(totalTime, mkeyA);

				mKira.SetPos(mX, mY, -4.5f);
				// Halves the keyed alpha, so this kind never exceeds 0.45 given its maximum key of
				// 0.9.
				mKira.SetAlpha(mAlpha * 0.5f);
				scene.drawObject(mKira);

				return true;
			}

			return false;
		}

	}

	// キラキラ2-------------------------------------
	class Kira2 extends EffectBase
	{
		Object3D mKira = null;
		Random mRand = null;

		private float mDx = 0.0f, mDy = 0.0f;
		private float mAlpha = 0.0f;
		private float mX=0.0f, mY=0.0f;		// 現在位置
		private float mS = 0.0f;			// 拡大率

		private float[]  mkeyA = { 0.4f, 0.2f, 0.4f, 0.3f,  0.5f, 0.8f, 0.6f, 0.8f, 0.5f, 0.7f, 0.3f, 0.6f, 0.3f, 0.5f, 0.7f, 0.5f, 0.3f, 0.4f, 0.2f, 0.3f, 0.1f, 0.2f, 0.0f };

		public void init(DataManager3D dm3D)
		{
			mRand = new Random();

			mDx = 0.0f;
			// A downward drift of up to 0.01 per frame, faster than Kira1's.
			mDy = mRand.nextFloat() * -0.01f;

			mExpand_num = mkeyA.length;

			mKira = new Object3D();
			dm3D.GetObject3DClone(41, mKira);
			mKira.SetRotate(0, 0, 0);
			mKira.SetInitMatrix(false);
			// This provisional scale is replaced by start before the first frame is drawn.
			mKira.SetScale(0.1f, 0.1f);
			mKira.setUseTexture(true);
			mKira.setBlendMode(3);
		}

		public void start(long delay, float x, float y, float s)
		{
			super.end();
			super.start(delay, 0.0f);

			mAlpha = 0.0f;
			mX = x;
			mY = y;
			mS = s;

			float setW = 0.02f;
			float setH = 0.02f;
			mKira.SetScale(setW*s, setH*s);
		}

		public boolean draw(GLScene scene, long timeCounter)
		{
			if (super.draw()) {
				mX += mDx;
				mY += mDy;

				long totalTime = System.currentTimeMillis() - mStartTime;
				mAlpha = expand(totalTime, mkeyA);

				mKira.SetPos(mX, mY, -5.0f);
				// Kira2 and Kira3 draw at depth -5 with alpha scaled by 0.6, while Kira1 and Kira4
				// use -4.5 and 0.5.
				mKira.SetAlpha(mAlpha * 0.6f);
				scene.drawObject(mKira);

				return true;
			}

			return false;
		}
	}

	// キラキラ3-------------------------------------
	class Kira3 extends EffectBase
	{
		Object3D mKira = null;
		Random mRand = null;

		private float mDx = 0.0f, mDy = 0.0f;
		private float mAlpha = 0.0f;
		private float mX=0.0f, mY=0.0f;		// 現在位置
		private float mS = 0.0f;			// 拡大率

		/**
		 * This table flickers between high and low values before fading to 0.
		 */
		private float[]  mkeyA = { 0.9f, 0.2f, 0.9f, 0.3f, 0.8f, 0.4f,  1.0f, 0.8f, 0.5f, 0.9f, 0.3f, 1.0f, 0.3f, 0.8f, 0.2f, 0.5f, 0.3f, 0.4f, 0.2f, 0.3f, 0.1f, 0.2f, 0.0f };

		public void init(DataManager3D dm3D)
		{
			mRand = new Random();

			mDx = 0.0f;
			mDy = mRand.nextFloat() * -0.01f;

			mExpand_num = mkeyA.length;

			mKira = new Object3D();
			dm3D.GetObject3DClone(43, mKira);
			mKira.SetRotate(0, 0, 0);
			mKira.SetInitMatrix(false);
			mKira.SetScale(0.1f, 0.1f);
			mKira.setUseTexture(true);
			mKira.setBlendMode(3);
		}

		public void start(long delay, float x, float y, float s)
		{
			super.end();
			super.start(delay, 0.0f);

			mAlpha = 0.0f;
			mX = x;
			mY = y;
			mS = s;

			float setW = 0.02f;
			float setH = 0.02f;
			mKira.SetScale(setW*s, setH*s);
		}

		public boolean draw(GLScene scene, long timeCounter)
		{
			if (super.draw()) {
				mX += mDx;
				mY += mDy;

				long totalTime = System.currentTimeMillis() - mStartTime;
				mAlpha = expand(totalTime, mkeyA);

				mKira.SetPos(mX, mY, -5.0f);
				// With peak keys of 1.0, the maximum alpha is 0.6.
				mKira.SetAlpha(mAlpha * 0.6f);
				scene.drawObject(mKira);

				return true;
			}

			return false;
		}
	}

	// キラキラ4-------------------------------------
	class Kira4 extends EffectBase
	{
		Object3D mKira = null;
		Random mRand = null;

		private float mDx = 0.0f, mDy = 0.0f;
		private float mAlpha = 0.0f;
		private float mX=0.0f, mY=0.0f;		// 現在位置
		private float mS = 0.0f;			// 拡大率

		private float[]  mkeyA = { 0.04f, 0.08f, 0.12f, 0.2f, 0.3f, 0.5f, 0.5f, 0.4f, 0.4f, 0.45f, 0.45f, 0.4f, 0.4f, 0.4f, 0.45f, 0.4f, 0.35f, 0.2f, 0.1f, 0.0f };

		public void init(DataManager3D dm3D)
		{
			mRand = new Random();

			// Kira4 is the only kind with sideways drift, in [-0.002, 0.002), combined with a
			// downward drift of up to 0.003.
			mDx = mRand.nextFloat() * 0.004f - 0.002f;
			mDy = mRand.nextFloat() * -0.003f;

			mExpand_num = mkeyA.length;

			mKira = new Object3D();
			dm3D.GetObject3DClone(42, mKira);
			mKira.SetRotate(0, 0, 0);
			mKira.SetInitMatrix(false);
			mKira.SetScale(0.1f, 0.1f);
			mKira.setUseTexture(true);
			mKira.setBlendMode(3);
		}

		public void start(long delay, float x, float y, float s)
		{
			super.end();
			super.start(delay, 0.0f);

			mAlpha = 0.0f;
			mX = x;
			mY = y;
			mS = s;

			float setW = 0.02f;
			float setH = 0.02f;
			mKira.SetScale(setW*s, setH*s);
		}

		public boolean draw(GLScene scene, long timeCounter)
		{
			if (super.draw()) {
				mX += mDx;
				mY += mDy;

				long totalTime = System.currentTimeMillis() - mStartTime;
				mAlpha = expand(totalTime, mkeyA);

				mKira.SetPos(mX, mY, -4.5f);
				mKira.SetAlpha(mAlpha * 0.5f);
				scene.drawObject(mKira);

				return true;
			}

			return false;
		}
	}



}
