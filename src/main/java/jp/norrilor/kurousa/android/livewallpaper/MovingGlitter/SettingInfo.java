/*
 * Holds the wallpaper's settings with their default values in public fields that callers read and
 * write directly.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

public class SettingInfo {
	public boolean mbShowStarts 	= false;

	public int mnScrollFlag			= 1;

	public int mnMoveSpeed		= 5;
	
	public int mnShape			= 0;
	public String msTextureFile	= "tech1_g.bin";

	private MyTemplateManager	mTempManager = null;
	public int mTemplateIndex	= 1;
	

    public int mIntervalZoomOut	= 30;
    public int mIntervalZoomIn	= 10;
	public boolean mDisplayGuide = true;
	public boolean mDisplayEffectSwitch = true;
	public boolean mDisplayEffectTap = true;
	public boolean mDisplayPhotoFrame = true;
	
    public int mBackTemplate   = 1;
    public int mnBackColor	= 0;
    public int mnBackBlightness     = 0;
    public int mnAmoutStars	= 50;
    public int mnSpeed		= 1;
    public int mAdjustment		= 0;
    public String[] mPhotoDate	= null;
    public int mShootingFreq	= 8;
    
    public boolean mbShowBackIcon		= true;
    public boolean mbDT12Hour		= true;
    public boolean mbDTShowSec		= true;
    public boolean mbDTShowDate		= true;
    public int mnDTFormat		= 0;
    public boolean mbBTTempUnit		= false;
    
    public int mForeground = 0;
    
	/**
	 * Creates and initialises the template manager on the first call only, then looks up
	 * mTemplateIndex each time, so a changed index takes effect on the next call without
	 * rebuilding the manager.
	 */
	public MyTemplateManager.TemplateInfo getTemplateInfo()
	{
		if( mTempManager == null ) {
			mTempManager = new MyTemplateManager();
			mTempManager.init();
		}
		
		return mTempManager.getTemplateInfo( mTemplateIndex );
	}

	public SettingInfo()
	{
	}
}
