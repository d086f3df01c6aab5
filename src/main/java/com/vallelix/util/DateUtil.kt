package com.vallelix.util

import android.text.format.DateUtils
import javax.inject.Inject

class DateUtil @Inject constructor() {
    /** "5 minutes ago", "2 days ago", ... for a time in epoch milliseconds. */
    fun getRelativeTime(time: Long): String =
        DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
