/*
 * Single-method callback that receives the URL of a clicked link.
 */
package com.tornetec.android.totoro.contacts.fragment

fun interface OnActionClickListener {
    fun onLinkClick(url: String)
}
