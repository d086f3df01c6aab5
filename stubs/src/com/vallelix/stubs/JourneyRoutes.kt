// Stand-in for the app's backend server: endpoints of journeys and custom pages.
package com.vallelix.stubs

object JourneyRoutes : Routes {
    override fun register(router: Router) {
    }
}
