/*
 * One step of a route: display texts, segment type, closure state, level change, time, stop count
 * and an optional waypoint index; it prints the instruction, destination and time.
 */
package com.dorvomex.sdk.llprivate

data class NavSegment(
    val instruction: String,
    val destination: String,
    val navSegmentType: NavSegmentType,
    val isTemporarilyClosed: Boolean,
    val segmentClosedText: String,
    val estimatedTimeText: String,
    val levelDifference: Int,
    val estimatedTime: Double,
    val stopsCount: Int,
    val wayPointIndex: Int?
)
{
    override fun toString(): String
    {
        return "$instruction $destination #$estimatedTime min#"
    }
}
