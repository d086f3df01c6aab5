/*
 * Shows one poll in full, with its header, body, answers, counters and pin info, above a comments
 * list and a comment composer, and passes user actions to PollDetailViewModel. onCreate reads the
 * ids from the intent and adds the two comment fragments on first creation. It then reads the
 * multiple-reactions toggle once in a coroutine before building the renderers and the view model.
 * Each PollState arrives in onChanged, which drives the spinner, the renderers and one-shot
 * events. The toggle flag decides which footer and counter views the getters return.
 */
package com.vallelix.feature.poll

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.actionItemBadge.ActionItemBadge
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed

import dagger.android.AndroidInjection


import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ActivityPollsDetailBinding

/**
 * The activity is passed as both owner and observer to observeUiState, so states arrive in
 * onChanged. As ActionsListener it receives the choices made in MessageOptionsFragment through
 * applyMessageAction.
 */
class PollDetailActivity :
    AppCompatActivity(),
    MessageOptionsFragment.ActionsListener,
    UiStateRender<PollState>,
    Observer<PollState> {

    /**
     * Set by AndroidInjection.inject at the start of onCreate, and used only once the toggle is
     * known, in setupPollDetail.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Only the first emission of observeCombinedToggles is read, so a toggle change while the
     * screen is open does not switch its layout.
     */
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    /**
     * Every renderer is built in initRenderers, which runs only after the toggle is read, and is
     * then driven from renderPoll on each state.
     */
    private lateinit var tileHeaderRenderer: TileHeaderRenderer<PollTileUiModel>
    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<PollTileUiModel>
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var answersRenderer: AnswersRenderer
    private lateinit var pinnerRenderer: PinnerRenderer

    /**
     * Assigned in setupPollDetail inside the toggle coroutine; the swipe-refresh listener, the
     * click lambdas and applyMessageAction all read it, so they depend on that coroutine having
     * run.
     */
    private lateinit var viewModel: PollDetailViewModel
    private lateinit var binding: ActivityPollsDetailBinding

    /**
     * Read from the NETWORK_EID and MESSAGE_EID extras with !!, so an intent without them throws
     * in onCreate; getStartIntent always sets both.
     */
    private lateinit var networkEid: String
    private lateinit var pollEid: String
    /**
     * Handed to ComposeCommentFragment only on first creation; after recreation the restored
     * fragment is kept and this value is not passed again.
     */
    private var isForcingComposeComment: Boolean = false
    /**
     * Stays false until the toggle coroutine sets it. The getters below read it on every access,
     * so any use before then yields the legacy views.
     */
    private var multipleReactionsEnabled: Boolean = false

    /**
     * Each getter below picks a view at access time. For example, with the flag off commentButton
     * is commentImageButton; with it on it is containerCommentButton.
     */
    private val commentButton: View
        get() =
            if (multipleReactionsEnabled) {
                binding.messagePollView.messageFooterView.containerCommentButton
            } else {
                binding.messagePollView.messageFooterView.commentImageButton
            }

    private val btnReaction: View
        get() =
            if (multipleReactionsEnabled) {
                binding.messagePollView.messageFooterView.btnReaction
            } else {
                binding.messagePollView.messageFooterView.likeImageButton
            }

    private val txtCommentCount: TextView
        get() =
            if (multipleReactionsEnabled) {
                binding.messagePollView.messageFooterView.txtCommentCount
            } else {
                binding.messagePollView.messageCountersView.countersCommentsTextView
            }

    private val txtReactionsCount: TextView
        get() =
            if (multipleReactionsEnabled) {
                binding.messagePollView.messageCountersView.txtReactionsCount
            } else {
                binding.messagePollView.messageCountersView.countersLikesTextView
            }

    /**
     * With the flag off this is the same view as txtReactionsCount, so tapping the like count
     * opens the reactors list. With it on, the whole reactions container is the tap target.
     */
    private val viewReactionsClick: View
        get() =
            if (multipleReactionsEnabled) {
                binding.messagePollView.messageCountersView.containerReactions
            } else {
                binding.messagePollView.messageCountersView.countersLikesTextView
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are set before the framework
        // restores any fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // The binding must exist before initToolbar, which uses binding.toolbar.
        binding = ActivityPollsDetailBinding.inflate(layoutInflater).also { setContentView(it.root) }
        initToolbar()

        networkEid = intent.getStringExtra("NETWORK_EID")!!
        pollEid = intent.getStringExtra("MESSAGE_EID")!!
        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT, false)

        // The toggle is read asynchronously, so setupPollDetail runs after the rest of onCreate
        // has finished. The renderers and view model exist only once this first value arrives.
        lifecycleScope.launch {
            multipleReactionsEnabled =
                featureToggleRepositoryCo
                    .observeCombinedToggles()
                    .first()
                    .multipleReactions
            setupPollDetail()
        }

        // After recreation this reuses the comments fragment restored into commentsListContainer;
        // otherwise it creates one. The refresh listener keeps whichever instance this yields.
        val commentListFragment =
            supportFragmentManager.findFragmentById(R.id.commentsListContainer) as CommentsListFragment?
                ?: CommentsListFragment.newInstance(networkEid, pollEid)
        // A pull reloads the poll and the comments together. The spinner stops when a later state
        // arrives in onChanged with isLoading false.
        binding.pollDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadPoll(networkEid, pollEid)
            commentListFragment.onRefresh()
        }

        // The fragments are added only on first creation. After recreation the fragment manager
        // restores them, so adding them again would put a second copy in each container.
        if (savedInstanceState == null) {
            val composeCommentFragment =
                ComposeCommentFragment
                    .newCommentInstance(
                        networkEid,
                        pollEid,
                        isForcingComposeComment,
                    )
            supportFragmentManager
                .beginTransaction()
                .add(R.id.commentsListContainer, commentListFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    /**
     * The renderers are built before observing, because any state delivered to onChanged is
     * rendered through them. loadPoll starts only once the observer is attached.
     */
    private fun setupPollDetail() {
        initRenderers()
        // ViewModelProvider scopes the view model to this activity, so the same instance and its
        // state survive configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PollDetailViewModel::class.java)
        viewModel.observeUiState(this, this)
        viewModel.loadPoll(networkEid, pollEid)
    }

    private fun initRenderers() {
        val messagePollView = binding.messagePollView
        // With multiple reactions on, the legacy comment and like buttons and the footer comment
        // counter are hidden, and the reaction button, comment container and divider are shown.
        // With it off, this block is skipped and the views keep the visibility set by the layout.
        if (multipleReactionsEnabled) {
            messagePollView.messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(this, R.attr.colorNeutralWhite, Color.WHITE),
            )
            messagePollView.messageCountersView.countersCommentsTextView.setVisible(false)
            messagePollView.messageFooterView.commentImageButton.setVisible(false)
            messagePollView.messageFooterView.likeImageButton.setVisible(false)
            messagePollView.messageFooterView.btnReaction.setVisible(true)
            messagePollView.messageFooterView.containerCommentButton.setVisible(true)
            messagePollView.messageFooterView.viewLikeAndCommentDivider.root.setVisible(true)
        }

        // The recipients lambda reads viewModel only when tapped, which is after setupPollDetail
        // has assigned it.
        tileHeaderRenderer =
            TileHeaderRenderer(
                headerTextView = messagePollView.messageHeaderView.messageHeaderTextView,
                recipientsClickListener = {
                    viewModel.openRecipients(networkEid, pollEid)
                },
            )

        avatarRenderer =
            UserAuthorAvatarRenderer(
                imageContainerLayout = messagePollView.pollLinearLayout,
                imageView = messagePollView.messageHeaderView.messageAvatarImageView,
                authorTextView = messagePollView.messageHeaderView.messageHeaderTextView,
            )

        // The view getters are read here once, so the renderer keeps the views that match the
        // flag. The extras icon and the reactions container are passed only in the
        // multiple-reactions layout and are null otherwise.
        interactionRenderer =
            InteractionRenderer(
                messageFooterLinearLayout = messagePollView.messageFooterView.messageFooterLinearLayout,
                likeImageButton = btnReaction,
                countersLikesTextView = txtReactionsCount,
                countersCommentsTextView = txtCommentCount,
                countersExtrasIcon = if (multipleReactionsEnabled) messagePollView.messageCountersView.imgPollVotes else null,
                countersExtrasTextView =
                    if (multipleReactionsEnabled) {
                        messagePollView.messageCountersView.txtExtraInfo
                    } else {
                        messagePollView.messageCountersView.countersExtrasTextView
                    },
                counterExtrasSeparatorView =
                    messagePollView.messageCountersView.counterExtrasSeparatorView,
                counterLikesSeparatorView =
                    messagePollView.messageCountersView.counterLikesSeparatorView,
                countersLinearLayout =
                    messagePollView.messageCountersView.countersLinearLayout,
                containerReactions =
                    if (multipleReactionsEnabled) {
                        messagePollView.messageCountersView.containerReactions
                    } else {
                        null
                    },
            )

        restrictionRenderer =
            RestrictionRenderer(
                messageFooterLinearLayout =
                    messagePollView.messageFooterView.messageFooterLinearLayout,
                messageFooterLockedLayout =
                    messagePollView.messageFooterLockedView.messageFooterLockedLayout,
                messageFooterLockedText =
                    messagePollView.messageFooterLockedView.messageFooterLockedText,
                stringProvider = stringProvider,
            )

        timestampRenderer =
            TimestampRenderer(
                messageTimestampTextView = messagePollView.messageHeaderView.messageTimestampTextView,
                isEditedTextView = messagePollView.messageHeaderView.isEditedTextView,
                isEditedDividerTextView = messagePollView.messageHeaderView.isEditedDividerTextView,
                messageTimestampImageView = messagePollView.messageHeaderView.messageTimestampImageView,
                isEndedDividerTextView = messagePollView.messageHeaderView.isEndedDividerTextView,
                isEndedTextView = messagePollView.messageHeaderView.isEndedTextView,
                dateUtil = dateUtil,
            )

        bodyRenderer =
            BodyRenderer(
                messageBodyText = messagePollView.messageBodyView.messageBodyText,
                messageReadMoreText = messagePollView.messageReadMoreView.messageReadMoreText,
                urlClickListener = { url -> viewModel.handleUrlClick(url) },
            )

        answersRenderer =
            AnswersRenderer(
                openDetailButton = messagePollView.messagePollAnswersView.openPollDetailsButton,
                recyclerView = messagePollView.messagePollAnswersView.answersRecyclerView,
                stringProvider = stringProvider,
                answerListener = { _, optionId, isRetraction ->
                    if (!isRetraction) {
                        viewModel.vote(networkEid, pollEid, optionId)
                    } else {
                        val dialog =
                            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).apply {
                                setTitle(getString(R.string.CONFIRM_RETRACT_VOTE))
                                setMessage(getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION))
                                setPositiveButton(
                                    getString(R.string.RETRACT),
                                ) { _, _ -> viewModel.retractVote(networkEid, pollEid) }
                                setNegativeButton(getString(R.string.ACTION_CANCEL), null)
                            }.create()
                        dialog.show()
                    }
                },
                isDetailScreen = true,
            )

        pinnerRenderer =
            PinnerRenderer(
                pinInfoContainer = messagePollView.viewPinnerInfo.pinInfoContainer,
                pinnerNameTextView = messagePollView.viewPinnerInfo.pinnerNameTextView,
                pinMoreIcon = messagePollView.viewPinnerInfo.pinMoreIcon,
            )
        // The pin's more icon stays hidden on this screen. Pin and unpin go through the options
        // sheet and applyMessageAction.
        pinnerRenderer.isMoreIconVisible(false)
    }

    private fun initToolbar() {
        // Home-as-up shows the back arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.POLL))
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    /**
     * A null state is ignored. A state without a poll still updates the spinner and its events.
     * navigateTo, showSnackbar and askForStoragePermission are read through get(it), and only a
     * non-null result leads to an action.
     */
    override fun onChanged(state: PollState?) {
        state?.let {
            binding.pollDetailSwipeRefreshLayout.isRefreshing = it.isLoading
            it.poll?.let { poll -> renderPoll(poll) }
            // NavigateToEdit opens the poll editor for a result with EDIT_POLL_REQUEST_CODE.
            // NavigateToUserFailed shows a toast only for an anonymized user and ignores any other
            // reason. CloseScreen finishes the activity. Any other event is turned into an intent
            // by toIntent, and if that gives one it is started through startActivityOrInform.
            it.navigateTo.get(it)?.let { event ->
                when (event) {
                    is NavigateToEdit ->
                        ComposePollActivity.editPollIntent(this, networkEid, event.messageEid)
                            .run { startActivityForResult(this, EDIT_POLL_REQUEST_CODE) }

                    is NavigateToUserFailed ->
                        if (event.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                            Toast
                                .makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG)
                                .show()
                        }

                    is CloseScreen -> finish()

                    else -> event.toIntent(this, networkEid)?.also { intent -> startActivityOrInform(intent) }
                }
            }
            it.showSnackbar.get(it)?.let { text -> makeSnackbar(text, Snackbar.LENGTH_LONG).show() }
            if (it.askForStoragePermission.get(it) != null) {
                PermissionUtil.ensureStoragePermission(this)
            }
        }
    }

    /**
     * Runs for every state that carries a poll, so the listeners are set again each time.
     * setOnClickListener replaces the previous listener, so repeated calls do not stack listeners.
     */
    private fun renderPoll(model: PollTileUiModel) {
        val messagePollView = binding.messagePollView
        // The multiple-reactions button reports the chosen type and the new state itself. The
        // legacy like button sends LIKE with the inverse of its selected state: a selected button
        // sends false and an unselected one true.
        btnReaction.let {
            if (it is ReactionButton) {
                it.setReactionsClickListener { reactionType, setReacted ->
                    changeReaction(reactionType, setReacted)
                }
            } else {
                it.setOnClickListener { _ ->
                    changeReaction(ReactableModel.ReactionType.LIKE, !it.isSelected)
                }
            }
        }
        viewReactionsClick.setOnClickListener { navigateToLikersScreen(pollEid) }
        commentButton.setOnClickListener { focusInputOnComposeComment() }
        messagePollView.messageHeaderView.messageAvatarImageView.setOnClickListener {
            navigateToAuthor(
                model,
            )
        }

        // The link colour and LinkMovementMethod let link spans in the header text respond to
        // taps, such as the recipients link from TileHeaderRenderer.
        val networkColors = NetworkColors.getInstance()
        messagePollView.messageHeaderView.messageHeaderTextView.setLinkTextColor(
            networkColors.defaultPrimaryTextColor,
        )
        messagePollView.messageHeaderView.messageHeaderTextView.movementMethod =
            LinkMovementMethod.getInstance()

        tileHeaderRenderer.render(model)
        interactionRenderer.render(model.interactions)
        restrictionRenderer.render(model)
        timestampRenderer.render(model)
        answersRenderer.render(model)
        // Only the copy given to bodyRenderer has isTruncated forced to false, so the detail
        // screen shows the full body. The other renderers get the model unchanged.
        bodyRenderer.render(
            model.copy(
                body = model.body.copy(isTruncated = false),
            ),
        )
        avatarRenderer.render(model)

        messagePollView.messagePollTitleView.messageTitleTextView.text = model.title
        // The title view is hidden when the title is empty or only whitespace.
        messagePollView.messagePollTitleView.messageTitleTextView.setVisible(model.title.isNotBlank())
        pinnerRenderer.render(model)
    }

    /**
     * isReactionFilled is the state the reaction should have after the tap, and it goes to the
     * view model together with the type.
     */
    private fun changeReaction(
        type: ReactableModel.ReactionType,
        isReactionFilled: Boolean,
    ) {
        viewModel.changeReaction(networkEid, pollEid, isReactionFilled, type)
    }

    /**
     * For an anonymized author a short toast is shown instead of the profile. A null authorEid
     * does nothing.
     */
    private fun navigateToAuthor(model: PollTileUiModel) {
        if (model.authorState != AuthorState.ANONYMIZED) {
            model.authorEid?.let {
                navigateToUserScreen(it)
            }
        } else {
            Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_options -> {
                // The sheet gets the poll id, the poll type and this activity as listener. The
                // user's choice comes back through applyMessageAction.
                MessageOptionsFragment.newInstance(pollEid, MessageModel.Type.POLL.type, networkEid).apply {
                    setListener(this@PollDetailActivity)
                }.run {
                    show(this@PollDetailActivity.supportFragmentManager, MessageOptionsFragment.TAG)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * The options item is forced visible, and ActionItemBadge.update gives it the more-vertical
     * icon and the options title.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_menu, menu)
        val item = menu.findItem(R.id.action_options)
        item.isVisible = true
        ActionItemBadge.update(
            this,
            item,
            R.drawable.ic_more_vert_white_24dp,
            getString(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE),
            0,
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Most options act on actionData.messageEid, but END_POLL uses this screen's pollEid.
     * REPORT_USER and BLOCK_USER do nothing when the author id is null. EDIT_HISTORY starts its
     * activity directly rather than through the view model. Any option not listed only logs a
     * warning.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val messageAuthorEid = actionData.authorEid
        // The legacy type string is converted once. Delete, lock, edit and pin take the converted
        // type; the other calls ignore it.
        val messageType = MessageModel.Type.fromLegacy(actionData.messageType)

        when (optionType) {
            OptionType.DELETE -> {
                viewModel.delete(networkEid, actionData.messageEid, messageType)
            }

            OptionType.UN_VOTE -> {
                viewModel.retractVote(networkEid, messageEid)
            }

            OptionType.NOTIFICATIONS_OFF -> {
                viewModel.changeSubscribed(networkEid, messageEid, false)
            }

            OptionType.NOTIFICATIONS_ON -> {
                viewModel.changeSubscribed(networkEid, messageEid, true)
            }

            OptionType.NOT_COMMENTABLE -> {
                viewModel.changeCommentable(networkEid, messageEid, false)
            }

            OptionType.COMMENTABLE -> {
                viewModel.changeCommentable(networkEid, messageEid, true)
            }

            OptionType.UNLOCK -> {
                viewModel.changeLocked(networkEid, messageEid, messageType, false)
            }

            OptionType.LOCK -> {
                viewModel.changeLocked(networkEid, messageEid, messageType, true)
            }

            OptionType.END_POLL -> {
                viewModel.endPoll(networkEid, pollEid)
            }
            OptionType.EDIT -> {
                viewModel.openEditMessage(messageEid, messageType)
            }

            OptionType.EDIT_HISTORY -> {
                startActivity(EditHistoryActivity.getIntent(this, networkEid, messageEid))
            }

            OptionType.REPORT_MESSAGE -> {
                viewModel.reportMessage(networkEid, messageEid)
            }

            OptionType.REPORT_USER -> {
                messageAuthorEid?.let { authorEid ->
                    viewModel.reportUser(networkEid, authorEid)
                }
            }

            OptionType.BLOCK_MESSAGE -> {
                viewModel.blockMessage(networkEid, messageEid)
            }

            OptionType.BLOCK_USER -> {
                messageAuthorEid?.let { authorEid ->
                    viewModel.blockUser(networkEid, authorEid)
                }
            }

            OptionType.PIN -> {
                viewModel.pin(networkEid, messageEid, actionData.chosenDate, messageType)
            }

            OptionType.UNPIN -> {
                viewModel.unpin(networkEid, messageEid)
            }

            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * The profile opens within the same network as this poll.
     */
    private fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userEid))
    }

    /**
     * The reactors list is told whether multiple reactions are on, so it matches the counter that
     * was tapped.
     */
    private fun navigateToLikersScreen(pollEid: String) {
        startActivity(
            UserListActivity.getReactorsIntent(
                this,
                pollEid,
                multipleReactionsEnabled,
            ),
        )
    }

    private fun focusInputOnComposeComment() {
        // The composer fragment must be present. It is added with commitNow on first creation and
        // restored afterwards. If it is missing, the cast throws a NullPointerException.
        (supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment).showKeyboard()
    }

    companion object {
        /**
         * Used as the log tag for unhandled options in applyMessageAction.
         */
        private val TAG = PollDetailActivity::class.java.simpleName
        private const val COMPOSE_COMMENT = "COMPOSE_COMMENT"
        /**
         * Request code passed to startActivityForResult when a NavigateToEdit event opens the poll
         * editor.
         */
        const val EDIT_POLL_REQUEST_CODE: Int = 2

        /**
         * Writes the three extras that onCreate reads. NETWORK_EID and MESSAGE_EID are literals
         * here and in onCreate, so the two places must be kept the same; only COMPOSE_COMMENT is
         * shared through a constant.
         */
        @JvmStatic
        fun getStartIntent(
            context: Context,
            networkId: String,
            pollEid: String,
            isForcingComposeComment: Boolean,
        ): Intent =
            Intent(context, PollDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT, isForcingComposeComment)
                .putExtra("NETWORK_EID", networkId)
                .putExtra("MESSAGE_EID", pollEid)
    }
}
