/*
 * Holds typed references to the eight child views of a task row and its LinearLayout root. Callers
 * either inflate row_task_item through inflate, which always ends in bind, or pass an existing
 * view straight to bind. bind looks up each view by ID in a fixed order and stops at the first one
 * that is absent. The object only keeps references, so its fields stay tied to the tree it was
 * bound to.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

public final class RowTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assignedTextView;

  @NonNull
  public final AvatarImageView avatarImageView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView completedByTextView;

  @NonNull
  public final TextView dueDateTextView;

  @NonNull
  public final TextView marksTextView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView titleTextView;

  private RowTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView assignedTextView, @NonNull AvatarImageView avatarImageView, @NonNull CheckBox checkBox, @NonNull TextView completedByTextView, @NonNull TextView dueDateTextView, @NonNull TextView marksTextView, @NonNull ImageButton menuButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.assignedTextView = assignedTextView;
    this.avatarImageView = avatarImageView;
    this.checkBox = checkBox;
    this.completedByTextView = completedByTextView;
    this.dueDateTextView = dueDateTextView;
    this.marksTextView = marksTextView;
    this.menuButton = menuButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and attached afterwards with addView. Passing parent
    // still lets the root build its layout params. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.row_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the missing view and
    // skips all later lookups.
    missingId: {
      id = R.id.assignedTextView;
      TextView assignedTextView = rootView.findViewById(id);
      if (assignedTextView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      AvatarImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.completedByTextView;
      TextView completedByTextView = rootView.findViewById(id);
      if (completedByTextView == null) {
        break missingId;
      }

      id = R.id.dueDateTextView;
      TextView dueDateTextView = rootView.findViewById(id);
      if (dueDateTextView == null) {
        break missingId;
      }

      id = R.id.marksTextView;
      TextView marksTextView = rootView.findViewById(id);
      if (marksTextView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed. A non-LinearLayout root throws
      // ClassCastException instead of the missing-view error.
      return new RowTaskItemBinding((LinearLayout) rootView, assignedTextView, avatarImageView, checkBox, completedByTextView, dueDateTextView, marksTextView, menuButton, titleTextView);
    }
    // Example: if assignedTextView and avatarImageView are found but checkBox is not, id is
    // R.id.checkBox and the message ends with its full resource name, of the form
    // package:id/checkBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
