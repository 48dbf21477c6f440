/*
 * Shows a list of ChoiceItem values by hosting GenericListFragment, configured from extras that
 * createIntent packs into the intent. Each extra is read lazily on first access in onCreate. On
 * Android 13 and later the Parcelable reads use the typed Bundle overloads. Without the list
 * extra, the activity finishes without adding a fragment.
 */
package com.synofen.android.trinity.bookingflow_ui.common

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.synofen.android.trinity.bookingflow_ui.R
import com.synofen.android.trinity.bookingflow_ui.common.model.ChoiceItem

class GenericListActivity : AppCompatActivity() {

    companion object {
        const val LIST_DEFAULT_DATA = "LIST_DEFAULT_DATA"
        const val LABEL = "LABEL"
        const val TRANSFER_OBJECT_KEY = " TRANSFER_OBJECT_KEY"
        const val DISPLAY_CODE_KEY = "DISPLAY_CODE"
        const val TOP_SECTION_LABEL_KEY = "TOP_SECTION_LABEL"

        @JvmStatic
        fun createIntent(
            context: Context,
            defaultData: List<ChoiceItem>,
            label: String,
            transferObject: Parcelable? = null,
            displayCode: Boolean = false,
            topSectionLabel: String? = null
        ): Intent {
            return Intent(context, GenericListActivity::class.java).apply {
                putExtra(LIST_DEFAULT_DATA, ArrayList(defaultData))
                putExtra(LABEL, label)
                putExtra(TRANSFER_OBJECT_KEY, transferObject)
                putExtra(DISPLAY_CODE_KEY, displayCode)
                putExtra(TOP_SECTION_LABEL_KEY, topSectionLabel)
            }
        }
    }

    private val transferObject: Parcelable? by lazy {
        intent?.extras?.let {
            // The class-typed getParcelable exists only from API 33, so older versions use the
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable(TRANSFER_OBJECT_KEY, Parcelable::class.java)
            else
                it.getParcelable(TRANSFER_OBJECT_KEY)
        }
    }
    /**
     * Null when the intent has no extras or the list key is absent, which makes onCreate finish
     * the activity.
     */
    private val listInitialData: ArrayList<ChoiceItem>? by lazy {
        intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelableArrayList(LIST_DEFAULT_DATA, ChoiceItem::class.java)
            else
                it.getParcelableArrayList(LIST_DEFAULT_DATA)
        }
    }
    private val label: String? by lazy {
        intent?.extras?.getString(LABEL)
    }
    private val topSectionLabel: String? by lazy {
        intent?.extras?.getString(TOP_SECTION_LABEL_KEY)
    }
    /**
     * Bundle.getBoolean already returns false for an absent key; the elvis covers the case with no
     * extras at all.
     */
    private val displayCode: Boolean by lazy {
        intent?.extras?.getBoolean(DISPLAY_CODE_KEY) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_list)
        listInitialData?.let {
            // A missing label is passed on as an empty string, and the remaining optional extras
            // are passed through as null or false.
            supportFragmentManager
                .beginTransaction()
                .b(R.id.fragment_container, GenericListFragment.newInstance(
                    listInitialData = it,
                    label = label ?: "",
                    transferObject = transferObject,
                    displayCode = displayCode,
                    topSectionLabel = topSectionLabel
                ))
                .i()
        } ?: run {
            // Closes the screen right away when no list was supplied, since the fragment cannot be
            // built without it.
            finish()
        }
    }
}
