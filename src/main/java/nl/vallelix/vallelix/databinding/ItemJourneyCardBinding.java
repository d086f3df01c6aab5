/*
 * Binds the item_journey_card layout, a LinearLayout root, to seven child views: a Button, two
 * ImageViews and four TextViews. Only the three-argument inflate exists, so callers always pass a
 * parent and an attach flag. Both inflate and direct callers of bind reach bind, which resolves
 * the seven IDs in field order. The first absent ID ends bind with a NullPointerException naming
 * it, so the private constructor only receives found views.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of item_journey_card. */
public final class ItemJourneyCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final TextView groupNewBadge;

  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final TextView labelAssignedDate;

  @NonNull
  public final TextView labelCompletionDate;

  @NonNull
  public final TextView labelTitle;

  private ItemJourneyCardBinding(@NonNull LinearLayout rootView, @NonNull Button buttonContinue, @NonNull TextView groupNewBadge, @NonNull ImageView imageHero, @NonNull ImageView imageProgress, @NonNull TextView labelAssignedDate, @NonNull TextView labelCompletionDate, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.groupNewBadge = groupNewBadge;
    this.imageHero = imageHero;
    this.imageProgress = imageProgress;
    this.labelAssignedDate = labelAssignedDate;
    this.labelCompletionDate = labelCompletionDate;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJourneyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below when the flag is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_journey_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJourneyCardBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw below; the return is reached only after all seven
    // succeed.
    missingId: {
      id = R.id.buttonContinue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.groupNewBadge;
      // findViewById is generic, so assigning its result to a TextView inserts a cast. A view of
      // another type under this ID throws ClassCastException rather than the missing-ID exception.
      TextView groupNewBadge = rootView.findViewById(id);
      if (groupNewBadge == null) {
        break missingId;
      }

      id = R.id.imageHero;
      ImageView imageHero = rootView.findViewById(id);
      if (imageHero == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ImageView imageProgress = rootView.findViewById(id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.labelAssignedDate;
      TextView labelAssignedDate = rootView.findViewById(id);
      if (labelAssignedDate == null) {
        break missingId;
      }

      id = R.id.labelCompletionDate;
      TextView labelCompletionDate = rootView.findViewById(id);
      if (labelCompletionDate == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemJourneyCardBinding((LinearLayout) rootView, buttonContinue, groupNewBadge, imageHero, imageProgress, labelAssignedDate, labelCompletionDate, labelTitle);
    }
    // Example: with imageHero present but imageProgress absent, id holds R.id.imageProgress and
    // the message names it. The three label lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
