/*
 * Holds shared state in public static fields that other code reads and writes directly; the class
 * has no behavior, so the writers define what each value means. mRAMTotal, mStorageTotal and
 * mStorageTotalEx start at 1 rather than 0.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;

public class SystemInfo {
    public static int health;
    public static int status;
    public static int level;
    public static int scale;
    public static int plugged;
    public static int voltage;
    public static int temperature;
    public static long mRAMTotal = 1;
    public static long mRAMFree;
    public static long mRAMCached;
    public static long mRAMBuffers;
    public static long mStorageTotal = 1;
    public static long mStorageTotalEx = 1;
    public static long mStorageUsed;
    public static long mStorageUsedEx;
    public static boolean bQuickDraw = false;
    public static boolean bSecChanged = false;
    public static boolean bRegistReceiver = false;
    public static ConnectivityManager mConnectman = null;
    public static WifiManager mWifiMan = null;
    public static float ax = 0.0f;
    public static float ay = 0.0f;
    public static float az = 0.0f;
    public static int mnSensorNum = 0;
    public static String[] mszSensorName;
    public static String[] mszSensorVendor;
    public static String[] mszSensorVersion;
    public static String[] mszSensorPower;

    /**
     * The only instance field: each SystemInfo object has its own copy, while every other field
     * here is static and shared by the whole process.
     */
    public int mnUpdateStorageResult = 0;

    public static boolean bPortrait = true;
    public static boolean bCursorBlink = false;
    public static int magnetic_degree = 0;
    public static int magnetic_enable = 0;
    public static int tilt_enable = 0;
    public static Uri mPhotoUri = null;

    public static float[] mRotationMatrix;
    public static float[] tilt_value;
    public static float[] mag_value;
}
