// Stand-in for the app's backend server: endpoints of timeline messages and their tiles' actions
// (reactions, poll votes, event responses and reminders, reactors, recipients, profiles).
// Messages live in store.timeline.messages; per-user state (reactors, voters, responses, reminders)
// is kept there and turned into the signed-in user's view by view().
package com.vallelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object TimelineRoutes : Routes {
    private const val N = "/api/v1/networks/([^/]+)"

    fun me(): String = BackendStub.store.getAsJsonObject("app")["me"].asString
    fun messages(): List<JsonObject> = BackendStub.list("timeline", "messages").map { it.asJsonObject }
    fun message(eid: String): JsonObject? = messages().firstOrNull { it["eid"].asString == eid } ?: MessageDetailRoutes.comment(eid)
    private fun user(eid: String) = BackendStub.list("app", "users").map { it.asJsonObject }.firstOrNull { it["eid"].asString == eid }
    private fun arr(o: JsonObject, key: String): JsonArray = o.getAsJsonArray(key) ?: JsonArray().also { o.add(key, it) }

    /** The message as the signed-in user sees it: counts and own choices computed from the per-user lists. */
    fun view(m: JsonObject): JsonObject {
        val v = m.deepCopy()
        val reactors = arr(v, "reactors").map { it.asJsonObject }
        val mine = reactors.firstOrNull { it["eid"].asString == me() }
        v.addProperty("numReactions", reactors.size)
        v.addProperty("isReacted", mine != null)
        v.add("reactionType", mine?.get("type"))
        v.add("reactionStats", BackendStub.toJson(reactors.groupBy { it["type"].asString }.map { (t, l) -> mapOf("type" to t, "count" to l.size) }))
        v.getAsJsonObject("poll")?.getAsJsonArray("answers")?.forEach {
            val a = it.asJsonObject
            val voters = arr(a, "voters").map { e -> e.asString }
            a.addProperty("votes", voters.size)
            a.addProperty("isVoted", me() in voters)
        }
        v.getAsJsonObject("event")?.let { e ->
            e.add("response", e.getAsJsonObject("responses")?.get(me()))
            e.addProperty("isReminderActive", arr(e, "reminders").any { it.asString == me() })
        }
        return v
    }

    private fun users(eids: List<String>, extra: (String) -> String? = { null }) = eids.mapNotNull { eid ->
        user(eid)?.let { mapOf("eid" to eid, "name" to it["name"].asString, "avatar" to it["avatarUrl"]?.takeUnless { a -> a.isJsonNull }?.asString.orEmpty(), "reaction" to extra(eid)) }
    }

    override fun register(router: Router) {
        router.get("$N/timeline") { r ->
            val offset = r.int("offset", 0)
            val limit = r.int("limit", 10)
            val all = messages().sortedByDescending { it["created"].asLong }
            mapOf("messages" to all.drop(offset).take(limit).map { view(it) }, "hasMore" to (offset + limit < all.size))
        }
        router.put("$N/messages/([^/]+)/reaction") { r ->
            val m = message(r.groups[1]) ?: return@put Reply(404)
            val body = r.json()
            val reactors = arr(m, "reactors")
            reactors.removeAll { it.asJsonObject["eid"].asString == me() }
            if (body["reacted"].asString == "true") reactors.add(BackendStub.toJson(mapOf("eid" to me(), "type" to body["type"].asString)))
            view(m)
        }
        router.get("$N/messages/([^/]+)/reactors") { r ->
            val reactors = message(r.groups[1])?.let { arr(it, "reactors").map { e -> e.asJsonObject } } ?: return@get Reply(404)
            users(reactors.map { it["eid"].asString }) { eid -> reactors.first { it["eid"].asString == eid }["type"].asString }
        }
        router.get("$N/messages/([^/]+)/recipients") { r ->
            users(message(r.groups[1])?.let { arr(it, "recipientUsers").map { e -> e.asString } } ?: return@get Reply(404))
        }
        router.post("$N/polls/([^/]+)/votes") { r ->
            val m = message(r.groups[1]) ?: return@post Reply(404)
            val option = r.json()["optionId"].asString
            m.getAsJsonObject("poll").getAsJsonArray("answers").forEach {
                val voters = arr(it.asJsonObject, "voters")
                voters.removeAll { v -> v.asString == me() }
                if (it.asJsonObject["id"].asString == option) voters.add(me())
            }
            view(m)
        }
        router.delete("$N/polls/([^/]+)/votes") { r ->
            val m = message(r.groups[1]) ?: return@delete Reply(404)
            m.getAsJsonObject("poll").getAsJsonArray("answers").forEach { arr(it.asJsonObject, "voters").removeAll { v -> v.asString == me() } }
            view(m)
        }
        router.put("$N/events/([^/]+)/response") { r ->
            val m = message(r.groups[1]) ?: return@put Reply(404)
            val event = m.getAsJsonObject("event")
            (event.getAsJsonObject("responses") ?: JsonObject().also { event.add("responses", it) })
                .addProperty(me(), r.json()["response"].asString)
            view(m)
        }
        router.put("$N/events/([^/]+)/reminder") { r ->
            val m = message(r.groups[1]) ?: return@put Reply(404)
            val reminders = arr(m.getAsJsonObject("event"), "reminders")
            if (!reminders.removeAll { it.asString == me() }) reminders.add(me())
            view(m)
        }
        router.get("$N/profiles/([^/]+)") { r -> users(listOf(r.groups[1])).firstOrNull() ?: Reply(404) }
    }
}
