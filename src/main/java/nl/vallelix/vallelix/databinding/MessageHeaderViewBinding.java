/*
 * Binds the header row of a message to typed fields. bind resolves nine child IDs one after
 * another, including a custom avatar view, and needs every one of them to be present. The root
 * LinearLayout is kept only as the private root returned by getRoot, with no public alias. On the
 * first missing child, the labeled block is left and an exception names that child's resource.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_header_view: avatar, header text, timestamp and its marks, options.
 */
public final class MessageHeaderViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton headerOptionsCompatImageButton;

  /**
   * The edited and ended marks each come as a pair of divider text and label text, bound
   * independently, so a layout must supply all four IDs.
   */
  @NonNull
  public final TextView isEditedDividerTextView;

  @NonNull
  public final TextView isEditedTextView;

  @NonNull
  public final TextView isEndedDividerTextView;

  @NonNull
  public final TextView isEndedTextView;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  @NonNull
  public final TextView messageHeaderTextView;

  @NonNull
  public final ImageView messageTimestampImageView;

  @NonNull
  public final TextView messageTimestampTextView;

  /**
   * Five TextView parameters share one type, so the argument order in bind must match this list
   * exactly; swapping two of them still compiles.
   */
  private MessageHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton headerOptionsCompatImageButton,
      @NonNull TextView isEditedDividerTextView,
      @NonNull TextView isEditedTextView,
      @NonNull TextView isEndedDividerTextView,
      @NonNull TextView isEndedTextView,
      @NonNull AvatarImageView messageAvatarImageView,
      @NonNull TextView messageHeaderTextView,
      @NonNull ImageView messageTimestampImageView,
      @NonNull TextView messageTimestampTextView) {
    this.rootView = rootView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.isEditedDividerTextView = isEditedDividerTextView;
    this.isEditedTextView = isEditedTextView;
    this.isEndedDividerTextView = isEndedDividerTextView;
    this.isEndedTextView = isEndedTextView;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageHeaderTextView = messageHeaderTextView;
    this.messageTimestampImageView = messageTimestampImageView;
    this.messageTimestampTextView = messageTimestampTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderViewBinding bind(@NonNull View rootView) {
    // Lookups run in the order shown. That order decides which ID is reported when several are
    // absent, because the first null ends the block.
    int id;
    missingId: {
      id = R.id.headerOptionsCompatImageButton;
      ImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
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

      id = R.id.isEndedDividerTextView;
      TextView isEndedDividerTextView = rootView.findViewById(id);
      if (isEndedDividerTextView == null) {
        break missingId;
      }

      id = R.id.isEndedTextView;
      TextView isEndedTextView = rootView.findViewById(id);
      if (isEndedTextView == null) {
        break missingId;
      }

      id = R.id.messageAvatarImageView;
      // The result is cast to AvatarImageView on assignment, so a view of another class under this
      // ID throws ClassCastException.
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      id = R.id.messageHeaderTextView;
      TextView messageHeaderTextView = rootView.findViewById(id);
      if (messageHeaderTextView == null) {
        break missingId;
      }

      id = R.id.messageTimestampImageView;
      ImageView messageTimestampImageView = rootView.findViewById(id);
      if (messageTimestampImageView == null) {
        break missingId;
      }

      id = R.id.messageTimestampTextView;
      TextView messageTimestampTextView = rootView.findViewById(id);
      if (messageTimestampTextView == null) {
        break missingId;
      }

      // All nine children have been found by this point, so the non-null annotation holds for each
      // field of the holder.
      return new MessageHeaderViewBinding((LinearLayout) rootView, headerOptionsCompatImageButton, isEditedDividerTextView, isEditedTextView, isEndedDividerTextView, isEndedTextView, messageAvatarImageView, messageHeaderTextView, messageTimestampImageView, messageTimestampTextView);
    }
    // For example, with isEndedTextView absent but all earlier IDs present, id equals
    // R.id.isEndedTextView here and the message names that resource. Later IDs are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
