/*
 * Shows one journey page: the view hosts a CustomPageFragment for the page's pageEid and an
 * acknowledged icon that reflects whether the page is done. onViewCreated sets up the child page
 * and the icon's first visibility, and markAsDone later reveals the icon with a shrinking scale
 * animation.
 */
package com.vallelix.feature.journeys.detail.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.vallelix.databinding.FragmentJourneyPageBinding

class JourneyPageFragment : Fragment() {

    /**
     * onCreateView returns this binding's root, and every later step reaches the views through it.
     */
    private val binding by ViewBindingDelegate(FragmentJourneyPageBinding::inflate)

    private val pageEid by argument<String>()
    private val isDone by argument<Boolean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on each view creation, so a recreated view gets a fresh CustomPageFragment that
        // receives only the pageEid, under the key "pageEid".
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentCustomPage.id, CustomPageFragment().apply {
                arguments = bundleOf("pageEid" to pageEid)
            })
            .commit()

        binding.imageAcknowledged.isVisible = isDone
    }

    fun markAsDone() {
        // The icon is made visible when the animation starts and scales from 2.5 down to 1 over
        // 200 ms. No other callback hides it, so it stays shown afterwards.
        val animator = ValueAnimator.ofFloat(2.5f, 1f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 200

            addUpdateListener {
                val value = animatedValue as Float
                with(binding.imageAcknowledged) {
                    scaleX = value
                    scaleY = value
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    with(binding.imageAcknowledged) {
                        visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        animator.start()
    }
}
