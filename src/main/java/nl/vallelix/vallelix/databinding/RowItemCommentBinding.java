/*
 * Wraps the ConstraintLayout-rooted comment row in a ViewBinding holder exposing its avatar,
 * header and timestamp text, HTML body, embed container, read-more text, like and reaction
 * controls, edited labels, counters and a nested translation binding. inflate creates the row from
 * R.layout.row_item_comment and hands it to bind, which resolves the ids in a fixed sequence,
 * wraps the translation sub-tree in MessageTranslationViewBinding, and passes everything to the
 * private constructor. An absent id stops the sequence and is reported by resource name through a
 * NullPointerException.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;
import com.vallelix.ui.view.imageView.AvatarImageView;
import com.vallelix.ui.view.reactions.ReactionButton;

import nl.vallelix.ihg.R;

/**
 * Every field is final and set once by the private constructor; nothing here rebinds, so a
 * different root needs a fresh call to bind.
 */
public final class RowItemCommentBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind stores the same object in commentRowContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper rather than a drawn widget, but it still has an
   * id and bind requires it like any other view.
   */
  @NonNull
  public final Barrier barrierCommentBody;

  /**
   * bind checks only that a view with this id exists and that it can be assigned to
   * ReactionButton.
   */
  @NonNull
  public final ReactionButton btnReactionComment;

  @NonNull
  public final ConstraintLayout commentBodyContentLayout;

  @NonNull
  public final TextView commentLikesDividerTextView;

  /**
   * Filled by casting the root, not by an id lookup, so a layout whose root is not a
   * ConstraintLayout fails with ClassCastException at that step in bind.
   */
  @NonNull
  public final ConstraintLayout commentRowContainer;

  @NonNull
  public final LinearLayout containerLikeButton;

  @NonNull
  public final ConstraintLayout containerReactions;

  @NonNull
  public final TextView counterLikesSeparatorView;

  @NonNull
  public final TextView countersLikesTextView;

  @NonNull
  public final ImageButton headerOptionsCompatImageButton;

  @NonNull
  public final ImageView imgReactionCelebrate;

  @NonNull
  public final ImageView imgReactionLaugh;

  @NonNull
  public final ImageView imgReactionLike;

  @NonNull
  public final ImageView imgReactionLove;

  @NonNull
  public final ImageView imgReactionSad;

  @NonNull
  public final ImageView imgReactionSurprised;

  @NonNull
  public final TextView isEditedDividerTextView;

  @NonNull
  public final TextView isEditedTextView;

  @NonNull
  public final ImageButton likeImageButton;

  @NonNull
  public final LinearLayout likingLayout;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  /**
   * Field names are camel case even where the layout id is not: this one comes from
   * R.id.message_body_text, as messageEmbedLayout and messageReadMoreText come from their
   * snake_case ids.
   */
  @NonNull
  public final HtmlTextView messageBodyText;

  @NonNull
  public final LinearLayout messageEmbedLayout;

  @NonNull
  public final TextView messageHeaderTextView;

  @NonNull
  public final TextView messageReadMoreText;

  @NonNull
  public final TextView messageTimestampTextView;

  /**
   * Not a view but a nested binding over the sub-tree found under R.id.translationLayout; reach
   * its views through its own fields and its root through its getRoot.
   */
  @NonNull
  public final MessageTranslationViewBinding translationLayout;

  @NonNull
  public final TextView txtEditedDivider;

  @NonNull
  public final TextView txtEditedLabel;

  @NonNull
  public final TextView txtLikeLabel;

  @NonNull
  public final TextView txtMessageTimestamp;

  @NonNull
  public final TextView txtReactionsCount;

  /**
   * Private, so instances are created only by bind. Many neighbouring parameters share a type,
   * such as the TextView and ImageView runs, so a swapped argument in bind's call would still
   * compile and silently cross two fields.
   */
  private RowItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierCommentBody, @NonNull ReactionButton btnReactionComment,
      @NonNull ConstraintLayout commentBodyContentLayout,
      @NonNull TextView commentLikesDividerTextView,
      @NonNull ConstraintLayout commentRowContainer, @NonNull LinearLayout containerLikeButton,
      @NonNull ConstraintLayout containerReactions, @NonNull TextView counterLikesSeparatorView,
      @NonNull TextView countersLikesTextView, @NonNull ImageButton headerOptionsCompatImageButton,
      @NonNull ImageView imgReactionCelebrate, @NonNull ImageView imgReactionLaugh,
      @NonNull ImageView imgReactionLike, @NonNull ImageView imgReactionLove,
      @NonNull ImageView imgReactionSad, @NonNull ImageView imgReactionSurprised,
      @NonNull TextView isEditedDividerTextView, @NonNull TextView isEditedTextView,
      @NonNull ImageButton likeImageButton, @NonNull LinearLayout likingLayout,
      @NonNull AvatarImageView messageAvatarImageView, @NonNull HtmlTextView messageBodyText,
      @NonNull LinearLayout messageEmbedLayout, @NonNull TextView messageHeaderTextView,
      @NonNull TextView messageReadMoreText, @NonNull TextView messageTimestampTextView,
      @NonNull MessageTranslationViewBinding translationLayout, @NonNull TextView txtEditedDivider,
      @NonNull TextView txtEditedLabel, @NonNull TextView txtLikeLabel,
      @NonNull TextView txtMessageTimestamp, @NonNull TextView txtReactionsCount) {
    this.rootView = rootView;
    this.barrierCommentBody = barrierCommentBody;
    this.btnReactionComment = btnReactionComment;
    this.commentBodyContentLayout = commentBodyContentLayout;
    this.commentLikesDividerTextView = commentLikesDividerTextView;
    this.commentRowContainer = commentRowContainer;
    this.containerLikeButton = containerLikeButton;
    this.containerReactions = containerReactions;
    this.counterLikesSeparatorView = counterLikesSeparatorView;
    this.countersLikesTextView = countersLikesTextView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.imgReactionCelebrate = imgReactionCelebrate;
    this.imgReactionLaugh = imgReactionLaugh;
    this.imgReactionLike = imgReactionLike;
    this.imgReactionLove = imgReactionLove;
    this.imgReactionSad = imgReactionSad;
    this.imgReactionSurprised = imgReactionSurprised;
    this.isEditedDividerTextView = isEditedDividerTextView;
    this.isEditedTextView = isEditedTextView;
    this.likeImageButton = likeImageButton;
    this.likingLayout = likingLayout;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageBodyText = messageBodyText;
    this.messageEmbedLayout = messageEmbedLayout;
    this.messageHeaderTextView = messageHeaderTextView;
    this.messageReadMoreText = messageReadMoreText;
    this.messageTimestampTextView = messageTimestampTextView;
    this.translationLayout = translationLayout;
    this.txtEditedDivider = txtEditedDivider;
    this.txtEditedLabel = txtEditedLabel;
    this.txtLikeLabel = txtLikeLabel;
    this.txtMessageTimestamp = txtMessageTimestamp;
    this.txtReactionsCount = txtReactionsCount;
  }

  /**
   * Satisfies ViewBinding, so code that knows only that interface can still reach the row root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent is honoured by addView after inflation, so the view passed to bind is the
   * inflated row root and not the parent.
   */
  @NonNull
  public static RowItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The false flag still uses parent to build the row's layout params; passing true would make
    // inflate return parent instead.
    View root = inflater.inflate(R.layout.row_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes thirty-one id lookups from rootView and its descendants, one of them the translation
   * sub-tree, plus a cast of the root itself, which must be a ConstraintLayout.
   */
  @NonNull
  public static RowItemCommentBinding bind(@NonNull View rootView) {
    // Set before every lookup and left unchanged by a failed one, so after a break it holds
    // exactly the missing id.
    int id;
    // Every break leaves this block for the error path below; the block's only normal exit is the
    // return, so nothing falls through.
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent only the first in this
      // sequence is reported; with both barrierCommentBody and txtReactionsCount missing, the
      // message names barrierCommentBody.
      id = R.id.barrierCommentBody;
      Barrier barrierCommentBody = rootView.findViewById(id);
      if (barrierCommentBody == null) {
        break missingId;
      }

      id = R.id.btnReactionComment;
      ReactionButton btnReactionComment = rootView.findViewById(id);
      if (btnReactionComment == null) {
        break missingId;
      }

      id = R.id.commentBodyContentLayout;
      ConstraintLayout commentBodyContentLayout = rootView.findViewById(id);
      if (commentBodyContentLayout == null) {
        break missingId;
      }

      id = R.id.commentLikesDividerTextView;
      TextView commentLikesDividerTextView = rootView.findViewById(id);
      if (commentLikesDividerTextView == null) {
        break missingId;
      }

      // Placed mid-sequence and sets no id: the root itself becomes commentRowContainer.
      ConstraintLayout commentRowContainer = (ConstraintLayout) rootView;

      id = R.id.containerLikeButton;
      LinearLayout containerLikeButton = rootView.findViewById(id);
      if (containerLikeButton == null) {
        break missingId;
      }

      id = R.id.containerReactions;
      ConstraintLayout containerReactions = rootView.findViewById(id);
      if (containerReactions == null) {
        break missingId;
      }

      id = R.id.counterLikesSeparatorView;
      TextView counterLikesSeparatorView = rootView.findViewById(id);
      if (counterLikesSeparatorView == null) {
        break missingId;
      }

      id = R.id.countersLikesTextView;
      TextView countersLikesTextView = rootView.findViewById(id);
      if (countersLikesTextView == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      ImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.imgReactionCelebrate;
      ImageView imgReactionCelebrate = rootView.findViewById(id);
      if (imgReactionCelebrate == null) {
        break missingId;
      }

      id = R.id.imgReactionLaugh;
      ImageView imgReactionLaugh = rootView.findViewById(id);
      if (imgReactionLaugh == null) {
        break missingId;
      }

      id = R.id.imgReactionLike;
      ImageView imgReactionLike = rootView.findViewById(id);
      if (imgReactionLike == null) {
        break missingId;
      }

      id = R.id.imgReactionLove;
      ImageView imgReactionLove = rootView.findViewById(id);
      if (imgReactionLove == null) {
        break missingId;
      }

      id = R.id.imgReactionSad;
      ImageView imgReactionSad = rootView.findViewById(id);
      if (imgReactionSad == null) {
        break missingId;
      }

      id = R.id.imgReactionSurprised;
      ImageView imgReactionSurprised = rootView.findViewById(id);
      if (imgReactionSurprised == null) {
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

      id = R.id.likeImageButton;
      ImageButton likeImageButton = rootView.findViewById(id);
      if (likeImageButton == null) {
        break missingId;
      }

      id = R.id.likingLayout;
      LinearLayout likingLayout = rootView.findViewById(id);
      if (likingLayout == null) {
        break missingId;
      }

      id = R.id.messageAvatarImageView;
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      id = R.id.message_body_text;
      // The found view must be an HtmlTextView or a subclass, or this assignment throws
      // ClassCastException.
      HtmlTextView messageBodyText = rootView.findViewById(id);
      if (messageBodyText == null) {
        break missingId;
      }

      id = R.id.message_embed_layout;
      LinearLayout messageEmbedLayout = rootView.findViewById(id);
      if (messageEmbedLayout == null) {
        break missingId;
      }

      id = R.id.messageHeaderTextView;
      TextView messageHeaderTextView = rootView.findViewById(id);
      if (messageHeaderTextView == null) {
        break missingId;
      }

      id = R.id.message_read_more_text;
      TextView messageReadMoreText = rootView.findViewById(id);
      if (messageReadMoreText == null) {
        break missingId;
      }

      id = R.id.messageTimestampTextView;
      TextView messageTimestampTextView = rootView.findViewById(id);
      if (messageTimestampTextView == null) {
        break missingId;
      }

      id = R.id.translationLayout;
      // Kept as a plain View because it is only checked for presence here;
      // MessageTranslationViewBinding.bind then resolves its inner views, and any exception from
      // that call propagates from there rather than through the error path below.
      View translationLayout = rootView.findViewById(id);
      if (translationLayout == null) {
        break missingId;
      }
      MessageTranslationViewBinding binding_translationLayout = MessageTranslationViewBinding.bind(translationLayout);

      id = R.id.txtEditedDivider;
      TextView txtEditedDivider = rootView.findViewById(id);
      if (txtEditedDivider == null) {
        break missingId;
      }

      id = R.id.txtEditedLabel;
      TextView txtEditedLabel = rootView.findViewById(id);
      if (txtEditedLabel == null) {
        break missingId;
      }

      id = R.id.txtLikeLabel;
      TextView txtLikeLabel = rootView.findViewById(id);
      if (txtLikeLabel == null) {
        break missingId;
      }

      id = R.id.txtMessageTimestamp;
      TextView txtMessageTimestamp = rootView.findViewById(id);
      if (txtMessageTimestamp == null) {
        break missingId;
      }

      id = R.id.txtReactionsCount;
      TextView txtReactionsCount = rootView.findViewById(id);
      if (txtReactionsCount == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root is passed twice, as rootView
      // and as commentRowContainer.
      return new RowItemCommentBinding((ConstraintLayout) rootView, barrierCommentBody,
          btnReactionComment, commentBodyContentLayout, commentLikesDividerTextView,
          commentRowContainer, containerLikeButton, containerReactions, counterLikesSeparatorView,
          countersLikesTextView, headerOptionsCompatImageButton, imgReactionCelebrate,
          imgReactionLaugh, imgReactionLike, imgReactionLove, imgReactionSad, imgReactionSurprised,
          isEditedDividerTextView, isEditedTextView, likeImageButton, likingLayout,
          messageAvatarImageView, messageBodyText, messageEmbedLayout, messageHeaderTextView,
          messageReadMoreText, messageTimestampTextView, binding_translationLayout,
          txtEditedDivider, txtEditedLabel, txtLikeLabel, txtMessageTimestamp, txtReactionsCount);
    }
    // For example, a layout without likeImageButton reaches here with id equal to
    // R.id.likeImageButton, and getResourceName turns it into its package:id/likeImageButton form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
