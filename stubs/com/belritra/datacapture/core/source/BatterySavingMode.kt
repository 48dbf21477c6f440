// Stand-in for the data-capture SDK's BatterySavingMode of a camera.
package com.belritra.datacapture.core.source

enum class BatterySavingMode {
    ON,
    OFF,
    AUTO,
}
