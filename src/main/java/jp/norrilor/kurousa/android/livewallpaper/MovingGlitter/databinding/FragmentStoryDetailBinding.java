/*
 * Binds the fragment__story__detail layout's FrameLayout root and its one required EditText to
 * typed fields. inflate builds the tree, and bind checks for the EditText, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.R;

public final class FragmentStoryDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText editTextTextPersonName;

  private FragmentStoryDetailBinding(@NonNull FrameLayout rootView,
      @NonNull EditText editTextTextPersonName) {
    this.rootView = rootView;
    this.editTextTextPersonName = editTextTextPersonName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent only on request, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment__story__detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editTextTextPersonName;
      EditText editTextTextPersonName = rootView.findViewById(id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentStoryDetailBinding((FrameLayout) rootView, editTextTextPersonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
