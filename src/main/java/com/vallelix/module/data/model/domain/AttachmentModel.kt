/*
 * Gson picks the concrete attachment class from the JSON "kind" field through the adapter
 * annotated on the sealed class. It then deserializes the same JSON element as that class. Every
 * subclass gives each field a default.
 */
package com.vallelix.module.data.model.domain

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/** The backend sends every attachment in one list; its "kind" picks the class. */
@JsonAdapter(AttachmentModel.Adapter::class)
sealed class AttachmentModel {
    class Adapter : JsonDeserializer<AttachmentModel> {
        /**
         * "image", "video" and "url" pick their own classes; any other kind, or none, becomes
         * FileModel, so {"kind":"pdf"} yields a FileModel. asJsonObject throws if the element is
         * not a JSON object.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AttachmentModel =
            context.deserialize(json, when (json.asJsonObject.get("kind")?.asString) {
                "image" -> ImageModel::class.java
                "video" -> VideoModel::class.java
                "url" -> EmbedUrlModel::class.java
                else -> FileModel::class.java
            })
    }
}

data class ImageModel(
    val name: String = "", val url: String = "", val previewUrl: String = "", val width: Int = 0, val height: Int = 0
) : AttachmentModel()

data class FileModel(
    val mimeType: String? = null, val name: String = "", val filename: String = "", val size: Long = 0, val fileUrl: String = ""
) : AttachmentModel()

data class VideoModel(
    val eid: String = "", val previewUrl: String = "", val hls: String? = null, val url: String = "", val name: String = "",
    val viewsCount: Int = 0
) : AttachmentModel()

data class EmbedUrlModel(
    val eid: String = "", val url: String = "", val urlType: String? = null, val thumbnailUrl: String? = null,
    val title: String? = null, val description: String? = null, val providerUrl: String? = null
) : AttachmentModel()
