// Stand-in for the data-capture SDK's marker of generated native bindings; no behaviour.
package com.belritra.datacapture.internal.sdk.annotations

annotation class DjinniGenerated
