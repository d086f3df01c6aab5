package com.vallelix

import android.content.Context
import nl.vallelix.ihg.R

/** The back end the app talks to; its name is sent to analytics. */
enum class Environment {
    STAND_IN;

    /** System property vallelix.baseUrl (set by tests and the start command), else the base_url string. */
    fun baseUrl(context: Context): String = System.getProperty("vallelix.baseUrl") ?: context.getString(R.string.base_url)
}
