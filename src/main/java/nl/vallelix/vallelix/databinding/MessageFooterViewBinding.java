/*
 * Binds the like-and-comment footer of a message. bind looks up six children by ID in order, nests
 * the divider in its own ViewDividerBinding, and reuses the root row as messageFooterLinearLayout.
 * A null result from any lookup abandons the block and throws with the missing ID's name;
 * otherwise each field is set once in the constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.reactions.ReactionButton;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_footer_view, whose root is the footer row.
 */
public final class MessageFooterViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReactionButton btnReaction;

  @NonNull
  public final ImageButton commentImageButton;

  @NonNull
  public final LinearLayout containerCommentButton;

  @NonNull
  public final ImageButton likeImageButton;

  @NonNull
  public final LinearLayout messageFooterLinearLayout;

  @NonNull
  public final TextView txtCommentCount;

  /**
   * This field holds a nested binding built from the divider view, not the view itself.
   */
  @NonNull
  public final ViewDividerBinding viewLikeAndCommentDivider;

  private MessageFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ReactionButton btnReaction,
      @NonNull ImageButton commentImageButton,
      @NonNull LinearLayout containerCommentButton,
      @NonNull ImageButton likeImageButton,
      @NonNull LinearLayout messageFooterLinearLayout,
      @NonNull TextView txtCommentCount,
      @NonNull ViewDividerBinding viewLikeAndCommentDivider) {
    this.rootView = rootView;
    this.btnReaction = btnReaction;
    this.commentImageButton = commentImageButton;
    this.containerCommentButton = containerCommentButton;
    this.likeImageButton = likeImageButton;
    this.messageFooterLinearLayout = messageFooterLinearLayout;
    this.txtCommentCount = txtCommentCount;
    this.viewLikeAndCommentDivider = viewLikeAndCommentDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFooterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnReaction;
      // The result is cast to ReactionButton on assignment, so a different class under this ID
      // throws ClassCastException instead of taking the missing-ID path.
      ReactionButton btnReaction = rootView.findViewById(id);
      if (btnReaction == null) {
        break missingId;
      }

      id = R.id.commentImageButton;
      ImageButton commentImageButton = rootView.findViewById(id);
      if (commentImageButton == null) {
        break missingId;
      }

      id = R.id.containerCommentButton;
      LinearLayout containerCommentButton = rootView.findViewById(id);
      if (containerCommentButton == null) {
        break missingId;
      }

      id = R.id.likeImageButton;
      ImageButton likeImageButton = rootView.findViewById(id);
      if (likeImageButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step cannot trigger the failure path.
      LinearLayout messageFooterLinearLayout = (LinearLayout) rootView;

      id = R.id.txtCommentCount;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.viewLikeAndCommentDivider;
      // The divider is first found as a plain View and null-checked here, and only then is it
      // handed to the nested bind.
      View viewLikeAndCommentDivider = rootView.findViewById(id);
      if (viewLikeAndCommentDivider == null) {
        break missingId;
      }
      // Any exception raised inside ViewDividerBinding.bind propagates unchanged, since no handler
      // surrounds this call.
      ViewDividerBinding binding_viewLikeAndCommentDivider = ViewDividerBinding.bind(viewLikeAndCommentDivider);

      return new MessageFooterViewBinding((LinearLayout) rootView, btnReaction, commentImageButton, containerCommentButton, likeImageButton, messageFooterLinearLayout, txtCommentCount, binding_viewLikeAndCommentDivider);
    }
    // For example, a layout lacking likeImageButton leaves id at R.id.likeImageButton, and the
    // thrown message is the prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
