package com.vallelix.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed

/** One-off navigation requests from the view models. */
sealed class NavBase

class NavigateToEdit(val messageEid: String) : NavBase()
class NavigateToUserFailed(val reasonNavigateFailed: ReasonNavigateFailed) : NavBase()
object CloseScreen : NavBase()
class NavigateToUrl(val url: String) : NavBase()
class NavigateToRecipients(val messageEid: String) : NavBase()

/** The intent for a request that opens another screen; null for those the host handles itself. */
fun NavBase.toIntent(context: Context, networkEid: String): Intent? = when (this) {
    is NavigateToUrl -> Intent(Intent.ACTION_VIEW, Uri.parse(url))
    is NavigateToRecipients -> UserListActivity.getRecipientsIntent(context, messageEid)
    else -> null
}
