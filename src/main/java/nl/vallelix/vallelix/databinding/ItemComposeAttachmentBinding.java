/*
 * Binds the item_compose_attachment layout, a LinearLayout root, to an ImageButton, an ImageView
 * and a TextView. Both inflate methods end in bind, which resolves attachmentDelete,
 * attachmentImage and attachmentName in that order. It throws NullPointerException naming the
 * first ID not found, so the private constructor is reached only when all three exist.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Implements ViewBinding; getRoot returns the LinearLayout, so callers need no cast.
 */
public final class ItemComposeAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachmentDelete;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final TextView attachmentName;

  private ItemComposeAttachmentBinding(@NonNull LinearLayout rootView, @NonNull ImageButton attachmentDelete, @NonNull ImageView attachmentImage, @NonNull TextView attachmentName) {
    this.rootView = rootView;
    this.attachmentDelete = attachmentDelete;
    this.attachmentImage = attachmentImage;
    this.attachmentName = attachmentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComposeAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComposeAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from it without
    // attaching. The flag below attaches, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_compose_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComposeAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachmentDelete;
      ImageButton attachmentDelete = rootView.findViewById(id);
      if (attachmentDelete == null) {
        break missingId;
      }

      id = R.id.attachmentImage;
      ImageView attachmentImage = rootView.findViewById(id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.attachmentName;
      TextView attachmentName = rootView.findViewById(id);
      if (attachmentName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemComposeAttachmentBinding((LinearLayout) rootView, attachmentDelete, attachmentImage, attachmentName);
    }
    // Example: if only attachmentName is absent, id still holds R.id.attachmentName when the block
    // is left, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
