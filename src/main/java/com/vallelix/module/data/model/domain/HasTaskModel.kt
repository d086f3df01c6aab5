/*
 * Lets a model report its task kind; each kind holds its backend string.
 */
package com.vallelix.module.data.model.domain

interface HasTaskModel {
    fun getTaskType(): Type?

    enum class Type(val type: String) { INDIVIDUAL("individual"), SHARED("shared"), SPLIT("split"), UNKNOWN("unknown") }
}
