/*
 * Writes RecoveryBag entities with INSERT OR REPLACE. bind fills nine placeholders from the
 * entity: the id, then eight optional text fields (ahlReference, seqNumber, brand, color, type,
 * material, deliveryDate, tagNumber). Every text field is checked for null and bound as NULL when
 * absent, so a partly filled bag still produces a complete row.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag

internal class RecoveryBagInsertAdapter() : EntityInsertAdapter<RecoveryBag>() {
    /**
     * The id goes through nullif, so a bag with id 0 is inserted with a NULL id. A bag whose key
     * conflicts with an existing row replaces that row.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecoveryBag` (`id`,`ahlReference`,`seqNumber`,`brand`,`color`,`type`,`material`,`deliveryDate`,`tagNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBag) {
        statement.bindLong(1, entity.id)
        val _tmpAhlReference: String? = entity.ahlReference
        if (_tmpAhlReference == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpAhlReference)
        }
        // seqNumber is stored as text, not as a number, so its exact string is kept.
        val _tmpSeqNumber: String? = entity.seqNumber
        if (_tmpSeqNumber == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpSeqNumber)
        }
        val _tmpBrand: String? = entity.brand
        if (_tmpBrand == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpBrand)
        }
        // color, type and material are each stored as plain strings on the bag row, at
        // placeholders 5, 6 and 7.
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpColor)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpType)
        }
        val _tmpMaterial: String? = entity.material
        if (_tmpMaterial == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpMaterial)
        }
        // deliveryDate is written as the entity's string unchanged.
        val _tmpDeliveryDate: String? = entity.deliveryDate
        if (_tmpDeliveryDate == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpDeliveryDate)
        }
        // tagNumber is the last column, index 9. If you add a column, you must also add its
        // placeholder and index here.
        val _tmpTagNumber: String? = entity.tagNumber
        if (_tmpTagNumber == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpTagNumber)
        }
    }
}
