// Stand-in for the BlinkID SDK's document detection status of one processed frame.
package com.microblink.core.session

enum class DetectionStatus {
    Failed,
    Success,
    CameraTooFar,
    CameraTooClose,
    DocumentTooCloseToCameraEdge,
    DocumentPartiallyVisible,
}
