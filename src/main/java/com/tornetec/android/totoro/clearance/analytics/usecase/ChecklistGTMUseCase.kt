/*
 * Declares an empty class with no members or state.
 */
package com.tornetec.android.totoro.clearance.analytics.usecase

class ChecklistGTMUseCase
