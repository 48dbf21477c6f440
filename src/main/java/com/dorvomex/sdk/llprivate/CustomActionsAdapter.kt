/*
 * Binds each custom action to a row that shows its name and an icon whose background is tinted
 * with the action's colour. Taps go to the listener given at construction, not to the view model.
 */
package com.dorvomex.sdk.llprivate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R

/**
 * The row of shortcut buttons at the top of the search view (custom actions: "Gates",
 * "Restaurants", ...), each in its own colour. Tapping one hands it to the click listener.
 */
class CustomActionsAdapter(
    private val llViewModel: LLViewModel,
    private val onCustomActionClickListener: OnCustomActionClickListener
) : LLFaultTolerantRecyclerViewAdapter<CustomActionsAdapter.ViewHolder, CustomAction>() {

    interface OnCustomActionClickListener {
        fun onCustomActionClick(customAction: CustomAction)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.llCustomActionNameTextView)
        val icon: View = itemView.findViewById(R.id.llCustomActionIconView)
    }

    override fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ll_custom_action_row, parent, false))

    override fun llFaultTolerantOnBindViewHolder(holder: ViewHolder, position: Int) {
        val customAction = dataItems[position]
        holder.name.text = customAction.name
        applyLLUIThemeToViewBackgroundColorFilter(customAction.normalColor, holder.icon)
        // When the state or its theme is null, the name keeps the layout's text style; the icon
        // tint above applies either way.
        llViewModel.llState.value?.llUITheme?.let { llUITheme ->
            applyLLUIThemeToTextView(llUITheme.h5Medium, llUITheme.globalPrimaryText, holder.name)
        }
        // The listener is replaced on each bind, so a recycled row reports the action it is bound
        // to now, not the one it first showed.
        holder.itemView.setOnClickListener(LLFaultTolerantClickListener {
            onCustomActionClickListener.onCustomActionClick(customAction)
        })
    }
}
