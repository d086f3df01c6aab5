package com.vallelix.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Inflates the binding on first access (from onCreateView) and drops it when the view is destroyed.
 */
class ViewBindingDelegate<T : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?) -> T
) : ReadOnlyProperty<Fragment, T> {
    constructor(inflate: (LayoutInflater) -> T) : this({ inflater, _ -> inflate(inflater) })

    private lateinit var fragment: Fragment
    private val binding = ViewLifecycleAwareDelegate { inflate(fragment.layoutInflater, null) }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        fragment = thisRef
        return binding.getValue(thisRef, property)
    }
}
