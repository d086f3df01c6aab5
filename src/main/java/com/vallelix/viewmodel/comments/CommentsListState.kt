package com.vallelix.viewmodel.comments

import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavBase
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** The comments under one message, oldest first; hasMore while the backend holds more. */
data class CommentsListState(
    val isLoading: Boolean = false,
    val comments: List<CommentUiModel> = emptyList(),
    val showComments: Boolean = false,
    val hasMore: Boolean = false,
    val navigateToEditComment: OneShot<EditCommentNav> = OneShot.empty(),
    val navigateToAuthor: OneShot<String> = OneShot.empty(),
    val blockNavigateToAnonymizedAuthor: OneShot<Unit> = OneShot.empty(),
    val error: OneShot<Throwable> = OneShot.empty(),
    val showSnackbar: OneShot<String> = OneShot.empty(),
    val navigateTo: OneShot<NavBase> = OneShot.empty(),
    val askForStoragePermission: OneShot<Unit> = OneShot.empty(),
    val scrollToBottom: OneShot<Unit> = OneShot.empty(),
) : UiStateWithId by UiStateWithIdDelegate()

/** Opens the comment editor with this screen title. */
data class EditCommentNav(val commentEid: String, val composeTitle: String)
