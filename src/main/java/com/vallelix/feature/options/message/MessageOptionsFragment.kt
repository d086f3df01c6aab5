/*
 * Everything the sheet needs is kept in its arguments bundle, written by newInstance and, for the
 * listener, by setListener, so it survives recreation. The title row shows at once, and option
 * rows are appended when the repository call returns. Picking an option delivers ActionData and
 * then dismisses the sheet.
 */
package com.vallelix.feature.options.message

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.storage.repository.messagedetail.MessageDetailRepository
import dagger.android.support.AndroidSupportInjection
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ihg.R

/**
 * Bottom sheet listing the options the backend allows for one message, plus those the caller adds.
 * The pick goes back through [ActionsListener]; a pin first asks until which date.
 */
class MessageOptionsFragment : BottomSheetDialogFragment() {

    @Inject lateinit var repository: MessageDetailRepository

    /**
     * This is lost on recreation; deliver then falls back to the id stored in the arguments.
     */
    private var listener: ActionsListener? = null
    private lateinit var list: LinearLayout

    interface ActionsListener {
        fun applyMessageAction(actionData: ActionData)

        data class ActionData(
            val optionType: OptionType,
            val messageEid: String,
            val authorEid: String?,
            val messageType: String,
            val chosenDate: Date? = null,
        )
    }

    /** A fragment listener is also remembered by its container id, so a restored sheet finds it again. */
    fun setListener(listener: ActionsListener) {
        this.listener = listener
        // Needs the arguments from newInstance to exist. A listener that is not a fragment stores
        // 0, which makes deliver look to the host activity instead.
        requireArguments().putInt(LISTENER_ID, (listener as? androidx.fragment.app.Fragment)?.id ?: 0)
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        list.addView(row(getString(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE)))
        val args = requireArguments()
        val extras = args.getStringArrayList(EXTRA_OPTIONS).orEmpty().map { OptionType.valueOf(it) }
        lifecycleScope.launch {
            // A failed lookup is swallowed: the sheet then shows only the caller's extras and
            // reports a null author.
            val allowed = runCatching { repository.options(args.getString(NETWORK_EID)!!, args.getString(MESSAGE_EID)!!) }.getOrNull()
            // An extra REMOVE_TRANSLATION hides the backend's TRANSLATE; for example, allowed
            // [TRANSLATE, PIN] plus extras [REMOVE_TRANSLATION] gives [PIN, REMOVE_TRANSLATION].
            val options = allowed?.options.orEmpty().filterNot { it == OptionType.TRANSLATE && OptionType.REMOVE_TRANSLATION in extras } + extras
            // Titles are indexed by enum ordinal, so the array must hold one title per OptionType,
            // in declaration order.
            val titles = resources.getStringArray(R.array.message_option_titles)
            // distinct drops an option that both the backend and the caller supply, and keeps it
            // in its first position.
            options.distinct().forEach { type ->
                list.addView(row(titles[type.ordinal]).apply { setOnClickListener { pick(type, allowed?.authorEid) } })
            }
        }
        return list
    }

    private fun row(text: String) = TextView(requireContext()).apply {
        this.text = text
        setPadding(48, 36, 48, 36)
    }

    private fun pick(type: OptionType, authorEid: String?) {
        if (type != OptionType.PIN) return deliver(type, authorEid, null)
        val today = Calendar.getInstance()
        // The picker opens on today's date, and the chosen day is set to 23:59:59 local time.
        DatePickerDialog(requireContext(), { _, y, m, d ->
            deliver(type, authorEid, Calendar.getInstance().apply { set(y, m, d, 23, 59, 59) }.time)
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun deliver(type: OptionType, authorEid: String?, date: Date?) {
        val args = requireArguments()
        val id = args.getInt(LISTENER_ID)
        // The listener is looked up in this order: the one set on this instance, then the fragment
        // with the stored id in the parent manager, then the host activity; if none implements
        // ActionsListener, the pick is dropped.
        val target = listener ?: if (id != 0) parentFragmentManager.findFragmentById(id) as? ActionsListener else activity as? ActionsListener
        target?.applyMessageAction(ActionsListener.ActionData(type, args.getString(MESSAGE_EID)!!, authorEid, args.getString(MESSAGE_TYPE)!!, date))
        // Allows state loss, so the dismiss still goes through if the pick arrives after the state
        // was saved.
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "MessageOptionsFragment"
        private const val MESSAGE_EID = "messageEid"
        private const val MESSAGE_TYPE = "messageType"
        private const val NETWORK_EID = "networkEid"
        private const val EXTRA_OPTIONS = "additionalExtraOptions"
        private const val LISTENER_ID = "listenerId"

        /**
         * Extras are stored by enum name and restored with valueOf in onCreateView.
         */
        fun newInstance(
            messageEid: String,
            messageType: String,
            networkEid: String,
            additionalExtraOptions: List<OptionType> = emptyList(),
        ) = MessageOptionsFragment().apply {
            arguments = bundleOf(
                MESSAGE_EID to messageEid,
                MESSAGE_TYPE to messageType,
                NETWORK_EID to networkEid,
                EXTRA_OPTIONS to ArrayList(additionalExtraOptions.map { it.name }),
            )
        }
    }
}
