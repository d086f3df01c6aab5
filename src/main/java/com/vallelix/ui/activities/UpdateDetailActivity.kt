/*
 * Shows one update or app update in detail, with a comments list and a comment composer hosted as
 * fragments below it. onCreate reads the ids from the intent, then waits for the first combined
 * feature-toggle value in a coroutine. That value picks between the multiple-reactions footer
 * views and the single-like views, and only after that are the renderers built and the view model
 * obtained and told to load. The view model pushes UpdateState to onChanged, which renders
 * whichever model is present, shows or hides the options item, and acts on navigation, snackbar,
 * error and permission fields. Options picked in MessageOptionsFragment return through
 * applyMessageAction and go to the view model.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.AuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import com.vallelix.viewmodel.update.UpdateDetailViewModel
import com.vallelix.viewmodel.update.UpdateState

import dagger.android.AndroidInjection

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ActivityUpdateDetailBinding

/**
 * Acts as its own UpdateState observer and as the options sheet listener; both paths call
 * viewModel, which exists only after the toggle read started in onCreate has finished.
 */
@Suppress("TooManyFunctions")
class UpdateDetailActivity : AppCompatActivity(), MessageOptionsFragment.ActionsListener, UiStateRender<UpdateState>, Observer<UpdateState> {

    /**
     * Used once, in setupUpdateDetail, to obtain the UpdateDetailViewModel scoped to this
     * activity.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var stringProvider: StringProvider

    @Inject lateinit var dateUtil: DateUtil

    /**
     * Only the first emitted toggle value is read, so a toggle change while the screen is open
     * does not switch its layout.
     */
    @Inject lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    private lateinit var binding: ActivityUpdateDetailBinding
    private lateinit var viewModel: UpdateDetailViewModel

    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var updateAvatarRenderer: UserAuthorAvatarRenderer<UpdateTileUiModel>
    private lateinit var appUpdateAvatarRenderer: AuthorAvatarRenderer<AppUpdateTileUiModel>
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var attachmentRenderer: AttachmentRenderer
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var pinnerRenderer: PinnerRenderer
    private lateinit var updateHeaderRenderer: TileHeaderRenderer<UpdateTileUiModel>
    private lateinit var appUpdateHeaderRenderer: TileHeaderRenderer<AppUpdateTileUiModel>

    /**
     * Both ids are set from intent extras at the start of onCreate, before any renderer or
     * listener can read them.
     */
    private lateinit var updateEid: String
    private lateinit var networkEid: String
    /**
     * Rebuilt on every state; it stays null until the first state arrives, so until then the
     * options item stays hidden and an avatar tap does nothing.
     */
    private var updateWrapper: UpdateTileUiModelWrapper? = null
    private var optionsMenuItem: MenuItem? = null
    /**
     * Passed to every loadUpdate call so reloads keep the translation, and it decides whether the
     * options sheet offers REMOVE_TRANSLATION.
     */
    private var isTranslatingMessage = false
    /**
     * Read only once, when the composer fragment is first created.
     */
    private var isForcingComposeComment = false
    /**
     * False until the toggle coroutine sets it, so the view getters below return the single-like
     * views before then.
     */
    private var multipleReactionsEnabled = false

    /**
     * Each getter below is evaluated on every access, so its result follows the flag's current
     * value; with the flag true this returns containerCommentButton.
     */
    private val commentButton: View
        get() = if (multipleReactionsEnabled) {
            binding.messageUpdateView.messageFooterView.containerCommentButton
        } else {
            binding.messageUpdateView.messageFooterView.commentImageButton
        }

    private val btnReaction: View
        get() = if (multipleReactionsEnabled) {
            binding.messageUpdateView.messageFooterView.btnReaction
        } else {
            binding.messageUpdateView.messageFooterView.likeImageButton
        }

    /**
     * In single-like mode the comment count sits in the counters row, not in the footer.
     */
    private val txtCommentCount: TextView
        get() = if (multipleReactionsEnabled) {
            binding.messageUpdateView.messageFooterView.txtCommentCount
        } else {
            binding.messageUpdateView.messageCountersView.countersCommentsTextView
        }

    private val txtReactionsCount: TextView
        get() = if (multipleReactionsEnabled) {
            binding.messageUpdateView.messageCountersView.txtReactionsCount
        } else {
            binding.messageUpdateView.messageCountersView.countersLikesTextView
        }

    /**
     * In single-like mode the likes counter text is itself the tap target for opening the list of
     * reactors.
     */
    private val viewReactionsClick: View
        get() = if (multipleReactionsEnabled) {
            binding.messageUpdateView.messageCountersView.containerReactions
        } else {
            binding.messageUpdateView.messageCountersView.countersLikesTextView
        }

    /**
     * Wires up the static parts immediately and defers everything that depends on the toggle to a
     * coroutine.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, the order dagger-android expects, so the injected
        // fields are ready before anything else touches them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityUpdateDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()

        // The non-null assertions make a launch without these extras throw right here.
        networkEid = intent.getStringExtra(NETWORK_EID)!!
        updateEid = intent.getStringExtra(MESSAGE_EID)!!
        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT, false)
        // A saved value wins over the intent, so a translation switched on by the user survives
        // recreation: the intent says false, the user picks TRANSLATE, after rotation the bundle
        // says true.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE)
            ?: intent.getBooleanExtra(TRANSLATE_MESSAGE, false)

        // viewModel and all renderers are assigned only here, once the first toggle value arrives.
        // The option callbacks depend on this having completed; the refresh listener checks it.
        lifecycleScope.launch {
            // first() suspends until the repository emits once; setup then continues on the main
            // thread through lifecycleScope.
            multipleReactionsEnabled = featureToggleRepositoryCo.observeCombinedToggles().first().multipleReactions
            setupUpdateDetail()
        }

        // After recreation the fragment manager has already restored the list fragment; reusing it
        // keeps the refresh listener pointing at the live instance.
        val commentsFragment = supportFragmentManager.findFragmentById(R.id.commentsListContainer) as CommentsListFragment?
            ?: CommentsListFragment.newInstance(networkEid, updateEid)

        binding.updateDetailSwipeRefreshLayout.setOnRefreshListener {
            // Before setup the update's first load is still to come, so only the comments reload.
            if (::viewModel.isInitialized) viewModel.loadUpdate(networkEid, updateEid, isTranslatingMessage)
            commentsFragment.onRefresh()
        }

        // Fragments are added only on first creation because the fragment manager restores them
        // otherwise. commitNow attaches them synchronously, so the composer can be looked up
        // immediately afterwards.
        if (savedInstanceState == null) {
            val composeCommentFragment = ComposeCommentFragment.newCommentInstance(networkEid, updateEid, isForcingComposeComment)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.commentsListContainer, commentsFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    /**
     * Renderers are built before observing, since onChanged calls them, and observation starts
     * before loading so the states produced by the load reach onChanged.
     */
    private fun setupUpdateDetail() {
        initRenderers()
        viewModel = ViewModelProvider(this, viewModelFactory).get(UpdateDetailViewModel::class.java)
        viewModel.observeUiState(this, this)
        viewModel.loadUpdate(networkEid, updateEid, isTranslatingMessage)
        // The translation request is sent in addition to passing the flag to loadUpdate.
        if (isTranslatingMessage) {
            viewModel.translate(networkEid, updateEid)
        }

        // Header links use the network's primary text color and stay clickable.
        binding.messageUpdateView.messageHeaderView.messageHeaderTextView.apply {
            setLinkTextColor(NetworkColors.getInstance().getDefaultPrimaryTextColor())
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @Suppress("LongMethod")
    private fun initRenderers() {
        with(binding.messageUpdateView) {
            // In single-like mode the footer and counters keep their layout visibility unchanged.
            if (multipleReactionsEnabled) {
                // Color.WHITE is the fallback when the theme does not resolve the attribute.
                messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                    MaterialColors.getColor(
                        this@UpdateDetailActivity,
                        R.attr.colorNeutralWhite,
                        Color.WHITE,
                    ),
                )

                // The single-like views are hidden and the reaction button shown in their place.
                messageCountersView.countersCommentsTextView.setVisible(false)
                messageFooterView.commentImageButton.setVisible(false)
                messageFooterView.likeImageButton.setVisible(false)
                messageFooterView.btnReaction.setVisible(true)

                // Show the footer views used for multiple reactions
                messageFooterView.containerCommentButton.setVisible(true)
                messageFooterView.viewLikeAndCommentDivider.root.setVisible(true)
            }

            // Both header renderers share one TextView; onChanged calls only the one matching the
            // model type that is present.
            updateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageHeaderView.messageHeaderTextView,
                userClickListener = { eid -> navigateToUserScreen(eid) },
                recipientsClickListener = { viewModel.openRecipients(networkEid, updateEid) },
            )
            appUpdateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageHeaderView.messageHeaderTextView,
                userClickListener = { eid -> navigateToUserScreen(eid) },
                recipientsClickListener = { viewModel.openRecipients(networkEid, updateEid) },
            )
            // The update avatar renderer takes the user-specific renderer type, while the app
            // update uses the plain author avatar renderer.
            updateAvatarRenderer = UserAuthorAvatarRenderer(
                imageContainerLayout = updateContainerLayout,
                imageView = messageHeaderView.messageAvatarImageView,
                authorTextView = messageHeaderView.messageHeaderTextView,
            )
            appUpdateAvatarRenderer = AuthorAvatarRenderer(
                view = updateContainerLayout,
                authorAvatarImageView = messageHeaderView.messageAvatarImageView,
                textView = messageHeaderView.messageHeaderTextView,
            )
            // The flag-based getters are evaluated here, after the flag has been set, so the
            // renderer holds the views for the active mode.
            interactionRenderer = InteractionRenderer(
                messageFooterView.messageFooterLinearLayout,
                btnReaction,
                txtReactionsCount,
                txtCommentCount,
                null,
                if (multipleReactionsEnabled) {
                    messageCountersView.txtExtraInfo
                } else {
                    messageCountersView.countersExtrasTextView
                },
                messageCountersView.counterExtrasSeparatorView,
                messageCountersView.counterLikesSeparatorView,
                messageCountersView.countersLinearLayout,
                messageCountersView.containerReactions.takeIf { multipleReactionsEnabled },
            )
            restrictionRenderer = RestrictionRenderer(
                messageFooterLinearLayout = messageFooterView.messageFooterLinearLayout,
                messageFooterLockedLayout = messageFooterLockedView.messageFooterLockedLayout,
                messageFooterLockedText = messageFooterLockedView.messageFooterLockedText,
                stringProvider = stringProvider,
            )
            timestampRenderer = TimestampRenderer(
                messageTimestampTextView = messageHeaderView.messageTimestampTextView,
                isEditedTextView = messageHeaderView.isEditedTextView,
                isEditedDividerTextView = messageHeaderView.isEditedDividerTextView,
                messageTimestampImageView = messageHeaderView.messageTimestampImageView,
                isEndedDividerTextView = messageHeaderView.isEndedDividerTextView,
                isEndedTextView = messageHeaderView.isEndedTextView,
                dateUtil = dateUtil,
            )
            // The click lambdas read viewModel only when clicked, by which time setup has assigned
            // it.
            bodyRenderer = BodyRenderer(
                messageBodyText = messageBodyView.messageBodyText,
                messageReadMoreText = messageReadMoreView.messageReadMoreText,
                userClickListener = this@UpdateDetailActivity::navigateToUserScreen,
                urlClickListener = { url -> viewModel.handleUrlClick(url) },
            )
            translationRenderer = TranslationRenderer(
                translationBodyHtmlTextView = messageTranslationView.bodyInclude.translationBodyHtmlTextView,
                translationTitleTextView = messageTranslationView.bodyInclude.translationTitleTextView,
                translationBackgroundView = messageTranslationView.translationLineView,
                messageBodyText = messageBodyView.messageBodyText,
                translationLayout = messageTranslationView.translationLayout,
                translationLabelTextView = messageTranslationView.bodyInclude.translationLabelTextView,
            )
            attachmentRenderer = AttachmentRenderer(
                embedFragmentContainer = updateContainerLayout,
                messageEmbedLayout = messageEmbedView.messageEmbedLayout,
                attachmentClickListener = { handleAttachmentClick(it) },
                sliderAttachmentClickListener = { attachments, index ->
                    navigateToSliderScreen(
                        attachments,
                        index,
                    )
                },
            )
            // The pinner's more icon stays hidden on this screen.
            pinnerRenderer = PinnerRenderer(
                pinInfoContainer = viewPinnerInfo.pinInfoContainer,
                pinnerNameTextView = viewPinnerInfo.pinnerNameTextView,
                pinMoreIcon = viewPinnerInfo.pinMoreIcon,
            ).apply {
                isMoreIconVisible(false)
            }
        }

        // A ReactionButton reports the chosen type and its new state; any other view toggles LIKE
        // to the inverse of isSelected, so a selected view sends setReacted false.
        val reactionView = btnReaction
        if (reactionView is ReactionButton) {
            reactionView.setReactionsClickListener { reaction, setReact ->
                changeReaction(reaction, setReact)
            }
        } else {
            reactionView.setOnClickListener { _ ->
                changeReaction(ReactableModel.ReactionType.LIKE, !reactionView.isSelected)
            }
        }

        // These listeners attach to the same flag-chosen views the renderers use.
        viewReactionsClick.setOnClickListener { navigateToLikersScreen(updateEid) }
        commentButton.setOnClickListener { focusInputOnComposeComment() }
        binding.messageUpdateView.messageHeaderView.messageAvatarImageView.setOnClickListener { navigateToAuthor() }
    }

    /**
     * Forwards the reaction change with this screen's network and update ids.
     */
    private fun changeReaction(type: ReactableModel.ReactionType, setReacted: Boolean) {
        viewModel.changeReaction(
            networkEid = networkEid,
            messageEid = updateEid,
            setReacted = setReacted,
            type = type,
        )
    }

    /**
     * For an update with an anonymized author a toast is shown; otherwise the profile opens when
     * an author id exists. If the update has no author id, the let yields null and the elvis falls
     * through to the app update's author.
     */
    private fun navigateToAuthor() {
        updateWrapper?.update?.let {
            when (it.authorState) {
                AuthorState.ANONYMIZED -> Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
                else -> it.authorEid?.let { eid -> navigateToUserScreen(eid) }
            }
        } ?: updateWrapper?.appUpdate?.authorEid?.let { navigateToAppScreen(it) }
    }

    /**
     * Sets the up arrow, the title and the network's toolbar and status bar colors.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.NAVIGATION_UPDATE_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    @Suppress("LongMethod")
    override fun onChanged(updateState: UpdateState?) {
        // A null state is ignored and leaves the screen as it is.
        updateState ?: return

        // The swipe spinner follows the state's loading flag, which also covers refreshes started
        // by swiping.
        binding.updateDetailSwipeRefreshLayout.isRefreshing = updateState.isLoading
        // The wrapper keeps the latest models for the options menu, the options sheet and the
        // avatar tap.
        updateWrapper = UpdateTileUiModelWrapper(updateState.update, updateState.appUpdate)

        // Each model type has its own render path; a state may carry either one.
        updateState.update?.let { renderUpdate(it) }
        updateState.appUpdate?.let { renderAppUpdate(it) }

        // optionsMenuItem is null until onCreateOptionsMenu runs. In that case onCreateOptionsMenu
        // applies it.
        optionsMenuItem?.isVisible = updateWrapper?.hasOptions ?: false

        (updateState.navigateTo.get(updateState))?.let {
            when (it) {
                is NavigateToEdit -> startActivity(ComposeMessageActivity.editUpdateIntent(this, networkEid, it.messageEid))
                is NavigateToUserFailed -> {
                    // Only an anonymized user produces feedback; any other failure reason is left
                    // silent.
                    when (it.reasonNavigateFailed) {
                        is ReasonNavigateFailed.UserAnonymized ->
                            Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG).show()
                        else -> {}
                    }
                }
                is CloseScreen -> finish()
                else -> it.toIntent(this, networkEid)?.let { intent -> startActivityOrInform(intent) }
            }
        }

        (updateState.showSnackbar.get(updateState))?.let { message ->
            makeSnackbar(message, Snackbar.LENGTH_LONG).show()
        }

        (updateState.error.get(updateState))?.let { throwable ->
            ErrorHandler.handleError(this, throwable)
        }

        // Any non-null value asks for storage permission; the value itself is not used.
        if (updateState.askForStoragePermission.get(updateState) != null) {
            PermissionUtil.ensureStoragePermission(this)
        }
    }

    /**
     * The body is copied with isTruncated false so the full text is rendered here; the copy leaves
     * the state's model unchanged.
     */
    private fun renderUpdate(update: UpdateTileUiModel) {
        updateHeaderRenderer.render(update)
        interactionRenderer.render(update.interactions)
        restrictionRenderer.render(update)
        timestampRenderer.render(update)
        bodyRenderer.render(update.copy(body = update.body.copy(isTruncated = false)))
        translationRenderer.render(update)
        updateAvatarRenderer.render(update)
        attachmentRenderer.render(update)
        pinnerRenderer.render(update)
    }

    /**
     * The same steps as renderUpdate with the app-update header and avatar renderers, and no
     * pinner step.
     */
    private fun renderAppUpdate(update: AppUpdateTileUiModel) {
        appUpdateHeaderRenderer.render(update)
        interactionRenderer.render(update.interactions)
        restrictionRenderer.render(update)
        timestampRenderer.render(update)
        bodyRenderer.render(update.copy(body = update.body.copy(isTruncated = false)))
        translationRenderer.render(update)
        appUpdateAvatarRenderer.render(update)
        attachmentRenderer.render(update)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The options wait until a model with a type has arrived; up does not.
        val updateType = updateWrapper?.type?.type

        return when (item.itemId) {
            R.id.action_options -> {
                // Returning false leaves the tap unhandled while no model type is known yet.
                if (updateType == null) return false
                // REMOVE_TRANSLATION is offered only while a translation is active.
                val additionalExtraOptions = if (isTranslatingMessage) listOf(OptionType.REMOVE_TRANSLATION) else emptyList()
                val fragment = MessageOptionsFragment.newInstance(updateEid, updateType, networkEid, additionalExtraOptions)
                fragment.setListener(this)
                fragment.show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }
            android.R.id.home -> {
                // The up arrow behaves like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        optionsMenuItem = menu.findItem(R.id.action_options)
        // Covers a state that arrived before the menu was created.
        optionsMenuItem?.isVisible = updateWrapper?.hasOptions ?: false

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stores the translate flag so onCreate prefers it over the intent after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    @Suppress("ComplexMethod", "LongMethod")
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        // The legacy type is converted once for the calls that need a message type.
        val messageType = MessageModel.Type.fromLegacy(actionData.messageType)

        when (optionType) {
            OptionType.DELETE -> viewModel.delete(networkEid, messageEid, messageType)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageEid, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageEid, true)
            OptionType.NOT_COMMENTABLE -> viewModel.changeCommentable(networkEid, messageEid, false)
            OptionType.COMMENTABLE -> viewModel.changeCommentable(networkEid, messageEid, true)
            OptionType.UNLOCK -> viewModel.changeLocked(networkEid, messageEid, messageType, false)
            OptionType.LOCK -> viewModel.changeLocked(networkEid, messageEid, messageType, true)
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, messageType)
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(this, networkEid, messageEid))
            OptionType.PIN -> viewModel.pin(networkEid, messageEid, actionData.chosenDate, messageType)
            OptionType.UNPIN -> viewModel.unpin(networkEid, messageEid)
            OptionType.TRANSLATE -> {
                // The flag is set before requesting, so later refreshes keep the translation and
                // the saved state records it.
                isTranslatingMessage = true
                viewModel.translate(networkEid, messageEid)
            }
            OptionType.REMOVE_TRANSLATION -> {
                isTranslatingMessage = false
                viewModel.removeTranslation(messageEid)
            }
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, messageEid)
            // Reporting or blocking a user is skipped without feedback when the sheet supplies no
            // author id.
            OptionType.REPORT_USER -> if (authorEid != null) {
                viewModel.reportUser(networkEid, authorEid)
            }
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(networkEid, messageEid)
            OptionType.BLOCK_USER -> if (authorEid != null) {
                viewModel.blockUser(networkEid, authorEid)
            }
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * Images and videos open in full-screen activities, files download, and URLs open in an
     * external viewer.
     */
    private fun handleAttachmentClick(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> startActivity(FullscreenImageActivity.getStartIntent(this, attachment.url, attachment.name))
            is AttachmentUiModel.File -> if (PermissionUtil.ensureStoragePermission(this)) {
                viewModel.downloadFile(networkEid, attachment)
            }
            is AttachmentUiModel.Video -> startActivity(VideoActivity.getStartIntent(this, attachment.hls, attachment.url, attachment.name))
            is AttachmentUiModel.Url -> startActivityOrInform(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(attachment.url)
                )
            )
            else -> {}
        }
    }

    /**
     * Both lists are built from the same attachment list in order, so selectedItem points at the
     * same attachment in each; two attachments and index 1 open the second one.
     */
    private fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, selectedItem: Int) {
        val urls = ArrayList<String>(slider.attachments.map { it.url })
        val names = ArrayList<String>(slider.attachments.map { it.name })
        startActivity(FullscreenImageActivity.getStartIntent(this, selectedItem, urls, names))
    }

    /**
     * Public, and also passed as a method reference for user mentions in the body.
     */
    fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userEid))
    }

    private fun navigateToAppScreen(appEid: String) {
        // TODO "app" screen
    }

    /**
     * Passes the multiple-reactions flag on to the reactors list.
     */
    private fun navigateToLikersScreen(updateEid: String) {
        startActivity(UserListActivity.getReactorsIntent(this, updateEid, multipleReactionsEnabled))
    }

    /**
     * The non-null cast relies on the composer fragment added in onCreate or restored by the
     * fragment manager.
     */
    private fun focusInputOnComposeComment() {
        (supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment).showKeyboard()
    }

    /**
     * Lets callers read type and options from whichever model is present. As binds tighter than
     * the elvis, so the update wins, and an app update that lacks the interface yields null.
     */
    private class UpdateTileUiModelWrapper(
        val update: UpdateTileUiModel?,
        val appUpdate: AppUpdateTileUiModel?,
    ) {
        val isLiked: Boolean?
            get() = (update ?: appUpdate as? Reactable)?.isReacted

        val hasOptions: Boolean?
            get() = (update ?: appUpdate as? HasOptions)?.hasOptions

        val type: MessageModel.Type?
            get() = (update ?: appUpdate as? Message)?.type
    }

    companion object {
        private const val COMPOSE_COMMENT = "COMPOSE_COMMENT"
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"

        private val TAG = UpdateDetailActivity::class.java.simpleName

        /**
         * Overload that does not request a translation.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, updateEid: String, composeComment: Boolean) =
            getStartIntent(context, networkEid, updateEid, composeComment, false)

        /**
         * The translate flag is stored under TRANSLATE_MESSAGE, where onCreate reads it when no
         * saved state exists.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, updateEid: String, composeComment: Boolean, shouldTranslate: Boolean?) =
            Intent(context, UpdateDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT, composeComment)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(MESSAGE_EID, updateEid)
                .putExtra(TRANSLATE_MESSAGE, shouldTranslate)
    }
}
