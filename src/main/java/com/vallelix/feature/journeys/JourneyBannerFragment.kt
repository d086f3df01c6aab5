/*
 * Inflates the journey banner layout, opens the Journey Center on tap, and shows or hides itself
 * from the banner view model's state. Injection in onAttach happens before the factory is used in
 * onViewCreated.
 */
package com.vallelix.feature.journeys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.journeys.center.JourneyCenterActivity
import com.vallelix.ui.state.banners.BannerUiState
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ihg.R

/** The journeys banner on the timeline: shown while JourneyBannerViewModel says so; opens the Journey Center. */
class JourneyBannerFragment : Fragment(R.layout.view_journey_banner) {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener { startActivity(Intent(requireContext(), JourneyCenterActivity::class.java)) }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed; a state
        // of any other banner type makes the cast throw.
        ViewModelProvider(this, viewModelsFactory)[JourneyBannerViewModel::class.java]
            .observeUiState(viewLifecycleOwner) { view.isVisible = (it as BannerUiState.JourneyUiState).isVisible }
    }
}
