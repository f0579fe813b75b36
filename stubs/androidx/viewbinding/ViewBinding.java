/*
 * Stand-in for androidx.viewbinding.ViewBinding, which the package registry does not serve:
 * the one member that the generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
