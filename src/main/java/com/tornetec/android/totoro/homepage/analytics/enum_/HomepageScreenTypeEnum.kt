package com.tornetec.android.totoro.homepage.analytics.enum_

/**
 * Type of homepage screen.
 */
enum class HomepageScreenTypeEnum {
    /**
     * Each constant needs a name in HomepageGTMEventParamUseCase.getScreenTypeName.
     */
    GET_INSPIRED,
    NEXT_TRIP
}
