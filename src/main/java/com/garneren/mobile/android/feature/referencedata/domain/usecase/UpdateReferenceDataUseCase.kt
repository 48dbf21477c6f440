package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Represents the implementation of the UpdateReferenceDataUseCase interface.
 * @property referenceDataRepository repository for reference data operations
 * */
internal class UpdateReferenceDataUseCase(
    private val referenceDataRepository: IReferenceDataRepository
) : IUpdateReferenceDataUseCase {

    // Create a coroutine scope for background operations
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Updates the reference data for the given flight index.
     * Any exception raised during the update, other than cancellation, is ignored.
     *
     * @param flightIndex Type of flight index for specific reference data updates
     */
    override suspend fun invoke(flightIndex: String) {
        // Suspends until the update for flightIndex finishes. Any Exception other than cancellation is swallowed, so the
        // caller cannot tell success from failure.
        try {
            // Update the reference data repository
            referenceDataRepository.updateReferenceData(market = flightIndex)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Launches a refresh of the reference data in the background.
     * Any exception raised during the refresh is ignored.
     */
    override fun update() {
        // Runs in the background on Dispatchers.IO, and update() returns before the refresh runs.
        // SupervisorJob keeps one failed launch from cancelling the scope, so later update() calls
        // still run.
        scope.launch {
            try {
                // Takes no flightIndex, unlike invoke.
                referenceDataRepository.refreshReferenceData()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }


}
