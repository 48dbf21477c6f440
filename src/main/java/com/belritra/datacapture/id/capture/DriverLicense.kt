/*
 * Driver-license selection for one region; documentType is fixed, so data-class equality depends
 * only on region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

data class DriverLicense(override val region: IdCaptureRegion) : IdCaptureDocument {
    override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.DRIVER_LICENSE
}
