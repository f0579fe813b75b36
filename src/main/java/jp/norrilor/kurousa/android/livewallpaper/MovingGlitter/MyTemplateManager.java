/*
 * Holds a fixed set of layout templates, each a list of frames of eighteen values plus
 * per-template light-window arrays, alpha values and texture file names. init must run first: it
 * fills mTempInfoList with templates indexed 0 to 3, and until then the list is null and
 * getTemplateInfo throws. Callers then fetch a template by its mIndex and read its fields and
 * mFrameInfoList directly; nothing here changes them after init.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.ArrayList;

public class MyTemplateManager
{
	/**
	 * Stays null until init runs; init assigns a new list on each call, so calling it again
	 * rebuilds the four templates instead of appending to them.
	 */
	ArrayList<TemplateInfo>	mTempInfoList = null;
	public class TempInfoFrame
	{
		public float	pxH ;
		public float	pyH ;
		public float	sxH ;
		public float	syH ;
		public float	rxH ;
		public float	ryH ;
		public float	rzH ;
		public float	dyH ;
		public float	tyH ;

		public float	pxL ;
		public float	pyL ;
		public float	sxL ;
		public float	syL ;
		public float	rxL ;
		public float	ryL ;
		public float	rzL ;
		public float	dyL ;
		public float	tyL ;
		
		public boolean	mbDispBoard ;
		
		/**
		 * Copies fParam by position: elements 0 to 8 go to the fields ending in H, in declaration
		 * order, and 9 to 17 go to those ending in L. The array therefore needs at least 18
		 * entries or this throws ArrayIndexOutOfBoundsException.
		 */
		public TempInfoFrame(float[] fParam, boolean bDispBoard)
		{
			pxH = fParam[0] ; pyH = fParam[1] ;
			sxH = fParam[2] ; syH = fParam[3] ;
			rxH = fParam[4] ; ryH = fParam[5] ; rzH = fParam[6] ;
			dyH = fParam[7] ; tyH = fParam[8] ;
			
			pxL = fParam[9] ; pyL = fParam[10] ;
			sxL = fParam[11] ; syL = fParam[12] ;
			rxL = fParam[13] ; ryL = fParam[14] ; rzL = fParam[15] ;
			dyL = fParam[16] ; tyL = fParam[17] ;
			
			mbDispBoard = bDispBoard ;
		}
	}
	
	/**
	 * The constructor sets only the index, the draw type and an empty frame list; init assigns the
	 * rest afterwards, and any field it skips keeps its initializer.
	 */
	public class TemplateInfo
	{
		public int		mIndex = 0 ;			//テンプレートのインデックス
		public int		mDrawType = 0 ;			//0:複数出現　1:一面出現　2:新出したのを選択出現
		public float	mLW[] = null ;			//光の窓の状態
		public float	mLWA[] = null ;			//光の窓の境界値[中心値、半径値]
		public int		mColorTitle = 0xFFFFFFFF ;
		public float	mBoardAlpha = 0.7f ;
		public boolean	mbShowLightWindow = true ;

		public String	mTexureBackgnd = "" ;	//各テンプレート毎に変える背景のテクスチャ
		public String	mTextureForegnd = "" ;	//各テンプレート毎に変える前景のテクスチャ
		public String	mTexureParts = "" ;		//各テンプレート毎に変えるパーツのテクスチャ

		public float	mWallAlpha = 1.0f ;		//壁の透過度
		
		public ArrayList<TempInfoFrame>	mFrameInfoList = null ;

		
		public TemplateInfo( int index, int iType )
		{
			mIndex = index ;
			mDrawType = iType ;
			mFrameInfoList = new ArrayList<TempInfoFrame>() ;
		}
		/**
		 * Frames keep insertion order, which is the loop order in init.
		 */
		public void	add( TempInfoFrame tempInfo )
		{
			mFrameInfoList.add(tempInfo) ;
		}
	}
	
	
	public void init()
	{
		mTempInfoList = new ArrayList<MyTemplateManager.TemplateInfo>() ;
		
		TemplateInfo	mTempInfo ;
		float[]	fParam ;
		
		//******************************************************
		//インデックス0のテンプレート
		int index = 0 ;
		int iType = 1 ;								//出るオブジェクトのタイプ
		mTempInfo = new TemplateInfo(index, iType) ;
		// Only i = 0, 3, 4 and 7 produce a frame, placed by i%2 and i/2. For example, i = 3 gives
		// first H values 0.94-0.47 = 0.47 and 1.25-0.62 = 0.63, and first L values 0.8-1.2 = -0.4
		// and 0.45-0.9 = -0.45.
		for( int i=0; i<8; i++ ) {
			if(i==0 || i==3 || i==4 || i==7){
				fParam = new float[]{
					0.94f * (i%2) - 0.47f, 1.25f - 0.62f * (i/2), 0.4f,0.4f, 0, 0, 0, 1.13f, 1.25f,
					0.8f * (i/2) - 1.2f , 0.45f - 0.9f * (i%2), 0.4f,0.4f, 0, 0, 0, 1.13f, 1.25f
				};
				// This is the only template whose frames pass true for mbDispBoard.
				mTempInfo.add(new TempInfoFrame( fParam, true)) ;
			}
		}
		mTempInfo.mLW = new float[] { -0.04f, 0.1f,  -4.00f, 0.89f, 1.7f, -0.80f, 0.2f, -4.0f, 1.4f, 1.0f} ;
		mTempInfo.mLWA = new float[]{ 0.1f, 0.30f } ;
		mTempInfo.mColorTitle = 0xFFFFFFFF ;
		mTempInfo.mBoardAlpha = 0.8f ;
		
		mTempInfo.mTexureBackgnd = "bg01.png" ;
		mTempInfo.mTextureForegnd = "fg01.png" ;
		mTempInfo.mTexureParts = "Parts03.png" ;
		
		mTempInfoList.add(mTempInfo) ;
		
		index = 1 ;
		iType = 1 ;
		mTempInfo = new TemplateInfo(index, iType) ;
		// Each y gets its own offsets and a rotation written into rzH and rzL. The H values form a
		// two-by-two grid through y%2 and y/2, while the L values run along one line through y.
		// For y = 2, H gets -0.462-0.033 = -0.495 and 0.46-1.3 = -0.84, and L gets 2.06-1.513 =
		// 0.547 and -0.148-0.14 = -0.288, both with rotation -0.5.
		for( int y=0; y<4; y++ ) {
			float fOffset_H_X = 0 ;
			float fOffset_L_X = 0 ;
			float fOffset_L_Y = 0 ;
			float fRot = 0 ;
			if( y == 0 ){
				fOffset_H_X = -0.035f ;
				fRot = -6.6f ;
			}
			else if( y == 1 ) {
				fOffset_H_X = -0.003f ;
				fOffset_L_Y = -0.12f ;
				fOffset_L_X = 0.02f ;
			}
			else if( y == 2 ) {
				fOffset_H_X = -0.033f ;
				fOffset_L_Y = -0.14f ;
				fRot = -0.5f ;
			}
			else if( y == 3) {
				fOffset_H_X = 0.032f ;
				fOffset_L_Y = -0.06f ;
				fOffset_L_X = 0.01f ;
				fRot = 4.0f ;
			}
			fParam = new float[]{
				0.932f * (y%2) - 0.462f + fOffset_H_X, 0.46f - 1.3f * (y/2), 0.4f,0.4f, 0, 0, fRot, 1.4f, 1.1f,
				1.03f * (y) - 1.513f + fOffset_L_X, -0.148f + fOffset_L_Y, 0.4f,0.4f, 0, 0, fRot, 1.4f, 1.05f
			};
			mTempInfo.add(new TempInfoFrame( fParam, false)) ;
		}
		mTempInfo.mLW = new float[] { -0.04f, -0.1f,  -4.00f, 0.89f, 1.7f, -0.80f, 0.2f, -4.0f, 1.4f, 1.0f} ;
		mTempInfo.mLWA = new float[]{ 0.3f, 0.7f } ;
		mTempInfo.mColorTitle = 0XFFFFFFFF ;
		mTempInfo.mBoardAlpha = 0.4f ;
		mTempInfo.mbShowLightWindow = true ;

		mTempInfo.mTexureBackgnd = "bg01.png" ;
		mTempInfo.mTextureForegnd = "fg01.png" ;
		mTempInfo.mTexureParts = "Parts03.png" ;
		
		mTempInfoList.add(mTempInfo) ;
		
		
		//******************************************************
		//インデックス2のテンプレート
		index = 2 ;
		iType = 1 ;								//出るオブジェクトのタイプ
		mTempInfo = new TemplateInfo(index, iType) ;
		// Same layout as template 3 but with scale 0.415. For i = 3, H gets 0.970-0.479 = 0.491
		// and 0.472-1.37 = -0.898, and L gets 3.03-1.52 = 1.51 and -0.22.
		for( int i=0; i<4; i++ ) {
			float	fOffsetX = 0 ;
			float	fOffsetY = 0 ;

			if( i == 0 ) {
				fOffsetY = -0 ;
			}
			else if( i == 1 ) {
			}
			else if( i == 2 ) {
			}
			else if(i == 3 ) {
				fOffsetY = -0 ;
			}
			
			fParam = new float[]{
				0.970f * (i%2) - 0.479f + fOffsetX, 0.472f - 1.37f * (i/2) + 0, 0.415f,0.415f, 0,0,0, 1.2f,1.28f,
				1.010f * (i) - 1.520f + 0,  fOffsetY - 0.220f, 0.415f,0.415f, 0,0,0, 1.2f,1.28f
			};
			mTempInfo.add(new TempInfoFrame( fParam, false)) ;
		}
		mTempInfo.mLW = new float[] { -0.04f, -0.1f,  -4.00f, 0.89f, 1.7f, -0.80f, 0.2f, -4.0f, 1.4f, 1.0f} ;
		mTempInfo.mLWA = new float[]{ 0.2f, 0.45f } ;
		mTempInfo.mColorTitle = 0XFFFFFFFF ;
		mTempInfo.mBoardAlpha = 0.4f ;
		mTempInfo.mbShowLightWindow = true ;

		mTempInfo.mTexureBackgnd = "bg01.png" ;
		mTempInfo.mTextureForegnd = "fg01.png" ;
		mTempInfo.mTexureParts = "Parts03.png" ;
		// Templates 2 and 3 set the wall alpha to 0.7, while 0 and 1 keep the default of 1.0.
		mTempInfo.mWallAlpha = 0.7f ;
		
		mTempInfoList.add(mTempInfo) ;
		
		//******************************************************
		//インデックス3のテンプレート
		index = 3 ;
		iType = 1 ;								//出るオブジェクトのタイプ
		mTempInfo = new TemplateInfo(index, iType) ;
		for( int i=0; i<4; i++ ) {
			float	fOffsetX = 0 ;
			float	fOffsetY = 0 ;

			if( i == 0 ) {
				fOffsetY = -0 ;
			}
			else if( i == 1 ) {
			}
			else if( i == 2 ) {
			}
			else if(i == 3 ) {
				fOffsetY = -0 ;
			}
			
			fParam = new float[]{
				0.970f * (i%2) - 0.479f + fOffsetX, 0.472f - 1.37f * (i/2) + 0, 0.4f,0.4f, 0,0,0, 1.2f,1.28f,
				1.010f * (i) - 1.520f + 0,  fOffsetY - 0.220f, 0.4f,0.4f, 0,0,0, 1.2f,1.28f
			};
			mTempInfo.add(new TempInfoFrame( fParam, false)) ;
		}
		mTempInfo.mLW = new float[] { -0.04f, -0.1f,  -4.00f, 0.89f, 1.7f, -0.80f, 0.2f, -4.0f, 1.4f, 1.0f} ;
		mTempInfo.mLWA = new float[]{ 0.2f, 0.45f } ;
		mTempInfo.mColorTitle = 0XFFFFFFFF ;
		mTempInfo.mBoardAlpha = 0.4f ;
		mTempInfo.mbShowLightWindow = true ;

		// mTextureForegnd is not assigned for this template, so it keeps its initializer value.
		mTempInfo.mTexureBackgnd = "" ;
		mTempInfo.mTexureParts = "Parts03.png" ;
		mTempInfo.mWallAlpha = 0.7f ;
		
		mTempInfoList.add(mTempInfo) ;
	}

	
	//*********************************************************************************************
	public TemplateInfo getTemplateInfo(int index)
	{
		// Linear search that returns the first template whose mIndex matches, or null when none
		// does (index 4, for example), so callers must handle null.
		for( TemplateInfo info : mTempInfoList ) {
			if( info.mIndex == index ) {
				return info ;
			}
		}
		return null ;
	}
	
}
