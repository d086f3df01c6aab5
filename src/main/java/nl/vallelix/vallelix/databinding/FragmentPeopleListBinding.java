/*
 * Binds the fragment_people_list layout, a LinearLayout root with a FrameLayout container and a
 * TextView, into typed fields. Both inflate methods pass through bind, which checks
 * containerFilters first and textFilter second, so a layout missing both reports only
 * containerFilters. The fields are final and the constructor is private, so every instance comes
 * from a completed bind.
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

/** Typed references to the views of fragment_people_list. */
public final class FragmentPeopleListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerFilters;

  @NonNull
  public final TextView textFilter;

  private FragmentPeopleListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout containerFilters, @NonNull TextView textFilter) {
    this.rootView = rootView;
    this.containerFilters = containerFilters;
    this.textFilter = textFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The inflated view is added to it below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_people_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleListBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block can name the ID that failed, for example
    // R.id.textFilter when only the container was found.
    int id;
    missingId: {
      id = R.id.containerFilters;
      FrameLayout containerFilters = rootView.findViewById(id);
      if (containerFilters == null) {
        break missingId;
      }

      id = R.id.textFilter;
      TextView textFilter = rootView.findViewById(id);
      if (textFilter == null) {
        break missingId;
      }

      return new FragmentPeopleListBinding((LinearLayout) rootView, containerFilters, textFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
