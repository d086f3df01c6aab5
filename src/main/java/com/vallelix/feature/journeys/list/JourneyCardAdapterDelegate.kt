/*
 * Renders JourneysModel items as journey cards within a delegate-based RecyclerView adapter. The
 * delegate claims any JourneysModel, inflates the card and hands it to ViewHolder, which fills in
 * the text, badges and images. Tapping the card or its continue button passes the bound model to
 * onCardClick.
 */
package com.vallelix.feature.journeys.list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.formatMonthDayAndYear
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.JourneysModel
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ItemJourneyCardBinding

class JourneyCardAdapterDelegate(
    private val onCardClick: (JourneysModel) -> Unit
) : AdapterDelegate<JourneysModel, JourneyCardAdapterDelegate.ViewHolder> {

    override fun getViewType(): Int = JourneyCardAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is JourneysModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        viewBinding = ItemJourneyCardBinding.inflate(parent.context.getInflater(), parent, false)
    )

    override fun onBindViewHolder(item: JourneysModel, holder: ViewHolder) = holder.bind(item)

    inner class ViewHolder
    constructor(private val viewBinding: ItemJourneyCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        // bind sets this before the card is shown. The listeners from init read it at tap time, so
        // they pass the currently bound item.
        lateinit var item: JourneysModel

        init {
            viewBinding.root.setOnClickListener { onCardClick(item) }
            viewBinding.buttonContinue.setOnClickListener { onCardClick(item) }
        }

        fun bind(item: JourneysModel): Unit = with(viewBinding) {
            this@ViewHolder.item = item

            labelTitle.text = item.title

            // A new journey shows the badge. One that is neither new nor completed shows progress
            // and continue. A completion date shows the date label. For example, isNew false with
            // no date shows only progress and continue.
            groupNewBadge.isVisible = item.isNew
            imageProgress.isVisible = item.isNew.not() && item.completionDate == null
            buttonContinue.isVisible = item.isNew.not() && item.completionDate == null
            labelCompletionDate.isVisible = item.completionDate != null

            labelAssignedDate.text = root.context.resources.getString(
                R.string.JOURNEYS_ASSIGNED_DATE, item.assignedDate.formatMonthDayAndYear()
            )
            // This is set even when completionDate is null, and the label is hidden in that case.
            labelCompletionDate.text = root.context.resources.getString(
                R.string.JOURNEYS_COMPLETED_DATE, item.completionDate?.formatMonthDayAndYear()
            )

            // backgroundColor must be a string that Color.parseColor accepts. The hero image is
            // filled with that solid colour.
            GlideApp.with(root)
                .load(ColorDrawable(Color.parseColor(item.backgroundColor)))
                .into(imageHero)
            GlideApp.with(root)
                .load(item.progress.getProgressImage())
                .fitCenter()
                .into(imageProgress)
        }
    }

    /**
     * The first matching branch wins: 0 gives image 0, 0.25 gives image 1, 0.3 gives image 2, and
     * anything above 0.75 gives image 4.
     */
    private fun Float.getProgressImage(): Int {
        return when (this) {
            0f -> R.drawable.img_journey_progress_0
            in 0f..0.25f -> R.drawable.img_journey_progress_1
            in 0.25f..0.5f -> R.drawable.img_journey_progress_2
            in 0.5f..0.75f -> R.drawable.img_journey_progress_3
            else -> R.drawable.img_journey_progress_4
        }
    }
}
