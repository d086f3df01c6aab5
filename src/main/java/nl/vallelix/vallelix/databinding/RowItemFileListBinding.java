/*
 * Wraps a RelativeLayout-rooted file list row in a ViewBinding holder with typed references to its
 * image, name and description. inflate builds the row from R.layout.row_item_file_list and passes
 * it to bind, which casts the root, finds the three child views by id, and throws a
 * NullPointerException naming the first id that is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * The root is stored twice, privately as rootView for getRoot and publicly as basicRowItemLayout;
 * both refer to the same view.
 */
public final class RowItemFileListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout basicRowItemLayout;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  private RowItemFileListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout basicRowItemLayout, @NonNull TextView itemDescription,
      @NonNull ImageView itemImage, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.basicRowItemLayout = basicRowItemLayout;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so the inflater returns the row itself, which bind needs;
    // attachment, if requested, follows through addView.
    View root = inflater.inflate(R.layout.row_item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemFileListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is set; a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout basicRowItemLayout = (RelativeLayout) rootView;

      id = R.id.item_description;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      return new RowItemFileListBinding((RelativeLayout) rootView, basicRowItemLayout,
          itemDescription, itemImage, itemName);
    }
    // Here id holds the first absent id of item_description, item_image and item_name, checked in
    // that order; if only item_image is missing, the message ends with its full id/item_image
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
