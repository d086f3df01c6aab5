/*
 * Wraps the attachments container, which is the layout's root LinearLayout, so bind performs a
 * single cast and no ID lookups.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed references for message_embed_view, whose root holds the attachments.
 */
public final class MessageEmbedViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageEmbedLayout;

  private MessageEmbedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageEmbedLayout) {
    this.rootView = rootView;
    this.messageEmbedLayout = messageEmbedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmbedViewBinding bind(@NonNull View rootView) {
    // messageEmbedLayout and the root field refer to one object. A root of any other type throws
    // ClassCastException here, which is the only way this bind fails.
    LinearLayout messageEmbedLayout = (LinearLayout) rootView;

    return new MessageEmbedViewBinding((LinearLayout) rootView, messageEmbedLayout);
  }
}
