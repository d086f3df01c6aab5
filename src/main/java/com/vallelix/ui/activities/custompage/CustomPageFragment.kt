/*
 * Loads a custom page from JourneyService for the current network and renders it as HTML text in a
 * scrolling view. The request runs once per view, in a single-value flow tied to the view's
 * lifecycle, so it is cancelled when the view is destroyed.
 */
package com.vallelix.ui.activities.custompage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vallelix.api.webservice.JourneyService
import com.vallelix.error.ErrorHandler
import com.vallelix.util.SharedStorageUtils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Shows the custom page (title and HTML content) whose eid it gets as argument "pageEid". */
class CustomPageFragment : Fragment() {
    @Inject
    lateinit var journeyService: JourneyService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private lateinit var textPage: TextView

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so both services are set before onViewCreated runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        textPage = TextView(requireContext()).apply { setPadding(48, 48, 48, 48) }
        return NestedScrollView(requireContext()).apply { addView(textPage) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The network eid and the argument are read inside the flow, so a missing value throws
        // there and reaches catch, like a failed request.
        flow { emit(journeyService.getCustomPage(sharedStorageUtils.networkEid!!, requireArguments().getString("pageEid")!!)) }
            .onEach { textPage.text = HtmlCompat.fromHtml("<h2>${it.title}</h2>${it.content}", HtmlCompat.FROM_HTML_MODE_COMPACT) }
            .catch { ErrorHandler.handleError(requireActivity(), it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
