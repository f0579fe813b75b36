/*
 * Runs the live wallpaper. Each engine builds a MyRenderer around a SystemInfo object, renders
 * continuously, and forwards scroll offsets, touches and visibility changes to it. While the
 * engine is visible, it registers a battery broadcast receiver and accelerometer and magnetic
 * listeners that write readings into static SystemInfo fields, and it caches a ConnectivityManager
 * there. When the engine is hidden or destroyed, it unregisters them and clears those fields.
 * Because the fields are static, every engine the service creates shares the same readings.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.List;

public class MyWallpaperService extends GLWallpaperService {
	/**
	 * Bound to the looper of the thread that constructs the service; the drawer runnable reposts
	 * itself on it.
	 */
	private final Handler handler = new Handler();
	
    class MyEffectEngine extends GLEngine
    {
    	SharedPreferences	prefs ;
        private boolean visible;		//表示・非表示
        
    	/**
    	 * Guards both registration and unregistration of the receiver: it is registered at most
    	 * once, and unregisterReceiver, which throws for an unregistered receiver, is called only
    	 * when this is true.
    	 */
    	private boolean			bRegistReceiver = false ;
        // モバイル電池の状態取得
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each battery extra is read with a default for when it is missing: 100 for the
                // scale and 0 for the rest.
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // 現在のバッテリーレベル
                    SystemInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // ステータス
                    SystemInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    // ヘルス
                    SystemInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                    // バッテリー容量
                    SystemInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // PlugType Value = 0:Battery, 1:AC, 2:USB
                    SystemInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    // 電圧
                    SystemInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    // 温度
                    SystemInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                }
            }
        };

        
        public SystemInfo	mSystemInfo = null ;
    	
    	public SensorManager	mSensorManager = null ;
    	/**
    	 * One listener serves both sensors, so a single unregisterListener(mSensorListener) call
    	 * stops accelerometer and magnetic updates together.
    	 */
    	SensorEventListener	mSensorListener = new SensorEventListener() {
    		
    		@Override
    		public void onSensorChanged(SensorEvent event) {
    			switch( event.sensor.getType() ) {
    				case Sensor.TYPE_ACCELEROMETER:		//加速度センサーの場合
    					// Accelerometer events that do not carry exactly three values are ignored,
    					// leaving the previous tilt readings in place.
    					if( event.values.length == 3 ) {
    						SystemInfo.ax = event.values[0] ;
    						SystemInfo.ay = event.values[1] ;
    						SystemInfo.az = event.values[2] ;
    						// Both value arrays are cloned because the system may reuse an event's
    						// values array for later events.
    						SystemInfo.tilt_value = event.values.clone();
    					}
    					break;
    				case Sensor.TYPE_MAGNETIC_FIELD:
    					SystemInfo.mag_value = event.values.clone();
    					break;
    			}
    			
    			// A rotation matrix is computed only once both an accelerometer and a magnetic
    			// reading exist; the inclination matrix is computed alongside it and then dropped.
    			if(SystemInfo.tilt_value != null && SystemInfo.mag_value != null) {
    				float[] iclinationMatrix = new float[16];
    				SystemInfo.mRotationMatrix = new float[16];
    				SensorManager.getRotationMatrix(SystemInfo.mRotationMatrix, iclinationMatrix, SystemInfo.tilt_value, SystemInfo.mag_value);
    			}
    		}
    		@Override
    		public void onAccuracyChanged(Sensor sensor, int accuracy) {
    		}
    	};



    	/**
    	 * Reposts itself every 100 ms while visible; when hidden, it drops pending copies and
    	 * reposts after 1000 ms, so once started it keeps cycling at the slower rate.
    	 */
    	private final Runnable drawer = new Runnable() {
            public void run() {
            	if( visible ) {
            		handler.postDelayed(this, 100);
            	}
            	else {
            		handler.removeCallbacks(this);
            		handler.postDelayed(this, 1000);
            	}
            }
        };

        
        
        private MyRenderer renderer;
        /**
         * The SystemInfo is built before the renderer, which takes it as an argument. Tilt and
         * magnetic flags start at 0 so that the first visible call registers the sensors.
         */
        public MyEffectEngine(Context c) {
        	super();
            
        	mSystemInfo = new SystemInfo() ;
        	mSystemInfo.tilt_enable = 0 ;
        	mSystemInfo.magnetic_enable = 0 ;

            renderer = new MyRenderer(getResources(), mSystemInfo, c);
            setRenderer(renderer);
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call, the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);
        }
        
        @Override
        public void onDestroy() {
        	super.onDestroy();
        	
        	// After the renderer is released, the receiver and sensors are unregistered behind the
        	// same guards as the hidden branch of onVisibilityChanged, so destroying after hiding
        	// does not unregister twice.
        	renderer.release();
        	
            // フックを解除する
            if( bRegistReceiver ) {
            	unregisterReceiver(mBroadcastReceiver) ;
            	bRegistReceiver = false ;
            }
            
        	//センサーのフックを解除
        	if( mSensorManager != null ) {
	    		mSensorManager.unregisterListener(mSensorListener);
	    		mSensorManager = null ;
        	}
        }

        
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            
            // Marks the engine hidden, so onTouchEvent ignores input and drawer falls back to its
            // 1000 ms period.
            this.visible = false;
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        	Log.d("TEST", "onOffsetsChanged:xOffset="+xOffset+", yOffset="+yOffset+", xStep="+xStep+", yStep="+yStep+", xPixels="+xPixels+", yPixels="+yPixels) ;
        	// Only the x and y offsets reach the renderer; the step and pixel values are only
        	// logged.
        	renderer.OffsetsChanged(xOffset, yOffset) ;
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            
            // The renderer is told first, then sensors and receivers change, and
            // super.onVisibilityChanged runs last.
            renderer.onVisibilityChanged(visible) ;
            
            if( visible ) {
            	// Fetched anew on each show because the hidden branch sets it to null.
            	mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        		List<Sensor> listSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL) ;
        		// Lists every sensor into four parallel SystemInfo arrays of equal length. Power
        		// is formatted with one decimal in the default locale, so 12f becomes "12.0", and
        		// the version is formatted as an integer string.
        		if (listSensors != null && !listSensors.isEmpty()) {
        			SystemInfo.mnSensorNum = listSensors.size() ;
        			SystemInfo.mszSensorName = new String[SystemInfo.mnSensorNum] ;
        			SystemInfo.mszSensorVendor= new String[SystemInfo.mnSensorNum] ;
        			SystemInfo.mszSensorVersion = new String[SystemInfo.mnSensorNum] ;
        			SystemInfo.mszSensorPower = new String[SystemInfo.mnSensorNum] ;
    				for( int iSensorCount=0; iSensorCount<SystemInfo.mnSensorNum; iSensorCount++ ) {
    					Sensor sensor = listSensors.get(iSensorCount) ;
    					SystemInfo.mszSensorName[iSensorCount] = sensor.getName() ;
    					SystemInfo.mszSensorPower[iSensorCount] = String.format("%.1f", sensor.getPower()) ;
    					SystemInfo.mszSensorVendor[iSensorCount] = sensor.getVendor() ;
    					SystemInfo.mszSensorVersion[iSensorCount] = String.format("%d", sensor.getVersion()) ;
					}
        		}
            	
        		// Tilt
    			if( SystemInfo.tilt_enable == 0 ) {
	        		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	        		if (sensors != null && sensors.size() > 0) {
	        			SystemInfo.tilt_enable = 1;
	        			Sensor sensor = sensors.get(0);
	        			mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
	        		}
    			}
        		// Maginetic
    			if (SystemInfo.magnetic_enable == 0) {
	        		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
	        		if (sensors != null && sensors.size() > 0) {
	        			SystemInfo.magnetic_enable = 1;
	        			Sensor sensor = sensors.get(0);
	        			mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
	        		}
    			}
        		
            	// モバイル電池の状態が変化したときに発生するintentのフック登録
                if( !bRegistReceiver ) {
	                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current
	                // battery state to onReceive right away instead of waiting for the next
	                // change.
	                IntentFilter filter = new IntentFilter();
	                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	                registerReceiver(mBroadcastReceiver, filter);
	                bRegistReceiver = true ;
                }
                
                // ConnectivityManagerを取得。WiFiの状態を取得する準備
                if( SystemInfo.mConnectman == null ) {
                    SystemInfo.mConnectman = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE) ;
                }
            }
            else {
            	// モバイル電池の状態が変化したときに発生するintentのフック解除
                if( bRegistReceiver ) {
                	unregisterReceiver(mBroadcastReceiver) ;
                	bRegistReceiver = false ;
                }
                
            	// センサーのフックを解除
            	if( mSensorManager != null ) {
    	    		mSensorManager.unregisterListener(mSensorListener);
    	    		mSensorManager = null ;
            	}
            	
            	// Connectivityをnullで解放
            	SystemInfo.mConnectman = null ;
            	SystemInfo.mWifiMan = null ;
            	
            	// Resetting the flags lets the next visible call register both sensors again,
            	// since unregisterListener above removed them.
            	SystemInfo.tilt_enable = 0 ;
            	SystemInfo.magnetic_enable = 0 ;
            }
            
            super.onVisibilityChanged(visible);
        }

        
        @Override
        public void onTouchEvent(MotionEvent event) {
        	// Touches arriving while hidden are dropped before they reach the base class or the
        	// renderer.
        	if( visible == false )	return ;
        	
        	super.onTouchEvent(event) ;
        	
        	renderer.onTouchEvent(event) ;
        }
    }
    
    
    public final static String SHARED_PREFS_NAME = "jp.norrilor.kurousa.android.livewallpaper.PhotoStory.MySettingsActivity";

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each engine gets its own renderer and SystemInfo instance, but all engines share the
        // static SystemInfo fields.
        return new MyEffectEngine(this);
    }
    

   
}
