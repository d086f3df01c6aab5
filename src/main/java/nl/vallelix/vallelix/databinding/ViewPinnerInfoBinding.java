/*
 * Binds a LinearLayout root that doubles as pinInfoContainer, plus an icon and a name view found
 * by ID beneath it. bind throws a NullPointerException naming the first missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_pinner_info, whose root is the pinned-by row.
 */
public final class ViewPinnerInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pinInfoContainer;

  @NonNull
  public final ImageView pinMoreIcon;

  @NonNull
  public final TextView pinnerNameTextView;

  private ViewPinnerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pinInfoContainer,
      @NonNull ImageView pinMoreIcon,
      @NonNull TextView pinnerNameTextView) {
    this.rootView = rootView;
    this.pinInfoContainer = pinInfoContainer;
    this.pinMoreIcon = pinMoreIcon;
    this.pinnerNameTextView = pinnerNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinnerInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a wrong root type throws ClassCastException before any ID is
      // checked. pinInfoContainer and getRoot() end up as the same object.
      LinearLayout pinInfoContainer = (LinearLayout) rootView;

      id = R.id.pinMoreIcon;
      ImageView pinMoreIcon = rootView.findViewById(id);
      if (pinMoreIcon == null) {
        break missingId;
      }

      id = R.id.pinnerNameTextView;
      TextView pinnerNameTextView = rootView.findViewById(id);
      if (pinnerNameTextView == null) {
        break missingId;
      }

      return new ViewPinnerInfoBinding((LinearLayout) rootView, pinInfoContainer, pinMoreIcon, pinnerNameTextView);
    }
    // Only pinMoreIcon or pinnerNameTextView can be named here, since the container is never
    // looked up by ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
