/*
 * Wraps the poll title, whose layout root is the TextView itself, so binding is a single cast with
 * no ID lookup and no missing-view failure.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_poll_title_view, whose root is the title text.
 */
public final class MessagePollTitleViewBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageTitleTextView;

  private MessagePollTitleViewBinding(@NonNull TextView rootView, @NonNull TextView messageTitleTextView) {
    this.rootView = rootView;
    this.messageTitleTextView = messageTitleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePollTitleViewBinding bind(@NonNull View rootView) {
    // The root and messageTitleTextView are the same object. A root that is not a TextView throws
    // ClassCastException.
    TextView messageTitleTextView = (TextView) rootView;
    return new MessagePollTitleViewBinding((TextView) rootView, messageTitleTextView);
  }
}
