package com.tornetec.android.totoro.common.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ui.base.util.extensions.hideKeyboard
import com.garneren.mobile.android.ui.base.util.extensions.showKeyboard
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.adapter.GenericListAdapter
import com.tornetec.android.totoro.databinding.FragmentGenericListBinding
import com.tornetec.android.totoro.ui.decoration.HeaderItemDecoration

/**
 * A [TotoroFragment] that displays a list of items with a title, hint and search functionality.
 * The [GenericListFragment] uses a [GenericListAdapter] to display the items and a search field to filter the list.
 * The [GenericListFragment] also has a [OnItemSelectedListener] callback to notify the activity when an item is selected.
 */
class GenericListFragment : TotoroFragment(), GenericListAdapter.OnItemSelectedListener {

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_HINT = "ARG_HINT"
        private const val ARG_ITEMS = "ARG_ITEMS"
        private const val ARG_EMPTY_ITEM_NEEDED = "ARG_EMPTY_ITEM_NEEDED"

        @JvmStatic
        fun newInstance(title: String, hint: String, items: ArrayList<Parcelable>, emptyItemNeeded: Boolean): GenericListFragment {
            val fragment = GenericListFragment()
            val args = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_HINT, hint)
                putParcelableArrayList(ARG_ITEMS, items)
                putBoolean(ARG_EMPTY_ITEM_NEEDED, emptyItemNeeded)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The callback to notify the activity when an item is selected.
     */
    private lateinit var itemSelectedCallback: OnItemSelectedListener

    /**
     * The callback to notify the activity when an item is selected.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(item: Any?)
    }

    /**
     * The callback to notify the activity when the fragment is closed.
     */
    interface OnCloseListener {
        fun onClose()
    }

    private var closeListener: OnCloseListener? = null

    /**
     * The binding for the fragment.
     */
    private var binding: FragmentGenericListBinding by viewBinding()

    /**
     * The adapter for the list of items.
     */
    private lateinit var genericListAdapter: GenericListAdapter

    /**
     * Function to handle item selection.
     * Passes the selected item to [itemSelectedCallback].
     * @param item The selected item.
     */
    override fun onItemSelected(item: Any?) {
        // The keyboard is closed before the host reacts, which may replace or remove this
        // fragment.
        requireActivity().hideKeyboard()
        itemSelectedCallback.onItemSelected(item)
    }

    /**
     * Function to handle the attachment of the fragment.
     * Sets [itemSelectedCallback] with the callback of the activity.
     * @param context The context of the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnItemSelectedListener; attaching to any other host throws.
        if (context is OnItemSelectedListener) {
            itemSelectedCallback = context
        } else {
            throw IllegalStateException("Activity must implement OnItemSelectedListener callback.")
        }

        // Closing is optional; without this listener the toolbar falls back to back navigation.
        if (context is OnCloseListener) {
            closeListener = context
        }
    }

    /**
     * Function to inflate the generic list layout.
     * @param inflater The inflater to use to inflate the layout.
     * @param container The container to use to inflate the layout.
     * @param savedInstanceState The saved instance state.
     * @return The root view of the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGenericListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Function to initialize the layout.
     * Sets the title and the hint of the search field.
     * Sets the adapter of the recycler view.
     * @param view The root view of the layout.
     * @param savedInstanceState The saved instance state.
     */
    @Suppress("NestedBlockDepth", "LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // From API 33 the typed overload is used; older versions need the deprecated untyped
            // call.
            val items = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableArrayList(ARG_ITEMS, Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableArrayList(ARG_ITEMS)
            } ?: emptyList()
            // Defaults to false when the argument is absent.
            val emptyItemNeeded = getBoolean(ARG_EMPTY_ITEM_NEEDED)
            // Inside run, this is the Bundle, so the fragment is named explicitly as the listener.
            genericListAdapter = GenericListAdapter(requireActivity(), this@GenericListFragment, items, emptyItemNeeded)

            (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

            binding.toolbar.setNavigationOnClickListener {
                if (closeListener != null) {
                    closeListener?.onClose()
                } else {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            // Bundle.getString here, not the resource lookup of Fragment, because run makes the
            // Bundle the receiver.
            binding.toolbar.title = getString(ARG_TITLE)

            // Empty hint when none was passed.
            binding.listWithSearch.searchField.hint = getString(ARG_HINT, "")

            binding.listWithSearch.searchField.editText?.showKeyboard()

            binding.listWithSearch.searchField.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Not used
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Surrounding spaces are trimmed so they never narrow the results.
                    genericListAdapter.filter.filter(s.toString().trim())
                }

                override fun afterTextChanged(s: Editable?) {
                    // Not used
                }
            })

            binding.listWithSearch.itemsList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The decoration reads headers from this adapter, which must already exist here.
            binding.listWithSearch.itemsList.addItemDecoration(HeaderItemDecoration(genericListAdapter))
            binding.listWithSearch.itemsList.adapter = genericListAdapter
        }
        setHasOptionsMenu(true)
    }
}
