/*
 * Binds the counters row of a message to typed fields. bind walks eleven child IDs in a fixed
 * order and casts each result to its declared type; the root itself serves as
 * countersLinearLayout. The first lookup that returns null ends the labeled block, and the shared
 * id variable then tells the thrown exception which child was missing. The holder is built only
 * when every lookup succeeds.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_counters_view, whose root is the counters row.
 */
public final class MessageCountersViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerReactions;

  /**
   * The separator views are typed only as View, so any view class under these IDs satisfies
   * binding.
   */
  @NonNull
  public final View counterExtrasSeparatorView;

  @NonNull
  public final View counterLikesSeparatorView;

  @NonNull
  public final TextView countersCommentsTextView;

  @NonNull
  public final TextView countersExtrasTextView;

  @NonNull
  public final TextView countersLikesTextView;

  @NonNull
  public final LinearLayout countersLinearLayout;

  @NonNull
  public final ImageView imgEventAttendees;

  @NonNull
  public final ImageView imgNewsReaders;

  @NonNull
  public final ImageView imgPollVotes;

  @NonNull
  public final TextView txtExtraInfo;

  @NonNull
  public final TextView txtReactionsCount;

  /**
   * Arguments are positional and several share a type. Swapping two TextViews or two ImageViews
   * here still compiles and silently binds the wrong views.
   */
  private MessageCountersViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerReactions,
      @NonNull View counterExtrasSeparatorView,
      @NonNull View counterLikesSeparatorView,
      @NonNull TextView countersCommentsTextView,
      @NonNull TextView countersExtrasTextView,
      @NonNull TextView countersLikesTextView,
      @NonNull LinearLayout countersLinearLayout,
      @NonNull ImageView imgEventAttendees,
      @NonNull ImageView imgNewsReaders,
      @NonNull ImageView imgPollVotes,
      @NonNull TextView txtExtraInfo,
      @NonNull TextView txtReactionsCount) {
    this.rootView = rootView;
    this.containerReactions = containerReactions;
    this.counterExtrasSeparatorView = counterExtrasSeparatorView;
    this.counterLikesSeparatorView = counterLikesSeparatorView;
    this.countersCommentsTextView = countersCommentsTextView;
    this.countersExtrasTextView = countersExtrasTextView;
    this.countersLikesTextView = countersLikesTextView;
    this.countersLinearLayout = countersLinearLayout;
    this.imgEventAttendees = imgEventAttendees;
    this.imgNewsReaders = imgNewsReaders;
    this.imgPollVotes = imgPollVotes;
    this.txtExtraInfo = txtExtraInfo;
    this.txtReactionsCount = txtReactionsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCountersViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it stays in scope, holding the last ID
    // attempted, when a break jumps to the failure path below.
    int id;
    missingId: {
      id = R.id.containerReactions;
      // findViewById searches the root and all its descendants, and its generic result is cast to
      // the variable's type. A view of the wrong class under this ID therefore throws
      // ClassCastException rather than breaking out.
      LinearLayout containerReactions = rootView.findViewById(id);
      if (containerReactions == null) {
        break missingId;
      }

      id = R.id.counterExtrasSeparatorView;
      View counterExtrasSeparatorView = rootView.findViewById(id);
      if (counterExtrasSeparatorView == null) {
        break missingId;
      }

      id = R.id.counterLikesSeparatorView;
      View counterLikesSeparatorView = rootView.findViewById(id);
      if (counterLikesSeparatorView == null) {
        break missingId;
      }

      id = R.id.countersCommentsTextView;
      TextView countersCommentsTextView = rootView.findViewById(id);
      if (countersCommentsTextView == null) {
        break missingId;
      }

      id = R.id.countersExtrasTextView;
      TextView countersExtrasTextView = rootView.findViewById(id);
      if (countersExtrasTextView == null) {
        break missingId;
      }

      id = R.id.countersLikesTextView;
      TextView countersLikesTextView = rootView.findViewById(id);
      if (countersLikesTextView == null) {
        break missingId;
      }

      // The root row is reused rather than looked up, so this needs no null check and is the same
      // object getRoot returns.
      LinearLayout countersLinearLayout = (LinearLayout) rootView;

      id = R.id.imgEventAttendees;
      ImageView imgEventAttendees = rootView.findViewById(id);
      if (imgEventAttendees == null) {
        break missingId;
      }

      id = R.id.imgNewsReaders;
      ImageView imgNewsReaders = rootView.findViewById(id);
      if (imgNewsReaders == null) {
        break missingId;
      }

      id = R.id.imgPollVotes;
      ImageView imgPollVotes = rootView.findViewById(id);
      if (imgPollVotes == null) {
        break missingId;
      }

      id = R.id.txtExtraInfo;
      TextView txtExtraInfo = rootView.findViewById(id);
      if (txtExtraInfo == null) {
        break missingId;
      }

      id = R.id.txtReactionsCount;
      TextView txtReactionsCount = rootView.findViewById(id);
      if (txtReactionsCount == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups returned non-null, so every field of the
      // holder is set.
      return new MessageCountersViewBinding((LinearLayout) rootView, containerReactions, counterExtrasSeparatorView, counterLikesSeparatorView, countersCommentsTextView, countersExtrasTextView, countersLikesTextView, countersLinearLayout, imgEventAttendees, imgNewsReaders, imgPollVotes, txtExtraInfo, txtReactionsCount);
    }
    // For example, if imgNewsReaders is absent, the block exits with id equal to
    // R.id.imgNewsReaders, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
