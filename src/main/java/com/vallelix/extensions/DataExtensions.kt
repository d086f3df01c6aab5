/*
 * Holds formatting and conversion helpers: fixed date and time patterns, a flow step that unwraps
 * present Optionals, and a map-to-JSON conversion.
 */
package com.vallelix.extensions

import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * ofPattern without a locale fixes the locale to the default at the moment this top-level value is
 * initialised, and month abbreviations then follow that locale.
 */
val DATE_FORMATTER_DAY_MONTH_YEAR: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy")
val DATE_FORMATTER_MONTH_DAY_YEAR: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")

/** "14:30" or "2:30 PM". */
fun LocalTime.formatBy24(is24Hour: Boolean): String =
    format(DateTimeFormatter.ofPattern(if (is24Hour) "HH:mm" else "h:mm a"))

/** e.g. "Mar 5, 2021". */
fun Date.formatMonthDayAndYear(): String = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(this)

/** Drops empty values. */
fun <T> Flow<Optional<T>>.filterSome(): Flow<T> = filter { it.isPresent }.map { it.get() }

/**
 * Wraps the map in a JSONObject; for example, mapOf("a" to 1) becomes {"a":1}.
 */
fun Map<String, *>.toJSONObject() = JSONObject(this)
