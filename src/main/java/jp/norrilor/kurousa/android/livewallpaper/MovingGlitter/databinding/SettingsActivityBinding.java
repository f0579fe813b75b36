/*
 * Binds the settings_activity layout's LinearLayout root to typed fields for its ad view and its
 * settings FrameLayout. inflate creates the tree and passes it to bind. bind checks the two ids in
 * order and throws a NullPointerException naming the first one that is missing.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView2;

  @NonNull
  public final FrameLayout settings;

  private SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull AdView adView2,
      @NonNull FrameLayout settings) {
    this.rootView = rootView;
    this.adView2 = adView2;
    this.settings = settings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. It receives the root through addView below
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error message after a break names that view.
    int id;
    missingId: {
      id = R.id.adView2;
      AdView adView2 = rootView.findViewById(id);
      if (adView2 == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout, or it throws ClassCastException.
      return new SettingsActivityBinding((LinearLayout) rootView, adView2, settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
