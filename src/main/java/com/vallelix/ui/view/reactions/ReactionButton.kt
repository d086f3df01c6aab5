/*
 * Shows one reaction as a text button labelled with the reaction's name, dimmed when the user has
 * not reacted. setReaction drives what is shown. Each setReactionsClickListener overload routes
 * taps to the caller and sets onPick, and the ReactionsListener overload also sets onLongPress.
 * The long-click popup in init calls both.
 */
package com.vallelix.ui.view.reactions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatTextView
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType

interface ReactionsListener {
    fun onShortClick(isSelected: Boolean)
    fun onLongClick()
    fun onReactionClick(type: ReactionType, isSelected: Boolean)
}

/** A tap toggles the current reaction (LIKE by default); a long press picks one of the reactions. */
class ReactionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * Here a tap means add, and a picked type is passed on without a selected flag.
     */
    interface ReactionsClickListener {
        fun onAddClick()
        fun onReactionClick(type: ReactionType)
    }

    private var reactionType: ReactionType? = null
    private var onPick: (ReactionType) -> Unit = {}
    private var onLongPress: () -> Unit = {}

    init {
        gravity = Gravity.CENTER
        // Starts unreacted: LIKE label at 0.6 alpha.
        setReaction(false, null)
        setOnLongClickListener {
            onLongPress()
            PopupMenu(context, this).apply {
                ReactionType.values().forEach { menu.add(it.name) }
                // The menu titles are the enum names, so valueOf maps the picked title straight
                // back to its type, which is reported as selected.
                setOnMenuItemClickListener { item -> onPick(ReactionType.valueOf(item.title.toString())); true }
            }.show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    /** Reports the reaction type and the wanted state: a tap flips the current one, a pick sets it. */
    fun setReactionsClickListener(listener: (ReactionType, Boolean) -> Unit) {
        // Reports the opposite of the current selection; an unreacted button reports LIKE.
        setOnClickListener { listener(reactionType ?: ReactionType.LIKE, !isSelected) }
        onPick = { listener(it, true) }
    }

    fun setReactionsClickListener(listener: ReactionsListener) {
        // Reports the current selection rather than the flipped one.
        setOnClickListener { listener.onShortClick(isSelected) }
        onLongPress = listener::onLongClick
        onPick = { listener.onReactionClick(it, true) }
    }

    fun setReactionsClickListener(listener: ReactionsClickListener) {
        setOnClickListener { listener.onAddClick() }
        onPick = listener::onReactionClick
    }

    fun setReaction(isReacted: Boolean, reactionType: ReactionType?) {
        // The type is kept only while reacted: an unreacted call forgets the passed type and the
        // label falls back to LIKE.
        this.reactionType = reactionType.takeIf { isReacted }
        isSelected = isReacted
        text = (this.reactionType ?: ReactionType.LIKE).name
        alpha = if (isReacted) 1f else 0.6f
    }
}
