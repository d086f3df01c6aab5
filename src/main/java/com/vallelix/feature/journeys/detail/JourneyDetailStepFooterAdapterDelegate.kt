/*
 * Adapter delegate for the footer entry of the journey steps list: it inflates a fixed layout and
 * binds nothing, because Footer carries no data.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.ihg.R

class JourneyDetailStepFooterAdapterDelegate :
    AdapterDelegate<JourneyStepUiModel.Footer, JourneyDetailStepFooterAdapterDelegate.ViewHolder> {

    /**
     * The view type is this class's hash code, which must differ from the types of the other
     * delegates in the same adapter.
     */
    override fun getViewType() = JourneyDetailStepFooterAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is JourneyStepUiModel.Footer

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.context.inflater.inflate(R.layout.item_journey_step_footer, parent, false))

    override fun onBindViewHolder(item: JourneyStepUiModel.Footer, holder: ViewHolder) = Unit

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)
}
