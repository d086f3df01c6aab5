/*
 * Gives typed access to the journey overview layout: a filter TextView and a FrameLayout that
 * holds the journey list. inflate yields the LinearLayout root and hands it to bind. bind finds
 * both children by ID and throws, naming the ID, when either is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of fragment_journey_overview. */
public final class FragmentJourneyOverviewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterView;

  @NonNull
  public final FrameLayout fragmentJourneyList;

  private FragmentJourneyOverviewBinding(@NonNull LinearLayout rootView, @NonNull TextView filterView, @NonNull FrameLayout fragmentJourneyList) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.fragmentJourneyList = fragmentJourneyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind expects; addView
    // attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_journey_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyOverviewBinding bind(@NonNull View rootView) {
    int id;
    // filterView is checked before fragmentJourneyList, so when both are absent only filterView's
    // ID is reported.
    missingId: {
      id = R.id.filterView;
      TextView filterView = rootView.findViewById(id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.fragmentJourneyList;
      FrameLayout fragmentJourneyList = rootView.findViewById(id);
      if (fragmentJourneyList == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentJourneyOverviewBinding((LinearLayout) rootView, filterView, fragmentJourneyList);
    }
    // Reached only through a break; the message carries the resource name of the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
