package com.vallelix.ui.models

/** An upload attached in a composer: [id] is the server's upload id, [kind] image, video or file. */
data class ComposeAttachmentUiModel(val id: String, val name: String, val kind: String, val uri: String)
