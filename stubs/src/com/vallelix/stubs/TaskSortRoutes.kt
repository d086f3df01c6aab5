// Stand-in for the app's backend server: endpoints of task sort and filter.
package com.vallelix.stubs

object TaskSortRoutes : Routes {
    override fun register(router: Router) {
    }
}
