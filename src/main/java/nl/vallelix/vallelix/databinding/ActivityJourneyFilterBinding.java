/*
 * Gives typed access to the journey filter screen's toolbar, its radio group and two radio
 * buttons. inflate produces the layout's LinearLayout root and passes it to bind. bind finds the
 * four children by ID in order and throws on the first one that is absent. All fields are final
 * once the binding is built.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of activity_journey_filter. */
public final class ActivityJourneyFilterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioCompleted;

  @NonNull
  public final RadioGroup radioGroupJourneysFilter;

  @NonNull
  public final RadioButton radioToComplete;

  @NonNull
  public final Toolbar toolbar;

  private ActivityJourneyFilterBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioCompleted, @NonNull RadioGroup radioGroupJourneysFilter, @NonNull RadioButton radioToComplete, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.radioCompleted = radioCompleted;
    this.radioGroupJourneysFilter = radioGroupJourneysFilter;
    this.radioToComplete = radioToComplete;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs;
    // addView then attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_journey_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, starting with radioCompleted. If radioGroupJourneysFilter
    // is absent, the break leaves id set to its ID, and radioToComplete and toolbar are never
    // searched.
    missingId: {
      id = R.id.radioCompleted;
      RadioButton radioCompleted = rootView.findViewById(id);
      if (radioCompleted == null) {
        break missingId;
      }

      id = R.id.radioGroupJourneysFilter;
      RadioGroup radioGroupJourneysFilter = rootView.findViewById(id);
      if (radioGroupJourneysFilter == null) {
        break missingId;
      }

      id = R.id.radioToComplete;
      RadioButton radioToComplete = rootView.findViewById(id);
      if (radioToComplete == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails here with
      // ClassCastException.
      return new ActivityJourneyFilterBinding((LinearLayout) rootView, radioCompleted, radioGroupJourneysFilter, radioToComplete, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, not the raw integer, goes into the message, so it shows which view is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
