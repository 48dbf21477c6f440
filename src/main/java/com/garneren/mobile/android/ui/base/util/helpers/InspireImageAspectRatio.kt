package com.garneren.mobile.android.ui.base.util.helpers

enum class InspireImageAspectRatio(private val widthCoeff: Int, private val heightCoeff: Int) {
    RATIO_1_1(1, 1), // Square ratio (1:1)
    RATIO_16_9(16, 9), // Common widescreen ratio (16:9)
    RATIO_3_1(3, 1); // Very wide panoramic ratio (3:1)

    /**
     * Width divided by height; for example, RATIO_16_9 is about 1.78, and toRatioString gives
     * "16:9".
     */
    val ratio: Double
        get() = widthCoeff.toDouble() / heightCoeff

    fun toRatioString(): String {
        return "$widthCoeff:$heightCoeff"
    }
}
