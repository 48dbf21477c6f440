/*
 * Enumerates app startup milestones, with the start and end of application onCreate and of
 * activity onCreate, onStart and onResume, each mapped to an attribute key string.
 */
package com.dynatrace.agent.lifecycle.model

/**
 * The value is declared nullable, but every entry here supplies a key.
 */
internal enum class AppStartupInstantType(val value: String?) {
    APPLICATION_CREATE_START("android.application.on_create.start_time"),
    APPLICATION_CREATE_END("android.application.on_create.end_time"),
    ACTIVITY_CREATE_START("android.activity.on_create.start_time"),
    ACTIVITY_CREATE_END("android.activity.on_create.end_time"),
    ACTIVITY_START_START("android.activity.on_start.start_time"),
    ACTIVITY_START_END("android.activity.on_start.end_time"),
    ACTIVITY_RESUME_START("android.activity.on_resume.start_time"),
    ACTIVITY_RESUME_END("android.activity.on_resume.end_time"),
}
