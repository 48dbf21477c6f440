/*
 * Enumerates six question types as plain constants that carry no extra data.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

enum class QuestionType {
    BOOLEAN,
    FREETEXT,
    FREETEXT20,
    FREETEXT500,
    NUMBER2,
    NUMBER3,
}
