/*
 * Binds a FrameLayout root and three descendants found by ID into one object. bind runs the
 * lookups in the order header image, options button, recipient label, and returns only when all
 * three exist. Otherwise it throws a NullPointerException carrying the missing ID's resource name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_child_news_cover: header image, recipients badge and options.
 */
public final class ViewChildNewsCoverBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final ImageButton headerOptionsCompatImageButton;

  @NonNull
  public final TextView recipientLabelTextView;

  private ViewChildNewsCoverBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerImageView,
      @NonNull ImageButton headerOptionsCompatImageButton,
      @NonNull TextView recipientLabelTextView) {
    this.rootView = rootView;
    this.headerImageView = headerImageView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.recipientLabelTextView = recipientLabelTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildNewsCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerImageView;
      // findViewById also tests rootView itself, so a root carrying this ID would be returned
      // here.
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      ImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked, so a different root type throws ClassCastException.
      return new ViewChildNewsCoverBinding((FrameLayout) rootView, headerImageView, headerOptionsCompatImageButton, recipientLabelTextView);
    }
    // Example: if the options button is missing, id is R.id.headerOptionsCompatImageButton and
    // recipientLabelTextView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
