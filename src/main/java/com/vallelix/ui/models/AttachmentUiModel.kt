/*
 * Holds the display data of each kind of message attachment, one data class per kind. Slider
 * groups several Image entries into a single attachment.
 */
package com.vallelix.ui.models

sealed class AttachmentUiModel {
    data class Image(val name: String, val url: String, val previewUrl: String, val width: Int, val height: Int) : AttachmentUiModel()

    data class File(
        val iconResId: Int, val name: String, val filename: String, val size: String, val mimeType: String?, val fileUrl: String
    ) : AttachmentUiModel()

    data class Video(
        val eid: String, val previewUrl: String, val hls: String?, val url: String, val name: String, val viewsCount: String?
    ) : AttachmentUiModel()

    /**
     * Url keeps an optional thumbnail as well as a required previewUrl; urlType separates video,
     * GIF and plain links.
     */
    data class Url(
        val eid: String, val url: String, val urlType: UrlType, val thumbnailUrl: String?, val title: String?,
        val description: String?, val previewUrl: String
    ) : AttachmentUiModel()

    data class Slider(val attachments: List<Image>) : AttachmentUiModel()

    enum class UrlType { VIDEO, GIF, LINK }
}
