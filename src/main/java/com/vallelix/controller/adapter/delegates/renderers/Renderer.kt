/*
 * A single contract for every tile part: render writes one item of type T into the views the
 * implementer holds.
 */
package com.vallelix.controller.adapter.delegates.renderers

interface Renderer<T> {
    fun render(item: T)
}
