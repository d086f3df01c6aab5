/*
 * Treats the passed view itself as the acknowledgement TextView, with no child lookup by ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed references for view_news_ack, whose root is the acknowledgement text.
 */
public final class ViewNewsAckBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ackNewsTextView;

  private ViewNewsAckBinding(@NonNull TextView rootView,
      @NonNull TextView ackNewsTextView) {
    this.rootView = rootView;
    this.ackNewsTextView = ackNewsTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsAckBinding bind(@NonNull View rootView) {
    // Both fields refer to the one root TextView. Any other root type throws ClassCastException
    // here.
    TextView ackNewsTextView = (TextView) rootView;

    return new ViewNewsAckBinding((TextView) rootView, ackNewsTextView);
  }
}
