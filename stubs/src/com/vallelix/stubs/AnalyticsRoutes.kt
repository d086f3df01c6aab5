// Stand-in for the app's backend server: the signed-in user's tracking settings, and Mixpanel's
// endpoints (track, engage, groups, decide), which record what the Mixpanel library posts.
package com.vallelix.stubs

import com.google.gson.JsonParser
import java.util.Base64

object AnalyticsRoutes : Routes {
    override fun register(router: Router) {
        router.get("/api/v1/me/tracking") { BackendStub.store.getAsJsonObject("analytics")["tracking"] }
        // Mixpanel posts form field data = base64 of a JSON array of records; each is kept under "track", "engage" or "groups".
        router.post("/mixpanel/(track|engage|groups)/?") { r ->
            val records = JsonParser.parseString(String(Base64.getDecoder().decode(r.param("data")))).asJsonArray
            BackendStub.list("analytics", r.groups[0]).addAll(records)
            mapOf("status" to 1, "error" to null)
        }
        router.get("/mixpanel/decide/?") { emptyMap<String, Any>() }
    }
}
