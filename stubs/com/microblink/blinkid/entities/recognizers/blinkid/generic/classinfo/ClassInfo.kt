// Stand-in for the BlinkID v6 SDK's ClassInfo: the class of a recognised document.
package com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo

data class ClassInfo(
    val country: Country = Country.NONE,
    val region: Region = Region.NONE,
    val type: Type = Type.NONE,
)
