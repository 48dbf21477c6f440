/*
 * Shows a cancelable dialog that lists form languages as radio buttons and reports the chosen
 * language's value through a callback. create() stores the list, callback and current language on
 * the new instance. onCreateDialog inflates the binding and runs setUpDialog, which subscribes to
 * the view model's visibility flows, wires the apply button, and only then passes the list to the
 * view model. When the list should be shown, a placeholder default entry is added, one button per
 * language is built, and the current language is pre-checked.
 */
package com.oblanor.full.ui.dialog.fragments.translations

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.full.R
import com.oblanor.full.databinding.TranslationsDialogBinding
import com.oblanor.presentation.utils.ex.collectLatestSafe
import com.oblanor.presentation.utils.ex.getColorResource

class TranslationsDialogFragment: DialogFragment() {

    private val viewModel: TranslationsDialogViewModel by viewModels()
    private var languageList : List<Language> = emptyList()
    private var action : Action = Action.Empty
    private var currentLanguage = ""

    companion object {
        fun create(
            languagesList: List<Language> = emptyList(),
            action: Action = Action.Empty,
            currentLanguage: String
        ) : TranslationsDialogFragment {
            return TranslationsDialogFragment().apply {
                this.languageList = languagesList
                this.action = action
                this.currentLanguage = currentLanguage
            }
        }
    }

    /**
     * Wraps the callback that receives the chosen Language.value. Empty ignores it, so a dialog
     * built without an action just dismisses.
     */
    data class Action(val onLanguageClickListener: (String) -> Unit) {
        companion object {
            val Empty = Action {}
        }
    }

    private var _binding: TranslationsDialogBinding? = null
    /**
     * Throws if read before onCreateDialog assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = TranslationsDialogBinding.inflate(layoutInflater)
        // Runs before the AlertDialog is built, but the binding already exists, so observers can
        // update its views.
        setUpDialog()
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setCancelable(true)
            .create()
    }

    private fun addRadioButtonLanguageOptions() {
        // Clearing first makes each emission rebuild the group instead of appending duplicates.
        binding.radioGroup.removeAllViews()
        // Reads the view model's list, which may include the added placeholder, not the fragment's
        // own languageList. The index becomes the button id.
        viewModel.languageList.forEachIndexed { index, languageElement ->
            binding.radioGroup.addView(provideRadioButton(index, languageElement))
        }
        setCurrentLanguage()
    }

    private fun initListeners() {
        binding.btnApplyLanguage.setOnClickListener {
            applyLanguage()
        }
    }

    private fun applyLanguage() {
        val radioGroup = binding.radioGroup
        val size = radioGroup.childCount
        for (i in 0 until size) {
            val radioButton: RadioButton = radioGroup.getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                // The tag holds Language.value, set in provideRadioButton.
                val languageTag = radioButton.tag.toString()
                viewModel.isLanguageTheSame(currentLanguage, languageTag) {
                    action.onLanguageClickListener(languageTag)
                    dismiss()
                }
                dismiss()
            }
        }
    }

    private fun initObservers() {
        // One flag drives both views: when the empty text shows, the apply button is hidden.
        collectLatestSafe(viewModel.isNoTranslationsAvailableTextVisible()) { isNoElementsTextVisible ->
            binding.tvNoTranslationsAvailable.isVisible = isNoElementsTextVisible
            binding.btnApplyLanguage.isVisible = !isNoElementsTextVisible
        }
        collectLatestSafe(viewModel.isRecyclerViewVisible()) {
            loadTranslations(it)
        }
    }

    private fun loadTranslations(isRecyclerViewVisible: Boolean) {
        if (isRecyclerViewVisible) {
            // The placeholder label is added to the view model's list before the buttons are built
            // from it.
            val placeHolder = requireContext().getString(R.string.default_language_placeholder)
            viewModel.addDefaultPlaceHolderLanguage(placeHolder)
            addRadioButtonLanguageOptions()
        }
    }

    private fun provideRadioButton(id: Int, element: Language): RadioButton {
        return RadioButton(context).apply {
            // Ids are list positions, so the first entry gets id 0, the next 1, and so on.
            this.id = id
            this.tag = element.value
            this.text = element.label
            this.setTextColor(context.getColorResource(R.color.oblanor_black))
        }
    }

    private fun setCurrentLanguage() {
        val radioGroup = binding.radioGroup
        val size = radioGroup.childCount
        var isAtLeastOnceChecked = false
        for (i in 0 until size) {
            val radioButton: RadioButton = radioGroup.getChildAt(i) as RadioButton
            if (radioButton.tag.toString() == currentLanguage) {
                radioButton.isChecked = true
                isAtLeastOnceChecked = true
            }
        }
        // Fallback when no tag equals currentLanguage. The first child is checked only if its text
        // is exactly "Default language". This relies on buttons having been added, which
        // addRadioButtonLanguageOptions ensures.
        if (!isAtLeastOnceChecked) {
            val defaultLangRadioButton = radioGroup.getChildAt(0) as RadioButton
            if (defaultLangRadioButton.text == "Default language") {
                defaultLangRadioButton.isChecked = true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to its content and removes the default window background, so only the
        // layout's own background shows.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setUpDialog() {
        initObservers()
        initListeners()
        // Called last so both collectors are already registered when the view model evaluates the
        // list.
        viewModel.checkIfThereAreTranslationsAvailable(languageList)
    }
}
