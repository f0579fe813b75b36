/*
 * One glitter particle: an Object3D that spins about one randomly chosen axis and scrolls
 * vertically, wrapping between -2 and 2. The constructor randomizes the spin and blink range. With
 * even odds it also clones a shape-specific jewel and two halo models that are drawn with it as
 * light layers. SetScrollFlag sets the scroll step; until it is called, DrawObj draws and spins
 * the particle but does not move it. Each frame, DrawObj draws the base, advances the rotation,
 * derives a glow strength from the cosine of the angle, then moves and draws the layers.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.Random;

public class Glitter extends Object3D {
	//----------------------------------------------------------

	private Object3D mObjLight = null;   // 宝石
	private Object3D mObjLight2 = null;  // 光 1
	private Object3D mObjLight2_L = null; // 光2

	private int mEffectType = 0;
	private boolean mEnableRotate = true;
	public int mnScrollFlag = 1;
	public int mnMoveSpeed = 5;
	public int mnShape = 0;     // 形状指定

	// ライト点滅のための処理
	private float mBlinkRenge = -1;
	private Random mRandom = null;
	private float mLight1Alpha = 0;
	private float mLight2Alpha = 0;
	// 回転方向
	private float mRdx, mRdy, mRdz;
	private float mDx, mDy, mDz;

	public Glitter(DataManager3D dm3D, int nShapeType, int nSpeed) {
		mRandom = new Random();
		mnMoveSpeed = nSpeed;

		if (mEnableRotate) {
			// 各軸の回転方向を決定
			if (mRandom.nextInt(10) < 7) {
				mRotateX = mRandom.nextFloat() * 360;
				mRotateY = mRandom.nextFloat() * 60.0f - 30.0f;
				mRotateZ = mRandom.nextFloat() * 60.0f - 30.0f;
				mRdx = mRandom.nextFloat() * (nSpeed + 2.0f);
				mRdy = 0;
				mRdz = 0;
			} else {
				mRotateX = mRandom.nextFloat() * 60.0f - 30.0f;
				mRotateY = mRandom.nextFloat() * 360;
				mRotateZ = mRandom.nextFloat() * 60.0f - 30.0f;
				mRdx = 0;
				mRdy = mRandom.nextFloat() * (nSpeed + 2.0f);
				mRdz = 0;
			}
		}
		mBlinkRenge = mRandom.nextFloat() * 0.3f + 0.1f;
		setBlendMode(3);

		// 両面描画を設定
		SetDoubleFace(1);

		// Only half the particles get light layers; the rest keep mObjLight null and draw only the
		// base.
		if (mRandom.nextInt(2) == 0) {
			mObjLight = new Object3D();
			// Shapes 0 to 5 map to models 51, 53, ... 61; any other shape clones nothing.
			if (nShapeType == 0)
				dm3D.GetObject3DClone(51, mObjLight);
			else if (nShapeType == 1)
				dm3D.GetObject3DClone(53, mObjLight);
			else if (nShapeType == 2)
				dm3D.GetObject3DClone(55, mObjLight);
			else if (nShapeType == 3)
				dm3D.GetObject3DClone(57, mObjLight);
			else if (nShapeType == 4)
				dm3D.GetObject3DClone(59, mObjLight);
			else if (nShapeType == 5)
				dm3D.GetObject3DClone(61, mObjLight);

			mObjLight.SetInitMatrix(false);
			mObjLight.setBlendMode(3);

			mObjLight2 = new Object3D();
			dm3D.GetObject3DClone(50, mObjLight2);

			mObjLight2.SetInitMatrix(false);
			mObjLight2.setBlendMode(3);
			mObjLight2.SetRotate(0, 0, 0);
			mObjLight2.SetAlpha(0.3f);

			mObjLight2_L = new Object3D();
			dm3D.GetObject3DClone(50, mObjLight2_L);

			mObjLight2_L.SetInitMatrix(false);
			mObjLight2_L.setBlendMode(3);
			mObjLight2_L.SetRotate(0, 0, 0);
			mObjLight2_L.SetAlpha(0.3f);
		}
		setBlendMode(3);
	}

	public void SetScrollFlag(int nScrollFlag) {
		// スクロールの方法を指定(1=上方向,2=下方向)
		mDx = mDy = mDz = 0;
		// The step is speed * 0.0005, e.g. 0.0025 per frame at speed 5; flags other than 1 and 2
		// leave it at zero.
		float dp = mnMoveSpeed * 0.0005f;
		if (nScrollFlag == 1) {
			mDy = dp;
		} else if (nScrollFlag == 2) {
			mDy = -dp;
		}

		mnScrollFlag = nScrollFlag;
	}

	public void SetShape(int new_shape) { mnShape = new_shape; }

	public void DrawObj(GLScene pScene) {
		// とりあえず、親クラスの関数を利用
		super.Draw();

		// 回転計算
		if (mEnableRotate) {
			// A positive X step selects the X spin; otherwise the Y step is used, which is 0 for
			// X-spinning particles whose step came out as exactly 0.
			if (mRdx > 0) {
				mRotateX += mRdx;
				if (mRotateX > 360.0f) mRotateX -= 360.0f;
				// The glow is cos(angle) clamped at 0, e.g. 0° gives 1, 60° gives 0.5, and 90° to
				// 270° gives 0.
				float fAlpha2 = (float) Math.cos(Math.toRadians(mRotateX));
				if (fAlpha2 < 0.0f) fAlpha2 = 0;
				mLight2Alpha = fAlpha2;
			} else {
				mRotateY += mRdy;
				if (mRotateY > 360.0f) mRotateY -= 360.0f;
				float fAlpha2 = (float) Math.cos(Math.toRadians(mRotateY));
				if (fAlpha2 < 0.0f) fAlpha2 = 0;
				mLight2Alpha = fAlpha2;
			}
		}
		// 縦方向にスクロール計算
		if (mnScrollFlag > 0) {
			// The step grows with depth: mZ -5 gives 1, and mZ -4 gives 3.
			float ysize = 1 + (mZ + 5.0f) * 2;
			mY += (mDy * ysize);
			// Crossing either edge jumps to the opposite one, so particles loop forever.
			if (mY >= 2.0f) mY = -2.0f;
			else if (mY <= -2.0f) mY = 2.0f;
		}

		// mObjLight2_L is created together with these two, so it is non-null here too.
		if (mObjLight != null && mObjLight2 != null) {
			// ライト用のオブジェクト
			mObjLight.SetPos(mX, mY, mZ);
			mObjLight.SetRotate(mRotateX, mRotateY, mRotateZ);
			mObjLight.SetScale(mScaleX * 1.2f, mScaleY * 1.2f); //少し大きめに
			pScene.drawObject(mObjLight);

			// 回転しない光
			mObjLight2_L.SetPos(mX, mY, mZ - 0.04f);
			// The scale runs 5 to 6 times the base and the alpha 0 to 0.5 as the glow goes from 0
			// to 1.
			mObjLight2_L.SetScale(mScaleX*(5+mLight2Alpha), mScaleY*(5+mLight2Alpha));
			mObjLight2_L.SetAlpha(0.5f*mLight2Alpha);
			pScene.drawObject(mObjLight2_L);

			// 光用のオブジェクト
			mObjLight2.SetPos(mX, mY, mZ - 0.05f);
			// The scale runs 1.8 to 2.8 times the base and the alpha 0 to 0.8, so this halo pulses
			// with the rotation.
			mObjLight2.SetScale(mScaleX * (1.8f + mLight2Alpha), mScaleY * (1.8f + mLight2Alpha));
			mObjLight2.SetAlpha(0.8f * mLight2Alpha);
			pScene.drawObject(mObjLight2);
		}
	}
}
