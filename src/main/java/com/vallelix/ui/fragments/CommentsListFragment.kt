/*
 * Shows the comments under one parent item in a network and turns the view model's
 * CommentsListState into UI. onViewCreated injects dependencies, reads a feature toggle once, and
 * only then builds the adapter and recycler, subscribes to state and calls init. Each state
 * delivered to onChanged diffs the comment list into the adapter, switches the load-more row and
 * container visibility, and reads its event fields through get(state), acting only when one yields
 * a value. Taps from the comment rows and from the message options sheet go back to the view
 * model, tagged with the networkEid and parentEid taken from the fragment arguments.
 */
package com.vallelix.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.CommentDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getDrawableCompat
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Translatable
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.view.SeparatingItemDecoration
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.PermissionUtil
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.comments.CommentsListState
import com.vallelix.viewmodel.comments.CommentsListViewModel

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.FragmentCommentsListBinding

/**
 * Passed to the view model as its own state observer and to each options sheet as its listener, so
 * both state updates and chosen message actions arrive back here.
 */
class CommentsListFragment : Fragment(), Observer<CommentsListState>, MessageOptionsFragment.ActionsListener {

    @Inject lateinit var dateUtil: DateUtil
    @Inject lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private val binding by ViewBindingDelegate(FragmentCommentsListBinding::inflate)

    private lateinit var viewModel: CommentsListViewModel

    /**
     * The three argument-backed fields are filled in newInstance and read back whenever a call to
     * the view model or an intent needs them.
     */
    private var networkEid by argument<String>()
    private var parentEid by argument<String>()
    /**
     * Null when the caller gives no margin; it goes to CommentDelegate unchanged.
     */
    private var itemHorizontalMarginPx by argumentOrNull<Int?>()
    /**
     * Copied from the last state in onChanged; while true, taps on the load-more row are dropped.
     */
    private var isLoading = false
    /**
     * Must hold its final value before setupCommentListFragment runs, because the delegate, the
     * separator choice and the likers intent all read it.
     */
    private var multipleReactionsEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than in onAttach, so no injected field may be touched
        // before this line, including in onCreateView.
        AndroidSupportInjection.inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory)[CommentsListViewModel::class.java]

        // first() takes a single snapshot of the toggles, so later toggle changes do not rebuild
        // the list; the adapter and the state subscription are only set up once the flow has
        // emitted.
        lifecycleScope.launch {
            multipleReactionsEnabled = featureToggleRepositoryCo.observeCombinedToggles().first().multipleReactions
            setupCommentListFragment()
        }
    }

    private fun setupCommentListFragment() {
        // Row callbacks either open screens directly or forward to the view model with this
        // fragment's networkEid.
        adapter.addDelegate(CommentDelegate(
            context = requireContext(),
            dateUtil = dateUtil,
            onOptionsClicked = { commentClicked -> handleMessageOptions(commentClicked) },
            onAuthorClicked = { authorEid -> viewModel.onAuthorClicked(networkEid, authorEid) },
            onReactionChanged = { message, reaction, selected ->
                viewModel.changeReaction(networkEid, message, reaction, selected)
            },
            onNavigateToLikers = { comment -> navigateToLikersScreen(comment.eid) },
            onAttachmentClicked = ::handleAttachmentClick,
            onImageClicked = ::navigateToSliderScreen,
            onExpandClicked = viewModel::expandComment,
            onUrlClicked = viewModel::handleUrlClick,
            multipleReactionsEnabled = multipleReactionsEnabled,
            itemHorizontalMarginPx = itemHorizontalMarginPx
        ))

        // Inside run, a bare adapter would mean the RecyclerView's own property, so the fragment's
        // adapter is reached through the qualified this.
        binding.commentsRecycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CommentsListFragment.adapter
        }

        initCommentUI()

        binding.commentsLoadMoreTextView.setOnClickListener {
            if (isLoading) return@setOnClickListener
            // The current item count serves as the load offset: with 20 comments shown, the next
            // page is requested from 20.
            viewModel.loadMore(networkEid, parentEid, adapter.items.count())
        }

        // The observer is registered before init starts loading for this network and parent.
        viewModel.observeUiState(this, this)

        viewModel.init(networkEid, parentEid)
    }

    /** After the user's own comment [commentEid] is posted: the list shows it at its end and scrolls to it. */
    fun onCommentSent(commentEid: String) = viewModel.onCommentSent(commentEid)

    /**
     * Targets the last adapter position, so it relies on the adapter already holding the latest
     * items.
     */
    fun scrollToBottom() {
        binding.commentsRecycler.smoothScrollToPosition(adapter.itemCount - 1)
    }

    override fun onChanged(state: CommentsListState?) {
        state ?: return
        isLoading = state.isLoading

        // The diff compares the adapter's current items with the new list, so only changed rows
        // are rebound.
        adapter.setItemsWithDiffs(
            state.comments,
            CommonDiffUtilCallback(adapter.items, state.comments)
        )
        // Runs after the new items are set, so the scroll reaches the newly added last comment.
        state.scrollToBottom.get(state)?.let { scrollToBottom() }

        // The load-more row and its divider both need showComments and hasMore to be true; if
        // either is false, both are hidden.
        binding.commentsLoadMoreTextView.setVisible(state.showComments && state.hasMore)
        binding.loadMoreCommentsDividerView.root.setVisible(state.showComments && state.hasMore)

        state.navigateToEditComment.get(state)?.let { navigateToEditCommentActivity(it.commentEid, it.composeTitle) }
        state.navigateToAuthor.get(state)?.let { navigateToUserScreen(it) }

        // For an author shown as anonymized, no profile opens; only a short toast appears.
        if (state.blockNavigateToAnonymizedAuthor.get(state) != null) {
            Toast.makeText(requireContext(), R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
        }

        state.error.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }

        state.showSnackbar.get(state)?.let { requireActivity().makeSnackbar(it, Snackbar.LENGTH_LONG).show() }

        // An empty comment list hides the whole container, load-more row included.
        binding.commentListContainer.setVisible(state.comments.isNotEmpty())

        // toIntent may give null, in which case nothing is started; otherwise
        // startActivityOrInform handles launching it.
        state.navigateTo.get(state)?.let { navigateTo ->
            navigateTo.toIntent(requireContext(), networkEid)?.let { intent ->
                requireContext().startActivityOrInform(intent)
            }
        }

        state.askForStoragePermission.get(state)?.let {
            PermissionUtil.ensureStoragePermission(requireActivity())
        }
    }

    /**
     * Delete and report calls take networkEid; edit and remove-translation take parentEid;
     * translate takes both.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            OptionType.DELETE -> viewModel.deleteComment(networkEid, actionData.messageEid)
            OptionType.EDIT -> viewModel.onEditComment(parentEid, actionData.messageEid)
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(requireContext(), networkEid, actionData.messageEid))
            OptionType.TRANSLATE -> viewModel.translate(networkEid, parentEid, actionData.messageEid)
            OptionType.REMOVE_TRANSLATION -> viewModel.removeTranslation(parentEid, actionData.messageEid)
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, actionData.messageEid)
            // Actions that target the author stop silently when the options sheet gave no
            // authorEid.
            OptionType.REPORT_USER -> {
                val authorEid = actionData.authorEid ?: return
                viewModel.reportUser(networkEid, authorEid)
            }
            OptionType.BLOCK_MESSAGE -> {
                // The author must be known here too, though only the message id goes to
                // blockMessage.
                if (actionData.authorEid == null) {
                    return
                }
                viewModel.blockMessage(networkEid, actionData.messageEid)
            }
            OptionType.BLOCK_USER -> {
                val authorEid = actionData.authorEid ?: return
                viewModel.blockUser(networkEid, authorEid)
            }
            else -> Logger.reportWarning(TAG, "not implemented: ${actionData.optionType}")
        }
    }

    /**
     * Reloads from offset 0 instead of the current item count.
     */
    fun onRefresh() {
        viewModel.loadMore(networkEid, parentEid, 0)
    }

    /**
     * The separator lines are added only when multiple reactions are off; with them on, the rows
     * get no decoration.
     */
    private fun initCommentUI() {
        if (multipleReactionsEnabled) {
            return
        }
        val decoration = SeparatingItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        // When the drawable cannot be loaded, the decoration keeps whatever divider it had by
        // default.
        requireContext().getDrawableCompat(R.drawable.comment_separator)?.let {
            decoration.setDrawable(it)
        }
        binding.commentsRecycler.addItemDecoration(decoration)
    }

    private fun handleMessageOptions(message: Message) {
        // REMOVE_TRANSLATION is added only for a Translatable message whose translation is
        // non-null; every other message gets no extra options.
        val optionsFragment = MessageOptionsFragment.newInstance(
            messageEid = message.eid,
            messageType = message.type.type,
            networkEid = networkEid,
            additionalExtraOptions = if ((message as? Translatable)?.translation != null) listOf(OptionType.REMOVE_TRANSLATION) else emptyList()
        )
        optionsFragment.setListener(this)
        // parentFragmentManager throws when the fragment is not attached, so the sheet is shown
        // only while isAdded holds.
        if (isAdded) {
            optionsFragment.show(parentFragmentManager, MessageOptionsFragment.TAG)
        }
    }

    private fun navigateToUserScreen(authorEid: String) {
        startActivity(UserActivity.getStartIntent(requireContext(), networkEid, authorEid))
    }

    private fun navigateToLikersScreen(commentEid: String) {
        startActivity(UserListActivity.getReactorsIntent(requireContext(), commentEid, multipleReactionsEnabled))
    }

    private fun navigateToEditCommentActivity(commentEid: String, composeTitle: String) {
        startActivity(
            ComposeMessageActivity.editCommentIntent(
                context = requireContext(),
                networkEid = networkEid,
                commentEid = commentEid,
                composeTitle = composeTitle
            )
        )
    }

    private fun handleAttachmentClick(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> startActivity(FullscreenImageActivity.getStartIntent(requireContext(), attachment.url, attachment.name))
            is AttachmentUiModel.File -> {
                // The download starts only when ensureStoragePermission returns true; otherwise
                // this tap does nothing more.
                if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                    viewModel.downloadFile(networkEid, attachment)
                }
            }
            is AttachmentUiModel.Video -> {
                startActivity(
                    VideoActivity.getStartIntent(
                        requireActivity(),
                        attachment.hls,
                        attachment.url,
                        attachment.name
                    )
                )
            }
            is AttachmentUiModel.Url -> requireContext().startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url)))
            else -> Unit
        }
    }

    private fun navigateToSliderScreen(attachment: AttachmentUiModel.Slider, index: Int) {
        // Both lists keep the attachments' order, so index points at the same image in each:
        // tapping the third image passes 2.
        val imageUrls = attachment.attachments.map { it.url }
        val names = attachment.attachments.map { it.name }

        startActivity(FullscreenImageActivity.getStartIntent(requireContext(), index, imageUrls, names))
    }

    companion object {
        private val TAG = CommentsListFragment::class.java.simpleName

        /**
         * Sets the argument-backed fields on a new instance; itemHorizontalMarginPx stays null
         * unless given.
         */
        fun newInstance(networkEid: String, parentEid: String, itemHorizontalMarginPx: Int? = null): CommentsListFragment {
            return CommentsListFragment().apply {
                this.networkEid = networkEid
                this.parentEid = parentEid
                this.itemHorizontalMarginPx = itemHorizontalMarginPx
            }
        }
    }
}
