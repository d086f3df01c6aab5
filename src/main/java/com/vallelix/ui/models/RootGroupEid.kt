package com.vallelix.ui.models

/** Pseudo group eids of the group picker's root entries. */
enum class RootGroupEid { ALL_PEOPLE }
