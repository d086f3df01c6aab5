/*
 * Gathers the RSVP controls of an event into one object. There are three answer rows (attending,
 * maybe, decline), each a LinearLayout, TextView and TintedImageView, plus a buttons container and
 * a reminder row built from the same three types. bind finds all thirteen views by ID under a
 * LinearLayout root and stops at the first one missing, throwing a NullPointerException with that
 * ID's resource name. ViewTimelineEventTileBinding calls bind on its eventRsvpView, so a failure
 * here also stops that outer bind. There is no inflate method, so the tree must already exist.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.TintedImageView;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_event_rsvp: the three answers and the reminder of an event.
 */
public final class ViewEventRsvpBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rsvpAttendingLinearLayout;

  @NonNull
  public final TextView rsvpAttendingTextView;

  @NonNull
  public final TintedImageView rsvpAttendingTintedImageView;

  @NonNull
  public final LinearLayout rsvpButtonsLinearLayout;

  @NonNull
  public final LinearLayout rsvpDeclineLinearLayout;

  @NonNull
  public final TextView rsvpDeclineTextView;

  @NonNull
  public final TintedImageView rsvpDeclineTintedImageView;

  @NonNull
  public final LinearLayout rsvpMaybeLinearLayout;

  @NonNull
  public final TextView rsvpMaybeTextView;

  @NonNull
  public final TintedImageView rsvpMaybeTintedImageView;

  /**
   * Typed as TintedImageView like the three answer icons, although its name ends in ImageView.
   */
  @NonNull
  public final TintedImageView rsvpReminderImageView;

  @NonNull
  public final LinearLayout rsvpReminderLinearLayout;

  @NonNull
  public final TextView rsvpReminderTextView;

  /**
   * Only bind calls this, and the argument order must match bind's call. Many parameters share a
   * type, so swapping two TextViews or LinearLayouts would compile and silently wire the wrong
   * views to fields.
   */
  private ViewEventRsvpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rsvpAttendingLinearLayout,
      @NonNull TextView rsvpAttendingTextView,
      @NonNull TintedImageView rsvpAttendingTintedImageView,
      @NonNull LinearLayout rsvpButtonsLinearLayout,
      @NonNull LinearLayout rsvpDeclineLinearLayout,
      @NonNull TextView rsvpDeclineTextView,
      @NonNull TintedImageView rsvpDeclineTintedImageView,
      @NonNull LinearLayout rsvpMaybeLinearLayout,
      @NonNull TextView rsvpMaybeTextView,
      @NonNull TintedImageView rsvpMaybeTintedImageView,
      @NonNull TintedImageView rsvpReminderImageView,
      @NonNull LinearLayout rsvpReminderLinearLayout,
      @NonNull TextView rsvpReminderTextView) {
    this.rootView = rootView;
    this.rsvpAttendingLinearLayout = rsvpAttendingLinearLayout;
    this.rsvpAttendingTextView = rsvpAttendingTextView;
    this.rsvpAttendingTintedImageView = rsvpAttendingTintedImageView;
    this.rsvpButtonsLinearLayout = rsvpButtonsLinearLayout;
    this.rsvpDeclineLinearLayout = rsvpDeclineLinearLayout;
    this.rsvpDeclineTextView = rsvpDeclineTextView;
    this.rsvpDeclineTintedImageView = rsvpDeclineTintedImageView;
    this.rsvpMaybeLinearLayout = rsvpMaybeLinearLayout;
    this.rsvpMaybeTextView = rsvpMaybeTextView;
    this.rsvpMaybeTintedImageView = rsvpMaybeTintedImageView;
    this.rsvpReminderImageView = rsvpReminderImageView;
    this.rsvpReminderLinearLayout = rsvpReminderLinearLayout;
    this.rsvpReminderTextView = rsvpReminderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventRsvpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and the first missing ID decides the message. For example, if
    // both rsvpMaybeTextView and rsvpReminderTextView are absent, only rsvpMaybeTextView is
    // reported.
    missingId: {
      id = R.id.rsvpAttendingLinearLayout;
      LinearLayout rsvpAttendingLinearLayout = rootView.findViewById(id);
      if (rsvpAttendingLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpAttendingTextView;
      TextView rsvpAttendingTextView = rootView.findViewById(id);
      if (rsvpAttendingTextView == null) {
        break missingId;
      }

      id = R.id.rsvpAttendingTintedImageView;
      TintedImageView rsvpAttendingTintedImageView = rootView.findViewById(id);
      if (rsvpAttendingTintedImageView == null) {
        break missingId;
      }

      id = R.id.rsvpButtonsLinearLayout;
      LinearLayout rsvpButtonsLinearLayout = rootView.findViewById(id);
      if (rsvpButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineLinearLayout;
      LinearLayout rsvpDeclineLinearLayout = rootView.findViewById(id);
      if (rsvpDeclineLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineTextView;
      TextView rsvpDeclineTextView = rootView.findViewById(id);
      if (rsvpDeclineTextView == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineTintedImageView;
      TintedImageView rsvpDeclineTintedImageView = rootView.findViewById(id);
      if (rsvpDeclineTintedImageView == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeLinearLayout;
      LinearLayout rsvpMaybeLinearLayout = rootView.findViewById(id);
      if (rsvpMaybeLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeTextView;
      TextView rsvpMaybeTextView = rootView.findViewById(id);
      if (rsvpMaybeTextView == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeTintedImageView;
      TintedImageView rsvpMaybeTintedImageView = rootView.findViewById(id);
      if (rsvpMaybeTintedImageView == null) {
        break missingId;
      }

      id = R.id.rsvpReminderImageView;
      // findViewById is generic, so this assignment casts the result. A view with this ID but
      // another type throws ClassCastException, not the missing-view error.
      TintedImageView rsvpReminderImageView = rootView.findViewById(id);
      if (rsvpReminderImageView == null) {
        break missingId;
      }

      id = R.id.rsvpReminderLinearLayout;
      LinearLayout rsvpReminderLinearLayout = rootView.findViewById(id);
      if (rsvpReminderLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpReminderTextView;
      TextView rsvpReminderTextView = rootView.findViewById(id);
      if (rsvpReminderTextView == null) {
        break missingId;
      }

      // All thirteen lookups passed. Only now is rootView cast to LinearLayout.
      return new ViewEventRsvpBinding((LinearLayout) rootView, rsvpAttendingLinearLayout, rsvpAttendingTextView, rsvpAttendingTintedImageView, rsvpButtonsLinearLayout, rsvpDeclineLinearLayout, rsvpDeclineTextView, rsvpDeclineTintedImageView, rsvpMaybeLinearLayout, rsvpMaybeTextView, rsvpMaybeTintedImageView, rsvpReminderImageView, rsvpReminderLinearLayout, rsvpReminderTextView);
    }
    // id holds the last ID tried, which is the one whose view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
