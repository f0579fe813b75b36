/*
 * Provides time-based animation for effects. start records a start time shifted by a delay. draw
 * reports whether the current time falls inside a window of mExpand_num × 100 ms. expand
 * interpolates linearly between keyframe positions spaced 100 ms apart. Subclasses set
 * mExpand_num, call draw, and then call expand with the elapsed time since mStartTime.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

public class EffectBase {
	protected int mExpand_num = 0;		// 拡大フレーム数
	protected long mStartTime = -1;		// スタートタイム
	protected long mDelayTime = -1; 	// エフェクトの開始を指定ミリ秒待たせる
	private boolean mbEnd = false;
	
	private float first_pos;				// keyframe0での初期位置
	private float last_pos;					// 最後に描画された位置

	/**
	 * スタート関数
	 * @param dly スタートまで待たせるミリ秒
	 * @param firstPos 開始位置（0フレーム目の位置）
	 */
	public void start(long dly, float firstPos) {
		// A call is ignored while an animation is pending or running. Only end(), which resets
		// mStartTime to -1, allows a restart.
		if(mStartTime == -1)
		{
			mDelayTime = dly;
			long now_time = System.currentTimeMillis();
			mStartTime = now_time + dly;
			first_pos = firstPos;
			mbEnd = false;
		}
	}

	/**
	 * 終了関数
	 */
	protected void end(){
		mStartTime = -1;
		mbEnd = true;
	}
	
	/**
	 * Endチェック
	 * 途中でstopかけたときに判定に使える
	 * @return trueならEnd、falseならまだアニメ中
	 */
	protected boolean isEnd(){
		return mbEnd;
	}
	
	/**
	 * 描画関数（フレームに沿った位置計算は実装先で行う）
	 * @return テキストを描画してOK(true)／まだ描画してはいけない(false)
	 */
	public boolean draw(){
		boolean bDraw = true;
		
		if (mStartTime < 0)
			return false;
		
		// 現時点までの移動フレーム数を算出
		long now_frame_time = System.currentTimeMillis();
		long diffFrm = now_frame_time - mStartTime;
		
		if (diffFrm < 0)
		{
			bDraw = false;						// まだ遅延時間中
		}
		else{
			// For example, with mExpand_num = 5 the window is 500 ms, so at 501 ms the effect ends
			// and draw returns false.
			if (diffFrm > mExpand_num * 100) {
				// 拡大座標に収まる時間を経過=拡大終了
				end();
				bDraw = false;
			}
		}
		return bDraw;
	}
	
	// 指定フレームで100ミリ秒あたりの中間座標を返す（時間経過と情報の座標はリニアなものとして）
	// ※ただし、99ミリ秒で正解が出てしまうが、１００になった時点で上記のdraw関数でエンドになり
	//   そもそも呼び出されなくなるのでよしとする。
	protected float expand(long diffFrm, float[] area) {
		// For example, at diffFrm = 250 we get base_frm 2 and mnisec 50, so the result is area[1]
		// + 0.5 × (area[2] − area[1]). At diffFrm = 50 the value moves halfway from first_pos
		// toward area[0].
		int base_frm = (int)(diffFrm/100.0);				// diffFrmの100ミリ秒単位の経過フレームを求める
		if (base_frm < mExpand_num){
			// 移動量（フレーム指定）
			float npos = area[base_frm];
			// 100ミリ秒以下の時間を求める
			int mnisec = (int)diffFrm % 100;
			// 中間フレームの時間では、もう1つ前の時間位置値を求める
			float fpos;
			if (base_frm > 0)
				fpos = area[base_frm-1];
			else
				fpos = first_pos;

			// 割合を乗算
			float dpos = (npos - fpos);
			dpos *= (mnisec/100.0f);
			
			// calc pos
			last_pos = fpos + dpos;
		}else{
			// Past the last keyframe, the method returns the previously computed position, which
			// is 0 if none has been computed yet.
			end();
		}
		return last_pos;
	}
}
