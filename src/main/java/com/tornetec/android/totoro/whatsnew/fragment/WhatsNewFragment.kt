/*
 * Renders one what's-new entry, chosen by an index, from the view model shared with the host
 * activity. newInstance stores the index in the argument bundle, and onCreate reads it back.
 * onViewCreated then looks up that entry and fills the image, title and text views, hiding each
 * view whose resource is null.
 */
package com.tornetec.android.totoro.whatsnew.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentWhatsNewBinding
import com.tornetec.android.totoro.whatsnew.viewmodel.WhatsNewViewModel

class WhatsNewFragment : TotoroFragment() {
    companion object {
        private const val ITEM_INDEX = "ITEM_INDEX"

        /**
         * Passing the index through arguments lets it survive fragment recreation, which a
         * constructor parameter would not.
         */
        fun newInstance(itemIndex: Int): WhatsNewFragment {
            return WhatsNewFragment().apply {
                arguments = bundleOf(ITEM_INDEX to itemIndex)
            }
        }
    }

    /**
     * Activity-scoped, so this is the same instance whose items size sets the pager's page count.
     */
    private val viewModel by activityViewModels<WhatsNewViewModel>()
    private var binding by viewBinding<FragmentWhatsNewBinding>()
    private var itemIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to index 0, the first entry.
        itemIndex = arguments?.getInt(ITEM_INDEX) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWhatsNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        (viewModel.items[itemIndex]).run {
            // For each field a non-null resource id fills the view, while null makes the view gone
            // so it takes no layout space.
            imageRes?.also { binding.whatsNewImage.setImageResource(it) } ?: run { binding.whatsNewImage.isGone = true }
            titleRes?.also { binding.whatsNewTitle.text = getString(it) } ?: run { binding.whatsNewTitle.isGone = true }
            textRes?.also { binding.whatsNewText.text = getString(it) } ?: run { binding.whatsNewText.isGone = true }
        }
    }
}
