/*
 * Keeps the comments of one parent message as domain models plus the backend's total, and after
 * each change posts a mapped CommentsListState through render. load fetches from offset 0 enough
 * comments to cover what is shown, and loadMore appends pages of PAGE. The other actions edit the
 * local expanded and translation sets or pass repository calls to the base class's run. render
 * reads network and toggles, which only load fetches, so a load must have finished before a
 * local-only action such as expandComment.
 */
package com.vallelix.viewmodel.comments

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.AuthorStateModel
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.models.mappers.CommentUiMappers
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.navigation.NavBase
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/** Pages, changes and translates the comments of one parent message. */
class CommentsListViewModel @Inject constructor(
    repository: MessageDetailRepository,
    context: Context,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val commentUiMappers: CommentUiMappers,
    private val commonMappers: CommonMappers,
) : MessageActionsViewModel<CommentsListState>(repository, context) {

    /**
     * The loaded comments in the backend's order. load replaces them; loadMore keeps the first
     * offset of them and appends a page.
     */
    private var models = emptyList<CommentModel>()
    /**
     * The backend's comment count; render compares it with models.size to set hasMore.
     */
    private var total = 0
    /**
     * Eids of expanded comments. Only expandComment changes this set, and it only adds to it.
     */
    private var expanded = emptySet<String>()
    /**
     * Translations keyed by comment eid; translate adds or replaces one, and removeTranslation
     * drops one.
     */
    private var translations = emptyMap<String, TranslationModel>()
    /**
     * Fetched on the first load and reused afterwards; render reads it with !!.
     */
    private var network: NetworkResponse? = null
    /**
     * Like network, fetched once by load and read with !! in render.
     */
    private var toggles: FeatureToggleModel? = null
    /**
     * Set by init; load pages this parent's comments and ignores its messageEid argument.
     */
    private var parentEid = ""
    /**
     * Eid of the user's own just-posted comment, read and cleared by the next load.
     */
    private var sent: String? = null

    override val initial = CommentsListState()

    /**
     * Empties each one-shot field unless a value is passed for it, so a later post does not repeat
     * an earlier navigation, snackbar, error or permission request; comments and hasMore are kept
     * from the receiver.
     */
    override fun CommentsListState.with(isLoading: Boolean, navigateTo: NavBase?, snackbar: String?, error: Throwable?, askForStoragePermission: Boolean) =
        copy(
            isLoading = isLoading,
            navigateToEditComment = OneShot.empty(),
            navigateToAuthor = OneShot.empty(),
            blockNavigateToAnonymizedAuthor = OneShot.empty(),
            navigateTo = navigateTo?.let { OneShot(it) } ?: OneShot.empty(),
            showSnackbar = snackbar?.let { OneShot(it) } ?: OneShot.empty(),
            error = error?.let { OneShot(it) } ?: OneShot.empty(),
            askForStoragePermission = if (askForStoragePermission) OneShot(Unit) else OneShot.empty(),
            scrollToBottom = OneShot.empty(),
        )

    /**
     * The parent itself or any loaded comment counts, e.g. a reaction on a shown comment's eid; an
     * eid of an unloaded comment does not.
     */
    override fun concerns(eid: String, messageEid: String) = eid == messageEid || models.any { it.eid == eid }

    fun init(networkEid: String, parentEid: String) {
        // Must be set before the reload, because load reads this field.
        this.parentEid = parentEid
        reload(networkEid, parentEid)
    }

    /** Offset 0 reloads from the start, as many as are shown (at least a page); any other appends the next page. */
    fun loadMore(networkEid: String, parentEid: String, offset: Int) {
        // Offset 0 goes through run with an empty action, the same route the other actions use.
        if (offset == 0) return run(networkEid, parentEid, null) {}
        viewModelScope.launch {
            post(state.with(isLoading = true))
            try {
                val page = repository.comments(networkEid, parentEid, offset, PAGE)
                // take(offset) drops anything held past the offset before appending, e.g. offset
                // 10 with 10 held keeps all 10 and adds up to PAGE more.
                models = models.take(offset) + page.comments
                total = page.total
                render()
            } catch (e: Exception) {
                // On failure models and total stay as they were, and only the error is posted.
                post(state.with(error = e))
            }
        }
    }

    override suspend fun load(networkEid: String, messageEid: String) {
        network = network ?: networkRepositoryCo.observeActiveNetwork().first()
        toggles = toggles ?: featureToggleRepositoryCo.observeCombinedToggles().first()
        // Asks for as many comments as are shown, but at least PAGE: with 23 shown, a reload asks
        // for 23 from offset 0, so loaded pages are kept.
        var page = repository.comments(networkEid, parentEid, 0, maxOf(PAGE, models.size))
        // Comments come oldest first, so the user's own one just sent may lie past what is shown: then all up to it are loaded.
        val sent = sent.also { sent = null }
        // The pending eid is taken once and cleared. Example: 10 shown, total 14, and the sent
        // comment is the 14th, so the first request of 10 misses it and all 14 are fetched from
        // offset 0.
        if (sent != null && page.comments.none { it.eid == sent }) page = repository.comments(networkEid, parentEid, 0, page.total)
        models = page.comments
        total = page.total
        // scrollToBottom is set only when a sent comment was pending.
        render(state.with().copy(scrollToBottom = if (sent != null) OneShot(Unit) else OneShot.empty()))
    }

    /** The user's own comment [eid] was posted: the reload its post set off reads this once its page is back, so shows it at the end and scrolls to it. */
    fun onCommentSent(eid: String) {
        sent = eid
    }

    private fun render(state: CommentsListState = this.state.with()) = post(
        state.copy(
            comments = models.map {
                // Each model is mapped with its expanded flag and any translation. hasMore is true
                // when the total exceeds the loaded count, e.g. 14 against 10.
                commentUiMappers.mapToUiModel(it, network!!, it.eid in expanded, translations[it.eid], null, commonMappers, toggles!!)
            },
            showComments = models.isNotEmpty(),
            hasMore = total > models.size,
        )
    )

    /**
     * Checks the first loaded comment by this author: an anonymized author gets the block event
     * instead of navigation, and an author with no loaded comment is navigated to.
     */
    fun onAuthorClicked(networkEid: String, authorEid: String) = post(
        if (models.firstOrNull { it.authorEid == authorEid }?.authorState == AuthorStateModel.ANONYMIZED) {
            state.with().copy(blockNavigateToAnonymizedAuthor = OneShot(Unit))
        } else {
            state.with().copy(navigateToAuthor = OneShot(authorEid))
        }
    )

    /**
     * The reaction call goes through run with this screen's parentEid and no message, using the
     * comment's eid as the target.
     */
    fun changeReaction(networkEid: String, comment: CommentUiModel, type: ReactableModel.ReactionType, selected: Boolean) =
        run(networkEid, parentEid, null) { repository.react(networkEid, comment.eid, selected, type) }

    fun expandComment(commentEid: String) {
        // Adding an eid that is already expanded changes nothing.
        expanded = expanded + commentEid
        render()
    }

    /**
     * The only action here that passes run a message resource.
     */
    fun deleteComment(networkEid: String, commentEid: String) =
        run(networkEid, parentEid, R.string.COMMENT_DELETED) { repository.delete(networkEid, commentEid) }

    /**
     * Only commentEid and the edit title go into the event.
     */
    fun onEditComment(parentEid: String, commentEid: String) =
        post(state.with().copy(navigateToEditComment = OneShot(EditCommentNav(commentEid, context.getString(R.string.EDIT_COMMENT)))))

    fun translate(networkEid: String, parentEid: String, commentEid: String) =
        run(networkEid, parentEid, null, false) {
            // A second translation of the same comment replaces the first.
            translations = translations + (commentEid to repository.translation(networkEid, commentEid))
            render()
        }

    fun removeTranslation(parentEid: String, commentEid: String) {
        // Removing a comment that has no translation just renders again.
        translations = translations - commentEid
        render()
    }

    companion object {
        /**
         * The page size for loadMore and the minimum size of a load.
         */
        private const val PAGE = 10
    }
}
