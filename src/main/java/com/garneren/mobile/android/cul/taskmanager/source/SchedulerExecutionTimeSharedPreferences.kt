package com.garneren.mobile.android.cul.taskmanager.source

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.cul.taskmanager.model.SchedulerExecutionTime

/**
 * Implementation of [SchedulerExecutionTime] that persists task execution timestamps
 * using an [IPreferenceRepository].
 *
 * The execution time is stored under a unique key composed of the provided [tag],
 * allowing multiple independent scheduler tasks to persist their next execution timestamp separately.
 *
 * Data is saved as a [Long] value.
 *
 * @property preferences The [IPreferenceRepository] used for persistent storage.
 * @property tag A unique identifier used to namespace the preference key.
 */
class SchedulerExecutionTimeSharedPreferences(
    private val preferences: IPreferenceRepository,
    private val tag: String
) : SchedulerExecutionTime {

    /**
     * With nothing stored, 0 is returned, which lies in the past, so the task counts as due at
     * once.
     */
    override var time: Long
        get() = preferences.getLong("NEXT_SCHEDULED_${tag}TASK_EXECUTION_TIME", 0L)
        set(value) {
            // The key must match the getter's. The tag is inserted with no separator: tag "SYNC"
            // gives "NEXT_SCHEDULED_SYNCTASK_EXECUTION_TIME".
            preferences.savePreference(
                preferencesType = PreferencesType.PrefLong(value),
                keyName = "NEXT_SCHEDULED_${tag}TASK_EXECUTION_TIME"
            )
        }

}
