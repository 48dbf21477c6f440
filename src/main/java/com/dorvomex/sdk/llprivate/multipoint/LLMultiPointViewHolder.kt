/*
 * Binds one route point to a row holding an edit text, a drag handle and a clear button. The
 * shared listeners are attached once per holder at construction, not on each bind. setLocation
 * either shows the location's full name with the clear button visible, or empties the text and
 * hides the button. For dragging, a touch down on the handle starts the drag, onItemSelected
 * records the starting position, and onItemClear fires the drag-end callback and rebinds every row
 * only if the row ended somewhere else.
 */
package com.dorvomex.sdk.llprivate.multipoint

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnFocusChangeListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantTextWatcher
import com.dorvomex.sdk.llprivate.LLLocation

class LLMultiPointViewHolder(
    itemView: View, private val dragListener: OnDragListener? = null,
    private val customETTextWatcher: LLFaultTolerantTextWatcher,
    private val customETActionListener: TextView.OnEditorActionListener,
    private val customETFocusChangeListener: LLFaultTolerantOnFocusChangeListener
) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
    private val locationEditText: AppCompatEditText = itemView.findViewById(R.id.ll_multipoint_edittext)
    private val locationReorderIcon: AppCompatImageView = itemView.findViewById(R.id.ll_multipoint_drag_indicator)
    /**
     * Public so the adapter can attach a position-specific click handler on every bind.
     */
    var locationClearIcon: AppCompatImageView = itemView.findViewById(R.id.ll_multipoint_clear_button)

    @SuppressLint("ClickableViewAccessibility")
    fun setLocation(location: LLLocation, pointY: Int) {
        // Listeners are shared by all rows, so the edit text's tag carries the row's current
        // adapter position.
        locationEditText.tag = bindingAdapterPosition
        location.requestFocus.let {
            if (it) itemView.requestFocus()
        }
        when {
            // The hint is replaced only for placeholders, so a non-placeholder location with an
            // empty name keeps whatever hint the recycled view already had.
            location.name.isEmpty() || location.isPlaceholder -> {
                locationClearIcon.visibility = View.INVISIBLE
                if (location.isPlaceholder) {
                    locationEditText.hint = location.textInputHint
                }
                locationEditText.text?.clear()
            }
            else -> {
                locationEditText.setText(location.fullName())
                locationClearIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stays NO_POSITION until a row is first picked up.
     */
    private var dragStartPosition = RecyclerView.NO_POSITION

    override fun onItemSelected() {
        dragStartPosition = bindingAdapterPosition
    }

    /**
     * Once a row is put down at another position, the drag ends once: the listener takes the new
     * order and every row is rebound to its new position.
     */
    override fun onItemClear() {
        // For example, a row picked up at index 2 and released at 2 triggers nothing, while one
        // released at 0 ends the drag and rebinds every row.
        if (bindingAdapterPosition != dragStartPosition) {
            dragListener?.onEndSuccessfulDrag()
            bindingAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setListeners() {
        locationEditText.addTextChangedListener(customETTextWatcher)
        locationEditText.onFocusChangeListener = customETFocusChangeListener
        locationEditText.setOnEditorActionListener(customETActionListener)
        // Only ACTION_DOWN starts a drag, and returning false leaves the touch unconsumed for the
        // view's own handling.
        locationReorderIcon.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dragListener?.onStartDrag(this)
            }
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateTextHint(hint: String) {
        locationEditText.hint = hint
    }

    /**
     * Runs after the view lookups above it, so the views exist before the listeners are attached
     * to them.
     */
    init {
        setListeners()
    }
}
