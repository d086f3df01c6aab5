/*
 * Binds the comment list layout, whose LinearLayout root is also exposed as commentListContainer.
 * bind takes the container from the root itself. It then finds the load-more text, the
 * RecyclerView and the divider by ID, wrapping the divider view in ViewDividerBinding. It throws
 * naming the first ID that is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for fragment_comments_list; the root LinearLayout is also commentListContainer.
 */
public final class FragmentCommentsListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed under the container's own name.
   */
  @NonNull
  public final LinearLayout commentListContainer;

  @NonNull
  public final TextView commentsLoadMoreTextView;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final ViewDividerBinding loadMoreCommentsDividerView;

  private FragmentCommentsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout commentListContainer, @NonNull TextView commentsLoadMoreTextView, @NonNull RecyclerView commentsRecycler, @NonNull ViewDividerBinding loadMoreCommentsDividerView) {
    this.rootView = rootView;
    this.commentListContainer = commentListContainer;
    this.commentsLoadMoreTextView = commentsLoadMoreTextView;
    this.commentsRecycler = commentsRecycler;
    this.loadMoreCommentsDividerView = loadMoreCommentsDividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view; addView then attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_comments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root rather than found by ID, so it can never trigger the missing-ID path;
      // a root that is not a LinearLayout fails here with ClassCastException before any lookup.
      LinearLayout commentListContainer = (LinearLayout) rootView;
      // The first ID is assigned before the first possible break, so id is always set when the
      // code after the block reads it.
      id = R.id.commentsLoadMoreTextView;
      TextView commentsLoadMoreTextView = rootView.findViewById(id);
      if (commentsLoadMoreTextView == null) {
        break missingId;
      }

      id = R.id.commentsRecycler;
      RecyclerView commentsRecycler = rootView.findViewById(id);
      if (commentsRecycler == null) {
        break missingId;
      }

      id = R.id.loadMoreCommentsDividerView;
      // Found as a plain View and null-checked before it is wrapped, so a missing divider is
      // reported by its ID.
      View loadMoreCommentsDividerView = rootView.findViewById(id);
      if (loadMoreCommentsDividerView == null) {
        break missingId;
      }
      // Exceptions from ViewDividerBinding.bind pass straight out of this method.
      ViewDividerBinding binding_loadMoreCommentsDividerView = ViewDividerBinding.bind(loadMoreCommentsDividerView);

      return new FragmentCommentsListBinding((LinearLayout) rootView, commentListContainer, commentsLoadMoreTextView, commentsRecycler, binding_loadMoreCommentsDividerView);
    }
    // Only a break reaches this line; id then names the missing load-more text, recycler or
    // divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
