/*
 * Writes DestinationPictureSlideShow entities as rows of their table. createQuery gives a
 * seven-column INSERT OR REPLACE, and bind fills the key, the picture id and the city code, then
 * four nullable strings.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow

public class DestinationPictureSlideShowInsertAdapter :
    EntityInsertAdapter<DestinationPictureSlideShow>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationPictureSlideShow` (`id`,`destinationId`,`destinationCityCode`,`imageAccessibility`,`imageCaption`,`imageAuthorRights`,`imageUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationPictureSlideShow) {
        // A rowId of 0 is sent as NULL through nullif, so a new key is made rather than storing 0.
        statement.bindLong(1, entity.rowId)
        statement.bindLong(2, entity.pictureId)
        statement.bindText(3, entity.destinationCityCode)
        // The four strings go to placeholders 4 to 7 in the order imageUrl, credit, altText,
        // description, which are the columns imageAccessibility, imageCaption, imageAuthorRights
        // and imageUrl.
        val _tmpImageUrl = entity.imageUrl
        if (_tmpImageUrl == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpImageUrl)
        }
        val _tmpCredit = entity.credit
        if (_tmpCredit == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpCredit)
        }
        val _tmpAltText = entity.altText
        if (_tmpAltText == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpAltText)
        }
        val _tmpDescription = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpDescription)
        }
    }
}
