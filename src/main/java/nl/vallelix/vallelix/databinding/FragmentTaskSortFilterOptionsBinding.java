/*
 * Binds the fragment_task_sort_filter_options layout, whose root must be a ScrollView, to typed
 * fields for its radio groups, radio buttons, switches and label. Views brought in by include are
 * held as nested binding objects instead. bind looks up sixteen IDs in a fixed order. For each of
 * the five included views it finds the view by the include ID and hands it to the nested class's
 * bind. Any ID missing from this layout stops bind with a NullPointerException naming it, and
 * callers reach nested children through fields such as filterOptionTag.badge.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for fragment_task_sort_filter_options. Included layouts are held as their own
 * bindings.
 */
public final class FragmentTaskSortFilterOptionsBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  /**
   * Binding of the included clear-filters part; its root and its btnClearFilters field are the
   * same Button.
   */
  @NonNull
  public final IncludeTaskClearFiltersBinding btnClearFilters;

  @NonNull
  public final ViewDividerBinding dividerAssignedByMe;

  /**
   * The three filter rows share IncludeTaskFilterBinding. Each instance is bound to a different
   * root, so their badge, clickArea and textView fields refer to separate views.
   */
  @NonNull
  public final IncludeTaskFilterBinding filterOptionAssignee;

  @NonNull
  public final IncludeTaskFilterBinding filterOptionDueDate;

  @NonNull
  public final IncludeTaskFilterBinding filterOptionTag;

  @NonNull
  public final RadioGroup radioGrpSortBy;

  @NonNull
  public final RadioGroup radioGrpSortOrder;

  @NonNull
  public final RadioButton radioSortAscending;

  @NonNull
  public final RadioButton radioSortByAssignee;

  @NonNull
  public final RadioButton radioSortByCreationDate;

  @NonNull
  public final RadioButton radioSortByDueDate;

  @NonNull
  public final RadioButton radioSortByTaskName;

  @NonNull
  public final RadioButton radioSortDescending;

  @NonNull
  public final SwitchCompat switchAssignedByMe;

  @NonNull
  public final SwitchCompat switchShowCompletedTasks;

  @NonNull
  public final TextView txtAssignedByMe;

  /**
   * Private; only bind calls it, after every lookup and nested bind has succeeded.
   */
  private FragmentTaskSortFilterOptionsBinding(@NonNull ScrollView rootView,
      @NonNull IncludeTaskClearFiltersBinding btnClearFilters,
      @NonNull ViewDividerBinding dividerAssignedByMe,
      @NonNull IncludeTaskFilterBinding filterOptionAssignee,
      @NonNull IncludeTaskFilterBinding filterOptionDueDate,
      @NonNull IncludeTaskFilterBinding filterOptionTag,
      @NonNull RadioGroup radioGrpSortBy,
      @NonNull RadioGroup radioGrpSortOrder,
      @NonNull RadioButton radioSortAscending,
      @NonNull RadioButton radioSortByAssignee,
      @NonNull RadioButton radioSortByCreationDate,
      @NonNull RadioButton radioSortByDueDate,
      @NonNull RadioButton radioSortByTaskName,
      @NonNull RadioButton radioSortDescending,
      @NonNull SwitchCompat switchAssignedByMe,
      @NonNull SwitchCompat switchShowCompletedTasks,
      @NonNull TextView txtAssignedByMe) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
    this.dividerAssignedByMe = dividerAssignedByMe;
    this.filterOptionAssignee = filterOptionAssignee;
    this.filterOptionDueDate = filterOptionDueDate;
    this.filterOptionTag = filterOptionTag;
    this.radioGrpSortBy = radioGrpSortBy;
    this.radioGrpSortOrder = radioGrpSortOrder;
    this.radioSortAscending = radioSortAscending;
    this.radioSortByAssignee = radioSortByAssignee;
    this.radioSortByCreationDate = radioSortByCreationDate;
    this.radioSortByDueDate = radioSortByDueDate;
    this.radioSortByTaskName = radioSortByTaskName;
    this.radioSortDescending = radioSortDescending;
    this.switchAssignedByMe = switchAssignedByMe;
    this.switchShowCompletedTasks = switchShowCompletedTasks;
    this.txtAssignedByMe = txtAssignedByMe;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskSortFilterOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskSortFilterOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached below when the flag is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_sort_filter_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskSortFilterOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup returns the included part's root, which is passed as a plain View to the
      // nested bind rather than cast here.
      id = R.id.btnClearFilters;
      View btnClearFilters = rootView.findViewById(id);
      if (btnClearFilters == null) {
        break missingId;
      }
      // The nested bind casts the view to Button, so a different view type under this ID fails
      // with ClassCastException rather than the missing-ID exception.
      IncludeTaskClearFiltersBinding binding_btnClearFilters = IncludeTaskClearFiltersBinding.bind(btnClearFilters);

      id = R.id.dividerAssignedByMe;
      View dividerAssignedByMe = rootView.findViewById(id);
      if (dividerAssignedByMe == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never receives null.
      ViewDividerBinding binding_dividerAssignedByMe = ViewDividerBinding.bind(dividerAssignedByMe);

      id = R.id.filterOptionAssignee;
      View filterOptionAssignee = rootView.findViewById(id);
      if (filterOptionAssignee == null) {
        break missingId;
      }
      // IncludeTaskFilterBinding.bind searches only inside this row for badge, clickArea and
      // textView. If one of them is missing, it throws its own NullPointerException, which
      // propagates out of this bind unchanged and names the inner ID rather than
      // filterOptionAssignee.
      IncludeTaskFilterBinding binding_filterOptionAssignee = IncludeTaskFilterBinding.bind(filterOptionAssignee);

      id = R.id.filterOptionDueDate;
      View filterOptionDueDate = rootView.findViewById(id);
      if (filterOptionDueDate == null) {
        break missingId;
      }
      IncludeTaskFilterBinding binding_filterOptionDueDate = IncludeTaskFilterBinding.bind(filterOptionDueDate);

      id = R.id.filterOptionTag;
      View filterOptionTag = rootView.findViewById(id);
      if (filterOptionTag == null) {
        break missingId;
      }
      IncludeTaskFilterBinding binding_filterOptionTag = IncludeTaskFilterBinding.bind(filterOptionTag);

      // From here on, each view is a plain child looked up directly in the root's tree and stored
      // as is.
      id = R.id.radioGrpSortBy;
      RadioGroup radioGrpSortBy = rootView.findViewById(id);
      if (radioGrpSortBy == null) {
        break missingId;
      }

      id = R.id.radioGrpSortOrder;
      RadioGroup radioGrpSortOrder = rootView.findViewById(id);
      if (radioGrpSortOrder == null) {
        break missingId;
      }

      id = R.id.radioSortAscending;
      RadioButton radioSortAscending = rootView.findViewById(id);
      if (radioSortAscending == null) {
        break missingId;
      }

      id = R.id.radioSortByAssignee;
      RadioButton radioSortByAssignee = rootView.findViewById(id);
      if (radioSortByAssignee == null) {
        break missingId;
      }

      id = R.id.radioSortByCreationDate;
      RadioButton radioSortByCreationDate = rootView.findViewById(id);
      if (radioSortByCreationDate == null) {
        break missingId;
      }

      id = R.id.radioSortByDueDate;
      RadioButton radioSortByDueDate = rootView.findViewById(id);
      if (radioSortByDueDate == null) {
        break missingId;
      }

      id = R.id.radioSortByTaskName;
      RadioButton radioSortByTaskName = rootView.findViewById(id);
      if (radioSortByTaskName == null) {
        break missingId;
      }

      id = R.id.radioSortDescending;
      RadioButton radioSortDescending = rootView.findViewById(id);
      if (radioSortDescending == null) {
        break missingId;
      }

      id = R.id.switchAssignedByMe;
      SwitchCompat switchAssignedByMe = rootView.findViewById(id);
      if (switchAssignedByMe == null) {
        break missingId;
      }

      id = R.id.switchShowCompletedTasks;
      SwitchCompat switchShowCompletedTasks = rootView.findViewById(id);
      if (switchShowCompletedTasks == null) {
        break missingId;
      }

      id = R.id.txtAssignedByMe;
      TextView txtAssignedByMe = rootView.findViewById(id);
      if (txtAssignedByMe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView. The nested bindings
      // are stored, not their root views.
      return new FragmentTaskSortFilterOptionsBinding((ScrollView) rootView,
          binding_btnClearFilters, binding_dividerAssignedByMe, binding_filterOptionAssignee,
          binding_filterOptionDueDate, binding_filterOptionTag, radioGrpSortBy, radioGrpSortOrder,
          radioSortAscending, radioSortByAssignee, radioSortByCreationDate, radioSortByDueDate,
          radioSortByTaskName, radioSortDescending, switchAssignedByMe, switchShowCompletedTasks,
          txtAssignedByMe);
    }
    // Example: with every view present except radioSortDescending, id holds
    // R.id.radioSortDescending and the message names it. The switches and the label after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
