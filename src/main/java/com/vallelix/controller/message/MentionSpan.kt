package com.vallelix.controller.message

import android.text.style.ForegroundColorSpan

/** Marks a mentioned user in a body; BodyRenderer makes it clickable. */
class MentionSpan(val eid: String, color: Int) : ForegroundColorSpan(color)
