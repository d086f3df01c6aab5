/*
 * Wraps an inflated update tile in typed references. inflate builds the view tree from the layout
 * and hands its root to bind. bind looks up the one nested child by ID, wraps that child in its
 * own MessageUpdateViewBinding, and returns a holder whose fields never change. A missing child
 * stops binding with an exception that names the absent ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for item_message_update, the update and app-update tile.
 */
public final class ItemMessageUpdateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MessageUpdateViewBinding messageUpdateView;

  private ItemMessageUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull MessageUpdateViewBinding messageUpdateView) {
    this.rootView = rootView;
    this.messageUpdateView = messageUpdateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added separately, so the parent still
    // supplies layout params without the view being attached twice. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_message_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageUpdateView;
      View messageUpdateView = rootView.findViewById(id);
      if (messageUpdateView == null) {
        break missingId;
      }
      MessageUpdateViewBinding binding_messageUpdateView = MessageUpdateViewBinding.bind(messageUpdateView);

      // The root must be a FrameLayout; any other type throws ClassCastException here.
      return new ItemMessageUpdateBinding((FrameLayout) rootView, binding_messageUpdateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
