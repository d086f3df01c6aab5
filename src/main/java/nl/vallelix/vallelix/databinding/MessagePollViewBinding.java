/*
 * Binds a whole poll message by composing the smaller bindings. For each section (body, counters,
 * locked footer, footer, header, answers, title, read more and pinner info), bind finds the
 * section's root by ID and hands it to that section's own bind, which then looks up its children.
 * The root LinearLayout also serves as pollLinearLayout. A failure anywhere stops the chain,
 * either through the missing-ID exception here or through an exception thrown from a nested bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for message_poll_view; the root LinearLayout is also pollLinearLayout.
 */
public final class MessagePollViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Each section field is a nested binding, so callers reach inner views in two steps, for example
   * messageHeaderView.messageTimestampTextView.
   */
  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterLockedViewBinding messageFooterLockedView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final MessagePollAnswersViewBinding messagePollAnswersView;

  @NonNull
  public final MessagePollTitleViewBinding messagePollTitleView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  @NonNull
  public final LinearLayout pollLinearLayout;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  /**
   * Parameters of distinct binding types cannot be swapped without a compile error, unlike the
   * repeated view types in the smaller bindings.
   */
  private MessagePollViewBinding(@NonNull LinearLayout rootView, @NonNull MessageBodyViewBinding messageBodyView, @NonNull MessageCountersViewBinding messageCountersView, @NonNull MessageFooterLockedViewBinding messageFooterLockedView, @NonNull MessageFooterViewBinding messageFooterView, @NonNull MessageHeaderViewBinding messageHeaderView, @NonNull MessagePollAnswersViewBinding messagePollAnswersView, @NonNull MessagePollTitleViewBinding messagePollTitleView, @NonNull MessageReadMoreViewBinding messageReadMoreView, @NonNull LinearLayout pollLinearLayout, @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.messageBodyView = messageBodyView;
    this.messageCountersView = messageCountersView;
    this.messageFooterLockedView = messageFooterLockedView;
    this.messageFooterView = messageFooterView;
    this.messageHeaderView = messageHeaderView;
    this.messagePollAnswersView = messagePollAnswersView;
    this.messagePollTitleView = messagePollTitleView;
    this.messageReadMoreView = messageReadMoreView;
    this.pollLinearLayout = pollLinearLayout;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePollViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageBodyView;
      // Each section root is fetched as a plain View and null-checked here first, so the nested
      // bind always receives a non-null root.
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its section is found. A section whose inner child is
      // missing throws from inside that bind, with its own inner ID, before later sections here
      // are looked up.
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      // The locked footer is required too; a poll layout without it fails binding rather than
      // leaving the field empty.
      id = R.id.messageFooterLockedView;
      View messageFooterLockedView = rootView.findViewById(id);
      if (messageFooterLockedView == null) {
        break missingId;
      }
      MessageFooterLockedViewBinding binding_messageFooterLockedView = MessageFooterLockedViewBinding.bind(messageFooterLockedView);

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.messageHeaderView;
      View messageHeaderView = rootView.findViewById(id);
      if (messageHeaderView == null) {
        break missingId;
      }
      MessageHeaderViewBinding binding_messageHeaderView = MessageHeaderViewBinding.bind(messageHeaderView);

      id = R.id.messagePollAnswersView;
      View messagePollAnswersView = rootView.findViewById(id);
      if (messagePollAnswersView == null) {
        break missingId;
      }
      MessagePollAnswersViewBinding binding_messagePollAnswersView = MessagePollAnswersViewBinding.bind(messagePollAnswersView);

      id = R.id.messagePollTitleView;
      View messagePollTitleView = rootView.findViewById(id);
      if (messagePollTitleView == null) {
        break missingId;
      }
      MessagePollTitleViewBinding binding_messagePollTitleView = MessagePollTitleViewBinding.bind(messagePollTitleView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      // This cast sits between the lookups but does not depend on them, and it uses the same root
      // that getRoot returns.
      LinearLayout pollLinearLayout = (LinearLayout) rootView;
      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      // Reached only when all nine sections and their nested bindings were built.
      return new MessagePollViewBinding((LinearLayout) rootView, binding_messageBodyView, binding_messageCountersView, binding_messageFooterLockedView, binding_messageFooterView, binding_messageHeaderView, binding_messagePollAnswersView, binding_messagePollTitleView, binding_messageReadMoreView, pollLinearLayout, binding_viewPinnerInfo);
    }
    // For example, if messageFooterView is absent, id is R.id.messageFooterView when the break
    // jumps here. The body, counters and locked footer have already been bound and are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
