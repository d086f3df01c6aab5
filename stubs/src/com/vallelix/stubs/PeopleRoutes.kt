// Stand-in for the app's backend server: endpoints of users and groups of the people list.
package com.vallelix.stubs

import com.google.gson.JsonElement

object PeopleRoutes : Routes {
    private fun isNetwork(eid: String) = BackendStub.store.getAsJsonObject("app").getAsJsonObject("network")["eid"].asString == eid

    private fun group(eid: String) = BackendStub.list("people", "groups").map { it.asJsonObject }.firstOrNull { it["eid"].asString == eid }

    private fun page(r: Request, items: List<JsonElement>) = items.drop(r.int("offset", 0)).take(r.int("limit", 20))

    override fun register(router: Router) {
        router.get("/api/v1/networks/([^/]+)/users") { r ->
            if (isNetwork(r.groups[0])) page(r, BackendStub.list("app", "users").toList()) else Reply(404)
        }
        router.get("/api/v1/networks/([^/]+)/groups") { r ->
            if (isNetwork(r.groups[0])) BackendStub.list("people", "groups") else Reply(404)
        }
        router.get("/api/v1/networks/([^/]+)/groups/([^/]+)") { r ->
            group(r.groups[1])?.takeIf { isNetwork(r.groups[0]) } ?: Reply(404)
        }
        router.get("/api/v1/networks/([^/]+)/groups/([^/]+)/members") { r ->
            val members = group(r.groups[1])?.takeIf { isNetwork(r.groups[0]) }?.getAsJsonArray("members")?.map { it.asString }
                ?: return@get Reply(404)
            page(r, BackendStub.list("app", "users").filter { it.asJsonObject["eid"].asString in members })
        }
    }
}
