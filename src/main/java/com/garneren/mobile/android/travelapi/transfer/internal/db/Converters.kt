/*
 * Lets Room store a TransferNotificationCriticalityEnum in a text column: the value is written as
 * its constant name and read back through fromName.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.TypeConverter
import com.garneren.mobile.android.travelapi.transfer.enums.TransferNotificationCriticalityEnum

internal class Converters {

    @TypeConverter
    fun criticalityToCode(transferNotificationCriticality: TransferNotificationCriticalityEnum): String =
        transferNotificationCriticality.name

    @TypeConverter
    fun criticalityFromCode(code: String): TransferNotificationCriticalityEnum =
        TransferNotificationCriticalityEnum.fromName(code)

}
