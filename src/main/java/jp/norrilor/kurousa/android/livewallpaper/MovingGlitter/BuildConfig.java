package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.norrilor.kurousa.android.livewallpaper.MovingGlitter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
}
