/*
 * Shows the journey centre: a header with the user's avatar and name, above a list fragment of
 * journeys still to complete. onCreate injects dependencies before the lazily built view model is
 * first touched, then inflates and installs the view binding. It next registers the activity
 * itself as the observer of the view model's state, before asking the view model to subscribe.
 * Each state rewrites the header, and scrolling moves the background image at a slower rate for a
 * parallax effect.
 */
package com.vallelix.feature.journeys.center

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.vallelix.api.GlideApp
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.util.NetworkColorUtils

import dagger.android.AndroidInjection

import javax.inject.Inject

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ActivityJourneyCenterBinding

class JourneyCenterActivity : AppCompatActivity(), Observer<JourneyCenterState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    /**
     * Divisor applied to the scroll offset: 130 px of scrolling moves the background up 100 px.
     */
    private val backgroundParallaxValue = 1.3F
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelsFactory
        )[JourneyCenterViewModel::class.java]
    }

    private val binding by lazy {
        ActivityJourneyCenterBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModel is first read, because the lazy lookup needs viewModelsFactory
        // already set.
        AndroidInjection.inject(this)
        setContentView(binding.root)
        setupViews()
        viewModel.observeUiState(this, this)
        viewModel.subscribe()

        // Only on first creation: after recreation the restored list fragment is kept.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .replace(
                binding.fragmentJourneyList.id,
                JourneyListFragment(JourneyStatus.TO_COMPLETE)
            )
            .commit()
    }

    /**
     * Null states are ignored. The avatar loads into a circle crop and shows a colour placeholder
     * while it is being fetched.
     */
    override fun onChanged(state: JourneyCenterState?) {
        state?.let {
            GlideApp.with(binding.root).load(it.userProfile.avatarUrl)
                .placeholder(R.color.yellow_dark)
                .circleCrop()
                .into(binding.imageAvatar.target)
            binding.labelName.text =
                resources.getString(R.string.HEADER_USER_NAME, it.userProfile.fullName)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun setupViews() {
        NetworkColorUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.yellow_light)
        )
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.imageBackground.translationY = (-scrollY / backgroundParallaxValue)
        })
    }
}
