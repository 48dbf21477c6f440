/*
 * Holds the string values that the insurance tracking events put into their parameter maps,
 * grouped by the parameter they fill.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.constants

class InsuranceEventConstants {

    /**
     * These pieces are joined with underscores into screen titles and product code values.
     */
    object Common {
        const val INSURANCE_PREFIX = "insurance"
        const val DETAIL_PREFIX = "detail"
        const val PRODUCT_CODE_PREFIX = "I"
    }

    object EventsValues {

        object EventsPlaceValues {
            const val ANCILLARIES_INSURANCE = "ancillaries_insurance"
        }

        object EventsTypeValues {
            const val SELECT_INSURANCE = "select_insurance"
            const val CONFIRM_INSURANCE = "confirm_insurance"
        }
    }

    object SupportValues {
        const val ANCILLARIES_INSURANCE = "ancillaries_insurance"
        const val ANCILLARIES_INSURANCE_DETAIL = "ancillaries_insurance_detail"
        const val ANCILLARIES_INSURANCE_DETAIL_CONTINUE = "ancillaries_insurance_detail_continue"
        const val ANCILLARIES_INSURANCE_SELECT = "ancillaries_insurance_select"
    }
}
