// Stand-in for the app's backend server: endpoints of timeline messages and their tiles' actions.
package com.vallelix.stubs

object TimelineRoutes : Routes {
    override fun register(router: Router) {
    }
}
