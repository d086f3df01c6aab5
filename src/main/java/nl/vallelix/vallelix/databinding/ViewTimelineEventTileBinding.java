/*
 * Builds one object for the event tile, either by inflating view_timeline_event_tile or from an
 * existing view. bind resolves seven direct views by ID and four includes, passing each include
 * root to its own binding's bind. Lookups run in a fixed order, and a missing ID breaks out to one
 * error path that throws a NullPointerException with its resource name. A failure inside an
 * include's bind propagates from there instead. Fields are final and set only in the private
 * constructor, so a returned binding always holds every view.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.EventDateView;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_timeline_event_tile, the event tile.
 */
public final class ViewTimelineEventTileBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eventCancelledLinearLayout;

  @NonNull
  public final EventDateView eventDateSimpleDateView;

  @NonNull
  public final TextView eventLocationTextView;

  /**
   * Holds the nested binding rather than the raw view. That view is the nested binding's
   * getRoot(), and the RSVP rows are reached through its fields.
   */
  @NonNull
  public final ViewEventRsvpBinding eventRsvpView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final ImageButton headerOptionsCompatImageButton;

  @NonNull
  public final TextView headerTitleTextView;

  /**
   * The three message* fields are nested bindings built from includes, not plain views.
   */
  @NonNull
  public final MessageBubbleTitleViewBinding messageBubbleTitleView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final TextView recipientLabelTextView;

  private ViewTimelineEventTileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventCancelledLinearLayout,
      @NonNull EventDateView eventDateSimpleDateView,
      @NonNull TextView eventLocationTextView,
      @NonNull ViewEventRsvpBinding eventRsvpView,
      @NonNull ImageView headerImageView,
      @NonNull ImageButton headerOptionsCompatImageButton,
      @NonNull TextView headerTitleTextView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull TextView recipientLabelTextView) {
    this.rootView = rootView;
    this.eventCancelledLinearLayout = eventCancelledLinearLayout;
    this.eventDateSimpleDateView = eventDateSimpleDateView;
    this.eventLocationTextView = eventLocationTextView;
    this.eventRsvpView = eventRsvpView;
    this.headerImageView = headerImageView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.headerTitleTextView = headerTitleTextView;
    this.messageBubbleTitleView = messageBubbleTitleView;
    this.messageCountersView = messageCountersView;
    this.messageFooterView = messageFooterView;
    this.recipientLabelTextView = recipientLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimelineEventTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by addView only when asked. attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_timeline_event_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimelineEventTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eventCancelledLinearLayout;
      LinearLayout eventCancelledLinearLayout = rootView.findViewById(id);
      if (eventCancelledLinearLayout == null) {
        break missingId;
      }

      id = R.id.eventDateSimpleDateView;
      EventDateView eventDateSimpleDateView = rootView.findViewById(id);
      if (eventDateSimpleDateView == null) {
        break missingId;
      }

      id = R.id.eventLocationTextView;
      TextView eventLocationTextView = rootView.findViewById(id);
      if (eventLocationTextView == null) {
        break missingId;
      }

      id = R.id.eventRsvpView;
      // The include is found as a plain View. ViewEventRsvpBinding.bind then checks its thirteen
      // children and casts it to LinearLayout, so errors inside the include surface before
      // headerImageView is checked.
      View eventRsvpView = rootView.findViewById(id);
      if (eventRsvpView == null) {
        break missingId;
      }
      ViewEventRsvpBinding binding_eventRsvpView = ViewEventRsvpBinding.bind(eventRsvpView);

      id = R.id.headerImageView;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      ImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.headerTitleTextView;
      TextView headerTitleTextView = rootView.findViewById(id);
      if (headerTitleTextView == null) {
        break missingId;
      }

      id = R.id.messageBubbleTitleView;
      View messageBubbleTitleView = rootView.findViewById(id);
      if (messageBubbleTitleView == null) {
        break missingId;
      }
      // Whatever this nested bind throws propagates unchanged and skips the remaining lookups.
      MessageBubbleTitleViewBinding binding_messageBubbleTitleView = MessageBubbleTitleViewBinding.bind(messageBubbleTitleView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      // All eleven IDs were found and all four nested binds returned. The root cast to
      // LinearLayout comes last.
      return new ViewTimelineEventTileBinding((LinearLayout) rootView, eventCancelledLinearLayout, eventDateSimpleDateView, eventLocationTextView, binding_eventRsvpView, headerImageView, headerOptionsCompatImageButton, headerTitleTextView, binding_messageBubbleTitleView, binding_messageCountersView, binding_messageFooterView, recipientLabelTextView);
    }
    // Example: if messageCountersView is missing, id is R.id.messageCountersView. The bubble title
    // include has already been bound, but messageFooterView and recipientLabelTextView are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
