/*
 * Bottom-sheet fragment that shows a title above a RecyclerView driven by the caller's adapter.
 * Both are passed to the constructor and bound when the view is created.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvenex.mobilesdk.simplyconnect.databinding.DialogBottomSheetTextPickerBinding

internal class PickerDialog(private val title: String, private val adapter: PickerDialogAdapter):
    BottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: DialogBottomSheetTextPickerBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomSheetTextPickerBinding.inflate(layoutInflater)
        binding.titleView.text = title
        binding.recyclerView.adapter = adapter
        return binding.root
    }
}
