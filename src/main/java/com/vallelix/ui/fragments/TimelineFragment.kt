/*
 * Shows the stored network's timeline as a RecyclerView fed by TimelineViewModel. Once the
 * multiple-reactions toggle is read, the tile delegates are built with it and with callbacks into
 * this fragment. These open detail screens, profiles, links, attachments and the options sheet, or
 * forward reactions, votes and replies to the view model. UI states replace the list through a
 * diff, and scrolling near the end requests the next page at the current item count. Option sheet
 * picks come back to applyMessageAction, which maps each option to a view model action or a
 * screen.
 */
package com.vallelix.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.AppUpdateTileDelegate
import com.vallelix.controller.adapter.delegates.EventTileDelegate
import com.vallelix.controller.adapter.delegates.NewsTileDelegate
import com.vallelix.controller.adapter.delegates.PollTileDelegate
import com.vallelix.controller.adapter.delegates.UpdateTileDelegate
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.timeline.TimelineViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** The network's timeline: news, event, poll, update and app-update tiles, paged at the list's end. */
class TimelineFragment : Fragment(R.layout.fragment_timeline), MessageOptionsFragment.ActionsListener {
    @Inject lateinit var stringProvider: StringProvider
    @Inject lateinit var dateUtil: DateUtil
    @Inject lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first use, which comes after onAttach has injected the factory.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[TimelineViewModel::class.java] }
    /**
     * Built through ViewLifecycleAwareDelegate from a DelegatableAdapter factory; addDelegates
     * fills it each time the view is created.
     */
    private val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    /**
     * Read once, on first use; the stored network eid must be set by then.
     */
    private val networkEid by lazy { SharedStorageUtils(requireContext()).networkEid!! }
    private var multipleReactionsEnabled = false

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.timelineRecyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the first toggle value is used. It is read before addDelegates because every
            // delegate takes it at construction, and each new view reads it again.
            multipleReactionsEnabled = featureToggleRepositoryCo.observeCombinedToggles().first().multipleReactions
            addDelegates()
            // The adapter is attached only once its delegates exist, so no item is bound without a
            // delegate for its type.
            list.adapter = adapter
            // Shared by the state observer and the scroll listener: the observer copies both from
            // each state, and the listener reads them and sets loading.
            var hasMore = false
            var loading = false
            viewModel.observeUiState(viewLifecycleOwner) { state ->
                hasMore = state.hasMore
                loading = state.isLoading
                // Diffs the old items against the new state's, so the list updates only what
                // changed.
                adapter.setItemsWithDiffs(state.items, CommonDiffUtilCallback(adapter.items, state.items))
            }
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Paging starts when the last visible row is one of the final two: with 20
                    // items, from position 18. The offset passed is the item count, here 20.
                    if (hasMore && !loading && last >= adapter.itemCount - 2) {
                        // Set at once, so further scroll events before the next state arrives
                        // don't request the same page again.
                        loading = true
                        viewModel.load(networkEid, adapter.itemCount)
                    }
                }
            })
            // A first creation loads from offset 0, while a recreated view waits for the states
            // the view model sends and doesn't restart paging.
            if (savedInstanceState == null) viewModel.load(networkEid, 0)
        }
    }

    private fun addDelegates() {
        val context = requireContext()
        // Forwards the reaction type, and whether it is now selected, for the tile's item.
        val react = { item: Reactable, type: ReactableModel.ReactionType, selected: Boolean ->
            viewModel.changeReaction(networkEid, item.eid, selected, type)
        }
        val likers = { item: Reactable -> startActivity(UserListActivity.getReactorsIntent(context, item.eid, multipleReactionsEnabled)) }
        val recipients = { item: Message -> startActivity(UserListActivity.getRecipientsIntent(context, item.eid)) }
        // Opens the full-screen viewer at the tapped index, with the slider's urls and names as
        // two lists in the same order.
        val slider = { slider: AttachmentUiModel.Slider, index: Int ->
            startActivity(FullscreenImageActivity.getStartIntent(context, index, ArrayList(slider.attachments.map { it.url }),
                ArrayList(slider.attachments.map { it.name })))
        }
        // The delegates share these callbacks and the reactions flag read above; event tiles also
        // get reply and reminder actions on the view model.
        adapter.addDelegate(NewsTileDelegate(context, stringProvider, dateUtil, ::open, ::options, ::openUser, ::comment,
            recipients, react, likers, ::openUrl, multipleReactionsEnabled))
            .addDelegate(EventTileDelegate(context, ::open, ::options, ::comment,
                { item, response -> viewModel.respond(networkEid, item.eid, response) }, recipients, react, likers,
                { viewModel.toggleReminder(networkEid, it) }, multipleReactionsEnabled))
            .addDelegate(PollTileDelegate(context, stringProvider, dateUtil, ::answer, ::open, ::options, ::openUser,
                ::comment, recipients, react, likers, ::openUrl, multipleReactionsEnabled))
            .addDelegate(UpdateTileDelegate(context, stringProvider, dateUtil, ::open, ::options, ::openUser, ::comment,
                recipients, react, likers, ::openAttachment, slider, ::openUrl, multipleReactionsEnabled))
            .addDelegate(AppUpdateTileDelegate(context, stringProvider, dateUtil, ::open, ::options, ::openUser, {},
                ::comment, recipients, react, likers, ::openAttachment, slider, ::openUrl, multipleReactionsEnabled))
    }

    private fun open(message: Message) = openDetail(message, false)

    private fun comment(message: Message) = openDetail(message, true)

    /**
     * Polls open PollDetailActivity, and updates and app updates open UpdateDetailActivity, each
     * told whether to start in comment mode. For any other type no screen opens.
     */
    private fun openDetail(message: Message, composeComment: Boolean) {
        when (message.type) {
            MessageModel.Type.POLL -> PollDetailActivity.getStartIntent(requireContext(), networkEid, message.eid, composeComment)
            MessageModel.Type.UPDATE, MessageModel.Type.APP_UPDATE ->
                UpdateDetailActivity.getStartIntent(requireContext(), networkEid, message.eid, composeComment)
            else -> null
        }?.let { startActivity(it) }
    }

    private fun options(item: HasOptions) {
        // The sheet gets the message eid, its type and the network, and reports a pick to
        // applyMessageAction through this fragment as listener.
        val message = item as Message
        MessageOptionsFragment.newInstance(message.eid, message.type.type, networkEid).apply { setListener(this@TimelineFragment) }
            .show(childFragmentManager, MessageOptionsFragment.TAG)
    }

    private fun openUser(userEid: String) = startActivity(UserActivity.getStartIntent(requireContext(), networkEid, userEid))

    private fun openUrl(url: String) = requireContext().startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * Votes go straight to the view model. Retracting asks first, and only OK retracts, while
     * cancel leaves the vote in place.
     */
    private fun answer(pollEid: String, optionId: String, isRetraction: Boolean) {
        if (!isRetraction) return viewModel.vote(networkEid, pollEid, optionId)
        AlertDialog.Builder(requireContext()).setMessage(R.string.timeline_retract_vote)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.retractVote(networkEid, pollEid) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Images open full screen and videos in VideoActivity, while files and links go through
     * openUrl as a view intent. Sliders are handled by the slider callback, so nothing happens
     * here.
     */
    private fun openAttachment(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> startActivity(FullscreenImageActivity.getStartIntent(requireContext(), attachment.url, attachment.name))
            is AttachmentUiModel.Video ->
                startActivity(VideoActivity.getStartIntent(requireContext(), attachment.hls, attachment.url, attachment.name))
            is AttachmentUiModel.File -> openUrl(attachment.fileUrl)
            is AttachmentUiModel.Url -> openUrl(attachment.url)
            is AttachmentUiModel.Slider -> Unit
        }
    }

    /** Carries out a pick as the detail screens do; the tile follows the change. */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val eid = actionData.messageEid
        val context = requireContext()
        // Most options run on the view model through act; edit, edit history and translation open
        // screens instead.
        when (actionData.optionType) {
            OptionType.DELETE -> viewModel.act { delete(networkEid, eid) }
            // Each of the six setting options writes one flag, subscribed, commentable or locked,
            // as true or false.
            OptionType.NOTIFICATIONS_OFF -> viewModel.act { setting(networkEid, eid, "subscribed", false) }
            OptionType.NOTIFICATIONS_ON -> viewModel.act { setting(networkEid, eid, "subscribed", true) }
            OptionType.NOT_COMMENTABLE -> viewModel.act { setting(networkEid, eid, "commentable", false) }
            OptionType.COMMENTABLE -> viewModel.act { setting(networkEid, eid, "commentable", true) }
            OptionType.UNLOCK -> viewModel.act { setting(networkEid, eid, "locked", false) }
            OptionType.LOCK -> viewModel.act { setting(networkEid, eid, "locked", true) }
            // Polls are edited in ComposePollActivity and every other type in
            // ComposeMessageActivity, judged by mapping the sheet's legacy message type.
            OptionType.EDIT -> startActivity(if (MessageModel.Type.fromLegacy(actionData.messageType) == MessageModel.Type.POLL) {
                ComposePollActivity.editPollIntent(context, networkEid, eid)
            } else ComposeMessageActivity.editUpdateIntent(context, networkEid, eid))
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(context, networkEid, eid))
            // Pins with the date the sheet collected.
            OptionType.PIN -> viewModel.act { pin(networkEid, eid, actionData.chosenDate) }
            OptionType.UNPIN -> viewModel.act { unpin(networkEid, eid) }
            // Translation opens the update detail with its last flag set, not in comment mode.
            OptionType.TRANSLATE -> startActivity(UpdateDetailActivity.getStartIntent(context, networkEid, eid, false, true))
            OptionType.REPORT_MESSAGE -> viewModel.act { reportMessage(networkEid, eid) }
            // Reporting or blocking a user needs the author eid; when the sheet has none, nothing
            // happens.
            OptionType.REPORT_USER -> actionData.authorEid?.let { viewModel.act { reportUser(networkEid, it) } }
            OptionType.BLOCK_MESSAGE -> viewModel.act { blockMessage(networkEid, eid) }
            OptionType.BLOCK_USER -> actionData.authorEid?.let { viewModel.act { blockUser(networkEid, it) } }
            // Unlike answer, this retracts without a confirmation dialog.
            OptionType.UN_VOTE -> viewModel.retractVote(networkEid, eid)
            OptionType.END_POLL -> viewModel.act { endPoll(networkEid, eid) }
            // Removing a translation has no effect on the timeline.
            OptionType.REMOVE_TRANSLATION -> Unit
        }
    }
}
