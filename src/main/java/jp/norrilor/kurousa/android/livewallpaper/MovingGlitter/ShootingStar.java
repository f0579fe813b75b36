/*
 * Animates one shooting star as an Object3D. init picks a random start and end point and one of
 * three alpha curves, and Draw, called each frame, moves, scales and fades the star along those
 * EffectValue curves until the alpha curve ends and isFinish turns true. Long streaks on the
 * longest curve also get a second object cloned from DataManager3D entry 66, which
 * getShootingLight exposes and its own curve fades.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import java.util.Random;

public class ShootingStar  extends Object3D
{
	private float mStartX;
	private float mStartY;
	private float mSdx;
	private float mSdy;
	private float mSsize;
	private float mSAngle;
	private boolean mbFinished = false;
	private EffectValue mEvAlpha1 = null;
	private EffectValue mEvLight = null;
	private EffectValue mEvMove = null;
	private float mDistance = 0;
	private Random mRand = new Random();
	private float[] mValueRateS = {
			0.0f,0.0f,0.0f,0.0f,0.0f,	0.0f,0.0f,0.0f,40.0f,50.0f,
			60.0f,70.5f,80.0f,90.5f,100.0f,90.0f,80.0f,70.0f,60.0f,50.0f,
			40.0f,30.0f,20.0f,10.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f
	};
	private float[] mValueRateM = {
			0.0f,0.0f,0.0f,0.0f,46.0f,	48.0f,50f,52.0f,54.0f,56.0f,
			60.0f,70.5f,80.0f,90.5f,99.0f,99.4f,100.0f,70.0f,65.0f,60.0f,
			55.0f,46.0f,40.0f,30.0f,20.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
	};
	private float[] mValueRateL = {
			42.0f,46f,48f,50f,52f,	54,56.0f,58.5f,60.0f,61.0f,
			70.5f,80.0f,90.5f,99.0f,99.4f,99.8f,100.0f,60.0f,50.0f,45.0f,
			40.0f,35.0f,30.0f,25.0f,20.0f,10.0f,0.0f,0.0f,0.0f,0.0f,
			0.0f,0.0f,0.0f,0.0f,
	};
	private float[] mValueRateLight = {
			0.0f,0.0f,0.0f,0.0f,	0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
			0.0f,0.0f,0.0f,0.0f,97.0f,85f,100.0f,60.0f,30.0f,20.0f,
			0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
			0.0f
	};
	private float[] mValueRateMove = {
		2.0f,4f,6f,9f,12f,	15f,18f,21f,24f,27f,
		30.0f,33.0f,36.0f,40.0f,44.0f,48.0f,54.0f,62.0f,70.0f,78.0f,
		86.0f,91.0f,94.0f,95.0f,97.0f,98.0f,99.0f,100.0f,100.0f,100.0f,
		100.0f,100.0f,100.0f,100.0f,
	};
	/**
	 * Set to 0, 1 or 2 for the S, M or L alpha table; only 2 can carry the light.
	 */
	private int mRengeType = 0;
	private Object3D mShootingLight = null;
	public ShootingStar()
	{
	}
	
	public void init( DataManager3D dm3D, int width, int height, int speed)
	{
		mbFinished = false;
		calcParam( dm3D );
		SetPos( 0f,(mRand.nextFloat() - 0.5f), -10f);
		SetRotate(0,0, mSAngle );
		SetScale( 0,0 );
		
		// nextInt(10) gives 0 to 9, so S is picked for 2 of the 10 values, M for 5 and L for 3.
		int range = mRand.nextInt(10);
		mEvAlpha1 = new EffectValue();
		if( range >= 0 && range < 2 )
		{	
			mEvAlpha1.setValueRate(mValueRateS);
			mRengeType = 0;
		}
		else if( range >= 2 && range < 7 )
		{	
			mEvAlpha1.setValueRate(mValueRateM);
			mRengeType = 1;
		}
		else 
		{
			mEvAlpha1.setValueRate(mValueRateL);
			mRengeType = 2;
		}
		if( mDistance > 1.2f && mRengeType == 2 )
		{	
			mShootingLight = new Object3D();
			dm3D.GetObject3DClone(66, mShootingLight);
			mShootingLight.SetRotate(0, 0, mSAngle );
			mShootingLight.SetInitMatrix( false );
			mShootingLight.setBlendMode( 3 );
			
			mEvLight = new EffectValue();
			mEvLight.setValueRate(mValueRateLight);
			mEvLight.init(0.0f, 1.0f);
			mEvLight.start( 100L );
		}

		mEvAlpha1.init( 0.0f, 1.0f );
		mEvAlpha1.start( 100L );
		
		mEvMove = new EffectValue();
		mEvMove.setValueRate(mValueRateMove);
		mEvMove.init(0.0f, 1.0f);
		mEvMove.start( 100L );

	}
	
	@Override
	public void Draw()
	{
		super.Draw();
		if( mEvAlpha1 != null )
		{
			mEvAlpha1.draw();
			if( mEvAlpha1.isEnd() )
			{
				mEvAlpha1 = null;
				mbFinished = true;
			}
			else
			{	
				SetAlpha( mEvAlpha1.getValue() );
				SetScale( mEvAlpha1.getValue() * mSsize,mEvAlpha1.getValue() * mSsize );
				// The position is the start plus the move value times the start-to-end delta; the
				// scale is the alpha value times the streak size, so the star grows as it
				// brightens.
				SetPos( mStartX + mEvMove.getValue() * mSdx, mStartY + mEvMove.getValue() * mSdy, -5.0f );
				if( mShootingLight != null )
				{
					mShootingLight.SetAlpha( 0.7f * mEvLight.getValue() );
					mShootingLight.SetScale( mEvLight.getValue() * mSsize,mEvLight.getValue() * mSsize );
					mShootingLight.SetPos( mStartX + mEvMove.getValue() * mSdx, mStartY + mEvMove.getValue() * mSdy, -4.95f );
				}
			}
		}
		if( mEvLight != null )
		{
			if( !mEvLight.isEnd() )
			{	
				mEvLight.draw();
			}
			else
			{
				// Once the light curve ends, the light object is dropped too, so getShootingLight
				// returns null from then on.
				mEvLight = null;
				mShootingLight = null;
			}
		}
		if( mEvMove != null )
		{
			mEvMove.draw();
		}
	}
	public boolean isFinish()
	{
		return mbFinished;
	}

	/**
	 * Start x lies in about -0.8 to 0.8 and start y in -1 to 2; end x lies in about -0.8 to 0.8
	 * and end y in -1.5 to 0.5. For example, start (0, 1) and end (0, -0.5) give a distance of
	 * 1.5, a size of 0.6 (capped at 0.7 from a distance of 1.75), a delta of (0, -1.5), and, from
	 * getAngle's 90, an angle of -270.
	 */
	private void calcParam( DataManager3D dm3D )
	{
		mStartX = 0.8f - (mRand.nextFloat() * 1.6f);
		mStartY = (-1) + (mRand.nextFloat() * 3.0f);
		float endX = 0.8f - (mRand.nextFloat() * 1.6f) ; 
		float endY =  (-1.5f) + (mRand.nextFloat() * 2.0f);
		mDistance = (float)Math.sqrt( Math.pow( mStartX - endX , 2 ) + Math.pow( mStartY - endY , 2 ));
		mSsize = mDistance * 0.4f;
		if(mSsize >= 0.7f) mSsize = 0.7f;
		mSdx = endX - mStartX;
		mSdy = -(mStartY-endY);
		mSAngle = - (getAngle() + 180) % 360;
	}
	/**
	 * Gives a clockwise angle in degrees in (0, 360]: a negative atan2 result is made positive,
	 * and a non-negative one becomes 2π minus itself; e.g. a delta of (0, -1.5) gives -π/2, which
	 * becomes 90.
	 */
	public float getAngle()
	{
		double angle = Math.atan2( mSdy, mSdx);
		if (angle < 0) {
		    angle = Math.abs(angle);
		} else {
		    angle = 2 * Math.PI - angle;
		}
		return (float)Math.toDegrees(angle);
	}
	
	public Object3D getShootingLight()
	{
		return mShootingLight;
	}
}
