/*
 * Binds the fragment_journey_steps layout, a LinearLayout root holding a RecyclerView and a
 * Toolbar, to typed fields. Both inflate methods end in bind, which looks up the two children by
 * ID, the list first. It builds the instance only when both exist and otherwise throws
 * NullPointerException naming the first missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of fragment_journey_steps. */
public final class FragmentJourneyStepsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listJourneySteps;

  @NonNull
  public final Toolbar toolbar;

  private FragmentJourneyStepsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listJourneySteps, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listJourneySteps = listJourneySteps;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params for the root, while attaching is
    // left to the flag check below. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_journey_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyStepsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw. If the list is missing, the toolbar
    // is never looked up.
    missingId: {
      id = R.id.listJourneySteps;
      RecyclerView listJourneySteps = rootView.findViewById(id);
      if (listJourneySteps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentJourneyStepsBinding((LinearLayout) rootView, listJourneySteps, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
