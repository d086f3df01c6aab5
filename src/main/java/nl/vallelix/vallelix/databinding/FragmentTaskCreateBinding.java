/*
 * Connects the views of the fragment_task_create layout to typed fields so callers can use them
 * without their own lookups. A caller inflates the layout through either inflate overload, both of
 * which end in bind, or passes an already inflated root straight to bind. bind looks up every
 * required id under the root in a fixed order and wraps each included divider layout in its own
 * DividerBlack10Binding. It builds the binding only when every lookup succeeds; otherwise it
 * throws, naming the first id it could not find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ihg.R;

/**
 * Holds one final reference per required view, all set once by the private constructor and never
 * reassigned. Instances can therefore be made only through bind or inflate. A layout edit that
 * removes, renames or retypes any view listed here needs a matching change to both the fields and
 * bind.
 */
public final class FragmentTaskCreateBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed through getRoot. bind casts it to
   * FrameLayout, so the layout's root element must be a FrameLayout or a subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Group sets visibility and elevation for all the views it references
   * together, so toggling this field hides or shows that whole set at once.
   */
  @NonNull
  public final Group assignToGroup;

  @NonNull
  public final Group assignToIdGroup;

  @NonNull
  public final TextView assignToTextView;

  @NonNull
  public final TextView assignedToNameTextView;

  @NonNull
  public final View assigneeClickArea;

  @NonNull
  public final ImageButton attachImageButton;

  @NonNull
  public final ScrollView attachmentContainer;

  @NonNull
  public final View attachmentDivider;

  @NonNull
  public final AvatarImageView avatarImageView;

  /**
   * A ConstraintLayout Barrier places itself at the outer edge of the views it references, so
   * views constrained to it move as those views grow, shrink or are hidden.
   */
  @NonNull
  public final Barrier barrierAttachments;

  @NonNull
  public final Barrier barrierDueDate;

  @NonNull
  public final Barrier barrierTags;

  @NonNull
  public final ImageButton btnClearDueDate;

  @NonNull
  public final MaterialButton btnSelectedDate;

  @NonNull
  public final MaterialButton btnSelectedTime;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageButton dateSelectionClearButton;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final TextView descriptionLabelTextView;

  /**
   * Holds a nested binding rather than a raw View. bind builds it by passing the included
   * divider's root to DividerBlack10Binding.bind, so the included layout's own required views are
   * checked at that point as well.
   */
  @NonNull
  public final DividerBlack10Binding dividerAssignTo;

  @NonNull
  public final DividerBlack10Binding dividerAssignToOld;

  @NonNull
  public final DividerBlack10Binding dividerDescription;

  /**
   * Kept as a plain View, unlike the DividerBlack10Binding dividers, because bind looks it up but
   * wraps it in no nested binding.
   */
  @NonNull
  public final View dividerDueDate;

  @NonNull
  public final View dividerDueDateOld;

  @NonNull
  public final DividerBlack10Binding dividerTagsOld;

  @NonNull
  public final DividerBlack10Binding dividerTitle;

  @NonNull
  public final View dueDateClickArea;

  @NonNull
  public final TextView dueDateDateTextView;

  @NonNull
  public final TextView dueDateSelectionTextView;

  @NonNull
  public final TextView dueDateTextView;

  @NonNull
  public final TextView dueDateTimeTextView;

  @NonNull
  public final RecyclerView filesRecyclerView;

  /**
   * Two separate Group fields referencing sets of the composer's views; a caller can show one set
   * and hide the other with a single visibility call on each group.
   */
  @NonNull
  public final Group groupTaskComposerNew;

  @NonNull
  public final Group groupTaskComposerOld;

  @NonNull
  public final TextView iconTextView;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final AvatarImageView imgAvatar;

  /**
   * The editable field inside a Material TextInputLayout; text is read from and written to this
   * view, while hints and error text are normally set on the enclosing layout.
   */
  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputLayout inputLayoutDescription;

  @NonNull
  public final TextInputLayout inputLayoutTag;

  @NonNull
  public final TextInputLayout inputLayoutTaskName;

  @NonNull
  public final TextInputEditText inputTag;

  @NonNull
  public final TextInputEditText inputTaskName;

  @NonNull
  public final TextView maxAttachmentTextView;

  @NonNull
  public final View recipientSelectionContainer;

  @NonNull
  public final TextView selectGroupTextView;

  @NonNull
  public final View tagsClickArea;

  @NonNull
  public final EditText taskTitleEditText;

  @NonNull
  public final TextView txtAssignTo;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueDateLabel;

  @NonNull
  public final TextView txtGroupIcon;

  @NonNull
  public final TextView txtRecipientName;

  @NonNull
  public final TextView txtTagTitle;

  @NonNull
  public final TextView txtTagsOld;

  /**
   * Private so every instance comes from bind, which guarantees each argument was found in the
   * hierarchy and is non-null. It only stores the references and does no lookup or validation of
   * its own.
   */
  private FragmentTaskCreateBinding(@NonNull FrameLayout rootView, @NonNull Group assignToGroup,
      @NonNull Group assignToIdGroup, @NonNull TextView assignToTextView,
      @NonNull TextView assignedToNameTextView, @NonNull View assigneeClickArea,
      @NonNull ImageButton attachImageButton, @NonNull ScrollView attachmentContainer,
      @NonNull View attachmentDivider, @NonNull AvatarImageView avatarImageView,
      @NonNull Barrier barrierAttachments, @NonNull Barrier barrierDueDate,
      @NonNull Barrier barrierTags, @NonNull ImageButton btnClearDueDate,
      @NonNull MaterialButton btnSelectedDate, @NonNull MaterialButton btnSelectedTime,
      @NonNull CheckBox checkBox, @NonNull ImageButton dateSelectionClearButton,
      @NonNull EditText descriptionEditText, @NonNull TextView descriptionLabelTextView,
      @NonNull DividerBlack10Binding dividerAssignTo,
      @NonNull DividerBlack10Binding dividerAssignToOld,
      @NonNull DividerBlack10Binding dividerDescription, @NonNull View dividerDueDate,
      @NonNull View dividerDueDateOld, @NonNull DividerBlack10Binding dividerTagsOld,
      @NonNull DividerBlack10Binding dividerTitle, @NonNull View dueDateClickArea,
      @NonNull TextView dueDateDateTextView, @NonNull TextView dueDateSelectionTextView,
      @NonNull TextView dueDateTextView, @NonNull TextView dueDateTimeTextView,
      @NonNull RecyclerView filesRecyclerView, @NonNull Group groupTaskComposerNew,
      @NonNull Group groupTaskComposerOld, @NonNull TextView iconTextView,
      @NonNull RecyclerView imagesRecyclerView, @NonNull AvatarImageView imgAvatar,
      @NonNull TextInputEditText inputDescription,
      @NonNull TextInputLayout inputLayoutDescription, @NonNull TextInputLayout inputLayoutTag,
      @NonNull TextInputLayout inputLayoutTaskName, @NonNull TextInputEditText inputTag,
      @NonNull TextInputEditText inputTaskName, @NonNull TextView maxAttachmentTextView,
      @NonNull View recipientSelectionContainer, @NonNull TextView selectGroupTextView,
      @NonNull View tagsClickArea, @NonNull EditText taskTitleEditText,
      @NonNull TextView txtAssignTo, @NonNull TextView txtDueDate,
      @NonNull TextView txtDueDateLabel, @NonNull TextView txtGroupIcon,
      @NonNull TextView txtRecipientName, @NonNull TextView txtTagTitle,
      @NonNull TextView txtTagsOld) {
    // Plain field assignments in parameter order; the argument order in bind's constructor call
    // must match this signature exactly, since many parameters share the same type and would be
    // swapped silently otherwise.
    this.rootView = rootView;
    this.assignToGroup = assignToGroup;
    this.assignToIdGroup = assignToIdGroup;
    this.assignToTextView = assignToTextView;
    this.assignedToNameTextView = assignedToNameTextView;
    this.assigneeClickArea = assigneeClickArea;
    this.attachImageButton = attachImageButton;
    this.attachmentContainer = attachmentContainer;
    this.attachmentDivider = attachmentDivider;
    this.avatarImageView = avatarImageView;
    this.barrierAttachments = barrierAttachments;
    this.barrierDueDate = barrierDueDate;
    this.barrierTags = barrierTags;
    this.btnClearDueDate = btnClearDueDate;
    this.btnSelectedDate = btnSelectedDate;
    this.btnSelectedTime = btnSelectedTime;
    this.checkBox = checkBox;
    this.dateSelectionClearButton = dateSelectionClearButton;
    this.descriptionEditText = descriptionEditText;
    this.descriptionLabelTextView = descriptionLabelTextView;
    this.dividerAssignTo = dividerAssignTo;
    this.dividerAssignToOld = dividerAssignToOld;
    this.dividerDescription = dividerDescription;
    this.dividerDueDate = dividerDueDate;
    this.dividerDueDateOld = dividerDueDateOld;
    this.dividerTagsOld = dividerTagsOld;
    this.dividerTitle = dividerTitle;
    this.dueDateClickArea = dueDateClickArea;
    this.dueDateDateTextView = dueDateDateTextView;
    this.dueDateSelectionTextView = dueDateSelectionTextView;
    this.dueDateTextView = dueDateTextView;
    this.dueDateTimeTextView = dueDateTimeTextView;
    this.filesRecyclerView = filesRecyclerView;
    this.groupTaskComposerNew = groupTaskComposerNew;
    this.groupTaskComposerOld = groupTaskComposerOld;
    this.iconTextView = iconTextView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.imgAvatar = imgAvatar;
    this.inputDescription = inputDescription;
    this.inputLayoutDescription = inputLayoutDescription;
    this.inputLayoutTag = inputLayoutTag;
    this.inputLayoutTaskName = inputLayoutTaskName;
    this.inputTag = inputTag;
    this.inputTaskName = inputTaskName;
    this.maxAttachmentTextView = maxAttachmentTextView;
    this.recipientSelectionContainer = recipientSelectionContainer;
    this.selectGroupTextView = selectGroupTextView;
    this.tagsClickArea = tagsClickArea;
    this.taskTitleEditText = taskTitleEditText;
    this.txtAssignTo = txtAssignTo;
    this.txtDueDate = txtDueDate;
    this.txtDueDateLabel = txtDueDateLabel;
    this.txtGroupIcon = txtGroupIcon;
    this.txtRecipientName = txtRecipientName;
    this.txtTagTitle = txtTagTitle;
    this.txtTagsOld = txtTagsOld;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, which Java allows as a
   * covariant override, so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when no parent is known: it inflates with no parent and no
   * attachment, so the root's layout parameters from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentTaskCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because the code calls addView on it directly.
   */
  @NonNull
  public static FragmentTaskCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag so the inflater returns the layout's own root rather
    // than the parent; passing the parent still lets the root's layout_* attributes be turned into
    // parameters for that parent type.
    View root = inflater.inflate(R.layout.fragment_task_create, parent, false);
    // Attaches by hand after inflation, which keeps root pointing at the inflated view for bind
    // while giving the same end result as inflating with attach set to true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so lookups run against the final hierarchy;
    // findViewById searches the root and its descendants either way.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and returns a binding holding them. It can be used
   * on a view inflated elsewhere, such as a fragment's existing root. It throws a
   * NullPointerException if any lookup fails and a ClassCastException if rootView is not a
   * FrameLayout or a found view has a different type from its field.
   */
  @NonNull
  public static FragmentTaskCreateBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the labeled block is left early, it still holds the
    // id that just failed and the error message can name it.
    int id;
    // A labeled block replaces one nested condition per view: each failed lookup jumps straight
    // past the return to the error path below, with id identifying the culprit.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so if several views are
      // missing only the earliest one here is reported; fixing it may then reveal the next.
      id = R.id.assignToGroup;
      // findViewById returns the first view with this id found under rootView, including rootView
      // itself, or null if none matches; the result is assigned to the declared type without a
      // runtime check at this point.
      Group assignToGroup = rootView.findViewById(id);
      if (assignToGroup == null) {
        break missingId;
      }

      id = R.id.assignToIdGroup;
      Group assignToIdGroup = rootView.findViewById(id);
      if (assignToIdGroup == null) {
        break missingId;
      }

      id = R.id.assignToTextView;
      TextView assignToTextView = rootView.findViewById(id);
      if (assignToTextView == null) {
        break missingId;
      }

      id = R.id.assignedToNameTextView;
      TextView assignedToNameTextView = rootView.findViewById(id);
      if (assignedToNameTextView == null) {
        break missingId;
      }

      id = R.id.assigneeClickArea;
      View assigneeClickArea = rootView.findViewById(id);
      if (assigneeClickArea == null) {
        break missingId;
      }

      id = R.id.attachImageButton;
      ImageButton attachImageButton = rootView.findViewById(id);
      if (attachImageButton == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      ScrollView attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachmentDivider;
      View attachmentDivider = rootView.findViewById(id);
      if (attachmentDivider == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      AvatarImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.barrierAttachments;
      Barrier barrierAttachments = rootView.findViewById(id);
      if (barrierAttachments == null) {
        break missingId;
      }

      id = R.id.barrierDueDate;
      Barrier barrierDueDate = rootView.findViewById(id);
      if (barrierDueDate == null) {
        break missingId;
      }

      id = R.id.barrierTags;
      Barrier barrierTags = rootView.findViewById(id);
      if (barrierTags == null) {
        break missingId;
      }

      id = R.id.btnClearDueDate;
      ImageButton btnClearDueDate = rootView.findViewById(id);
      if (btnClearDueDate == null) {
        break missingId;
      }

      id = R.id.btnSelectedDate;
      MaterialButton btnSelectedDate = rootView.findViewById(id);
      if (btnSelectedDate == null) {
        break missingId;
      }

      id = R.id.btnSelectedTime;
      MaterialButton btnSelectedTime = rootView.findViewById(id);
      if (btnSelectedTime == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.dateSelectionClearButton;
      ImageButton dateSelectionClearButton = rootView.findViewById(id);
      if (dateSelectionClearButton == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.descriptionLabelTextView;
      TextView descriptionLabelTextView = rootView.findViewById(id);
      if (descriptionLabelTextView == null) {
        break missingId;
      }

      // Included layouts are first found as plain Views by the include's id, which replaces the id
      // of the included root, and are null-checked like any other view.
      id = R.id.dividerAssignTo;
      View dividerAssignTo = rootView.findViewById(id);
      if (dividerAssignTo == null) {
        break missingId;
      }
      // Nested bind runs only after the null check, so it always receives a non-null view; it
      // performs its own lookups and can throw its own missing-view error naming an id inside the
      // divider layout.
      DividerBlack10Binding binding_dividerAssignTo = DividerBlack10Binding.bind(dividerAssignTo);

      id = R.id.dividerAssignToOld;
      View dividerAssignToOld = rootView.findViewById(id);
      if (dividerAssignToOld == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerAssignToOld = DividerBlack10Binding.bind(dividerAssignToOld);

      id = R.id.dividerDescription;
      View dividerDescription = rootView.findViewById(id);
      if (dividerDescription == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerDescription = DividerBlack10Binding.bind(dividerDescription);

      // Looked up and null-checked but kept as a plain View with no nested binding, so nothing
      // inside it is validated here.
      id = R.id.dividerDueDate;
      View dividerDueDate = rootView.findViewById(id);
      if (dividerDueDate == null) {
        break missingId;
      }

      id = R.id.dividerDueDateOld;
      View dividerDueDateOld = rootView.findViewById(id);
      if (dividerDueDateOld == null) {
        break missingId;
      }

      id = R.id.dividerTagsOld;
      View dividerTagsOld = rootView.findViewById(id);
      if (dividerTagsOld == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerTagsOld = DividerBlack10Binding.bind(dividerTagsOld);

      id = R.id.dividerTitle;
      View dividerTitle = rootView.findViewById(id);
      if (dividerTitle == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerTitle = DividerBlack10Binding.bind(dividerTitle);

      id = R.id.dueDateClickArea;
      View dueDateClickArea = rootView.findViewById(id);
      if (dueDateClickArea == null) {
        break missingId;
      }

      id = R.id.dueDateDateTextView;
      TextView dueDateDateTextView = rootView.findViewById(id);
      if (dueDateDateTextView == null) {
        break missingId;
      }

      id = R.id.dueDateSelectionTextView;
      TextView dueDateSelectionTextView = rootView.findViewById(id);
      if (dueDateSelectionTextView == null) {
        break missingId;
      }

      id = R.id.dueDateTextView;
      TextView dueDateTextView = rootView.findViewById(id);
      if (dueDateTextView == null) {
        break missingId;
      }

      id = R.id.dueDateTimeTextView;
      TextView dueDateTimeTextView = rootView.findViewById(id);
      if (dueDateTimeTextView == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = rootView.findViewById(id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.groupTaskComposerNew;
      Group groupTaskComposerNew = rootView.findViewById(id);
      if (groupTaskComposerNew == null) {
        break missingId;
      }

      id = R.id.groupTaskComposerOld;
      Group groupTaskComposerOld = rootView.findViewById(id);
      if (groupTaskComposerOld == null) {
        break missingId;
      }

      id = R.id.iconTextView;
      TextView iconTextView = rootView.findViewById(id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      RecyclerView imagesRecyclerView = rootView.findViewById(id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      AvatarImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.inputDescription;
      TextInputEditText inputDescription = rootView.findViewById(id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.inputLayoutDescription;
      TextInputLayout inputLayoutDescription = rootView.findViewById(id);
      if (inputLayoutDescription == null) {
        break missingId;
      }

      id = R.id.inputLayoutTag;
      TextInputLayout inputLayoutTag = rootView.findViewById(id);
      if (inputLayoutTag == null) {
        break missingId;
      }

      id = R.id.inputLayoutTaskName;
      TextInputLayout inputLayoutTaskName = rootView.findViewById(id);
      if (inputLayoutTaskName == null) {
        break missingId;
      }

      id = R.id.inputTag;
      TextInputEditText inputTag = rootView.findViewById(id);
      if (inputTag == null) {
        break missingId;
      }

      id = R.id.inputTaskName;
      TextInputEditText inputTaskName = rootView.findViewById(id);
      if (inputTaskName == null) {
        break missingId;
      }

      id = R.id.maxAttachmentTextView;
      TextView maxAttachmentTextView = rootView.findViewById(id);
      if (maxAttachmentTextView == null) {
        break missingId;
      }

      id = R.id.recipientSelectionContainer;
      View recipientSelectionContainer = rootView.findViewById(id);
      if (recipientSelectionContainer == null) {
        break missingId;
      }

      id = R.id.selectGroupTextView;
      TextView selectGroupTextView = rootView.findViewById(id);
      if (selectGroupTextView == null) {
        break missingId;
      }

      id = R.id.tagsClickArea;
      View tagsClickArea = rootView.findViewById(id);
      if (tagsClickArea == null) {
        break missingId;
      }

      id = R.id.taskTitleEditText;
      EditText taskTitleEditText = rootView.findViewById(id);
      if (taskTitleEditText == null) {
        break missingId;
      }

      id = R.id.txtAssignTo;
      TextView txtAssignTo = rootView.findViewById(id);
      if (txtAssignTo == null) {
        break missingId;
      }

      id = R.id.txtDueDate;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txtDueDateLabel;
      TextView txtDueDateLabel = rootView.findViewById(id);
      if (txtDueDateLabel == null) {
        break missingId;
      }

      id = R.id.txtGroupIcon;
      TextView txtGroupIcon = rootView.findViewById(id);
      if (txtGroupIcon == null) {
        break missingId;
      }

      id = R.id.txtRecipientName;
      TextView txtRecipientName = rootView.findViewById(id);
      if (txtRecipientName == null) {
        break missingId;
      }

      id = R.id.txtTagTitle;
      TextView txtTagTitle = rootView.findViewById(id);
      if (txtTagTitle == null) {
        break missingId;
      }

      id = R.id.txtTagsOld;
      TextView txtTagsOld = rootView.findViewById(id);
      if (txtTagsOld == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast to FrameLayout is checked at
      // runtime, so a layout whose root is another view type fails here with a ClassCastException,
      // not a NullPointerException.
      return new FragmentTaskCreateBinding((FrameLayout) rootView, assignToGroup, assignToIdGroup,
          assignToTextView, assignedToNameTextView, assigneeClickArea, attachImageButton,
          attachmentContainer, attachmentDivider, avatarImageView, barrierAttachments,
          barrierDueDate, barrierTags, btnClearDueDate, btnSelectedDate, btnSelectedTime, checkBox,
          dateSelectionClearButton, descriptionEditText, descriptionLabelTextView,
          binding_dividerAssignTo, binding_dividerAssignToOld, binding_dividerDescription,
          dividerDueDate, dividerDueDateOld, binding_dividerTagsOld, binding_dividerTitle,
          dueDateClickArea, dueDateDateTextView, dueDateSelectionTextView, dueDateTextView,
          dueDateTimeTextView, filesRecyclerView, groupTaskComposerNew, groupTaskComposerOld,
          iconTextView, imagesRecyclerView, imgAvatar, inputDescription, inputLayoutDescription,
          inputLayoutTag, inputLayoutTaskName, inputTag, inputTaskName, maxAttachmentTextView,
          recipientSelectionContainer, selectGroupTextView, tagsClickArea, taskTitleEditText,
          txtAssignTo, txtDueDate, txtDueDateLabel, txtGroupIcon, txtRecipientName, txtTagTitle,
          txtTagsOld);
    }
    // Runs only after a break out of missingId. getResourceName turns the numeric id into its full
    // resource name of the form package:type/entry; for example, if the txtTagsOld lookup failed,
    // id is R.id.txtTagsOld and the name ends in id/txtTagsOld.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved name appended, so the failure points at
    // the specific view that was absent, not at a later null dereference in the fragment.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
