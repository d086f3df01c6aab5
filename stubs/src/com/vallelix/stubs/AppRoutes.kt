// Stand-in for the app's backend server: endpoints of the start: the signed-in user, the network, feature toggles.
package com.vallelix.stubs

import com.google.gson.JsonObject

object AppRoutes : Routes {
    private fun app(): JsonObject = BackendStub.store.getAsJsonObject("app")

    /** The network, or null when [eid] is not the stand-in's one network. */
    private fun network(eid: String): JsonObject? = app().getAsJsonObject("network").takeIf { it["eid"].asString == eid }

    override fun register(router: Router) {
        router.get("/api/v1/me") {
            val me = app()["me"].asString
            mapOf("user" to BackendStub.list("app", "users").first { it.asJsonObject["eid"].asString == me }, "network" to app()["network"])
        }
        router.get("/api/v1/networks/([^/]+)") { network(it.groups[0]) ?: Reply(404) }
        router.get("/api/v1/networks/([^/]+)/toggles") { r -> network(r.groups[0])?.let { app()["toggles"] } ?: Reply(404) }
    }
}
