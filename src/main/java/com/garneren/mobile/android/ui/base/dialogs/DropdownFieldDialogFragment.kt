/*
 * Shows a frameless, full-width dialog that lists strings taken from its arguments Bundle and
 * marks with a check icon the row equal to the current selection. Tapping a row reports its
 * position and text to the listener, then dismisses the dialog. newInstance packs the items,
 * current item, title and tag prefix under string keys, and onViewCreated reads them back to build
 * the list adapter. The listener lives only in a field, not in the arguments, so it has to be set
 * through setItemSelectionListener on the instance that is shown.
 */
package com.garneren.mobile.android.ui.base.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ui.base.databinding.DropdownListDialogFragmentBinding
import com.garneren.mobile.android.ui.base.databinding.DropdownfieldDialogItemBinding
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding

/**
 * Dialog that displays a dropdown list
 */
class DropdownFieldDialogFragment : DialogFragment() {

    /**
     * While this is null, tapping a row still dismisses the dialog but reports nothing.
     */
    private var itemSelectionListener: DropdownItemSelectionInterface? = null
    private var binding: DropdownListDialogFragmentBinding by viewBinding()

    fun setItemSelectionListener(listener: DropdownItemSelectionInterface) {
        itemSelectionListener = listener
    }

    /**
     * Read on first access in onViewCreated. requireArguments throws if the fragment was built
     * without arguments, which newInstance always sets.
     */
    private val dropdownTitle by lazy {
        requireArguments().getString("DROPDOWN_TITLE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DropdownListDialogFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog exists: its window stretches to the screen width and takes the
        // content's height.
        requireDialog().window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the frameless style applies to it.
        // Theme 0 keeps the default theme.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            dropdownItemTitleText.text = dropdownTitle
            // A missing selection becomes an empty string, so only an empty item could then show
            // the check icon.
            val selectedItem = arguments?.getString("DROPDOWN_CURRENT_ITEM") ?: ""
            val tagPrefix = arguments?.getString("TAG_PREFIX") ?: ""
            @Suppress("UNCHECKED_CAST")
            val dropDownItems =
                arguments?.let { args ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed overload is used. Older releases use the untyped
                        // call with a safe cast. Both give null when the key is missing or does
                        // not hold an ArrayList, and the cast to ArrayList<String> does not check
                        // the elements.
                        args.getSerializable("DROPDOWN_ITEMS", ArrayList::class.java)
                    } else {
                        args.getSerializable("DROPDOWN_ITEMS") as? ArrayList<*>
                    }
                } as ArrayList<String>?
            if (dropDownItems != null) {
                // When the items are null, no adapter is set and the list stays empty.
                dropdownItemRecyclerView.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = DropdownItemTypeAdapter(dropDownItems, selectedItem, tagPrefix)
                }
            }
        }
    }

    /**
     * Dropdown Item Adapter
     */
    private inner class DropdownItemTypeAdapter(
        private var dropDownItems: ArrayList<String>,
        private var selectedItem: String?,
        private val tagPrefix: String?
    ) : RecyclerView.Adapter<DropdownFieldItemViewHolder>() {

        /**
         * Each position is its own view type, so a row view is only reused for the same position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun getItemCount(): Int {
            return dropDownItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropdownFieldItemViewHolder {
            val binding = DropdownfieldDialogItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DropdownFieldItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: DropdownFieldItemViewHolder, position: Int) {
            // getOrNull covers a position outside the list. In that case the row only has its text
            // cleared.
            dropDownItems.getOrNull(position)?.let { item ->
                holder.bind(item, selectedItem, tagPrefix)
                holder.itemView.setOnClickListener {
                    // Notifies the listener before dismissing, with the position and item captured
                    // when the row was bound.
                    itemSelectionListener?.onItemSelected(position, item)
                    dismiss()
                }
            } ?: holder.clear()
        }
    }

    /**
     * Dropdown Item view holder
     */
    private class DropdownFieldItemViewHolder(private val binding: DropdownfieldDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(dropDownItem: String, selectedItem: String?, tagPrefix: String?) {
            binding.dropdownItemText.text = dropDownItem
            // The check icon shows only where the displayed text equals the selection. For items
            // [A, B] with selection B, row 1 shows it and row 0 hides it. A null selection leaves
            // the icon as it is.
            if (selectedItem != null) {
                binding.dropdownItemCheckIcon.visibility =
                    if (binding.dropdownItemText.text == selectedItem) View.VISIBLE else View.GONE
            }
        }

        fun clear() {
            // Only the text is reset; the icon keeps whatever visibility it last had.
            binding.dropdownItemText.text = ""
        }
    }

    /**
     * Dropdown item interface
     */
    interface DropdownItemSelectionInterface {
        /**
         * Method to call when a dropdown item is selected
         */
        fun onItemSelected(position: Int, item: String?)
    }

    companion object {
        /**
         * tagPrefix may be null; the Bundle then holds null under TAG_PREFIX.
         */
        fun newInstance(
            dropDownItems: ArrayList<String>,
            currentsSelectedItem: String,
            titleText: String,
            tagPrefix: String?
        ) =
            DropdownFieldDialogFragment().apply {
                arguments = bundleOf(
                    "DROPDOWN_ITEMS" to dropDownItems,
                    "DROPDOWN_CURRENT_ITEM" to currentsSelectedItem,
                    "DROPDOWN_TITLE" to titleText,
                    "TAG_PREFIX" to tagPrefix
                )
            }
    }
}
