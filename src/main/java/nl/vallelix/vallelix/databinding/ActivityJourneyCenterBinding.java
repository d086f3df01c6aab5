/*
 * Holds direct references to seven views of the journey center layout, found once when the layout
 * is bound. Both inflate overloads lead into bind, which looks up each required child by ID in a
 * fixed order. It either builds the binding or throws, naming the first ID it could not find.
 * Because the constructor is private, instances come only from bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

/** Typed references to the views of activity_journey_center. */
public final class ActivityJourneyCenterBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentJourneyList;

  @NonNull
  public final AvatarImageView imageAvatar;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityJourneyCenterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentJourneyList, @NonNull AvatarImageView imageAvatar, @NonNull ImageView imageBackground, @NonNull TextView labelName, @NonNull NestedScrollView nestedScrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentJourneyList = fragmentJourneyList;
    this.imageAvatar = imageAvatar;
    this.imageBackground = imageBackground;
    this.labelName = labelName;
    this.nestedScrollView = nestedScrollView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same FrameLayout that bind received, which is the outermost view of the layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are derived from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root and not the parent;
    // when asked, the root is attached by hand afterwards.
    View root = inflater.inflate(R.layout.activity_journey_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this labelled block leaves id
    // naming the missing view. The block ends in a return, so the code after it runs only after a
    // break.
    missingId: {
      id = R.id.fragmentJourneyList;
      FrameLayout fragmentJourneyList = rootView.findViewById(id);
      if (fragmentJourneyList == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      // findViewById casts to the declared type, so a view with this ID that is not an
      // AvatarImageView fails with ClassCastException instead of taking the break.
      AvatarImageView imageAvatar = rootView.findViewById(id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      ImageView imageBackground = rootView.findViewById(id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.labelName;
      TextView labelName = rootView.findViewById(id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout; a root of any other type fails this cast.
      return new ActivityJourneyCenterBinding((FrameLayout) rootView, fragmentJourneyList, imageAvatar, imageBackground, labelName, nestedScrollView, toolbar);
    }
    // Turns the numeric ID into its full resource name, so a missing toolbar gives a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
