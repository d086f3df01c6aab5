/*
 * Binds the fragment_tasks_list layout, a LinearLayout root, to five child views: a Button, a
 * TextView, a ProgressBar, a RecyclerView and a SwipeRefreshLayout. Both inflate paths end in
 * bind, which resolves the five IDs one by one. It stops at the first absent one with a
 * NullPointerException carrying that view's resource name. The fields are final and public, so
 * callers read the views directly and the set cannot change after binding.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * The constructor is private, so the static bind is the only way to get an instance, and it
 * returns one only after all five lookups succeed.
 */
public final class FragmentTasksListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShowCompleted;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Looked up across the root's whole subtree, so it need not be a direct child of the root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentTasksListBinding(@NonNull LinearLayout rootView, @NonNull Button btnShowCompleted, @NonNull TextView emptyTextView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnShowCompleted = btnShowCompleted;
    this.emptyTextView = emptyTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attachment happens below when the flag is true, and
    // then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_tasks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksListBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the throw after the block can name it. For example, a
    // layout lacking both progressBar and recyclerView reports only progressBar, since the lookups
    // stop there.
    int id;
    missingId: {
      id = R.id.btnShowCompleted;
      Button btnShowCompleted = rootView.findViewById(id);
      if (btnShowCompleted == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = rootView.findViewById(id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentTasksListBinding((LinearLayout) rootView, btnShowCompleted, emptyTextView, progressBar, recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
