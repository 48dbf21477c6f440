/*
 * Fills Room's Segment insert statement from a Segment. It binds two non-null strings and two
 * longs in the column-list order.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Segment

/**
 * Room insert adapter for [Segment].
 */
internal class SegmentInsertAdapter : EntityInsertAdapter<Segment>() {
    /**
     * Only the third slot, id, is wrapped in nullif, so a segmentId of 0 becomes NULL. A key clash
     * replaces the row.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Segment` (`origin`,`destination`,`id`,`flightInfoId`) VALUES (?,?,nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement, entity: Segment) {
        statement.bindText(1, entity.origin)
        statement.bindText(2, entity.destination)
        // segmentId must stay at index 3 to line up with the nullif placeholder.
        statement.bindLong(3, entity.segmentId)
        statement.bindLong(4, entity.updatedAt)
    }
}
