/*
 * Handles each system event from the tracker: it stores the event, then runs every stored
 * default-event model's modules in order and passes models whose chain ends in NEXT_TRUE to the
 * banner dispatcher. initialize must be called first so that the tracker's listener points here,
 * and all later work runs in the given scope on the IO dispatcher. The factory builds each
 * module's evaluation data from the previous module's result, so results chain through a model's
 * module list. Reactivation state lives in the DAO under the "CampaignShown:",
 * "CampaignLastShownTime:" and "Occurrence:" keys.
 */
package com.lorrovia.sdk.ubform.eventengine.defaultevents.engine

import com.lorrovia.sdk.ubform.db.campaign.defaultevent.DefaultEventDao
import com.lorrovia.sdk.ubform.eventengine.defaultevents.dispatcher.BannerDispatcher
import com.lorrovia.sdk.ubform.eventengine.defaultevents.eventtrackers.SystemEventTracker
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.DefaultEventModel
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.SystemEventData
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.OccurrenceModule
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.EvaluationResult
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.ModuleType
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.SystemEvent
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.factory.EvaluationDataFactory
import com.lorrovia.sdk.ubform.utils.ext.toUnixSeconds
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class DefaultEventEngine(
    private val systemEventTracker: SystemEventTracker,
    private val evaluationDataFactory: EvaluationDataFactory,
    private val dao: DefaultEventDao,
    private val bannerDispatcher: BannerDispatcher,
    private val scope: CoroutineScope
) {

    /**
     * The engine does nothing until this registers onSystemEventReceived as the tracker's
     * listener.
     */
    fun initialize() {
        systemEventTracker.setEventListener(::onSystemEventReceived)
    }

    private fun onSystemEventReceived(data: SystemEventData) {
        // The listener returns at once, and the evaluation pass runs in a coroutine on the IO
        // dispatcher.
        scope.launch(Dispatchers.IO) {
            // For APP_LAUNCH, onAppLaunch comes before the evaluation pass and cancel comes after
            // it, so the two calls bracket every dispatch made for that event.
            if (readSystemEvent(data) == SystemEvent.APP_LAUNCH) {
                bannerDispatcher.onAppLaunch()
            }

            // Calling first() waits for one emission, so the event is saved before the models are
            // loaded.
            dao.saveEvent(data).first()
            dao.getAll().first().forEach { model ->
                var result: EvaluationResult? = null
                for (module in model.modules) {
                    val evaluationData = evaluationDataFactory.create(module.type, model.id!!, result, data)
                    // A module with no evaluation data resets result to null. If it is the last
                    // module, addToQueue receives null and nothing is dispatched.
                    if (evaluationData == null) {
                        result = null
                        continue
                    }
                    // When reactivation is refused, the chain stops with FAST_FAIL and the module
                    // is not evaluated.
                    if (checkReactivation(model)) {
                        result = module.evaluate(evaluationData)
                    } else {
                        result = EvaluationResult.FAST_FAIL
                    }

                    if (result == EvaluationResult.FAST_FAIL) break
                }
                addToQueue(result, model)
            }
            if (readSystemEvent(data) == SystemEvent.APP_LAUNCH) {
                bannerDispatcher.cancel()
            }
        }
    }

    // Without a stored system event the fallback cast fails
    private fun readSystemEvent(data: SystemEventData): SystemEvent {
        return if (data.values.containsKey("systemEvent") && data.values["systemEvent"] is SystemEvent) {
            data.values["systemEvent"] as SystemEvent
        } else {
            Any() as SystemEvent
        }
    }

    /**
     * A model that has never been shown passes. A shown model with a period of 0 never passes
     * again. Otherwise the elapsed seconds are compared with the period. For example, if the model
     * was last shown at 1000 with a period of 3600, it passes at 4700 (3700 elapsed) and fails at
     * 4500. A missing last-shown time counts as 0.
     */
    private suspend fun checkReactivation(model: DefaultEventModel): Boolean {
        val value: String? = dao.getValue("CampaignShown:" + model.id).first()
        if (value == null) {
            return true
        } else {
            if (model.reactivationPeriod != 0L) {
                val key: String = "CampaignLastShownTime:" + model.id
                val lastValue: String? = dao.getValue(key).first()
                val lastShownTime: Long = lastValue?.toLong() ?: 0
                val calendar = Calendar.getInstance()
                val systemTime: Long = calendar.toUnixSeconds()
                if (systemTime - lastShownTime >= model.reactivationPeriod) {
                    resetDefaultEvent(model)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Deleting the shown flag makes later checks pass. The stored value for the first OCCURRENCE
     * module is also cleared.
     */
    private suspend fun resetDefaultEvent(model: DefaultEventModel) {
        dao.deleteValue("CampaignShown:" + model.id).first()
        val occurrenceModule =
            model.modules.filter { module -> module.type == ModuleType.OCCURRENCE }
                .firstOrNull() as OccurrenceModule?
        if (occurrenceModule != null) {
            dao.deleteValue("Occurrence:" + model.id + occurrenceModule.identifier).first()
        }
    }

    /**
     * Only NEXT_TRUE dispatches the model. FAST_FAIL, null and any other result are dropped.
     */
    private suspend fun addToQueue(result: EvaluationResult?, model: DefaultEventModel) {
        if (result != null && result == EvaluationResult.NEXT_TRUE) {
            bannerDispatcher.dispatch(model)
        }
    }
}
