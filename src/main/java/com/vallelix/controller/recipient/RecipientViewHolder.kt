package com.vallelix.controller.recipient

import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.ViewUtils
import nl.vallelix.vallelix.databinding.RowGroupItemBinding

/** A row of the recipient picker: a user, group, department or business unit. */
class RecipientViewHolder(private val binding: RowGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(recipient: TaskService.TaskRecipient, onClick: () -> Unit) {
        binding.groupNameTextView.text = recipient.name
        ViewUtils.loadNetworkImageWithCropping(binding.groupAvatar.target, recipient.iconUrl)
        binding.root.setOnClickListener { onClick() }
    }

    /** Recipient kinds; [recipientType] is their name in the API, the ordinal crosses intents. */
    enum class Type(val recipientType: String) {
        NETWORK("network"),
        DEPARTMENT("department"),
        BUSINESS_UNIT_WITH_CHILDREN("business_unit"),
        USERS("user"),
        GROUP("group");

        companion object {
            fun fromRecipientType(type: String) = values().firstOrNull { it.recipientType == type } ?: NETWORK
        }
    }
}
