/*
 * Builds the transaction list screen's state by combining the session user with a transactions
 * load state, and loads dashboard and benefits data for each combined emission. The combine block
 * decides whether to start a fetch, report loading, or show loaded or cached transactions, and it
 * records the last identifier it saw in currentCin. fetchTransactions moves transactionsState
 * through Loading to Success or Error, and each of those emissions runs the combine block again.
 * refreshData forces a new fetch for currentCin and keeps refreshing true until that fetch job
 * ends.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.TransactionsItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.fromUserTransaction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class TransactionListViewModel(
    private val flyingBlueRepository: IFlyingBlueRepository,
    sessionRepository: ISessionRepository,
    private val eventTracking: FlyingBlueDashboardEventTracking,
    private val gtmEventTracking: FlyingBlueDashboardGTMEventTracking
) : ViewModel() {
    /**
     * Starts in Init, so the first emission for a member with an identifier goes down the Init
     * branch and starts a fetch.
     */
    private val transactionsState = MutableStateFlow<FbState<UserTransactions>>(FbState.Init())
    var hasError by mutableStateOf(false)
        private set

    var refreshing by mutableStateOf(false)
        private set

    private val transactionsItems =
        combine(sessionRepository.userState, transactionsState) { user, state ->
            val gin = user.gin
            // The identifier is used only for members with a non-empty identifier. Otherwise
            // userCin is null, which means no benefits, no fetch and an empty transaction list.
            val userCin = if (user.hasFbMembership()) {
                user.identifier.takeIf { it.isNotNullOrEmpty() }
            } else {
                null
            }
            // Both calls pass refresh = true and run again on every emission of either flow,
            // including each Loading and Success change.
            val dashboard = gin?.let { flyingBlueRepository.getDashboard(it, refresh = true) }
            val benefits = userCin?.let { flyingBlueRepository.getBenefits(it, refresh = true) }
            var transactions: UserTransactions? = null
            val isLoading = when {
                userCin.isNullOrEmpty() -> false
                // When the identifier changes, the running job is cancelled first, because
                // fetchTransactions returns at once while a job is still active.
                userCin != currentCin -> {
                    transactionsJob?.cancel()
                    fetchTransactions(userCin)
                    false
                }

                else -> when (state) {
                    is FbState.Init -> {
                        fetchTransactions(userCin)
                        false
                    }

                    is FbState.Loading -> {
                        true
                    }

                    is FbState.Error -> {
                        // The Error state's own data is not read here; the cached transactions are
                        // fetched again with refresh = false.
                        transactions = flyingBlueRepository.getTransactions(userCin, refresh = false)
                        false
                    }

                    is FbState.Success -> {
                        transactions = state.data
                        false
                    }
                }
            }
            // This is set after the branch choice, so the next emission compares against this
            // identifier. A null value makes a later member login count as a change.
            currentCin = userCin
            hasError = state is FbState.Error
            val transactionList = transactions?.transactions ?: emptyList()
            TransactionsItem(
                tierLevel = dashboard?.tierLevel,
                isHippocampe = user.isHippocampe,
                milesAmount = dashboard?.expiringMiles?.toInt(),
                milesValidities = dashboard?.milesValidities?.mapNotNull { it.label } ?: listOf(),
                xpAmount = dashboard?.tierStatus?.takeIf {
                    // XP points are shown only when the tier status has a next or keep tier level.
                    it.nextTierLevel != null || it.keepTierLevel != null
                }?.points,
                uxpAmount = benefits?.ultimateStatus?.points
                    ?: benefits?.ultimateEligibility?.flightsRequired,
                transactions = transactionList.map { it.fromUserTransaction() },
                isLoading = isLoading
            )
        }.distinctUntilChanged()

    val transactionsFlow
        get() = transactionsItems

    /**
     * These are declared after transactionsItems, but combine is cold, so the block reads them
     * only once it is collected, after construction.
     */
    private var currentCin: String? = null
    private var transactionsJob: Job? = null

    /**
     * With no forceRefresh given, null is passed through as the repository's refresh argument.
     */
    fun fetchTransactions(cin: String, forceRefresh: Boolean? = null) {
        // A fetch still running is not started again; a finished one no longer holds back a refresh.
        if (transactionsJob?.isActive == true) return

        transactionsJob = viewModelScope.launch {
            transactionsState.emit(FbState.Loading())

            try {
                // A null result and a thrown exception both end in Error, which carries the cached
                // result read with refresh = false.
                flyingBlueRepository.getTransactions(cin, refresh = forceRefresh)?.let {
                    transactionsState.emit(FbState.Success(it))
                } ?: run {
                    transactionsState.emit(
                        FbState.Error(
                            flyingBlueRepository.getTransactions(
                                cin,
                                refresh = false
                            )
                        )
                    )
                }
            } catch (exception: Exception) {
                transactionsState.emit(
                    FbState.Error(
                        flyingBlueRepository.getTransactions(cin, refresh = false)
                    )
                )
            }
        }
    }

    fun refreshData() {
        viewModelScope.launch {
            refreshing = true

            try {
                // If a fetch is already running, fetchTransactions returns early, and the join
                // below waits for that running job instead.
                currentCin?.let { fetchTransactions(it, true) }
                transactionsJob?.let { it.join() }
            } catch (exception: Exception) {
                // A failed refresh only ends the refreshing state
            } finally {
                // This runs in finally, so refreshing is reset even when the job fails or is
                // cancelled.
                refreshing = false
            }
        }
    }

    fun trackTransactionsEvent() {
        eventTracking.trackTransactionDetailsClick()
    }

    fun trackGtmTransactionsEvent() {
        gtmEventTracking.trackTransactionDetailsErrorPageView()
    }

    /**
     * Reports one screen view to each of the two trackers.
     */
    fun trackScreenEvents() {
        eventTracking.trackTransactionsScreenView()
        gtmEventTracking.trackTransactionDetailsPageView()
    }

    fun trackGtmEvent() {
        gtmEventTracking.trackTransactionDetailsOverlay()
    }
}
