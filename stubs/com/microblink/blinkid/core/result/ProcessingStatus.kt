// Stand-in for the BlinkID SDK's processing status of one processed frame.
package com.microblink.blinkid.core.result

enum class ProcessingStatus {
    Success,
    DetectionFailed,
    ScanningWrongSide,
}
