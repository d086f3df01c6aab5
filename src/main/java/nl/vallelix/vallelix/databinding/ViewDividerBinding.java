/*
 * Wraps one view as the binding root, with no child lookups, casts or failure path, so bind
 * accepts any View.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed reference for view_divider, a one-view layout.
 */
public final class ViewDividerBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  private ViewDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDividerBinding bind(@NonNull View rootView) {
    // No ID is read, so this never throws a missing-view error.
    return new ViewDividerBinding(rootView);
  }
}
