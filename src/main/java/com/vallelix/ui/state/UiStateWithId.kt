package com.vallelix.ui.state

/** A screen state that consumes OneShot values; each instance (each copy() too) is a state of its own. */
interface UiStateWithId

class UiStateWithIdDelegate : UiStateWithId

/** Marks a screen that renders states of type S. */
interface UiStateRender<S>
