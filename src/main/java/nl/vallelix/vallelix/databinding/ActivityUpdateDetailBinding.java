/*
 * Binds the update detail layout: a toolbar, a swipe refresh layout, an included update view, and
 * FrameLayout containers for the comment list and the comment input. inflate always produces the
 * layout root and passes it to bind. bind resolves the five children in order, wrapping the update
 * view in MessageUpdateViewBinding, and throws naming the first ID it cannot find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for activity_update_detail: the update, its comments and the comment box.
 */
public final class ActivityUpdateDetailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout updateDetailSwipeRefreshLayout;

  /**
   * Holds the result of MessageUpdateViewBinding.bind on the view with ID messageUpdateView, so
   * that view's children are reached through this object.
   */
  @NonNull
  public final MessageUpdateViewBinding messageUpdateView;

  @NonNull
  public final FrameLayout commentsListContainer;

  @NonNull
  public final FrameLayout composeCommentContainer;

  private ActivityUpdateDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout updateDetailSwipeRefreshLayout, @NonNull MessageUpdateViewBinding messageUpdateView, @NonNull FrameLayout commentsListContainer, @NonNull FrameLayout composeCommentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.updateDetailSwipeRefreshLayout = updateDetailSwipeRefreshLayout;
    this.messageUpdateView = messageUpdateView;
    this.commentsListContainer = commentsListContainer;
    this.composeCommentContainer = composeCommentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself, so root is the layout's own root and not
    // parent; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_update_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps past the return to the throw, and id still holds the ID
    // that was being looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updateDetailSwipeRefreshLayout;
      SwipeRefreshLayout updateDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (updateDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.messageUpdateView;
      // Kept as a plain View and checked for null here, so a missing update view is reported by
      // its own ID before the nested bind runs.
      View messageUpdateView = rootView.findViewById(id);
      if (messageUpdateView == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here and leave bind directly.
      MessageUpdateViewBinding binding_messageUpdateView = MessageUpdateViewBinding.bind(messageUpdateView);

      id = R.id.commentsListContainer;
      FrameLayout commentsListContainer = rootView.findViewById(id);
      if (commentsListContainer == null) {
        break missingId;
      }

      id = R.id.composeCommentContainer;
      FrameLayout composeCommentContainer = rootView.findViewById(id);
      if (composeCommentContainer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityUpdateDetailBinding((LinearLayout) rootView, toolbar, updateDetailSwipeRefreshLayout, binding_messageUpdateView, commentsListContainer, composeCommentContainer);
    }
    // getResourceName yields the full name of the ID, for example one ending in
    // id/commentsListContainer when that container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
