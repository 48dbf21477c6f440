package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase

import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.constant.FlyingBlueFlowEventConstants

/**
 * UseCase responsible for building analytics event parameters for the Flying Blue flow:
 * the impression parameters and the miles balance parameter.
 */
class FlyingBlueFlowEventParamUseCase {
    
    /**
     * Builds the event parameters of the miles balance
     *
     * @param milesBalance miles balance of the user
     * @return Map of event parameters
     */
    fun buildMilesBalanceParams(
        milesBalance: Long?,
    ): Map<String, String> {
         return mutableMapOf<String, String>().apply {
            // The key is always present: a balance of 1500 gives "1500", and a null balance gives
            // the string "null".
            put(FlyingBlueFlowEventConstants.Param.MILES_BALANCE,milesBalance.toString())
         }
    }
    /**
     * Builds the event parameters of the impression
     *
     * @param isPAI whether the American Express impression parameters are added
     * @return Map of event parameters
     */
    fun buildImpressionParams(
        isPAI: Boolean
    ): Map<String, String> {
        // With isPAI false the result is an empty map. With isPAI true both payment keys are added
        // together, never one alone.
        return buildMap {
            if(isPAI){
                put(FlyingBlueFlowEventConstants.Param.PAYMENT_TYPE,"american_express")
                put(FlyingBlueFlowEventConstants.Param.PAYMENT_STATUS,"O")

            }

        }
    }
}
