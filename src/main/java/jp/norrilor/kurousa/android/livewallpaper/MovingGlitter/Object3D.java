/*
 * Holds one mesh as plain float and int arrays, together with its placement, material colours,
 * alpha and blend settings, and turns the placement into a model matrix. Geometry comes in through
 * the Set*Buffer methods, which copy the arrays they are given, and goes out through getters that
 * return clones. When an ObjectGroup has been attached with setObjGroup, getModelMatrix applies
 * the group's translation and rotation on top of the object's own. Draw only advances an optional
 * fade started by StartFadeInOut and copies the fade's value into the alpha.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Object3D{
	/* Data Buffer */
	protected float[] mVertexBuffer;
	protected int[] mIndexBuffer;
	protected float[] mNormalBuffer;
	protected float[] mTextureUVBuffer;
	public int mIndexNum;
	public int mVertexNum;
	public int mNormalNum;
	public int mTextureUVNum;
	public int mID;
	public int mTxWid;
	public int mTxHei;
	public int mTxSize;
	
	public float mMaterial_diff[] ={ 0.6f, 0.6f, 0.6f, 1.0f };	
	public float mMaterial_spec[] ={ 0.2f, 0.2f, 0.2f, 1.0f };
	public float mMaterial_ambi[] ={ 0.6f, 0.6f, 0.6f, 1.0f };
	public float mMaterial_emss[] ={ 0.1f, 0.1f, 0.1f, 1.0f };
		
	
	// 座標
	public float mX;
	public float mY;
	public float mZ;
	public float mScaleX;
	public float mScaleY;
	public float mScaleZ;
	private float mAlpha;
	public float mRotateX;
	public float mRotateY;
	public float mRotateZ;
	private float mOx;
	private int mDFace = 0;

	private boolean m_bUseVertexBuffer;
	private int modelVertices = -1;
	private int modelIndices = -1;
	public	int[] buff_name = new	int[5];
	private boolean mbUseTexture = false;
	private float rot = 0.0f;
	private int mBlendMode;
	private int mResizeFilter = GLES20.GL_LINEAR;
	public boolean mbEnable = true;
	private ObjectGroup mObjGroup;
	private EffectValue mEffectFadeInOut;
	private float[] mViewAndProjectionMatrix;
	
	public boolean mbPopMatrix;
	public boolean mbInitMatrix;
	
	public void setEnable( boolean bEnable )
	{
		mbEnable = bEnable;
	}
	public boolean isEnable()
	{
		return mbEnable;
	}
	public boolean hasViewAndProjectionMatrix()
	{
		return mViewAndProjectionMatrix != null;
	}
	/**
	 * Copies the first 16 entries into a new array, so later changes to the caller's array do not
	 * reach this object; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void setViewAndProjectionMatrix( float[] matrix )
	{
		mViewAndProjectionMatrix = new float[16];
		for( int i = 0; i< mViewAndProjectionMatrix.length; i++ )
		{
			mViewAndProjectionMatrix[i] = matrix[i];
		}
	}
	public float[] getViewAndProjectionMatrix()
	{
		return mViewAndProjectionMatrix;
	}
	public void setObjGroup( ObjectGroup grp)
	{
		mObjGroup = grp;
	}
	public ObjectGroup getObjGroup()
	{
		return mObjGroup;
	}
	
	public float[] getVertexBuffer()
	{
		return mVertexBuffer.clone();
	}
	public int getIndexCount()
	{
		return mIndexNum;
	}
	public int[] getIndexBuffer()
	{
		return mIndexBuffer.clone();
	}
	public float[] getTextureUVBuffer()
	{
		return mTextureUVBuffer.clone();
	}
	public void SetUseVertexBuffer( boolean bUserVertexBuff ){
		m_bUseVertexBuffer = bUserVertexBuff;
	}
	/**
	 * Copies the ID, the texture flag and all four geometry arrays; each Set*Buffer call
	 * duplicates its array, so the two objects share no buffer. Position, scale, rotation,
	 * material and alpha are not copied.
	 */
	public void Copy3DBuffer( Object3D object )
	{
		object.mID			= mID;
		object.mbUseTexture	= mbUseTexture;
		object.SetVertexBuffer( mVertexBuffer, mVertexNum );
		object.SetIndexBuffer( mIndexBuffer, mIndexNum );
		object.SetNormalBuffer( mNormalBuffer, mNormalNum );
		object.SetTextureUVBuffer( mTextureUVBuffer, mTextureUVNum );
		
		object.mVertexNum = mVertexNum;
		object.mIndexNum = mIndexNum;
		object.mNormalNum = mNormalNum;
		object.mTextureUVNum = mTextureUVNum;
	}
	public void setUseTexture( boolean b )
	{
		mbUseTexture = b;
	}
	/**
	 * Unlike SetTextureUVBuffer, this keeps the caller's array itself, so writes by either side
	 * (including SetAlpha) are shared, and mTextureUVNum is left unchanged.
	 */
	public void setTextureUVBuffer( float[] buffer )
	{
		mTextureUVBuffer = buffer;
	}
	public boolean getUseTexture()
	{
		return mbUseTexture;
	}
	public int getBlendMode()
	{
		return mBlendMode;
	}
	public float getAlpha()
	{
		return mAlpha;
	}
	public void setResizeFilter( int filter )
	{
		mResizeFilter = filter;
	}
	public int getResizeFilter()
	{
		return mResizeFilter;
	}
	public Object3D(){
		m_bUseVertexBuffer = true;
		
		buff_name[0] = 0;
		buff_name[1] = 0;
		buff_name[2] = 0;
		buff_name[3] = 0;
		buff_name[4] = 0;
		
		mbPopMatrix = true;
		mbInitMatrix = true;
		
		mIndexNum = 0;
		mTxWid = 0;
		mTxHei = 0;
		mTxSize = 0;
		
		// 座標
		mX = 0;
		mY = 0;
		mZ = 0;
		mScaleX = 1.0f;
		mScaleY = 1.0f;
		mScaleZ = 1.0f;

		mAlpha = 1.0f;
		
		mRotateX = 0;
		mRotateY = 0;
		mRotateZ = 0;
		mOx = 0.0f;

		mDFace = 0;
		mbUseTexture = false;
	}
	/**
	 * The stored X includes the current offset, so SetOffsetX has to come first to take effect;
	 * e.g. offset 0.5 and x 1 give mX 1.5.
	 */
	public void SetPos(float x, float y, float z) {
		mX = x + mOx;
		mY = y;
		mZ = z;
	}
	public void SetScale(float sx, float sy) {
		mScaleX = sx;
		mScaleY = sy;
	}
	public void SetScale(float sx, float sy,float sz) {
		mScaleX = sx;
		mScaleY = sy;
		mScaleZ = sz;
	}
	public void SetScale(float s) {
		mScaleX = s;
		mScaleY = s;
	}
	public void SetRotate(float rx, float ry, float rz) {
		mRotateX = rx;
		mRotateY = ry;
		mRotateZ = rz;
	}
	
	/**
	 * The same RGB goes into both the diffuse and ambient materials; index 3 and the specular
	 * colour are left unchanged.
	 */
	public void SetColor(float r, float g, float b) {
		mMaterial_diff[0] = r;
		mMaterial_ambi[0] = r;
		
		mMaterial_diff[1] = g;
		mMaterial_ambi[1] = g;
		
		mMaterial_diff[2] = b;
		mMaterial_ambi[2] = b;
	}
	public void SetEmss(float r, float g, float b) {
		mMaterial_emss[0] = r;
		
		mMaterial_emss[1] = g;
		
		mMaterial_emss[2] = b;
	}
	/**
	 * Does nothing when the alpha is unchanged. For untextured objects, the UV array holds four
	 * floats per vertex with alpha in the fourth slot, so a 12-float array gets entries 3, 7 and
	 * 11 overwritten; this path throws NullPointerException if no UV array was set.
	 */
	public void SetAlpha(float a) {
		
		if( mAlpha != a )
		{
			mAlpha = a;
			if( mbUseTexture == false )
			{	
				for( int i = 0; i < ( mTextureUVBuffer.length/4); i++ )
					mTextureUVBuffer[ i * 4 + 3] = a;
			}
		}
		
	}
	public void SetOffsetX(float ox)
	{
		mOx = ox;
	}
	
	public float GetOffsetX()
	{
		return mOx;
	}
	
	public void SetDoubleFace(final int _dface) {
		mDFace = _dface;
	}
	public int GetDoubleFace() {
		return mDFace;
	}
	/**
	 * Built by post-multiplying from identity, so a vertex is transformed in reverse call order:
	 * object rotation Z, Y, X, then object scale and translation, then group rotation and
	 * translation. Each call returns a new array, and the group's scale and rotation-centre fields
	 * play no part.
	 */
	public float[] getModelMatrix()
	{
		float[] mm = new float[16];
		Matrix.setIdentityM(mm, 0);
		// オブジェクト毎に個別のマトリックスを適用する
		if( mObjGroup != null )
		{	
			
			Matrix.translateM(mm,0, mObjGroup.mX, mObjGroup.mY, mObjGroup.mZ);
			// 回転
			// X軸
			Matrix.rotateM(mm, 0, mObjGroup.mRotateX, 1.0f, 0.0f, 0.0f);
			// Y軸
			Matrix.rotateM(mm, 0, mObjGroup.mRotateY, 0.0f, 1.0f, 0.0f);
			// Z軸
			Matrix.rotateM(mm, 0, mObjGroup.mRotateZ, 0.0f, 0.0f, 1.0f);
	
		}
		Matrix.translateM(mm,0, mX, mY, mZ);
		// 拡大/縮小を適用する
		Matrix.scaleM(mm,0, mScaleX, mScaleY, mScaleZ);

		// 回転
		// X軸
		Matrix.rotateM(mm, 0, mRotateX, 1.0f, 0.0f, 0.0f);
		// Y軸
		Matrix.rotateM(mm, 0, mRotateY, 0.0f, 1.0f, 0.0f);
		// Z軸
		Matrix.rotateM(mm, 0, mRotateZ, 0.0f, 0.0f, 1.0f);
		return mm;
	}
	public void setBlendMode( int mode )
	{
		mBlendMode = mode;
	}
	/**
	 * Takes the fade's value after its draw call and writes mAlpha directly, so the per-vertex
	 * alpha in the UV array is not updated; once isEnd is true, the effect is dropped and the
	 * alpha keeps its last value.
	 */
	public void Draw() {
		if( mEffectFadeInOut != null )
		{	
			mEffectFadeInOut.draw();
			mAlpha = mEffectFadeInOut.getValue();
			if( mEffectFadeInOut.isEnd() )
				mEffectFadeInOut = null;
		}
	}
	
	// Buffer 設定
	public void SetVertexBuffer(float[] vertex, final int  nSize)
	{
		// nSize counts floats, not vertices; a larger nSize than the array throws
		// ArrayIndexOutOfBoundsException, and a smaller one truncates.
		mVertexBuffer = new float[nSize];
		for( int i = 0; i < nSize; i++ ) mVertexBuffer[i] = vertex[i];	
		
		mVertexNum = nSize; 
	}
	
	public void SetPopMatrix( boolean b )
	{
		mbPopMatrix = b;
	}
	public void SetInitMatrix( boolean b )
	{
		mbInitMatrix = b;
	}
	public void SetIndexBuffer(int[] index, final int  nSize)
	{
		mIndexBuffer = new int[nSize];
		for( int i = 0; i < nSize; i++ ) mIndexBuffer[i] = index[i];
		
		mIndexNum = nSize; 
	}
	
	public void SetNormalBuffer(float[] index, final int  nSize)
	{
		mNormalBuffer = new float[nSize];
		for( int i = 0; i < nSize; i++ ) mNormalBuffer[i] = index[i];	
		
		mNormalNum = nSize; 
	}
	
	public void SetTextureUVBuffer(float[] index, final int  nSize)
	{
		mTextureUVBuffer 	= new float[nSize];
		
		for( int i = 0; i < nSize; i++ )
		{
			mTextureUVBuffer[i]	= index[i];
		}
		mTextureUVNum 			=	nSize; 
	}
	/**
	 * A direct buffer in native byte order with 4 bytes per float (3 floats give 12 bytes) is the
	 * layout OpenGL ES reads; the position is rewound after put so reading starts at element 0.
	 */
	public static FloatBuffer makeFloatBuffer(float[] _arr)
	{
        // Bufferの用意
        ByteBuffer bb = ByteBuffer.allocateDirect(_arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(_arr);
        fb.position(0);
        
        return fb;
	}
	public static ShortBuffer makeShortBuffer(short[] _arr)
	{
        // Bufferの用意
        ByteBuffer bb = ByteBuffer.allocateDirect(_arr.length*2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer sb = bb.asShortBuffer();
        sb.put(_arr);
        sb.position(0);
        
        return sb;
	}
	private void terminateGL()
    {
        // VBOの削除
        GLES32Utils.deleteBuffer( modelVertices );
        GLES32Utils.deleteBuffer( modelIndices );
    }
	/**
	 * Replaces any running fade with one from 0 to 1 when fadeIn is true, or from 1 to 0
	 * otherwise; a null fadeIn throws NullPointerException on unboxing.
	 */
	public void StartFadeInOut(Boolean fadeIn,long speed)
	{
		mEffectFadeInOut = new EffectValue();
		float sv = fadeIn ? 0.0f : 1.0f;
		float ev = fadeIn ? 1.0f : 0.0f;
		mEffectFadeInOut.init(sv,ev);
		mEffectFadeInOut.start(speed);
	}
}
