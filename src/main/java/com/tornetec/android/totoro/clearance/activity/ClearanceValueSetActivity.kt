/*
 * Shows a value-set picker fragment and hands the chosen value set back to the caller as an
 * activity result. Callers build the launch intent with createIntent, which puts the field's item
 * id and a title into the extras. onCreate adds ValueSetFragment only on a fresh start, calls init
 * on ChecklistViewModel, and then observes its selection, error and loading streams. The first
 * selection returns RESULT_OK with the item id and the value set and closes the screen. Pressing
 * back returns RESULT_CANCELED instead.
 */
package com.tornetec.android.totoro.clearance.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import checklist.ChecklistViewModel
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.BaseActivity
import databinding.ClearanceValueSetBinding
import fieldtypes.FieldType
import helpers.showError
import livedata.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import valueset.ValueSetFragment

class ClearanceValueSetActivity : BaseActivity() {

    private val viewModel: ChecklistViewModel by viewModel()

    private val binding: ClearanceValueSetBinding by lazy(LazyThreadSafetyMode.NONE) { ClearanceValueSetBinding.inflate(layoutInflater) }

    /**
     * This is null when the extras lack the key; it is echoed back unchanged in the result so the
     * caller can tell which field the value set belongs to.
     */
    private val itemId: String? by lazy { intent?.extras?.getString(ITEM_ID_KEY) }
    /**
     * A missing title becomes an empty string, so the fragment always receives a non-null label.
     */
    private val titleLabel: String by lazy { intent?.extras?.getString(TITLE_LABEL_KEY).orEmpty() }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment itself, so adding
        // another here would put a second instance into the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, ValueSetFragment.newInstance(titleLabel))
                .commit()
        }

        viewModel.init(this)

        observe(viewModel.selectedValueSet()) { valueSet ->
            val resultIntent = Intent().apply {
                putExtra(RESULT_ITEM_ID_KEY, itemId)
                putExtra(RESULT_VALUE_SET, valueSet)
            }
            // The result is set before finish() so it is the one delivered to the caller.
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        observe(viewModel.error()) { error ->
            showError(error)
        }

        observe(viewModel.loading()) { isLoading ->
            if (isLoading) {
                showLoader()
            } else {
                hideLoader()
            }
        }
    }

    companion object {
        private const val ITEM_ID_KEY = "ITEM_ID_KEY"
        private const val TITLE_LABEL_KEY = "TITLE_LABEL_KEY"

        /**
         * These public keys are how the caller reads the item id and value set out of the result
         * intent.
         */
        const val RESULT_ITEM_ID_KEY = "RESULT_ITEM_ID_KEY"
        const val RESULT_VALUE_SET = "RESULT_VALUE_SET"

        fun createIntent(
            context: Context,
            fieldType: FieldType,
            title: String,
        ): Intent {
            return Intent(context, ClearanceValueSetActivity::class.java).apply {
                putExtra(ITEM_ID_KEY, fieldType.itemId())
                putExtra(TITLE_LABEL_KEY, title)
            }
        }
    }
}
