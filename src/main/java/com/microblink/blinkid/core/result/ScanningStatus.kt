package com.microblink.blinkid.core.result

/**
 * If the scanning has occurred [BlinkIdResult] contains information on why scanning has stopped.
 * The value returned describes possible outcomes of the scanning session positive or negative.
 */
enum class ScanningStatus {
    /**
     * In scanning session, the document side scanning completed the recognition
     * process and is in progress. If the session is interrupted with this status
     * it is because one of the scannable sides has returned result but not all
     * having returned yet.
     */
    ScanningSideInProgress,

    /**
     * In scanning session, the document side scanning was complete and barcode
     * is in the process of scanning. The session can only be interrupted with
     * this status if the priority of the barcode scanning is set to be prioritized.
     * It means that the barcode scanning will wait until success to finish the scanning
     * session.
     */
    ScanningBarcodeInProgress,

    /**
     * In scanning session, the document side was fully scanned.
     */
    SideScanned,

    /**
     * In the scanning session, the document was fully scanned.
     */
    DocumentScanned,

    /**
     * If the scanning session was stopped due to the user's interaction to stop the scanning.
     */
    Cancelled,

}
