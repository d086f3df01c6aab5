/*
 * Binds a bubble title row. The root LinearLayout doubles as bubbleTitleLinearLayout, and bind
 * looks up only the title text inside it. If that text is absent, bind throws an exception that
 * names its ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_bubble_title_view, whose root is the bubble row.
 */
public final class MessageBubbleTitleViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubbleTitleLinearLayout;

  @NonNull
  public final TextView bubbleTitleTextView;

  private MessageBubbleTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bubbleTitleLinearLayout,
      @NonNull TextView bubbleTitleTextView) {
    this.rootView = rootView;
    this.bubbleTitleLinearLayout = bubbleTitleLinearLayout;
    this.bubbleTitleTextView = bubbleTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBubbleTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed because the row is the root itself, so this field and getRoot return
      // the same object.
      LinearLayout bubbleTitleLinearLayout = (LinearLayout) rootView;

      id = R.id.bubbleTitleTextView;
      TextView bubbleTitleTextView = rootView.findViewById(id);
      if (bubbleTitleTextView == null) {
        break missingId;
      }

      return new MessageBubbleTitleViewBinding((LinearLayout) rootView, bubbleTitleLinearLayout, bubbleTitleTextView);
    }
    // When the block is left by break, id still holds the last ID tried, so the message names
    // exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
