/*
 * Wraps the read-more text, whose layout root is the TextView itself, so bind casts once and looks
 * nothing up.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed references for message_read_more_view, whose root is the read-more text.
 */
public final class MessageReadMoreViewBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageReadMoreText;

  private MessageReadMoreViewBinding(@NonNull TextView rootView,
      @NonNull TextView messageReadMoreText) {
    this.rootView = rootView;
    this.messageReadMoreText = messageReadMoreText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageReadMoreViewBinding bind(@NonNull View rootView) {
    // messageReadMoreText refers to the same object as the root. Any other root type throws
    // ClassCastException here, which is the only way this bind fails.
    TextView messageReadMoreText = (TextView) rootView;

    return new MessageReadMoreViewBinding((TextView) rootView, messageReadMoreText);
  }
}
