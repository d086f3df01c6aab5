/*
 * Composes the news tile from one direct view and eleven includes. bind finds ackNewsLabelLayout
 * by ID, then finds each include root under the tile's LinearLayout and passes it to that
 * include's binding, keeping the nested binding instead of the raw view. inflate creates
 * view_timeline_news_tile and goes through bind, so both entry points run the same checks. A
 * missing include root throws a NullPointerException naming its ID. A failure inside an include
 * comes from that include's own bind, such as ViewPinnerInfoBinding's ClassCastException for a
 * non-LinearLayout root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ihg.R;

/**
 * Typed references for view_timeline_news_tile, the news tile.
 */
public final class ViewTimelineNewsTileBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The only view kept directly; every other field here is a nested binding.
   */
  @NonNull
  public final LinearLayout ackNewsLabelLayout;

  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageBubbleTitleViewBinding messageBubbleTitleView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final MessageFooterLockedViewBinding messageNewsFooterLockedView;

  /**
   * This binding exposes one TextView twice, as its root and as messageNewsTitleTextView.
   */
  @NonNull
  public final ViewMessageNewsTitleBinding messageNewsTitleView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  /**
   * Per ViewNewsAckBinding.bind, this include's root is itself the acknowledgement TextView.
   */
  @NonNull
  public final ViewNewsAckBinding newsAckInclude;

  @NonNull
  public final ViewChildNewsAuthorBinding viewChildNewsAuthor;

  @NonNull
  public final ViewChildNewsCoverBinding viewChildNewsCover;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  private ViewTimelineNewsTileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ackNewsLabelLayout,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull MessageFooterLockedViewBinding messageNewsFooterLockedView,
      @NonNull ViewMessageNewsTitleBinding messageNewsTitleView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView,
      @NonNull ViewNewsAckBinding newsAckInclude,
      @NonNull ViewChildNewsAuthorBinding viewChildNewsAuthor,
      @NonNull ViewChildNewsCoverBinding viewChildNewsCover,
      @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.ackNewsLabelLayout = ackNewsLabelLayout;
    this.messageBodyView = messageBodyView;
    this.messageBubbleTitleView = messageBubbleTitleView;
    this.messageCountersView = messageCountersView;
    this.messageFooterView = messageFooterView;
    this.messageNewsFooterLockedView = messageNewsFooterLockedView;
    this.messageNewsTitleView = messageNewsTitleView;
    this.messageReadMoreView = messageReadMoreView;
    this.newsAckInclude = newsAckInclude;
    this.viewChildNewsAuthor = viewChildNewsAuthor;
    this.viewChildNewsCover = viewChildNewsCover;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimelineNewsTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with parent's layout params, then added by addView only when
    // attachToParent is true. That case needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_timeline_news_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimelineNewsTileBinding bind(@NonNull View rootView) {
    int id;
    // The order is fixed: ackNewsLabelLayout first, then the includes alphabetically. The first
    // missing one stops the rest, and id keeps its ID for the error below.
    missingId: {
      id = R.id.ackNewsLabelLayout;
      LinearLayout ackNewsLabelLayout = rootView.findViewById(id);
      if (ackNewsLabelLayout == null) {
        break missingId;
      }

      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageBubbleTitleView;
      View messageBubbleTitleView = rootView.findViewById(id);
      if (messageBubbleTitleView == null) {
        break missingId;
      }
      MessageBubbleTitleViewBinding binding_messageBubbleTitleView = MessageBubbleTitleViewBinding.bind(messageBubbleTitleView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.messageNewsFooterLockedView;
      View messageNewsFooterLockedView = rootView.findViewById(id);
      if (messageNewsFooterLockedView == null) {
        break missingId;
      }
      MessageFooterLockedViewBinding binding_messageNewsFooterLockedView = MessageFooterLockedViewBinding.bind(messageNewsFooterLockedView);

      id = R.id.messageNewsTitleView;
      View messageNewsTitleView = rootView.findViewById(id);
      if (messageNewsTitleView == null) {
        break missingId;
      }
      // ViewMessageNewsTitleBinding.bind only casts, so this include fails only by being absent
      // here or by not being a TextView.
      ViewMessageNewsTitleBinding binding_messageNewsTitleView = ViewMessageNewsTitleBinding.bind(messageNewsTitleView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      id = R.id.newsAckInclude;
      View newsAckInclude = rootView.findViewById(id);
      if (newsAckInclude == null) {
        break missingId;
      }
      // Like the title include, this root is cast to TextView and searched for nothing.
      ViewNewsAckBinding binding_newsAckInclude = ViewNewsAckBinding.bind(newsAckInclude);

      id = R.id.viewChildNewsAuthor;
      View viewChildNewsAuthor = rootView.findViewById(id);
      if (viewChildNewsAuthor == null) {
        break missingId;
      }
      // ViewChildNewsAuthorBinding.bind searches inside this include for five views. An error
      // thrown there names a view in the author block, not a direct child of the tile.
      ViewChildNewsAuthorBinding binding_viewChildNewsAuthor = ViewChildNewsAuthorBinding.bind(viewChildNewsAuthor);

      id = R.id.viewChildNewsCover;
      View viewChildNewsCover = rootView.findViewById(id);
      if (viewChildNewsCover == null) {
        break missingId;
      }
      // The cover include needs three views of its own and a FrameLayout root, checked inside its
      // bind.
      ViewChildNewsCoverBinding binding_viewChildNewsCover = ViewChildNewsCoverBinding.bind(viewChildNewsCover);

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      // ViewPinnerInfoBinding.bind casts this root to LinearLayout before checking its two IDs.
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      // Reached only after all twelve lookups and eleven nested binds succeed. The tile root is
      // cast last.
      return new ViewTimelineNewsTileBinding((LinearLayout) rootView, ackNewsLabelLayout, binding_messageBodyView, binding_messageBubbleTitleView, binding_messageCountersView, binding_messageFooterView, binding_messageNewsFooterLockedView, binding_messageNewsTitleView, binding_messageReadMoreView, binding_newsAckInclude, binding_viewChildNewsAuthor, binding_viewChildNewsCover, binding_viewPinnerInfo);
    }
    // Example: if viewChildNewsCover is missing, id is R.id.viewChildNewsCover. The author include
    // has already been bound, and viewPinnerInfo is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
