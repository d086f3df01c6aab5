/*
 * Binds the fragment_tasks layout, with a FrameLayout root, to a FabView, a TabLayout and a
 * ViewPager held in final fields. Both inflate methods go through bind, which finds the three
 * views by ID in that order. It throws NullPointerException naming the first one absent, so only a
 * full set reaches the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.ui.view.FabView;

import nl.vallelix.ihg.R;

/**
 * Implements ViewBinding, with getRoot narrowed to return the FrameLayout root.
 */
public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FabView createTaskFab;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The androidx ViewPager, not the ViewPager2 used by the journey pager binding.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentTasksBinding(@NonNull FrameLayout rootView, @NonNull FabView createTaskFab, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.createTaskFab = createTaskFab;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but never attached by the inflater. A true
    // flag adds it below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.createTaskFab;
      FabView createTaskFab = rootView.findViewById(id);
      if (createTaskFab == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentTasksBinding((FrameLayout) rootView, createTaskFab, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
