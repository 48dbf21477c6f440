/*
 * Stores DestinationOtherVideo entities in the DestinationOtherVideo table. Room calls createQuery
 * for the ten-column INSERT OR REPLACE statement and then bind once per entity. bind puts the two
 * numeric keys and the city code first, then seven nullable strings, each bound as NULL or text.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo

public class DestinationOtherVideoInsertAdapter :
    EntityInsertAdapter<DestinationOtherVideo>() {
    /**
     * Ten columns means ten placeholders; the index passed to each bind call must match a column's
     * position in this list, starting at 1.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationOtherVideo` (`id`,`destinationId`,`destinationCityCode`,`videoTopic`,`videoSource`,`videoImageUrl`,`videoAccessibility`,`videoTitle`,`videoPlayerId`,`introduction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationOtherVideo) {
        // nullif maps rowId 0 to NULL so SQLite chooses the key; a non-zero rowId overwrites any
        // existing row with that id.
        statement.bindLong(1, entity.rowId)
        statement.bindLong(2, entity.pictureId)
        statement.bindText(3, entity.destinationCityCode)
        // From here the nullable strings fill placeholders 4 to 10 in the order title, subtitle,
        // description, imageUrl, videoUrl, thumbnailUrl, caption, which are the columns videoTopic
        // through introduction.
        val _tmpTitle = entity.title
        if (_tmpTitle == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpTitle)
        }
        val _tmpSubtitle = entity.subtitle
        if (_tmpSubtitle == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpSubtitle)
        }
        val _tmpDescription = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpDescription)
        }
        val _tmpImageUrl = entity.imageUrl
        if (_tmpImageUrl == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpImageUrl)
        }
        val _tmpVideoUrl = entity.videoUrl
        if (_tmpVideoUrl == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpVideoUrl)
        }
        val _tmpThumbnailUrl = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpThumbnailUrl)
        }
        // caption fills the last placeholder, the introduction column; a null caption leaves that
        // column NULL.
        val _tmpCaption = entity.caption
        if (_tmpCaption == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpCaption)
        }
    }
}
