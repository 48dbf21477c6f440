/*
 * Saves ResContractInformation entities into their table through Room. createQuery supplies a
 * seven-placeholder INSERT OR REPLACE, and bind fills each placeholder by position for one entity.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation

internal class ResContractInformationInsertAdapter : EntityInsertAdapter<ResContractInformation>() {
    /**
     * nullif turns an id of 0 into NULL so SQLite can assign one, and a row whose key already
     * exists is replaced rather than rejected.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ResContractInformation` (`id`,`productType`,`productSubType`,`contractNumber`,`validityStartDate`,`validityEndDate`,`passengerId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ResContractInformation) {
        statement.bindLong(1, entity.id)
        // Indexes 2 to 6 are nullable strings, and each null binds SQL NULL because bindText needs
        // a value; for example, a null contractType leaves productType NULL.
        val _tmpcontractType: String? = entity.contractType
        if (_tmpcontractType == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpcontractType)
        }
        val _tmpcontractNumber: String? = entity.contractNumber
        if (_tmpcontractNumber == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpcontractNumber)
        }
        val _tmpissuer: String? = entity.issuer
        if (_tmpissuer == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpissuer)
        }
        val _tmpholderName: String? = entity.holderName
        if (_tmpholderName == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpholderName)
        }
        val _tmpholderEmail: String? = entity.holderEmail
        if (_tmpholderEmail == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpholderEmail)
        }
        // version is a non-null Long and goes straight into passengerId, the last column.
        statement.bindLong(7, entity.version)
    }
}
