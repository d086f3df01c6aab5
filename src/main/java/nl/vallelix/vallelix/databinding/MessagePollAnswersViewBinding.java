/*
 * Binds the poll answers block. bind finds the answers RecyclerView and the button that opens poll
 * details inside the root LinearLayout. Both must exist, or binding throws with the ID of the
 * first one missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_poll_answers_view: the answers list and the details button.
 */
public final class MessagePollAnswersViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView answersRecyclerView;

  @NonNull
  public final Button openPollDetailsButton;

  /**
   * The RecyclerView is only referenced here; its adapter and layout manager are set by whoever
   * uses this binding.
   */
  private MessagePollAnswersViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView answersRecyclerView, @NonNull Button openPollDetailsButton) {
    this.rootView = rootView;
    this.answersRecyclerView = answersRecyclerView;
    this.openPollDetailsButton = openPollDetailsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePollAnswersViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answersRecyclerView;
      RecyclerView answersRecyclerView = rootView.findViewById(id);
      if (answersRecyclerView == null) {
        break missingId;
      }

      // This is checked after the list, so when both views are missing the reported ID is
      // answersRecyclerView.
      id = R.id.openPollDetailsButton;
      Button openPollDetailsButton = rootView.findViewById(id);
      if (openPollDetailsButton == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a wrongly typed root surfaces as
      // ClassCastException rather than the missing-ID message.
      return new MessagePollAnswersViewBinding((LinearLayout) rootView, answersRecyclerView, openPollDetailsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
