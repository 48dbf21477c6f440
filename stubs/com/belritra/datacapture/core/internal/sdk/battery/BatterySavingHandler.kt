// Stand-in for the data-capture SDK's marker of the holder of a camera's battery-saving state.
package com.belritra.datacapture.core.internal.sdk.battery

interface BatterySavingHandler
