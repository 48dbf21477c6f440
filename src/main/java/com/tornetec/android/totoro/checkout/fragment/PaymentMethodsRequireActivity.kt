/*
 * Supplies the fragment's host activity lazily, each time it is invoked.
 */
package com.tornetec.android.totoro.checkout.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Payment methods require activity reference.
 */
class PaymentMethodsRequireActivity(private val fragment: Fragment) : (() -> FragmentActivity) {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
