// Stand-in for the app's backend server: endpoints of Mixpanel's endpoints (records what is posted).
package com.vallelix.stubs

object AnalyticsRoutes : Routes {
    override fun register(router: Router) {
    }
}
