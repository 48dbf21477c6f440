package com.tornetec.android.totoro.common.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge

/**
 * Provides support for header toolbar. It can also display a plain fragment as content.
 */
open class TotoroToolbarActivity : TotoroActivity() {

    private var divider: View? = null

    /**
     * A toolbar displayed on top of the screen
     */
    lateinit var toolbar: Toolbar
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses get this layout from super.onCreate, so toolbar is only usable after
        // super.onCreate returns.
        setContentView(R.layout.activity_totoro_toolbar)
        toolbar = findViewById(R.id.totoro_activity_toolbar)
        divider = findViewById(R.id.toolbar_divider)
        applyTopEdgeToEdge(toolbar)
    }

    /**
     * Displays a given fragment in the fragment container
     */
    fun showFragment(fragment: Fragment) {
        // Uses add, not replace, and records no back stack entry, so each call stacks another
        // fragment in the container.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * Sets activity title and navigates back on navigation click
     * @param titleRes - Activity title
     * @param iconRes - drawable resource for navigation icon
     */
    fun setupToolbar(
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int?
    ) {
        toolbar.title = getString(titleRes)
        setSupportActionBar(toolbar)
        // A null iconRes keeps whatever navigation icon the toolbar already has.
        if (iconRes != null) {
            toolbar.navigationIcon = ContextCompat.getDrawable(this, iconRes)
        }
        // Navigation clicks go through the dispatcher, so registered back callbacks run just as
        // they do for system back.
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
