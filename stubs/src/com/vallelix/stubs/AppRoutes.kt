// Stand-in for the app's backend server: endpoints of the start: the signed-in user, the network, feature toggles.
package com.vallelix.stubs

object AppRoutes : Routes {
    override fun register(router: Router) {
    }
}
