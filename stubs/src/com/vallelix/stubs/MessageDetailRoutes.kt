// Stand-in for the app's backend server: endpoints of update detail, poll detail, comments.
package com.vallelix.stubs

object MessageDetailRoutes : Routes {
    override fun register(router: Router) {
    }
}
