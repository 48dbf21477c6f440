/*
 * Writes a BoardingPassRawData entity into the BoardingPassRawData table as one SQLite row. It
 * extends Room's EntityInsertAdapter, which asks createQuery for the insert statement and then
 * calls bind to fill its placeholders for each entity inserted. Each bind step copies one entity
 * property into the placeholder whose 1-based index matches that column's position in the column
 * list. Nullable properties become SQL NULL, and the boolean flag is stored as an integer.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData

/**
 * Holds no state of its own, so one instance can bind any number of entities in turn. Room feeds
 * each statement the SQL text from createQuery and the values set by bind.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
internal class BoardingPassRawDataDao_Impl1 internal constructor() :
    EntityInsertAdapter<BoardingPassRawData>() {
  /**
   * The statement names 36 columns and has 36 placeholders, and their order fixes the index each
   * value in bind must use. With INSERT OR REPLACE, a row that breaks a uniqueness constraint of
   * the table replaces the stored row instead of making the insert fail.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BoardingPassRawData` (`eBPBarcode`,`firstName`,`lastName`,`aztecBarcodeImage`,`arrivalCityName`,`arrivalStationCode`,`arrivalDateTime`,`departureDateTime`,`assignedSeat`,`boardingDateTime`,`baggageDropOffTime`,`baggageDropOffZone`,`cabinClassDescription`,`departureStationCode`,`departureCityName`,`gate`,`gateClosingTime`,`productClass`,`productClassDescription`,`securityNumber`,`arrivalTerminal`,`terminal`,`operatedByAirlineName`,`isSkyPrio`,`gateClosingTimeInMillis`,`frequentFlyerAllianceTier`,`aircraftType`,`cabinSectionCode`,`boardingGroup`,`ticketBookletNumber`,`refreshDate`,`bookingCode`,`passengerId`,`airlineCode`,`flightNumber`,`googlePayBoardingDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * The indexes start at 1, as SQLite parameters do. Index 1 is eBPBarcode and index 36 is
   * googlePayBoardingDateTime, matching the first and last columns of the query.
   */
  protected override fun bind(statement: SQLiteStatement, entity: BoardingPassRawData) {
    // The barcode is bound with no null check because bindText accepts only a non-null String
    // here, so the property cannot be null.
    statement.bindText(1, entity.eBPBarcode)
    // Each nullable text property follows this pattern: null is stored as SQL NULL, and any other
    // value, even an empty string, is stored as text.
    val _tmpFirstName: String? = entity.firstName
    if (_tmpFirstName == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpFirstName)
    }
    val _tmpLastName: String? = entity.lastName
    if (_tmpLastName == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpLastName)
    }
    val _tmpAztecBarcodeImage: String? = entity.aztecBarcodeImage
    if (_tmpAztecBarcodeImage == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpAztecBarcodeImage)
    }
    val _tmpArrivalCityName: String? = entity.arrivalCityName
    if (_tmpArrivalCityName == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpArrivalCityName)
    }
    val _tmpArrivalStationCode: String? = entity.arrivalStationCode
    if (_tmpArrivalStationCode == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArrivalStationCode)
    }
    // The date-time values are bound as plain integers exactly as the entity holds them, with no
    // unit or time-zone conversion here.
    val _tmpArrivalDateTime: Long? = entity.arrivalDateTime
    if (_tmpArrivalDateTime == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpArrivalDateTime)
    }
    val _tmpDepartureDateTime: Long? = entity.departureDateTime
    if (_tmpDepartureDateTime == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpDepartureDateTime)
    }
    val _tmpAssignedSeat: String? = entity.assignedSeat
    if (_tmpAssignedSeat == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpAssignedSeat)
    }
    val _tmpBoardingDateTime: Long? = entity.boardingDateTime
    if (_tmpBoardingDateTime == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpBoardingDateTime)
    }
    val _tmpBaggageDropOffTime: String? = entity.baggageDropOffTime
    if (_tmpBaggageDropOffTime == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpBaggageDropOffTime)
    }
    val _tmpBaggageDropOffZone: String? = entity.baggageDropOffZone
    if (_tmpBaggageDropOffZone == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpBaggageDropOffZone)
    }
    val _tmpCabinClassDescription: String? = entity.cabinClassDescription
    if (_tmpCabinClassDescription == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpCabinClassDescription)
    }
    val _tmpDepartureStationCode: String? = entity.departureStationCode
    if (_tmpDepartureStationCode == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpDepartureStationCode)
    }
    val _tmpDepartureCityName: String? = entity.departureCityName
    if (_tmpDepartureCityName == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpDepartureCityName)
    }
    val _tmpGate: String? = entity.gate
    if (_tmpGate == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpGate)
    }
    val _tmpGateClosingTime: String? = entity.gateClosingTime
    if (_tmpGateClosingTime == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpGateClosingTime)
    }
    val _tmpProductClass: String? = entity.productClass
    if (_tmpProductClass == null) {
      statement.bindNull(18)
    } else {
      statement.bindText(18, _tmpProductClass)
    }
    val _tmpProductClassDescription: String? = entity.productClassDescription
    if (_tmpProductClassDescription == null) {
      statement.bindNull(19)
    } else {
      statement.bindText(19, _tmpProductClassDescription)
    }
    val _tmpSecurityNumber: String? = entity.securityNumber
    if (_tmpSecurityNumber == null) {
      statement.bindNull(20)
    } else {
      statement.bindText(20, _tmpSecurityNumber)
    }
    val _tmpArrivalTerminal: String? = entity.arrivalTerminal
    if (_tmpArrivalTerminal == null) {
      statement.bindNull(21)
    } else {
      statement.bindText(21, _tmpArrivalTerminal)
    }
    val _tmpTerminal: String? = entity.terminal
    if (_tmpTerminal == null) {
      statement.bindNull(22)
    } else {
      statement.bindText(22, _tmpTerminal)
    }
    val _tmpOperatedByAirlineName: String? = entity.operatedByAirlineName
    if (_tmpOperatedByAirlineName == null) {
      statement.bindNull(23)
    } else {
      statement.bindText(23, _tmpOperatedByAirlineName)
    }
    // SQLite has no boolean type, so the flag is stored as 0 or 1. For example, isSkyPrio = true
    // binds the integer 1 at index 24.
    val _tmp: Int = (if (entity.isSkyPrio) 1 else 0)
    statement.bindLong(24, _tmp.toLong())
    val _tmpGateClosingTimeInMillis: Long? = entity.gateClosingTimeInMillis
    if (_tmpGateClosingTimeInMillis == null) {
      statement.bindNull(25)
    } else {
      statement.bindLong(25, _tmpGateClosingTimeInMillis)
    }
    val _tmpFrequentFlyerAllianceTier: String? = entity.frequentFlyerAllianceTier
    if (_tmpFrequentFlyerAllianceTier == null) {
      statement.bindNull(26)
    } else {
      statement.bindText(26, _tmpFrequentFlyerAllianceTier)
    }
    val _tmpAircraftType: String? = entity.aircraftType
    if (_tmpAircraftType == null) {
      statement.bindNull(27)
    } else {
      statement.bindText(27, _tmpAircraftType)
    }
    val _tmpCabinSectionCode: String? = entity.cabinSectionCode
    if (_tmpCabinSectionCode == null) {
      statement.bindNull(28)
    } else {
      statement.bindText(28, _tmpCabinSectionCode)
    }
    val _tmpBoardingGroup: String? = entity.boardingGroup
    if (_tmpBoardingGroup == null) {
      statement.bindNull(29)
    } else {
      statement.bindText(29, _tmpBoardingGroup)
    }
    val _tmpTicketBookletNumber: String? = entity.ticketBookletNumber
    if (_tmpTicketBookletNumber == null) {
      statement.bindNull(30)
    } else {
      statement.bindText(30, _tmpTicketBookletNumber)
    }
    // refreshDate and the four text values after it are bound with no null branch, so each row
    // always gets a value in these five columns.
    statement.bindLong(31, entity.refreshDate)
    statement.bindText(32, entity.bookingCode)
    statement.bindText(33, entity.passengerId)
    statement.bindText(34, entity.airlineCode)
    statement.bindText(35, entity.flightNumber)
    // This is the last placeholder. A column added to the query needs a matching bind call at the
    // new index here, or the statement will not line up with its columns.
    val _tmpGooglePayBoardingDateTime: String? = entity.googlePayBoardingDateTime
    if (_tmpGooglePayBoardingDateTime == null) {
      statement.bindNull(36)
    } else {
      statement.bindText(36, _tmpGooglePayBoardingDateTime)
    }
  }
}
