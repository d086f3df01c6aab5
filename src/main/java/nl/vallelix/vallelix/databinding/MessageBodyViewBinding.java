/*
 * Wraps a body view whose root is the HtmlTextView itself, so bind does no lookup and cannot
 * report a missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

/**
 * Typed references for message_body_view, whose root is the body text.
 */
public final class MessageBodyViewBinding implements ViewBinding {

  @NonNull
  private final HtmlTextView rootView;

  @NonNull
  public final HtmlTextView messageBodyText;

  private MessageBodyViewBinding(@NonNull HtmlTextView rootView,
      @NonNull HtmlTextView messageBodyText) {
    this.rootView = rootView;
    this.messageBodyText = messageBodyText;
  }

  @Override
  @NonNull
  public HtmlTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBodyViewBinding bind(@NonNull View rootView) {
    // The root field and messageBodyText hold the same view. A root that is not an HtmlTextView
    // fails here with ClassCastException.
    HtmlTextView messageBodyText = (HtmlTextView) rootView;

    return new MessageBodyViewBinding((HtmlTextView) rootView, messageBodyText);
  }
}
