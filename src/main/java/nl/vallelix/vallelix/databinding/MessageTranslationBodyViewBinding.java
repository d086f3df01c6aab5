/*
 * Binds the translation block of a message. bind finds the body, label and title text views under
 * the root LinearLayout, in that order, and builds the holder only when all three exist. Otherwise
 * it throws with the missing ID's resource name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_translation_body_view: label, title and body of a translation.
 */
public final class MessageTranslationBodyViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a plain TextView, so only TextView methods are available through it.
   */
  @NonNull
  public final TextView translationBodyHtmlTextView;

  @NonNull
  public final TextView translationLabelTextView;

  @NonNull
  public final TextView translationTitleTextView;

  private MessageTranslationBodyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView translationBodyHtmlTextView,
      @NonNull TextView translationLabelTextView,
      @NonNull TextView translationTitleTextView) {
    this.rootView = rootView;
    this.translationBodyHtmlTextView = translationBodyHtmlTextView;
    this.translationLabelTextView = translationLabelTextView;
    this.translationTitleTextView = translationTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTranslationBodyViewBinding bind(@NonNull View rootView) {
    // The lookup order of body, label, then title decides which ID is reported. For example, with
    // label and title both missing, the message names translationLabelTextView.
    int id;
    missingId: {
      id = R.id.translationBodyHtmlTextView;
      TextView translationBodyHtmlTextView = rootView.findViewById(id);
      if (translationBodyHtmlTextView == null) {
        break missingId;
      }

      id = R.id.translationLabelTextView;
      TextView translationLabelTextView = rootView.findViewById(id);
      if (translationLabelTextView == null) {
        break missingId;
      }

      id = R.id.translationTitleTextView;
      TextView translationTitleTextView = rootView.findViewById(id);
      if (translationTitleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the three lookups succeed.
      return new MessageTranslationBodyViewBinding((LinearLayout) rootView, translationBodyHtmlTextView, translationLabelTextView, translationTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
