/*
 * Provides delegates that keep fragment properties in the arguments Bundle under the property's
 * name, creating the Bundle on first write, plus one-step ViewPager2 paging.
 */
package com.vallelix.util

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment argument stored under the property's name. */
fun <T> argument(): ReadWriteProperty<Fragment, T> = FragmentArgument()

fun <T> argumentOrNull(): ReadWriteProperty<Fragment, T?> = FragmentArgument()

private class FragmentArgument<T> : ReadWriteProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.arguments?.get(property.name) as T

    // bundleOf picks the put method from the value's type and throws IllegalArgumentException for
    // types a Bundle cannot hold.
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putAll(bundleOf(property.name to value))
    }
}

fun ViewPager2.nextPage() {
    currentItem += 1
}

fun ViewPager2.previousPage() {
    currentItem -= 1
}
