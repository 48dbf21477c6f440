// Stand-in for the data-capture SDK's native state of the mobile-document (mDL) scanning UI.
package com.belritra.datacapture.id.internal.module.ui;

public enum NativeMdocUiState {
    HIDDEN,
    REQUESTING_BLUETOOTH,
    EXCHANGING_DATA,
}
