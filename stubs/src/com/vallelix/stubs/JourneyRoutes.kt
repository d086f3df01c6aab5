// Stand-in for the app's backend server: endpoints of journeys and custom pages.
package com.vallelix.stubs

import com.google.gson.JsonObject

object JourneyRoutes : Routes {
    private fun journeys(network: String) =
        BackendStub.list("journeys", "journeys").map { it.asJsonObject }.filter { it["networkEid"].asString == network }

    private fun JsonObject.progressStatus() = getAsJsonObject("meta").getAsJsonObject("progress")["progressStatus"].asString

    override fun register(router: Router) {
        // status is a comma list of progress statuses ("new,started", "completed"); none gives all.
        router.get("/api/v1/networks/([^/]+)/journeys") { r ->
            val statuses = r.param("status")?.split(',')
            val matching = journeys(r.groups[0]).filter { statuses == null || it.progressStatus() in statuses }
            mapOf("embedded" to mapOf("journeys" to matching.drop(r.int("offset", 0)).take(r.int("limit", 10))))
        }
        router.get("/api/v1/networks/([^/]+)/journeys/([^/]+)") { r ->
            journeys(r.groups[0]).firstOrNull { it["eid"].asString == r.groups[1] } ?: Reply(404)
        }
        router.get("/api/v1/networks/([^/]+)/pages/([^/]+)") { r ->
            BackendStub.list("journeys", "pages").firstOrNull { it.asJsonObject["eid"].asString == r.groups[1] } ?: Reply(404)
        }
    }
}
