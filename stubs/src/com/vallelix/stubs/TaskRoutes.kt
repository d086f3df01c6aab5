// Stand-in for the app's backend server: endpoints of tasks (my/other lists with sort, filters and
// paging, status, delete, create/edit/duplicate), uploads kept in memory, users, recipients, tags.
package com.vallelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.net.URLConnection

object TaskRoutes : Routes {
    private const val N = "/api/v1/networks/([^/]+)"

    private fun tasks(): JsonObject = BackendStub.store.getAsJsonObject("tasks")
    private fun me() = BackendStub.store.getAsJsonObject("app")["me"].asString
    private fun users() = BackendStub.list("app", "users").map { it.asJsonObject }
    private fun user(eid: String) = users().firstOrNull { it["eid"].asString == eid }
    /** The people list's groups and the departments and business units, each with its members. */
    private fun groups() = BackendStub.list("people", "groups").map { it.asJsonObject.deepCopy().apply { addProperty("type", "group") } } +
        BackendStub.list("tasks", "units").map { it.asJsonObject }
    private fun all() = BackendStub.list("tasks", "tasks").map { it.asJsonObject }
    private fun task(eid: String) = all().firstOrNull { it["eid"].asString == eid }
    private fun strings(e: JsonElement?) = e?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
    private fun str(o: JsonObject, key: String) = o[key]?.takeIf { !it.isJsonNull }?.asString

    private fun nextId(): Int = tasks()["nextId"].asInt.also { tasks().addProperty("nextId", it + 1) }
    private fun bumpVersion() = tasks().addProperty("version", tasks()["version"].asInt + 1)

    private fun assignees(t: JsonObject): List<String> =
        if (t["entityType"].asString == "user") listOf(t["entityEid"].asString)
        else strings(groups().firstOrNull { it["eid"].asString == t["entityEid"].asString }?.get("members"))

    /** Done as the signed-in user sees it: a split task is done for an assignee once their part is. */
    private fun completed(t: JsonObject): Boolean {
        val done = strings(t["completedBy"])
        val assignees = assignees(t)
        return if (t["type"].asString == "split") {
            if (me() in assignees) me() in done else done.size >= assignees.size
        } else done.isNotEmpty()
    }

    private fun recipient(t: JsonObject): Map<String, Any?> {
        val eid = t["entityEid"].asString
        return if (t["entityType"].asString == "user") user(eid).let { mapOf("eid" to eid, "name" to it?.let { u -> str(u, "name") }, "thumbnailUrl" to it?.let { u -> str(u, "avatarUrl") }) }
        else groups().first { it["eid"].asString == eid }.let { mapOf("eid" to eid, "name" to str(it, "name"), "thumbnailUrl" to str(it, "iconUrl")) }
    }

    private fun view(t: JsonObject): Map<String, Any?> {
        val author = user(t["authorEid"].asString)
        val done = strings(t["completedBy"])
        return mapOf(
            "eid" to t["eid"].asString, "title" to t["title"].asString, "description" to str(t, "description"),
            "type" to t["type"].asString, "isCompleted" to completed(t), "permissions" to t["permissions"].asString,
            "recipients" to listOf(recipient(t)), "authorEid" to t["authorEid"].asString,
            "authorName" to author?.let { str(it, "name") }, "authorAvatar" to author?.let { str(it, "avatarUrl") },
            "completedBy" to done.firstOrNull()?.let { mapOf("eid" to it, "name" to mapOf("fullName" to user(it)?.let { u -> str(u, "name") })) },
            "numAssignees" to assignees(t).size, "numCompleted" to done.size,
            "numAttachments" to strings(t["attachments"]).size, "deadline" to t["deadline"]?.takeIf { !it.isJsonNull }?.asLong,
            "tags" to strings(t["tags"]),
        )
    }

    private fun list(r: Request): Map<String, Any?> {
        val mine = r.param("list") != "other"
        val visible = all().filter { (me() in assignees(it)) == mine && (mine || it["authorEid"].asString == me()) }
        val items = TaskSortRoutes.applyCriteria(visible.map { BackendStub.toJson(view(it)).asJsonObject }, r.params)
        val page = r.int("page", 0)
        val size = r.int("size", 20)
        return mapOf(
            "tasks" to items.drop(page * size).take(size), "total" to items.size, "hasMore" to ((page + 1) * size < items.size),
            "version" to tasks()["version"].asInt, "feedbackUrl" to str(tasks(), "feedbackUrl"),
        )
    }

    /** Creates a task, or a copy of one, from the app's body; the assignee is a user or a group. */
    private fun create(body: JsonObject): Any {
        val t = JsonObject()
        t.addProperty("eid", "task${nextId()}")
        t.addProperty("authorEid", me())
        t.add("entityEid", body["entityEid"])
        t.addProperty("entityType", if (body["entityType"].asString == "user") "user" else "group")
        t.addProperty("permissions", "edit,delete")
        t.add("completedBy", JsonArray())
        t.add("duplicateOf", body["duplicateOf"])
        edit(t, body)
        BackendStub.list("tasks", "tasks").add(t)
        return view(t)
    }

    private fun edit(t: JsonObject, body: JsonObject): Any {
        listOf("title", "type", "description", "deadline", "tags").forEach { key -> t.add(key, body[key] ?: JsonNull.INSTANCE) }
        t.add("attachments", BackendStub.toJson((strings(t["attachments"]) + strings(body["attachments"])).distinct()))
        bumpVersion()
        return view(t)
    }

    override fun register(router: Router) {
        router.get("$N/tasks") { list(it) }
        router.get("$N/tasks/version") { mapOf("version" to tasks()["version"].asInt) }
        router.get("$N/tasks/permissions") { tasks()["permissions"] }
        router.get("$N/tasks/([^/]+)") { r -> task(r.groups[1])?.let { view(it) } ?: Reply(404) }
        router.post("$N/tasks") { create(it.json()) }
        router.put("$N/tasks/([^/]+)") { r -> task(r.groups[1])?.let { edit(it, r.json()) } ?: Reply(404) }
        router.put("$N/tasks/([^/]+)/status") { r ->
            val t = task(r.groups[1]) ?: return@put Reply(404)
            val done = strings(t["completedBy"]).filter { it != me() }.toMutableList()
            if (r.json()["completed"].asBoolean) { if (t["type"].asString != "split") done.clear(); done += me() }
            else if (t["type"].asString != "split") done.clear()
            t.add("completedBy", BackendStub.toJson(done))
            view(t)
        }
        router.delete("$N/tasks/([^/]+)") { r -> if (BackendStub.list("tasks", "tasks").remove(task(r.groups[1]))) null else Reply(404) }
        router.get("$N/users/([^/]+)") { r -> user(r.groups[1]) ?: Reply(404) }
        router.get("$N/recipients") {
            groups().map { mapOf("eid" to str(it, "eid"), "name" to str(it, "name"), "iconUrl" to str(it, "iconUrl"), "type" to str(it, "type")) } +
                users().map { mapOf("eid" to str(it, "eid"), "name" to str(it, "name"), "iconUrl" to str(it, "avatarUrl"), "type" to "user") }
        }
        router.get("$N/tags") { BackendStub.list("tasks", "tags") }
        router.post("$N/uploads") { r ->
            val id = nextId().toLong()
            val file = "$id-${r.param("name")}"
            val type = r.contentType ?: URLConnection.guessContentTypeFromName(file) ?: "application/octet-stream"
            BackendStub.uploads[file] = Reply(200, r.body, type)
            val upload = mapOf("id" to id, "name" to r.param("name"), "kind" to r.param("kind"), "url" to "api/v1/files/$file", "size" to r.body.size)
            BackendStub.list("tasks", "uploads").add(BackendStub.toJson(upload))
            upload
        }
        router.delete("$N/uploads/([^/]+)") { r ->
            BackendStub.list("tasks", "uploads").removeAll { it.asJsonObject["id"].asString == r.groups[1] }
            null
        }
    }
}
