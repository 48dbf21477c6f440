/*
 * Holds optional passenger counts per category and turns them into an analytics payload; equals,
 * hashCode and toString are written by hand over the same seven fields, so instances compare by
 * value like a data class.
 */
package com.garneren.mobile.android.cul.analytics.model

/**
 * Passengers composition.
 *
 * @property paxNumberOfAdults [Int]
 * @property paxNumberOfInfants [Int]
 * @property paxNumberOfChildren [Int]
 * @property paxNumberOfStudents [Int]
 * @property paxNumberOfSeniors [Int]
 * @property paxNumberOfJuniors12To17 [Int]
 * @property paxNumberOfJuniors18To24 [Int]
 */
class PaxTypeParams(
    private val paxNumberOfAdults: Int? = null,
    private val paxNumberOfInfants: Int? = null,
    private val paxNumberOfChildren: Int? = null,
    private val paxNumberOfStudents: Int? = null,
    private val paxNumberOfSeniors: Int? = null,
    private val paxNumberOfJuniors12To17: Int? = null,
    private val paxNumberOfJuniors18To24: Int? = null
) {
    /**
     * Wraps one map in a single-element list under "pax", and every key is always present, with a
     * missing count sent as 0; for example, only 2 adults gives pax_number_of_adults=2 and 0 for
     * the six others.
     */
    fun toAnalyticsMap(): Map<String, Any> = mapOf("pax" to listOf(buildMap {
        fun getValue(property: Int?): Int {
            return property ?: 0
        }

        put("pax_number_of_adults", getValue(paxNumberOfAdults))
        put("pax_number_of_infants", getValue(paxNumberOfInfants))
        put("pax_number_of_children", getValue(paxNumberOfChildren))
        put("pax_number_of_students", getValue(paxNumberOfStudents))
        put("pax_number_of_seniors", getValue(paxNumberOfSeniors))
        put("pax_number_of_juniors_12_17", getValue(paxNumberOfJuniors12To17))
        put("pax_number_of_juniors_18_24", getValue(paxNumberOfJuniors18To24))
    }))

    /**
     * Compares the raw nullable fields, so a null count and an explicit 0 are unequal even though
     * toAnalyticsMap sends both as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaxTypeParams) return false

        if (paxNumberOfAdults != other.paxNumberOfAdults) return false
        if (paxNumberOfInfants != other.paxNumberOfInfants) return false
        if (paxNumberOfChildren != other.paxNumberOfChildren) return false
        if (paxNumberOfStudents != other.paxNumberOfStudents) return false
        if (paxNumberOfSeniors != other.paxNumberOfSeniors) return false
        if (paxNumberOfJuniors12To17 != other.paxNumberOfJuniors12To17) return false
        if (paxNumberOfJuniors18To24 != other.paxNumberOfJuniors18To24) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the multiplier 31, counting null as 0, which
     * stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = paxNumberOfAdults?.hashCode() ?: 0
        result = 31 * result + (paxNumberOfInfants?.hashCode() ?: 0)
        result = 31 * result + (paxNumberOfChildren?.hashCode() ?: 0)
        result = 31 * result + (paxNumberOfStudents?.hashCode() ?: 0)
        result = 31 * result + (paxNumberOfSeniors?.hashCode() ?: 0)
        result = 31 * result + (paxNumberOfJuniors12To17?.hashCode() ?: 0)
        result = 31 * result + (paxNumberOfJuniors18To24?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaxTypeParams(paxNumberOfAdults=$paxNumberOfAdults, paxNumberOfInfants=$paxNumberOfInfants, paxNumberOfChildren=$paxNumberOfChildren, paxNumberOfStudents=$paxNumberOfStudents, paxNumberOfSeniors=$paxNumberOfSeniors, paxNumberOfJuniors12To17=$paxNumberOfJuniors12To17, paxNumberOfJuniors18To24=$paxNumberOfJuniors18To24)"
    }
}
