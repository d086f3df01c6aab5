/*
 * Treats the passed view itself as the title TextView, so bind does no lookup and cannot report a
 * missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed references for view_message_news_title, whose root is the title text.
 */
public final class ViewMessageNewsTitleBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageNewsTitleTextView;

  private ViewMessageNewsTitleBinding(@NonNull TextView rootView,
      @NonNull TextView messageNewsTitleTextView) {
    this.rootView = rootView;
    this.messageNewsTitleTextView = messageNewsTitleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageNewsTitleBinding bind(@NonNull View rootView) {
    // This field and getRoot() return the same object. A root that is not a TextView fails right
    // here with ClassCastException.
    TextView messageNewsTitleTextView = (TextView) rootView;

    return new ViewMessageNewsTitleBinding((TextView) rootView, messageNewsTitleTextView);
  }
}
