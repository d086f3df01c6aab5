// Stand-in for the app's backend server: endpoints of users and groups of the people list.
package com.vallelix.stubs

object PeopleRoutes : Routes {
    override fun register(router: Router) {
    }
}
