// Stand-in for the app's backend server: endpoints of tasks, uploads, tags, recipients.
package com.vallelix.stubs

object TaskRoutes : Routes {
    override fun register(router: Router) {
    }
}
