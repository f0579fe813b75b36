package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

/**
 * 描画FrameBaseクラス
 *
 *
 */
public class DrawFrame {

	/**
	 * Stays false unless set elsewhere, because init() here never sets it. getReady() reports this
	 * flag.
	 */
	protected boolean mbInit = false;

	protected String		mFrmTitle;				// フレームタイトル

	protected float			mTw;						// 文字幅
	protected float			mTh;						// 文字高さ
	protected float			mTs;						// 文字間隔

	private Object3D					mSquare;				// タイトルのバーの背景画像（クローン）
	float					fx,fy,fz;					// 座標
	float					fw,fh;						// 幅、高さ
	float					rx,ry,rz;					// 回転

	private EffectSquare1			mSquareEffect = null;			// 背景のエフェクト
	private Object3D				mFrmIcon2 = null;			// フレーム前面のアイコン（クローン）（状態による表示フレームが異なる）

	private EffectChars				mEffectCharsTitle = null;		// タイトルのエフェクト

	private EffectFadeInOut			mEffectAlpha = null;			// エフェクトアルファ

	protected boolean mbShowBackIcon = true;									// アイコンの表示/非表示

	protected SettingInfo mSettingInfo = null;								// 設定情報

	/**
	 * 初期化
	 * @param title タイトル文字列
	 */
	public void init(DataManager3D daManager, float x, float y, float w, float h, float a, String title, SettingInfo sinfo,int iConID ) {
		// z is fixed at -5 for every clone. The background always comes from object ID 2, and the
		// icon from iConID. An ID that is not registered leaves its clone as a fresh Object3D.
		mSettingInfo = sinfo;

		fx = x;
		fy = y;
		fz = -5;

		fw = w;
		fh = h;

		mTw = 0.023f;
		mTh = 0.033f;
		mTs = 0.6f;

		// フレーム前面のアイコンのクローンを作成する(作成したらＣｌｏｎｅモードにする)
		mFrmIcon2 = new Object3D();
		mFrmIcon2.SetUseVertexBuffer(true);
		daManager.GetObject3DClone(iConID, mFrmIcon2);
		mFrmIcon2.SetRotate(0, 0, 0);
		mFrmIcon2.SetPos(fx, fy, fz);		// 中央の座標を設定（見た目、左揃え。実際のオブジェクトの座標は真ん中）
		mFrmIcon2.SetScale(0.03f, 0.03f);
		mFrmIcon2.setBlendMode(3);
		mFrmIcon2.setUseTexture(true);
		mFrmIcon2.SetInitMatrix(false);

		// タイトル文字列を設定
		mFrmTitle = title;

		// タイトルのバーの背景画像（クローン）を表示
		// （Effect拭き出しの場合）
		mSquare = new Object3D();
		daManager.GetObject3DClone(2, mSquare);

		mSquare.SetRotate(0, 0, 0);
		// Centred on the frame width: x=0.1 and w=0.4 give 0.3. It sits 0.024 lower than the
		// frame's y.
		mSquare.SetPos(fx+fw/2, fy - 0.024f, fz);
		mSquare.setBlendMode(3);
		mSquare.SetInitMatrix(false);
		mSquareEffect = new EffectSquare1();
		mSquareEffect.init(daManager, fw, fh, sinfo, mSquare);

		// タイトルのエフェクト初期化（指が乗って動く処理）
		mEffectCharsTitle = new EffectChars();
		// Title characters are 10% larger: 0.023 becomes 0.0253 wide and 0.033 becomes 0.0363
		// high. The spacing is unchanged.
		float mTw2 = mTw * 1.10f;
		float mTh2 = mTh * 1.10f;
		float mTs2 = mTs;
		// The start x centres the string by character width alone. For 10 characters it starts
		// 10*0.0253*0.5 = 0.1265 left of the centre.
		mEffectCharsTitle.init(title, fx+fw/2 - title.length() * mTw2 * 0.5f, fy, mTw2, mTh2, mTs2, 3000);

		// エフェクトアルファ初期化(フェードアウト)
		mEffectAlpha = new EffectFadeInOut();
		if (mEffectAlpha != null) {
			mEffectAlpha.init(a);
			mEffectAlpha.getAlpha();
		}
	}
	/**
	 * Staggered in milliseconds: background at delay, title at delay+100, fade at delay+1200.
	 */
	public void startEffect(long delay) {
		if (mSquareEffect != null) {
			mSquareEffect.start(delay);
		}
		if (mEffectCharsTitle != null)
			mEffectCharsTitle.start(delay+100);
		if (mEffectAlpha != null)
			mEffectAlpha.start(delay + 1200);
	}
	/**
	 * 準備完了確認
	 * @return トゥルー（準備OK）／フォルス（準備NG）
	 */
	public boolean getReady(){
		return mbInit;
	}

	/**
	 * 座標設定
	 * @param x	x座標
	 * @param y	y座標
	 */
	public void SetPos(float x, float y) {
		fx = x;
		fy = y;
	}
	/**
	 * 座標設定
	 * @param x x座標
	 * @param y y座標
	 * @param z z座標
	 */
	public void SetPos(float x, float y, float z) {
		fx = x;
		fy = y;
		fz = z;
	}
	/**
	 * スケール設定
	 * @param w 幅
	 * @param h 高さ
	 */
	public void SetScale(float w, float h) {
		fw = w;
		fh = h;
	}
	/**
	 * 角度設定
	 * @param　rx X軸
	 * @param ry Y軸
	 * @param rz Z軸
	 */
	public void SetRotate(float rx, float ry, float rz) {
		this.rx = rx;
		this.ry = ry;
		this.rz = rz;
	}
	/**
	 * 設定変更通知
	 * @param sinfo	変更後の設定
	 */
	public void onSettingChanged(SettingInfo sinfo) {
		mbShowBackIcon = sinfo.mbShowBackIcon;
	}


	/**
	 * フレーム描画
	 * @param gls GLSceneオブジェクト
	 * @param xOffset Xオフセット
	 * @param sTime スタートタイム
	 */
	public void Draw(GLScene gls, float xOffset, long sTime) {
	}
	/**
	 * 番号を0～9の範囲内に収める（数値OBの0～9印の範囲を超えないようにする。バグるため
	 */
	public int safeOneNum(int num0) {
		int num = num0;
		if (num0 >= 10) {
			num = 9;
		} else if (num0 < 0) {
			num = 0;
		}
		return num;
	}
}
