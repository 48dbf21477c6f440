package com.dorvomex.sdk.llprivate

import android.view.View
import com.dorvomex.sdk.R

/**
 * The header of one of the SDK's bottom sheets: tapping its top rim opens the sheet, its close
 * control closes it. An intro title, when given, opens the sheet too.
 */
class BottomSheetHeaderViewController(
    view: View,
    openBottomSheetOnClickListener: LLFaultTolerantClickListener,
    closeBottomSheetOnClickListener: LLFaultTolerantClickListener,
    headerIntroTitleView: View?
) {
    init {
        view.findViewById<View>(R.id.llBottomSheetHeaderTopRimBackground)?.setOnClickListener(openBottomSheetOnClickListener)
        view.findViewById<View>(R.id.llBottomSheetHeaderSelectorCloseControl)?.setOnClickListener(closeBottomSheetOnClickListener)
        headerIntroTitleView?.setOnClickListener(openBottomSheetOnClickListener)
    }
}
