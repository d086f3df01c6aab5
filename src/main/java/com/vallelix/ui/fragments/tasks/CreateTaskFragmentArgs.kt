/*
 * Carries a TaskOperation to the create-task screen as navigation arguments, stored as a
 * Serializable under createTaskOperation. fromBundle reads back what toBundle writes.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreateTaskFragmentArgs(val createTaskOperation: TaskOperation) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("createTaskOperation", createTaskOperation) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateTaskFragmentArgs {
            bundle.classLoader = CreateTaskFragmentArgs::class.java.classLoader
            // A missing value, or one of another type, throws IllegalArgumentException.
            val operation = bundle.getSerializable("createTaskOperation") as? TaskOperation
                ?: throw IllegalArgumentException("Required argument \"createTaskOperation\" is missing and does not have an android:defaultValue")
            return CreateTaskFragmentArgs(operation)
        }
    }
}
