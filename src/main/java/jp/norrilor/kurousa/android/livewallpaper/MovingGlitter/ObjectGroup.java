/*
 * Places a set of Object3D instances under one shared placement. addObject stores the group in
 * each object, and Object3D.getModelMatrix then applies the group's translation and rotation
 * before the object's own. The list is created on the first add; the scale, alpha and
 * rotation-centre values are only stored here.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.ArrayList;

public class ObjectGroup
{
	private ArrayList<Object3D> mObjList = null;
	public int mTxWid;
	public int mTxHei;
	public int mTxSize;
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
	public float mRCenterX;
	public float mRCenterY;
	public float mRCenterZ;
	
	public ObjectGroup()
	{
		mTxWid = 0;
		mTxHei = 0;
		mTxSize = 0;
		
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
		
		mRCenterX = 0;
		mRCenterY = 0;
		mRCenterZ = 0;
	}
	public void addObject(Object3D object)
	{
		if( mObjList == null ) mObjList = new ArrayList<Object3D>();
		object.setObjGroup( this );
		mObjList.add( object );
	}
	/**
	 * Returns the object count, which is 0 before the first add.
	 */
	public int hasObject()
	{
		if( mObjList == null || mObjList.size() == 0 ) return 0;
		return mObjList.size();
	}
	/**
	 * Throws NullPointerException before any add and IndexOutOfBoundsException for an out-of-range
	 * index, so check hasObject() first.
	 */
	public Object3D getObject( final int index )
	{
		return mObjList.get( index );
	}
	public float getAlpha()
	{
		return 	mAlpha;
	}
	public void SetPos(float x, float y, float z) {
		mX = x;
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
	public void SetRCenter(float cx, float cy, float cz) {
		mRCenterX = cx;
		mRCenterY = cy;
		mRCenterZ = cz;
	}
	public void SetAlpha(float a) {
		mAlpha = a;
	}
}
