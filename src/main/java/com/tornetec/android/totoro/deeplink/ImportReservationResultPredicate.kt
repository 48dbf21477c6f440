/*
 * Reports whether an import event is a final outcome: true for Success or Failure, and false for
 * any other subtype.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent

class ImportReservationResultPredicate {
    operator fun invoke(event: OnImportReservationEvent): Boolean =
        event is OnImportReservationEvent.Success || event is OnImportReservationEvent.Failure
}
