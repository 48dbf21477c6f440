package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of [CustomerDataUpdater] that fetches customer-related data from the
 * [IBookingFlowFeatureRepository] and maps it into a [Customer] model. It:
 *  - **fetches** the current retrieval token from the repository,
 *  - **builds** a [Customer] by calling various repository functions,
 *  - **refreshes** the Customer in the repository if the token changes.
 *
 *
 * **Note** The constructor requires an [IBookingFlowFeatureRepository], allowing
 * this class to fetch personal info, dashboard data, travel companions, and search context,
 * then store them as a [Customer] object in the repository.
 *
 * @property repository A [IBookingFlowFeatureRepository] implementation that provides
 *                      access to the search token, personal info, dashboard, companions,
 *                      and search context.
 */
class CustomerDataUpdaterImpl(private val repository: IBookingFlowFeatureRepository) :
    CustomerDataUpdater {
    /**
     * Tracks the last known retrieval token. This allows detecting **login state
     * changes**, e.g., a login or logout event, by comparing the newly fetched
     * token to this stored value.
     */
    private val previousSearchValue = AtomicReference<String>()

    /**
     * Builds a [Customer] instance containing various pieces of user data
     * (FlyingBlue info, dashboard, travel companions, etc.).
     *
     * @param hasTokenChanged If true, indicates the token has changed from the last known
     *                        value (e.g., user logged in or logged out); passed on when
     *                        fetching the travel companions.
     * @return A [Customer] object, which may be FlyingBlue or not logged in.
     */
    private suspend fun createCustomer(hasTokenChanged: Boolean): Customer {
        // Read again here instead of taken from the caller; a null token becomes an empty
        // retrieval token.
        val searchToken = repository.getSearchToken().orEmpty()
        // Any failure in the four fetches below yields NotLoggedIn, so a partly fetched FlyingBlue
        // customer is never built.
        return try {
            // Fetch personal info, dashboard data, travel companions, and context
            val personalInformation = repository.fetchPersonalInformation()
            val dashboardData = repository.fetchDashboard()
            // The only fetch that gets hasTokenChanged.
            val travelCompanionList = repository.fetchTravelCompanions(hasTokenChanged)
            val context = repository.postSearchContext()

            // Create the Customer model from retrieved data
            Customer.createFlyingBlue(
                customerId = searchToken,
                personalInformation = personalInformation,
                flyingBlueData = dashboardData!!,
                companions = travelCompanionList,
                searchContextResponse = context!!
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // If anything fails, log and return NotLoggedIn as a fallback
            Log.logErrorWithCause(
                repository.TAG,
                "Unable to call postSearch Context",
                e
            )
            Customer.NotLoggedIn()
        }
    }

    /** Publishes a NotLoggedIn [Customer] to the repository. */
    private fun publishNotLoggedIn() {
        repository.setCustomer(Customer.NotLoggedIn())
    }

    /**
     * Rebuilds the [Customer] object (by calling [createCustomer]) and then
     * sets it in the repository.
     *
     * @param hasTokenChanged Indicates whether the token changed since the last check.
     * @return The newly created [Customer].
     */
    private suspend fun refreshCustomer(hasTokenChanged: Boolean): Customer {
        // The customer is built fully before it is published, so the repository never holds a
        // half-built value.
        val customer = createCustomer(hasTokenChanged)
        repository.setCustomer(customer)
        return customer
    }

    /**
     * Builds the current [Customer] state without publishing it to the repository.
     *
     * @return The built [Customer], or a NotLoggedIn object if no token is found.
     */
    override suspend fun fetchCustomer(): Customer? {
        // This also overwrites the stored token. If this runs before updateCustomer with the same
        // token, updateCustomer sees no change.
        val searchToken = repository.getSearchToken()

        // Store the new token and keep the previous one for comparison
        val previousSearchValue = previousSearchValue.getAndSet(searchToken)

        // If there's no token, user isn't logged in
        if (!searchToken.isNotNullOrEmpty()) {
            // A null or empty token returns NotLoggedIn without publishing anything. The empty or
            // null value is still stored as the previous token.
            return Customer.NotLoggedIn()
        }

        // If the new token differs from the old token, indicates a major state change
        val hasTokenChanged = searchToken != previousSearchValue

        // Build the customer from the repository data
        return createCustomer(hasTokenChanged)
    }

    /**
     * Rebuilds the [Customer] and publishes it to the repository. If the search token
     * has changed from what was last known, a NotLoggedIn customer is published first.
     *
     * @return The updated [Customer], or null if not logged in at all.
     */
    override suspend fun updateCustomer(): Customer? {
        // Reset the booking flow's upgrade mode flag
        repository.setUpgradeMode(false)

        val searchToken = repository.getSearchToken()
        // getAndSet swaps atomically, so each of two concurrent callers compares against a
        // different stored value.
        val previousSearchValue = previousSearchValue.getAndSet(searchToken)

        // If we have no token now, user is not logged in
        if (!searchToken.isNotNullOrEmpty()) {
            publishNotLoggedIn()
            // Unlike fetchCustomer, this returns null for a missing token rather than a
            // NotLoggedIn object.
            return null
        }

        // If the token changed, we mark "logged in state changed"
        val hasTokenChanged = searchToken != previousSearchValue

        // A different previous token means the former customer is no longer valid
        if (previousSearchValue != null && searchToken != previousSearchValue) {
            // This skips the very first call, where the stored token is still null:
            // hasTokenChanged is then true but nothing is published in between. On a switch from
            // one token to another, observers see NotLoggedIn while the refresh below suspends.
            publishNotLoggedIn()
        }

        // Rebuild the customer and publish it to the repository
        return refreshCustomer(hasTokenChanged)
    }
}
