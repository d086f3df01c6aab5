/*
 * Binds the item_journey_step layout, a LinearLayout root, to two TextViews. Only the
 * three-argument inflate is offered, so callers supply a parent and an attach flag. inflate then
 * calls bind, which looks up labelReadStatus before textTitle and throws NullPointerException
 * naming the first one absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of item_journey_step. */
public final class ItemJourneyStepBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelReadStatus;

  @NonNull
  public final TextView textTitle;

  private ItemJourneyStepBinding(@NonNull LinearLayout rootView, @NonNull TextView labelReadStatus, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.labelReadStatus = labelReadStatus;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJourneyStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below and needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.item_journey_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJourneyStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labelReadStatus;
      TextView labelReadStatus = rootView.findViewById(id);
      if (labelReadStatus == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemJourneyStepBinding((LinearLayout) rootView, labelReadStatus, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
