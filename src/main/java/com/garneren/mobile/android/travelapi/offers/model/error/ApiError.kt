package com.garneren.mobile.android.travelapi.offers.model.error

/**
 * Data class representing an error
 *
 * @param code [Int] the code of the error
 * @param name [String] the name of the error
 * @param description [String] a description of the error
 * @param errorInInputPath [String] the string representation of the error in the input path
 * @param passengerId [Int] the passenger id of the error
 */
public data class ApiError(
    val code: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val errorInInputPath: String? = null,
    val passengerId: Int? = null,
)
