/*
 * Classifies check-in document types by comparing their code with fixed document codes, and tells
 * whether an API document's requirements ask for given names.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType

/**
 * Extensions provided for [CheckinDocumentType].
 */

fun CheckinDocumentType.isPassport() = code == CheckinDocumentCode.PASSPORT

fun CheckinDocumentType.isIdentityCard() = code == CheckinDocumentCode.IDENTITY_CARD

fun CheckinDocumentType.isPermanentResidentCard() = code == CheckinDocumentCode.PERMANENT_RESIDENT_CARD

fun CheckinDocumentType.isVisa() = code == CheckinDocumentCode.VISA

/**
 * Only givenNamesRequired is checked, so other requirements never make this true; a missing
 * requirements object or a missing flag gives false.
 */
fun CheckinApiDocument.hasMandatoryRequirements() =
    this.apiDocumentRequirements?.givenNamesRequired ?: false
