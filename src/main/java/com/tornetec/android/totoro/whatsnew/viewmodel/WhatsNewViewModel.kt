package com.tornetec.android.totoro.whatsnew.viewmodel

import androidx.lifecycle.ViewModel
import com.tornetec.android.totoro.whatsnew.model.WhatsNewItem
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider

/**
 * The what's-new pages shown by WhatsNewActivity, one per pager page.
 */
class WhatsNewViewModel(private val whatsNewDataProvider: WhatsNewDataProvider) : ViewModel() {

    val items: List<WhatsNewItem>
        get() = whatsNewDataProvider.items

    /** The pages are not shown again after the user went through them. */
    fun markAsSeen() {
        whatsNewDataProvider.resetWhatsNew(true)
    }
}
