package com.tornetec.android.totoro.checkout.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Qr code require activity reference.
 */
class QrCodeRequireActivity(private val fragment: Fragment) : (() -> FragmentActivity) {
    /**
     * Fails with an exception when the fragment is detached from its activity.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
