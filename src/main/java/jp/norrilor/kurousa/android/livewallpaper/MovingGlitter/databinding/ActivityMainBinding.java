/*
 * Binds the views of the activity_main layout to typed final fields, so callers use them without
 * repeated lookups. inflate builds the view tree from the layout and hands it to bind. bind looks
 * up each required child by id and either returns a binding holding all eleven views or throws,
 * naming the first one it could not find. The root is kept apart from the child fields and is
 * returned by getRoot.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button buttonCustomize;

  @NonNull
  public final Button buttonPay;

  @NonNull
  public final Button buttonSetwp;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewCustomize;

  @NonNull
  public final TextView textViewPay;

  @NonNull
  public final TextView textViewPrivacy;

  @NonNull
  public final TextView textViewWebsite;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button buttonCustomize, @NonNull Button buttonPay, @NonNull Button buttonSetwp,
      @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textViewCopyright,
      @NonNull TextView textViewCustomize, @NonNull TextView textViewPay,
      @NonNull TextView textViewPrivacy, @NonNull TextView textViewWebsite) {
    this.rootView = rootView;
    this.adView = adView;
    this.buttonCustomize = buttonCustomize;
    this.buttonPay = buttonPay;
    this.buttonSetwp = buttonSetwp;
    this.imageView = imageView;
    this.textView = textView;
    this.textViewCopyright = textViewCopyright;
    this.textViewCustomize = textViewCustomize;
    this.textViewPay = textViewPay;
    this.textViewPrivacy = textViewPrivacy;
    this.textViewWebsite = textViewWebsite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the layout's root element are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToRoot is false, so the root is added
    // separately below, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // id of the missing view.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor. The order of the
    // checks decides which view is reported when several are absent.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.button_customize;
      Button buttonCustomize = rootView.findViewById(id);
      if (buttonCustomize == null) {
        break missingId;
      }

      id = R.id.button_pay;
      Button buttonPay = rootView.findViewById(id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.button_setwp;
      Button buttonSetwp = rootView.findViewById(id);
      if (buttonSetwp == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_copyright;
      TextView textViewCopyright = rootView.findViewById(id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textView_customize;
      TextView textViewCustomize = rootView.findViewById(id);
      if (textViewCustomize == null) {
        break missingId;
      }

      id = R.id.textView_pay;
      TextView textViewPay = rootView.findViewById(id);
      if (textViewPay == null) {
        break missingId;
      }

      id = R.id.textView_Privacy;
      TextView textViewPrivacy = rootView.findViewById(id);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = R.id.textView_Website;
      TextView textViewWebsite = rootView.findViewById(id);
      if (textViewWebsite == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every lookup succeeded.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, buttonCustomize,
          buttonPay, buttonSetwp, imageView, textView, textViewCopyright, textViewCustomize,
          textViewPay, textViewPrivacy, textViewWebsite);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
