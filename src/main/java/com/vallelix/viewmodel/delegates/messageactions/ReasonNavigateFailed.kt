/*
 * Lists why a navigation can fail; only an anonymized user is defined.
 */
package com.vallelix.viewmodel.delegates.messageactions

sealed class ReasonNavigateFailed {
    object UserAnonymized : ReasonNavigateFailed()
}
