// Stand-in for the app's backend server: endpoints of update detail, poll detail, comments: one message
// (from the timeline's messages) or comment, its options and their effects, edit history, stand-in
// translation (the text plainly marked as translated), poll end, comments and their posting, and the
// files attached to comments. Reactions and votes are the timeline's endpoints.
package com.vallelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLConnection

object MessageDetailRoutes : Routes {
    private const val M = "/api/v1/networks/[^/]+/messages/([^/]+)"

    private fun detail(): JsonObject = BackendStub.store.getAsJsonObject("messageDetail")
    private fun me() = BackendStub.store.getAsJsonObject("app")["me"].asString
    private fun myName() = BackendStub.list("app", "users").map { it.asJsonObject }.first { it["eid"].asString == me() }["name"].asString
    private fun messages() = BackendStub.list("timeline", "messages").map { it.asJsonObject }
    private fun comments() = detail().getAsJsonArray("comments").map { it.asJsonObject }

    /** The comment [eid], for the timeline's reactions and reactors. */
    fun comment(eid: String): JsonObject? = comments().firstOrNull { it["eid"].asString == eid }
    private fun str(o: JsonObject, key: String) = o[key]?.takeIf { !it.isJsonNull }?.asString
    private fun isComment(o: JsonObject) = o.has("parentEid")

    /** The message or comment [eid]; a 404 reply when there is none. */
    private fun find(eid: String): JsonObject =
        (messages() + comments()).firstOrNull { it["eid"].asString == eid } ?: throw NotFound(eid)

    private class NotFound(eid: String) : RuntimeException(eid)

    private fun on(r: Request, block: (JsonObject) -> Any?): Any? =
        try { block(find(r.groups[0])) } catch (e: NotFound) { Reply(404, mapOf("error" to "no message ${e.message}")) }

    private fun history(eid: String): JsonArray =
        detail().getAsJsonObject("history").getAsJsonArray(eid) ?: JsonArray().also { detail().getAsJsonObject("history").add(eid, it) }

    private fun record(list: String, kind: String, eid: String) =
        detail().getAsJsonArray(list).add(JsonObject().apply { addProperty("kind", kind); addProperty("eid", eid); addProperty("by", me()) })

    private fun restriction(m: JsonObject): JsonObject =
        m.getAsJsonObject("restrictionState") ?: JsonObject().also { m.add("restrictionState", it) }

    private fun answers(m: JsonObject): List<JsonObject> = m.getAsJsonObject("poll")?.getAsJsonArray("answers")?.map { it.asJsonObject }.orEmpty()

    /** The options the signed-in user has on [m]: their own messages, or those their permissions allow. */
    private fun options(m: JsonObject): List<String> {
        val own = str(m, "authorEid") == me()
        val perms = (str(m, "permissions") ?: detail().getAsJsonObject("permissions")[m["eid"].asString]?.asString).orEmpty().split(',')
        val moderate = own || "moderate" in perms
        val o = mutableListOf<String>()
        if (own || "delete" in perms) o += "DELETE"
        if (own || "edit" in perms) o += "EDIT"
        if (history(m["eid"].asString).size() > 0) o += "EDIT_HISTORY"
        if (!isComment(m)) {
            o += if (m["subscribed"]?.asBoolean != false) "NOTIFICATIONS_OFF" else "NOTIFICATIONS_ON"
            if (moderate) {
                o += if (restriction(m)["isCommentsDisabled"]?.asBoolean == true) "COMMENTABLE" else "NOT_COMMENTABLE"
                o += if (restriction(m)["isLocked"]?.asBoolean == true) "UNLOCK" else "LOCK"
            }
            if (moderate || "pin" in perms) o += if (str(m, "pinnedBy") != null) "UNPIN" else "PIN"
            val poll = m.getAsJsonObject("poll")
            if (poll != null && poll["isEnded"]?.asBoolean != true) {
                if (answers(m).any { a -> a.getAsJsonArray("voters")?.any { it.asString == me() } == true }) o += "UN_VOTE"
                if (moderate) o += "END_POLL"
            }
        }
        // The app translates updates, app updates and comments.
        if (str(m, "body").orEmpty().isNotBlank() && (isComment(m) || str(m, "type") in listOf("update", "app_update"))) o += "TRANSLATE"
        if (!own) o += listOf("REPORT_MESSAGE", "REPORT_USER", "BLOCK_MESSAGE", "BLOCK_USER")
        return o
    }

    private fun edit(m: JsonObject, body: JsonObject) {
        val now = System.currentTimeMillis()
        history(m["eid"].asString).add(JsonObject().apply {
            addProperty("body", str(m, "body"))
            addProperty("title", str(m, "title"))
            if (m.has("poll")) add("answers", JsonArray().apply { answers(m).forEach { add(it["text"]) } })
            addProperty("edited", now)
        })
        m.addProperty("body", str(body, "body"))
        str(body, "title")?.let { m.addProperty("title", it) }
        body.getAsJsonArray("answers")?.let { texts ->
            val old = answers(m)
            m.getAsJsonObject("poll").add("answers", JsonArray().apply {
                texts.forEachIndexed { i, text ->
                    add((old.getOrNull(i)?.deepCopy() ?: JsonObject().apply {
                        addProperty("id", "${m["eid"].asString}-a$now$i")
                    }).apply { add("text", text) })
                }
            })
        }
        m.addProperty("edited", now)
        if (isComment(m)) m.addProperty("isEdited", true)
    }

    override fun register(router: Router) {
        router.get(M) { r -> on(r) { TimelineRoutes.view(it) } }
        router.delete(M) { r ->
            on(r) { m ->
                if (isComment(m)) {
                    m.addProperty("isDeleted", true)
                    m.addProperty("deletedBy", if (str(m, "authorEid") == me()) "author" else "admin")
                } else BackendStub.list("timeline", "messages").remove(m)
                null
            }
        }
        router.put(M) { r -> on(r) { edit(it, r.json()); null } }
        router.put("$M/settings/([a-z]+)") { r ->
            on(r) { m ->
                val value = r.param("value") == "true"
                when (r.groups[1]) {
                    "subscribed" -> m.addProperty("subscribed", value)
                    "commentable" -> restriction(m).addProperty("isCommentsDisabled", !value)
                    "locked" -> restriction(m).addProperty("isLocked", value)
                    else -> return@on Reply(400, mapOf("error" to "no setting ${r.groups[1]}"))
                }
                null
            }
        }
        router.get("$M/options") { r -> on(r) { mapOf("options" to options(it), "authorEid" to str(it, "authorEid")) } }
        router.get("$M/history") { r -> on(r) { history(it["eid"].asString) } }
        router.get("$M/translation") { r ->
            on(r) { m ->
                mapOf("body" to "[Translated] ${str(m, "body").orEmpty()}", "label" to "Translated by the stand-in",
                    "title" to str(m, "title")?.takeIf { it.isNotEmpty() }?.let { "[Translated] $it" })
            }
        }
        router.post("$M/pin") { r ->
            on(r) { m -> m.addProperty("pinnedBy", myName()); m.addProperty("pinnedUntil", r.param("until")?.toLongOrNull()); null }
        }
        router.delete("$M/pin") { r -> on(r) { m -> m.add("pinnedBy", null); m.add("pinnedUntil", null); null } }
        router.post("$M/(report|block)") { r -> on(r) { record(if (r.groups[1] == "report") "reports" else "blocks", "message", it["eid"].asString); null } }
        router.post("/api/v1/networks/[^/]+/users/([^/]+)/(report|block)") { r ->
            record(if (r.groups[1] == "report") "reports" else "blocks", "user", r.groups[0]); null
        }
        router.post("$M/end") { r -> on(r) { it.getAsJsonObject("poll").addProperty("isEnded", true); null } }
        // Files: what was uploaded to the stand-in, else the file of that name in stubs/files/.
        router.get("/api/v1/files/(.+)") { r ->
            BackendStub.uploads[r.groups[0]] ?: BackendStub.file(r.groups[0])?.let {
                Reply(200, it.readBytes(), URLConnection.guessContentTypeFromName(it.name) ?: "application/octet-stream")
            } ?: Reply(404, mapOf("error" to "no file ${r.groups[0]}"))
        }
        router.get("$M/comments") { r ->
            on(r) { m ->
                val all = comments().filter { it["parentEid"].asString == m["eid"].asString }.sortedBy { it["created"].asLong }
                val offset = r.int("offset", 0)
                mapOf("comments" to all.drop(offset).take(r.int("limit", 10)).map { TimelineRoutes.view(it) }, "total" to all.size)
            }
        }
        router.post("$M/comments") { r ->
            on(r) { m ->
                if (restriction(m)["isCommentsDisabled"]?.asBoolean == true) return@on Reply(403, mapOf("error" to "comments are turned off"))
                val me = BackendStub.list("app", "users").map { it.asJsonObject }.first { it["eid"].asString == me() }
                val id = detail()["nextId"].asInt.also { detail().addProperty("nextId", it + 1) }
                JsonObject().apply {
                    addProperty("eid", "c$id")
                    addProperty("parentEid", m["eid"].asString)
                    addProperty("authorEid", me())
                    addProperty("authorName", str(me, "name"))
                    addProperty("authorAvatar", str(me, "avatarUrl").orEmpty())
                    addProperty("permissions", "edit,delete")
                    addProperty("body", r.param("body"))
                    addProperty("created", System.currentTimeMillis())
                }.also {
                    detail().getAsJsonArray("comments").add(it)
                    m.addProperty("numComments", (m["numComments"]?.asInt ?: 0) + 1)
                }
            }
        }
    }
}
