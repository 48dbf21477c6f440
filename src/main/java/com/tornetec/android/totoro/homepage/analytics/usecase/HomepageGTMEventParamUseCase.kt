/*
 * Maps each homepage screen type to its lowercase snake-case name for GTM parameters; the
 * exhaustive when needs one branch per enum constant.
 */
package com.tornetec.android.totoro.homepage.analytics.usecase

import com.tornetec.android.totoro.homepage.analytics.enum_.HomepageScreenTypeEnum

class HomepageGTMEventParamUseCase {

    fun getScreenTypeName(screenType: HomepageScreenTypeEnum): String {
        return when (screenType) {
            HomepageScreenTypeEnum.GET_INSPIRED -> "get_inspired"
            HomepageScreenTypeEnum.NEXT_TRIP -> "next_trip"
        }
    }
}
