/*
 * Exposes a fixed Fragment as a () -> Fragment producer that returns the same instance on every
 * call.
 */
package com.oblanor.full.ui.dialog.fragments

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val viewModelsFragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return viewModelsFragment
    }
}
