package com.tornetec.android.totoro.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.hideKeyboard
import com.tornetec.android.totoro.common.fragment.GenericListFragment

class GenericListWithSearchViewActivity : TotoroActivity(), GenericListFragment.OnItemSelectedListener {

    /**
     * The chosen item is written into the launching intent and that same intent is returned, so
     * the result still holds every extra the caller sent (items, title, hint, parent field id)
     * plus EXTRA_SELECTED_ITEM. A null item, the 'no preference' row, gives RESULT_OK with no
     * EXTRA_SELECTED_ITEM. Items that are not Parcelable are returned as their toString().
     */
    override fun onItemSelected(item: Any?) {
        // Hide the soft keyboard opened by the search view before the activity closes.
        hideKeyboard()
        if (item != null) {
            if (item is Parcelable) {
                intent.putExtra("EXTRA_SELECTED_ITEM", item)
            } else {
                intent.putExtra("EXTRA_SELECTED_ITEM", item.toString())
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_frame)
        // Back always reports RESULT_CANCELED, so the caller can tell backing out apart from
        // choosing 'no preference', which is RESULT_OK with no selected item.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            // API 33+ uses the typed getter and older versions the deprecated untyped one. A
            // missing extra gives an empty list.
            val items: ArrayList<Parcelable> = (if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableArrayListExtra("EXTRA_LIST_ITEMS", Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<Parcelable>("EXTRA_LIST_ITEMS")
            }) ?: arrayListOf()
            // A missing title or hint reaches the fragment as an empty string.
            val title = intent.getStringExtra("EXTRA_LIST_TITLE") ?: ""
            val searchHint = intent.getStringExtra("EXTRA_LIST_HINT") ?: ""
            val emptyItemNeeded = intent.getBooleanExtra("EXTRA_EMPTY_ITEM_NEEDED", false)
            val fragment = GenericListFragment.newInstance(title, searchHint, items, emptyItemNeeded)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
            // Unlike the fragment title above, this uses the raw extra, which may be null.
            setTitle(intent.getStringExtra("EXTRA_LIST_TITLE"))
        }
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {

        /**
         * Creates an intent for [GenericListWithSearchViewActivity].
         * @param context the context used to create the intent
         * @param parentDropDownFieldId the id of the parent drop down field
         * @param title - the title for the list
         * @param hint - the hint to display into the search view
         * @param items - the list of items
         * @param emptyItemNeeded - set this boolean to true if the list needs to display an empty item
         * @return the [Intent] which can be used to open the [GenericListWithSearchViewActivity]
         */
        @JvmStatic
        fun createIntentWithParentField(
            context: Context,
            parentDropDownFieldId: String,
            title: String,
            hint: String,
            items: List<Parcelable>,
            emptyItemNeeded: Boolean = false
        ): Intent {
            val intent = createIntent(context, title, hint, items, emptyItemNeeded)
            // This id only travels inside the intent. Because onItemSelected returns the same
            // intent, the caller gets it back in the result.
            intent.putExtra("EXTRA_PARENT_DROP_DOWN_FIELD_ID", parentDropDownFieldId)
            return intent
        }

        /**
         * Creates an intent for [GenericListWithSearchViewActivity].
         * @param context the context used to create the intent
         * @param title - the title for the list
         * @param hint - the hint to display into the search view
         * @param items - the list of items
         * @param emptyItemNeeded - set this boolean to true if the list needs to display an empty item
         * @return the [Intent] which can be used to open the [GenericListWithSearchViewActivity]
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            title: String,
            hint: String,
            items: List<Parcelable>,
            emptyItemNeeded: Boolean
        ): Intent {
            val intent = Intent(context, GenericListWithSearchViewActivity::class.java)
            intent.putExtra("EXTRA_LIST_TITLE", title)
            intent.putExtra("EXTRA_LIST_HINT", hint)
            // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type.
            intent.putParcelableArrayListExtra("EXTRA_LIST_ITEMS", ArrayList(items))
            intent.putExtra("EXTRA_EMPTY_ITEM_NEEDED", emptyItemNeeded)
            return intent
        }
    }
}
