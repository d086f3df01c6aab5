/*
 * Binds fragment_journey_list, whose root is the RecyclerView itself, so the binding needs no
 * lookups and has no missing-ID path.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of fragment_journey_list. */
public final class FragmentJourneyListBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView, exposed under the list's own name.
   */
  @NonNull
  public final RecyclerView listJourneys;

  private FragmentJourneyListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView listJourneys) {
    this.rootView = rootView;
    this.listJourneys = listJourneys;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_journey_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyListBinding bind(@NonNull View rootView) {
    // A root that is not a RecyclerView fails this cast with ClassCastException, the only failure
    // bind can raise.
    RecyclerView listJourneys = (RecyclerView) rootView;
    return new FragmentJourneyListBinding((RecyclerView) rootView, listJourneys);
  }
}
