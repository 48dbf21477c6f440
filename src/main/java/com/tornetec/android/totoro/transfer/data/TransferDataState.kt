/*
 * Models transfer loading as Loading, as Success or Cached carrying TransferSegmentUiData, or as
 * Error with an optional exception.
 */
package com.tornetec.android.totoro.transfer.data

import java.lang.Exception

sealed class TransferDataState {
    data object Loading : TransferDataState()
    data class Success(val data: TransferSegmentUiData) : TransferDataState()
    data class Cached(val data: TransferSegmentUiData) : TransferDataState()
    data class Error(val exception: Exception? = null) : TransferDataState()
}
