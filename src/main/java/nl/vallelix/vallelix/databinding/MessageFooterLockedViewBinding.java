/*
 * Binds the locked footer row. Its root LinearLayout is exposed as messageFooterLockedLayout, and
 * bind locates the single text child. If that child is not found, bind throws with its resource
 * name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_footer_locked_view, whose root is the locked row.
 */
public final class MessageFooterLockedViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageFooterLockedLayout;

  @NonNull
  public final TextView messageFooterLockedText;

  private MessageFooterLockedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageFooterLockedLayout,
      @NonNull TextView messageFooterLockedText) {
    this.rootView = rootView;
    this.messageFooterLockedLayout = messageFooterLockedLayout;
    this.messageFooterLockedText = messageFooterLockedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFooterLockedViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException, not with the missing-ID exception.
      LinearLayout messageFooterLockedLayout = (LinearLayout) rootView;

      // The resource ID is message_footer_locked_text although the field is
      // messageFooterLockedText. The lookup depends only on the ID.
      id = R.id.message_footer_locked_text;
      TextView messageFooterLockedText = rootView.findViewById(id);
      if (messageFooterLockedText == null) {
        break missingId;
      }

      return new MessageFooterLockedViewBinding((LinearLayout) rootView, messageFooterLockedLayout, messageFooterLockedText);
    }
    // This is reached only through the break above, with id still set to the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
