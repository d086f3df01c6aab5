package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A calendar-style date block: the day over the month, or a start and end date. */
class EventDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setDate(month: String, day: String) {
        text = "$day\n$month"
    }

    fun setDateRange(start: String, end: String) {
        text = "$start\n–\n$end"
    }
}
