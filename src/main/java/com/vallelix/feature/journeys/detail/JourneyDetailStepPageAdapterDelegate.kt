/*
 * Shows journey steps that have a read duration as cards in a RecyclerView, and reports each tap
 * by its adapter position. The adapter asks isForViewType to pick this delegate, builds holders in
 * onCreateViewHolder and binds each Step through ViewHolder.bind. The step's isDone flag sets the
 * read status icon, colour and text.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import com.vallelix.feature.journeys.detail.JourneyStepUiModel.Step
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ItemJourneyStepBinding

class JourneyDetailStepPageAdapterDelegate(
    private val onCardClick: (Int) -> Unit
) : AdapterDelegate<Step, JourneyDetailStepPageAdapterDelegate.ViewHolder> {

    /**
     * The view type comes from this class's hash code, so every instance of the delegate shares it
     * within one run.
     */
    override fun getViewType() = JourneyDetailStepPageAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        // Steps without a readDuration are not claimed by this delegate.
        return item is Step && item.readDuration != null
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val binding = ItemJourneyStepBinding.inflate(context.inflater, parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: Step, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val viewBinding: ItemJourneyStepBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: Step) {
            val drawable: Int
            val color: Int
            val text: String

            if (!item.isDone) {
                // A drawable resource of 0 means no end icon, which clears a check mark left
                // behind when a recycled holder last showed a done step.
                drawable = 0
                color = R.color.text
                text = viewBinding.root.resources.getString(R.string.JOURNEYS_READ_DURATION, item.readDuration)
            } else {
                drawable = R.drawable.ic_baseline_check_24
                color = R.color.green_lighter
                text = viewBinding.root.resources.getString(R.string.JOURNEYS_READ)
            }

            viewBinding.labelReadStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
            viewBinding.labelReadStatus.setTextColor(
                ResourcesCompat.getColor(viewBinding.root.resources, color, null)
            )
            viewBinding.labelReadStatus.text = text
            viewBinding.textTitle.text = item.title

            viewBinding.root.setOnClickListener {
                // The position is read when the card is clicked, not when it is bound, so it stays
                // correct after items move. It can be NO_POSITION (-1) if the holder has been
                // removed.
                onCardClick(absoluteAdapterPosition)
            }
        }
    }
}
