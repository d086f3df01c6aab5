/*
 * Binds one include_task_filter row, with a FrameLayout root, to its badge, click area and text
 * view. Only bind is offered, so a row is bound from a view already in a tree, as
 * FragmentTaskSortFilterOptionsBinding does for three rows. Lookups start at the given root, so
 * each row finds its own children even though the IDs repeat.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.BadgeView;

import nl.vallelix.ihg.R;

/**
 * Typed references for include_task_filter, one filter row of the sort and filter screen.
 */
public final class IncludeTaskFilterBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BadgeView badge;

  /**
   * Typed as a plain View, so any view type under this ID is accepted.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final TextView textView;

  private IncludeTaskFilterBinding(@NonNull FrameLayout rootView, @NonNull BadgeView badge,
      @NonNull View clickArea, @NonNull TextView textView) {
    this.rootView = rootView;
    this.badge = badge;
    this.clickArea = clickArea;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTaskFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      BadgeView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.clickArea;
      View clickArea = rootView.findViewById(id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout. A missing child instead throws
      // a NullPointerException naming its ID.
      return new IncludeTaskFilterBinding((FrameLayout) rootView, badge, clickArea, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
