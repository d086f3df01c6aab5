/*
 * Wraps a layout whose root is itself the single bound Button. bind therefore needs no ID lookups
 * and never throws the missing-view error; a root of another type fails the cast instead.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed reference for include_task_clear_filters, whose root Button is btnClearFilters.
 */
public final class IncludeTaskClearFiltersBinding implements ViewBinding {

  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnClearFilters;

  /**
   * Both arguments are the same Button, so rootView and btnClearFilters refer to one view.
   */
  private IncludeTaskClearFiltersBinding(@NonNull Button rootView, @NonNull Button btnClearFilters) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTaskClearFiltersBinding bind(@NonNull View rootView) {
    Button btnClearFilters = (Button) rootView;
    return new IncludeTaskClearFiltersBinding((Button) rootView, btnClearFilters);
  }
}
