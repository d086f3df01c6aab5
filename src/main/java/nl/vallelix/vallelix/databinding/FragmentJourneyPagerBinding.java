/*
 * Wraps the fragment_journey_pager layout, whose root must be a LinearLayout, in one object that
 * holds its nine child views as typed final fields. Callers either inflate the layout through one
 * of the two inflate methods or pass an already inflated view to bind, and both paths end in bind.
 * bind looks up each child by ID in a fixed order and builds the instance only after every lookup
 * has succeeded. A missing child makes bind throw before any instance exists, so a returned
 * binding stays tied to the single view tree it was built from.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.vallelix.feature.journeys.page.PageIndicatorView;

import nl.vallelix.ihg.R;

/** Typed references to the views of fragment_journey_pager. */
public final class FragmentJourneyPagerBinding implements ViewBinding {

  /**
   * Root of the bound tree, kept private and exposed only through getRoot, which returns it typed
   * as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonMarkDone;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonPrevious;

  @NonNull
  public final TextView labelMarkAsDone;

  @NonNull
  public final TextView labelMarkAsDoneWarning;

  @NonNull
  public final TextView labelRead;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPagerJourneyPage;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentJourneyPagerBinding(@NonNull LinearLayout rootView, @NonNull Button buttonMarkDone, @NonNull Button buttonNext, @NonNull Button buttonPrevious, @NonNull TextView labelMarkAsDone, @NonNull TextView labelMarkAsDoneWarning, @NonNull TextView labelRead, @NonNull PageIndicatorView pageIndicator, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPagerJourneyPage) {
    this.rootView = rootView;
    this.buttonMarkDone = buttonMarkDone;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.labelMarkAsDone = labelMarkAsDone;
    this.labelMarkAsDoneWarning = labelMarkAsDoneWarning;
    this.labelRead = labelRead;
    this.pageIndicator = pageIndicator;
    this.toolbar = toolbar;
    this.viewPagerJourneyPage = viewPagerJourneyPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can supply layout params for the root. Attaching
    // is done separately below, so the inflater returns the new root rather than the parent and
    // bind runs on that root.
    View root = inflater.inflate(R.layout.fragment_journey_pager, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPagerBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so the code after the block still knows which ID
    // failed.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception below. The return is reached only when all nine views are found.
    missingId: {
      id = R.id.buttonMarkDone;
      Button buttonMarkDone = rootView.findViewById(id);
      if (buttonMarkDone == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrevious;
      Button buttonPrevious = rootView.findViewById(id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.labelMarkAsDone;
      TextView labelMarkAsDone = rootView.findViewById(id);
      if (labelMarkAsDone == null) {
        break missingId;
      }

      id = R.id.labelMarkAsDoneWarning;
      TextView labelMarkAsDoneWarning = rootView.findViewById(id);
      if (labelMarkAsDoneWarning == null) {
        break missingId;
      }

      id = R.id.labelRead;
      TextView labelRead = rootView.findViewById(id);
      if (labelRead == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerJourneyPage;
      ViewPager2 viewPagerJourneyPage = rootView.findViewById(id);
      if (viewPagerJourneyPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child was found.
      return new FragmentJourneyPagerBinding((LinearLayout) rootView, buttonMarkDone, buttonNext, buttonPrevious, labelMarkAsDone, labelMarkAsDoneWarning, labelRead, pageIndicator, toolbar, viewPagerJourneyPage);
    }
    // Example: if buttonMarkDone is found but buttonNext is not, id still holds R.id.buttonNext
    // and the message ends in its full resource name, such as "<package>:id/buttonNext". Lookups
    // run in field order, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
