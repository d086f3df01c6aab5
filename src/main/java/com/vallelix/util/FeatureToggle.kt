package com.vallelix.util

/** Whether a feature is available, with its value when it is. */
sealed class FeatureToggle<out T> {
    data class Enabled<T>(val value: T) : FeatureToggle<T>()
    object Disabled : FeatureToggle<Nothing>()
}
