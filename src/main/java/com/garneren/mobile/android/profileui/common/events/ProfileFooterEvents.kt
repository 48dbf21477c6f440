/*
 * Footer actions a profile screen can emit: save, cancel, scan and remove, each a singleton
 * object.
 */
package com.garneren.mobile.android.profileui.common.events

sealed class ProfileFooterEvents {
    data object OnSave : ProfileFooterEvents()
    data object OnCancel : ProfileFooterEvents()
    data object OnScan : ProfileFooterEvents()
    data object OnRemove : ProfileFooterEvents()
}
