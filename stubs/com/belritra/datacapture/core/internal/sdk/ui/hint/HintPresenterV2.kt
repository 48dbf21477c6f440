// Stand-in for the data-capture SDK's presenter of hints shown over the camera preview.
package com.belritra.datacapture.core.internal.sdk.ui.hint

interface HintPresenterV2
