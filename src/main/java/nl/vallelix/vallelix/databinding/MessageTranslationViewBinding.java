/*
 * Binds a LinearLayout root and two of its descendants into one object through bind, which wraps
 * the body include in its own binding and reuses the root as translationLayout. A missing ID ends
 * in a NullPointerException that names it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_translation_view, whose root is the translation layout.
 */
public final class MessageTranslationViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageTranslationBodyViewBinding bodyInclude;

  @NonNull
  public final LinearLayout translationLayout;

  @NonNull
  public final View translationLineView;

  private MessageTranslationViewBinding(@NonNull LinearLayout rootView,
      @NonNull MessageTranslationBodyViewBinding bodyInclude,
      @NonNull LinearLayout translationLayout,
      @NonNull View translationLineView) {
    this.rootView = rootView;
    this.bodyInclude = bodyInclude;
    this.translationLayout = translationLayout;
    this.translationLineView = translationLineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bodyInclude;
      // A missing include breaks out before its nested bind runs. A found one is bound at once, so
      // errors inside it surface before translationLineView is checked.
      View bodyInclude = rootView.findViewById(id);
      if (bodyInclude == null) {
        break missingId;
      }
      MessageTranslationBodyViewBinding binding_bodyInclude = MessageTranslationBodyViewBinding.bind(bodyInclude);

      // translationLayout and getRoot() are one object. A root of another type throws
      // ClassCastException here, before translationLineView is looked up.
      LinearLayout translationLayout = (LinearLayout) rootView;

      id = R.id.translationLineView;
      View translationLineView = rootView.findViewById(id);
      if (translationLineView == null) {
        break missingId;
      }

      return new MessageTranslationViewBinding((LinearLayout) rootView, binding_bodyInclude, translationLayout, translationLineView);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
