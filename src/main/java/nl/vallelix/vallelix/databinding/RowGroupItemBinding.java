/*
 * Wraps a RelativeLayout-rooted group row in a ViewBinding holder with typed references to its
 * avatar, name and description text, membership icon, membership status switcher, trailing icon
 * and status container. inflate creates the row from R.layout.row_group_item and delegates to
 * bind, which checks each required id in turn and either builds the holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

/**
 * All fields are final and assigned only by the private constructor, so an instance keeps
 * referring to the views of the one root it was bound to.
 */
public final class RowGroupItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private rootView: bind casts the root itself rather than searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout basicRowItemLayout;

  @NonNull
  public final AvatarImageView groupAvatar;

  @NonNull
  public final TextView groupDesctiptionTextView;

  @NonNull
  public final ImageView groupMembershipIcon;

  /**
   * Typed as ViewSwitcher, so the layout view with this id must be a ViewSwitcher or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewSwitcher groupMembershipStatus;

  @NonNull
  public final TextView groupNameTextView;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final FrameLayout statusContainerLinearLayout;

  private RowGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout basicRowItemLayout, @NonNull AvatarImageView groupAvatar,
      @NonNull TextView groupDesctiptionTextView, @NonNull ImageView groupMembershipIcon,
      @NonNull ViewSwitcher groupMembershipStatus, @NonNull TextView groupNameTextView,
      @NonNull ImageView nextIcon, @NonNull FrameLayout statusContainerLinearLayout) {
    this.rootView = rootView;
    this.basicRowItemLayout = basicRowItemLayout;
    this.groupAvatar = groupAvatar;
    this.groupDesctiptionTextView = groupDesctiptionTextView;
    this.groupMembershipIcon = groupMembershipIcon;
    this.groupMembershipStatus = groupMembershipStatus;
    this.groupNameTextView = groupNameTextView;
    this.nextIcon = nextIcon;
    this.statusContainerLinearLayout = statusContainerLinearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent is applied by addView after inflating rather than by the inflater, because
   * inflating with attachment on would return the parent instead of the row root that bind needs.
   */
  @NonNull
  public static RowGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent without
    // adding the row to it yet.
    View root = inflater.inflate(R.layout.row_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the new row root, not the parent, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static RowGroupItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path after the labeled block can name the missing
    // view.
    int id;
    missingId: {
      // The root cast comes first and sets no id; a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout basicRowItemLayout = (RelativeLayout) rootView;

      id = R.id.groupAvatar;
      // findViewById searches the root and its descendants; its generic result is cast to
      // AvatarImageView on assignment.
      AvatarImageView groupAvatar = rootView.findViewById(id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDesctiptionTextView;
      TextView groupDesctiptionTextView = rootView.findViewById(id);
      if (groupDesctiptionTextView == null) {
        break missingId;
      }

      id = R.id.groupMembershipIcon;
      ImageView groupMembershipIcon = rootView.findViewById(id);
      if (groupMembershipIcon == null) {
        break missingId;
      }

      id = R.id.groupMembershipStatus;
      ViewSwitcher groupMembershipStatus = rootView.findViewById(id);
      if (groupMembershipStatus == null) {
        break missingId;
      }

      id = R.id.groupNameTextView;
      TextView groupNameTextView = rootView.findViewById(id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.nextIcon;
      ImageView nextIcon = rootView.findViewById(id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.statusContainerLinearLayout;
      FrameLayout statusContainerLinearLayout = rootView.findViewById(id);
      if (statusContainerLinearLayout == null) {
        break missingId;
      }

      return new RowGroupItemBinding((RelativeLayout) rootView, basicRowItemLayout, groupAvatar,
          groupDesctiptionTextView, groupMembershipIcon, groupMembershipStatus, groupNameTextView,
          nextIcon, statusContainerLinearLayout);
    }
    // Reached only by a break; with groupNameTextView absent, for example, id is
    // R.id.groupNameTextView and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
