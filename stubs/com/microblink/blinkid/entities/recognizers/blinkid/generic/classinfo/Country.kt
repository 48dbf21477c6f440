// Stand-in for the BlinkID v6 SDK's Country: the issuing country of a recognised document.
package com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo

enum class Country {
    NONE,
    BELGIUM,
    BOLIVIA,
    CANADA,
    COLOMBIA,
    GUATEMALA,
    IRELAND,
    MEXICO,
    PAKISTAN,
    PERU,
    PHILIPPINES,
    SINGAPORE,
    SWEDEN,
    USA,
}
