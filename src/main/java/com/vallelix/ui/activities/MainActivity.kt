/*
 * Hosts the main screens: the toolbar and bottom navigation follow the nav controller, and each
 * screen adjusts the toolbar and FAB through the shared FragmentBridgeViewModel. On every
 * destination change the chrome falls back to its defaults. A configuration sent through the
 * bridge is applied only when it comes from the destination now shown. Back presses go to the
 * bridge first, so the current screen can consume them.
 */
package com.vallelix.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallelix.ui.view.FabState
import com.vallelix.ui.view.FabView
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.android.AndroidInjection
import nl.vallelix.ihg.R
import javax.inject.Inject

/** The launcher: toolbar, the screens of nav_main in a nav host, a bottom navigation between the top ones. */
class MainActivity : AppCompatActivity(), BridgeViewModel {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var navController: NavController
    private lateinit var bridge: FragmentBridgeViewModel
    /**
     * The four top-level destinations; on these the toolbar shows no up arrow.
     */
    private val appBarConfiguration =
        AppBarConfiguration(setOf(R.id.timelineScreen, R.id.tasksScreen, R.id.peopleScreen, R.id.journeyOverviewScreen))

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val fab = findViewById<FabView>(R.id.fab)
        // The layout's own elevation, read before any screen changes it, is the default restored
        // on each navigation.
        val toolbarElevation = toolbar.elevation
        setSupportActionBar(toolbar)

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        setupActionBarWithNavController(navController, appBarConfiguration)
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setupWithNavController(navController)
        // Each screen starts from the default chrome (title from its label) until it sends its own configuration.
        navController.addOnDestinationChangedListener { _, _, _ ->
            toolbar.elevation = toolbarElevation
            fab.setState(FabState.NONE)
        }

        // An activity-scoped instance; any fragment that requests FragmentBridgeViewModel from
        // this activity with the same factory gets this one.
        bridge = ViewModelProvider(this, viewModelFactory).get(FragmentBridgeViewModel::class.java)
        bridge.observeActivityConfiguration(this) { fragmentId, configuration ->
            if (fragmentId == navController.currentDestination?.id) {
                supportActionBar?.title = configuration.title
                toolbar.elevation = configuration.toolbarElevation
                fab.setState(configuration.fabState)
            }
        }
    }

    override fun onSupportNavigateUp() = navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    /** A screen that overrides back gets the press through the bridge; otherwise back navigates as usual. */
    @Deprecated("Overrides the deprecated framework method")
    override fun onBackPressed() {
        val destinationId = navController.currentDestination?.id
        // With no current destination, or when the bridge returns false, the framework handles
        // back as usual.
        if (destinationId == null || !bridge.onBackPressed(destinationId)) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
