// Stand-in for the data-capture SDK's test marker (classes open for mocking); no behaviour.
package com.belritra.datacapture.core.internal.sdk.annotations

annotation class Mockable
