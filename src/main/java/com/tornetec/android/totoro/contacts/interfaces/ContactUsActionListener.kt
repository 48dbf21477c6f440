/*
 * Callback contract for four parameterless actions: contact us, help, chat and retry.
 */
package com.tornetec.android.totoro.contacts.interfaces

interface ContactUsActionListener {
    fun onContactUsAction()
    fun onHelpAction()
    fun onChatAction()
    fun onRetryAction()
}
