package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.DefaultEventModel
import kotlin.jvm.internal.Ref

/**
 * Returns the number of stored events handled plus the number of new events inserted.
 *
 * If the insertAll value is true then the new events are all simply inserted.
 * If it's false then we go through the stored events in storedEvents and filter the new events
 * where the campaignId is equal.
 * - If that list is empty then the stored event is deleted.
 * - If it's not empty then the first new event corresponding to the stored model is selected.
 * If its timestamp is greater than the stored one the stored event is updated to the new model,
 * otherwise the new event is passed to insertEvent.
 *
 * Once that's done the new events whose campaignId is not among the stored events are inserted.
 */
internal class RefreshAllLambda(
    private val insertAll: Ref.BooleanRef,
    private val newEvents: List<DefaultEventModel>,
    private val storedEvents: Ref.ObjectRef<List<DefaultEventModel>>,
    private val dao: DefaultEventDaoImpl
) : (SQLiteDatabase) -> Int {
    override fun invoke(dbIt: SQLiteDatabase): Int {
        var count = 0

        // insertAll and storedEvents are Ref holders, so their values are read at invoke time, not
        // at construction.
        if (insertAll.element) {
            for (event in newEvents) {
                dao.insertEvent(dbIt, event)
                ++count
            }
        } else {
            for (currentEvent in storedEvents.element) {
                val newEventList =
                    newEvents.filter { it.campaignId == currentEvent.campaignId }

                if (newEventList.isEmpty()) {
                    dbIt.delete(
                        "defaultevents",
                        "campaignId = ?",
                        arrayOf(currentEvent.campaignId)
                    )
                } else {
                    // Only the first new event with this campaignId is used; later duplicates are
                    // ignored here.
                    val newEvent = newEventList[0]
                    // Both timestamps must be non-null, or !! throws NullPointerException.
                    if (newEvent.timestamp!! > currentEvent.timestamp!!) {
                        dao.updateEvent(dbIt, currentEvent, newEvent)
                    } else {
                        dao.insertEvent(dbIt, newEvent)
                    }
                }

                // Counted once per stored event, whether deleted, updated or inserted.
                ++count
            }

            // Example: stored [a, b], new [b, c]: a deleted, b handled, c inserted, count 3.
            val idList = storedEvents.element.map { it.campaignId }
            for (event in newEvents) {
                if (event.campaignId !in idList) {
                    dao.insertEvent(dbIt, event)
                    ++count
                }
            }
        }

        return count
    }

}
