/*
 * Resolves five descendants of a LinearLayout root by ID and keeps them as public final fields
 * beside the root. bind checks them in field order, and the constructor is private, so every
 * instance comes from bind with all five views present. There is no inflate method, so the view
 * must already exist, for example as the viewChildNewsAuthor include of the news tile.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_child_news_author: avatar, author name and timestamp of a news tile.
 */
public final class ViewChildNewsAuthorBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorHeader;

  @NonNull
  public final TextView isEditedDividerTextView;

  @NonNull
  public final TextView isEditedTextView;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  @NonNull
  public final TextView messageTimestampTextView;

  private ViewChildNewsAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authorHeader,
      @NonNull TextView isEditedDividerTextView,
      @NonNull TextView isEditedTextView,
      @NonNull AvatarImageView messageAvatarImageView,
      @NonNull TextView messageTimestampTextView) {
    this.rootView = rootView;
    this.authorHeader = authorHeader;
    this.isEditedDividerTextView = isEditedDividerTextView;
    this.isEditedTextView = isEditedTextView;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageTimestampTextView = messageTimestampTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildNewsAuthorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path below. The first
    // statement assigns id, which keeps it definitely assigned after the block.
    missingId: {
      id = R.id.authorHeader;
      TextView authorHeader = rootView.findViewById(id);
      if (authorHeader == null) {
        break missingId;
      }

      id = R.id.isEditedDividerTextView;
      TextView isEditedDividerTextView = rootView.findViewById(id);
      if (isEditedDividerTextView == null) {
        break missingId;
      }

      id = R.id.isEditedTextView;
      TextView isEditedTextView = rootView.findViewById(id);
      if (isEditedTextView == null) {
        break missingId;
      }

      id = R.id.messageAvatarImageView;
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      id = R.id.messageTimestampTextView;
      TextView messageTimestampTextView = rootView.findViewById(id);
      if (messageTimestampTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The LinearLayout cast can still throw
      // ClassCastException.
      return new ViewChildNewsAuthorBinding((LinearLayout) rootView, authorHeader, isEditedDividerTextView, isEditedTextView, messageAvatarImageView, messageTimestampTextView);
    }
    // getResourceName turns the failing id into text. For example, a missing timestamp view is
    // reported as package:id/messageTimestampTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
