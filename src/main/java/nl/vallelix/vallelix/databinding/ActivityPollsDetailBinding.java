/*
 * Binds the poll detail layout: a toolbar, a swipe refresh layout, an included poll view, and two
 * FrameLayout containers. bind checks each child by ID in order. It hands the found poll view to
 * MessagePollViewBinding.bind and keeps the result, so the poll's inner views are reached through
 * messagePollView. Any absent ID stops binding with a NullPointerException that names it.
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
 * Typed references for activity_polls_detail: the poll, its comments and the comment box.
 */
public final class ActivityPollsDetailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout pollDetailSwipeRefreshLayout;

  /**
   * A nested binding rather than a View: it holds the result of MessagePollViewBinding.bind on the
   * view found under R.id.messagePollView.
   */
  @NonNull
  public final MessagePollViewBinding messagePollView;

  @NonNull
  public final FrameLayout commentsListContainer;

  @NonNull
  public final FrameLayout composeCommentContainer;

  private ActivityPollsDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout pollDetailSwipeRefreshLayout, @NonNull MessagePollViewBinding messagePollView, @NonNull FrameLayout commentsListContainer, @NonNull FrameLayout composeCommentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pollDetailSwipeRefreshLayout = pollDetailSwipeRefreshLayout;
    this.messagePollView = messagePollView;
    this.commentsListContainer = commentsListContainer;
    this.composeCommentContainer = composeCommentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPollsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPollsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root receive layout params suited to parent
    // without being attached; the manual addView attaches it only on request.
    View root = inflater.inflate(R.layout.activity_polls_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPollsDetailBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, which is what the code after this block
    // reports when a break lands there.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pollDetailSwipeRefreshLayout;
      SwipeRefreshLayout pollDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (pollDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.messagePollView;
      // Found as a plain View because it is only handed on to the nested bind; the null check
      // comes first so a missing view is still reported by its ID.
      View messagePollView = rootView.findViewById(id);
      if (messagePollView == null) {
        break missingId;
      }
      // An exception thrown by the nested bind leaves this method unchanged and skips the
      // missing-ID message below.
      MessagePollViewBinding binding_messagePollView = MessagePollViewBinding.bind(messagePollView);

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

      // rootView must be a LinearLayout; the nested binding is stored in place of the raw poll
      // view.
      return new ActivityPollsDetailBinding((LinearLayout) rootView, toolbar, pollDetailSwipeRefreshLayout, binding_messagePollView, commentsListContainer, composeCommentContainer);
    }
    // Reached only through a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
