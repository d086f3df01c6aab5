/*
 * Holds the pager screen's navigation arguments and converts them to and from a Bundle under the
 * keys position, journeyEid and journeyIndicatorColor. fromBundle enforces which keys are
 * required.
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyPagerFragmentArgs(
    val position: Int = 0,
    val journeyEid: String,
    val journeyIndicatorColor: Int,
) : NavArgs {
    /**
     * Writes all three fields, so fromBundle on the result finds every key and rebuilds an equal
     * object.
     */
    fun toBundle(): Bundle =
        Bundle().apply {
            putInt("position", this@JourneyPagerFragmentArgs.position)
            putString("journeyEid", this@JourneyPagerFragmentArgs.journeyEid)
            putInt("journeyIndicatorColor", this@JourneyPagerFragmentArgs.journeyIndicatorColor)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyPagerFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = JourneyPagerFragmentArgs::class.java.classLoader
            val __position: Int
            // position is optional: a missing key gives 0, matching the constructor default.
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                __position = 0
            }
            val __journeyEid: String?
            if (bundle.containsKey("journeyEid")) {
                __journeyEid = bundle.getString("journeyEid")
                if (__journeyEid == null) {
                    throw IllegalArgumentException(
                        "Argument \"journeyEid\" is marked as non-null but was passed a null value.",
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"journeyEid\" is missing and does not have an android:defaultValue")
            }
            val __journeyIndicatorColor: Int
            // journeyIndicatorColor has no default, so a missing key throws.
            if (bundle.containsKey("journeyIndicatorColor")) {
                __journeyIndicatorColor = bundle.getInt("journeyIndicatorColor")
            } else {
                throw IllegalArgumentException("Required argument \"journeyIndicatorColor\" is missing and does not have an android:defaultValue")
            }
            return JourneyPagerFragmentArgs(__position, __journeyEid, __journeyIndicatorColor)
        }
    }
}
