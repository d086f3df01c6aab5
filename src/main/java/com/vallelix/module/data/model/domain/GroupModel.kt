/*
 * A network group: its eid, name and optional description.
 */
package com.vallelix.module.data.model.domain

data class GroupModel(val eid: String, val name: String, val description: String?)
