/*
 * Binds the journey page layout: a FrameLayout container and an ImageView that shows
 * acknowledgement. inflate produces the FrameLayout root and passes it to bind. bind finds both
 * children by ID and either builds the binding or throws a NullPointerException that names the
 * missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/** Typed references to the views of fragment_journey_page. */
public final class FragmentJourneyPageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentCustomPage;

  @NonNull
  public final ImageView imageAcknowledged;

  private FragmentJourneyPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentCustomPage, @NonNull ImageView imageAcknowledged) {
    this.rootView = rootView;
    this.fragmentCustomPage = fragmentCustomPage;
    this.imageAcknowledged = imageAcknowledged;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root and not parent; the manual addView
    // attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_journey_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPageBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so the code after this block can name whichever
    // lookup failed.
    missingId: {
      id = R.id.fragmentCustomPage;
      FrameLayout fragmentCustomPage = rootView.findViewById(id);
      if (fragmentCustomPage == null) {
        break missingId;
      }

      id = R.id.imageAcknowledged;
      // findViewById casts to ImageView here, so a view with this ID of another type throws
      // ClassCastException instead of taking the break.
      ImageView imageAcknowledged = rootView.findViewById(id);
      if (imageAcknowledged == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentJourneyPageBinding((FrameLayout) rootView, fragmentCustomPage, imageAcknowledged);
    }
    // Resolves the stored ID to its resource name, so the message names fragmentCustomPage or
    // imageAcknowledged instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
