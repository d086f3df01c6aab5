/*
 * Logs any throwable with its stack trace, then shows a long toast whose text depends only on the
 * throwable's class.
 */
package com.vallelix.error

import android.app.Activity
import android.util.Log
import android.widget.Toast
import java.io.IOException
import nl.vallelix.ihg.R
import retrofit2.HttpException

/** Logs an error and tells the user, in a toast, what went wrong. */
object ErrorHandler {
    fun handleError(activity: Activity, throwable: Throwable) {
        Log.e("ErrorHandler", "Error shown to the user", throwable)
        // The checks run in order: network IO failures first, then HTTP error responses, and
        // anything else gets the generic text.
        val message = when (throwable) {
            is IOException -> R.string.framework_error_network
            is HttpException -> R.string.framework_error_server
            else -> R.string.framework_error_generic
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
