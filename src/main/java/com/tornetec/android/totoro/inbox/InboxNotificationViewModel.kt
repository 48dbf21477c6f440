/*
 * Holds the inbox screen state: notifications streamed from the inbox repository flow into a
 * single UiState, which the screen reads through uiState, while user actions come back through the
 * public methods. Those methods record analytics events first and then, for delete and read,
 * launch repository writes on viewModelScope. The list itself changes only when the repository's
 * notification flow emits again. The deletion message flag is set after a delete and cleared by
 * hideDeletionMessage or by the next emission. Opt-in changes go to the notification repository
 * and to every metrics provider, and each provider call is guarded on its own.
 */
package com.tornetec.android.totoro.inbox

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.cul.inbox.model.markAsRead
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.inbox.analytics.NotificationsGTMEventTracking
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InboxNotificationViewModel(
    val appDateFormatter: AppDateFormatter,
    private val inboxRepository: IInboxRepository,
    private val inboxNotificationEventTracking: InboxNotificationEventTracking,
    private val notificationsGTMEventTracking: NotificationsGTMEventTracking,
    private val notificationRepository: INotificationRepository,
    private val metricsManager: MetricsManager,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Immutable snapshot for the screen; every change goes through copy, so fields a caller does
     * not name keep their current values.
     */
    data class UiState(
        val pushNotifications: List<PushNotification> = emptyList(),
        val showDeletionMessage: Boolean = false,
        val commercialNotificationEnable: Boolean = false,
        val isNotificationPermissionEnabled: Boolean = false
    )

    private val mutableUiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    init {
        /**
         * Collects for the whole ViewModel lifetime, and collectLatest drops handling of an older
         * list if a newer one arrives first. Each emission also resets showDeletionMessage to
         * false and re-reads the opt-in flag from the notification repository.
         */
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            inboxRepository.getNotifications().collectLatest { notifications ->
                mutableUiState.update { currentState ->
                    currentState.copy(
                        pushNotifications = notifications,
                        showDeletionMessage = false,
                        commercialNotificationEnable = notificationRepository.isOptedIn()
                    )
                }
            }
        }
    }

    private fun deleteNotification(pushNotification: PushNotification) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            inboxRepository.deleteNotification(pushNotification)
            // Set only after the repository delete call returns; if that call throws, the flag is
            // left unchanged.
            mutableUiState.update { currentState ->
                currentState.copy(
                    showDeletionMessage = true
                )
            }
        }
    }

    private fun setNotificationAsRead(pushNotification: PushNotification) {
        // Already-read notifications cause no write. State is not touched here, so the list shows
        // the read flag only once getNotifications emits again.
        if (!pushNotification.isRead) {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                inboxRepository.saveNotification(pushNotification.markAsRead())
            }
        }
    }

    fun onInboxOpened() {
        inboxNotificationEventTracking.trackNotificationAction()
    }

    fun onInboxClosed() {
        inboxNotificationEventTracking.trackNotificationActivate()
    }

    // Hide deletion message
    fun hideDeletionMessage() {
        mutableUiState.update { currentState ->
            currentState.copy(
                showDeletionMessage = false
            )
        }
    }

    fun onDeleteClicked(pushNotification: PushNotification) {
        inboxNotificationEventTracking.trackNotificationDelete()
        deleteNotification(pushNotification)
    }

    /**
     * Only sends tracking events and reloads no data. A userRequest of true picks the error
     * variant of the overview screen view event.
     */
    fun refreshState(userRequest: Boolean = false) {
        notificationsGTMEventTracking.trackLandingPageView()

        if (userRequest) {
            inboxNotificationEventTracking.trackOverviewScreenViewWithError()
        } else {
            inboxNotificationEventTracking.trackOverviewScreenView()
        }
    }

    fun onNotificationRead(pushNotification: PushNotification) {
        inboxNotificationEventTracking.trackNotificationSelect()
        setNotificationAsRead(pushNotification)
    }

    fun onDeleteConfirmed(pushNotification: PushNotification) {
        inboxNotificationEventTracking.trackNotificationSwipeDelete()
        deleteNotification(pushNotification)
    }

    fun updateNotificationPermission(context: Context, isOptedIn: Boolean) {
        notificationRepository.setOptIn(isOptedIn)
        // Each provider is called in its own try, so an exception from one is recorded to
        // Crashlytics and the remaining providers still run.
        metricsManager.metricsProviders.forEach {
            try {
                it.onNotificationStateChanged(context, isOptedIn)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun onNotificationOpened(notification: PushNotification) {
        notificationsGTMEventTracking.trackDetailPageView()
        // A non-null rich push URL counts as a carousel opening for tracking.
        val isCarouselOpened = notification.richPushUrl != null
        inboxNotificationEventTracking.trackNotificationDetail(isCarouselOpened)
    }

    fun updatePermissionState(isEnabled: Boolean) {
        // Reads the opt-in flag back from the repository, so it reflects any earlier setOptIn made
        // through updateNotificationPermission.
        mutableUiState.value = mutableUiState.value.copy(
            commercialNotificationEnable = notificationRepository.isOptedIn(),
            isNotificationPermissionEnabled = isEnabled
        )
    }
}
