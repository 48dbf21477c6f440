// Stand-in for the BlinkID SDK's session errors returned by BlinkIdScanningSession.process and
// restartSession.
package com.microblink.blinkid.core.session

class DocumentAlreadyScannedException : Exception("Document has already been scanned.")

class ResultRetrievedException : Exception("Result has already been retrieved.")
