/*
 * Room data-access layer that stores Flying Blue card, dashboard, benefits and user-transaction
 * records, each looked up by cin. Reads are abstract queries, and the relation reads are marked
 * @Transaction so a parent row and its children are loaded together. Save methods are open
 * @Transaction functions that insert a parent row before its child lists. Where children need a
 * parent key, the generated row ids are copied back into the objects before the children are
 * inserted. Transactions are read in three steps: the header, then the list, then each entry's
 * details.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitBase
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitLabel
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitsBase
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.DashboardWithMilesValidities
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions

@Dao
internal abstract class FlyingBlueDao {

    @Query("SELECT * FROM flyingblue_card WHERE cin = :cin")
    abstract suspend fun getCard(cin: String): FBCard?

    @Insert
    abstract suspend fun insertCard(card: FBCard)

    @Query("SELECT * FROM dashboard_header WHERE cin = :cin")
    @Transaction
    abstract suspend fun getDashboard(cin: String): DashboardWithMilesValidities?

    @Query("DELETE FROM dashboard_header WHERE cin = :cin")
    abstract suspend fun deleteDashboard(cin: String)

    @Insert
    abstract suspend fun insertDashboard(dashboard: Dashboard)

    @Insert
    abstract suspend fun insertMilesValidities(milesValiditiesList: List<MilesValidity>)

    /**
     * The header and its validities are written in one transaction, so a failed validity insert
     * also rolls back the header.
     */
    @Transaction
    open suspend fun saveDashboard(dashboard: Dashboard) {
        insertDashboard(dashboard)
        insertMilesValidities(dashboard.milesValidities)
    }

    @Query("SELECT * FROM benefits_base WHERE cin = :cin")
    @Transaction
    abstract suspend fun getBenefits(cin: String): Benefits?

    @Insert
    abstract suspend fun insertBenefitsBase(benefitsBase: BenefitsBase)

    @Insert
    abstract suspend fun insertBenefits(benefitList: List<BenefitBase>): List<Long>

    @Delete
    abstract suspend fun deleteBenefits(benefits: BenefitsBase)

    @Insert
    abstract suspend fun insertBenefitLabels(benefitLabels: List<BenefitLabel>): List<Long>

    @Transaction
    open suspend fun saveBenefits(benefits: Benefits) {
        // Any stored benefits for the same cin are deleted before the new set is inserted.
        getBenefits(benefits.cin)?.let {
            deleteBenefits(it)
        }
        insertBenefitsBase(benefits)
        // Room returns row ids in the same order as the list, so each index maps back to the same
        // benefit. For example, ids [7, 8] set benefits[0].id to 7, and that benefit's labels get
        // benefitId 7 before they are inserted.
        insertBenefits(benefits.benefits).forEachIndexed { index, id ->
            benefits.benefits[index].apply {
                this.id = id
                labels.forEach { it.benefitId = this.id }
                // The generated label ids are written back into the label objects in the same way.
                insertBenefitLabels(labels).forEachIndexed { labelIndex, labelId ->
                    this.labels[labelIndex].id = labelId
                }
            }
        }
    }

    @Query("SELECT * FROM user_transactions WHERE cin = :cin")
    abstract suspend fun getUserTransactionsHeader(cin: String): UserTransactions?

    @Query("SELECT * FROM global_transactions_list WHERE cin = :cin")
    abstract suspend fun getTransactionList(cin: String): List<UserTransaction>?

    @Query("SELECT * FROM transactions_details WHERE position = :transactionId")
    abstract suspend fun getDetails(transactionId: Long): List<Detail>?

    private suspend fun loadTransactions(cin: String): List<UserTransaction> =
        getTransactionList(cin)?.apply {
            // Details are matched on their position column against transactionId, and a null
            // result becomes an empty list.
            forEach {
                it.details = getDetails(it.transactionId) ?: emptyList()
            }
        } ?: emptyList()

    /**
     * Returns null when no header exists for the cin; otherwise it returns the header with its
     * transactions and details attached.
     */
    suspend fun getUserTransactions(cin: String): UserTransactions? =
        getUserTransactionsHeader(cin)?.apply { transactions = loadTransactions(cin) }

    @Insert
    abstract suspend fun insertUserTransactions(transactions: UserTransactions)

    @Insert
    abstract suspend fun insertTransactions(transactions: List<UserTransaction>): Array<Long>

    @Insert
    abstract suspend fun insertDetails(details: List<Detail>)

    private suspend fun insertUserTransactionsDeep(transactions: UserTransactions) {
        // The transactions are inserted first so their generated ids exist before any detail rows
        // reference them.
        insertTransactions(transactions.transactions).forEachIndexed { index, id ->
            transactions.transactions[index].apply { transactionId = id }
        }
        // Each detail's position is set to its parent's new transactionId, then all details go in
        // as one flattened batch.
        insertDetails(transactions.transactions.flatMap { userTransaction ->
            userTransaction.details.onEach { it.position = userTransaction.transactionId }
        })
    }


    @Update
    abstract suspend fun updateUserTransactions(transactions: UserTransactions)

    @Transaction
    open suspend fun addUserTransactions(cin: String, transactions: UserTransactions) {
        // The header row is updated in place, and the new transactions are added alongside the
        // stored ones.
        updateUserTransactions(transactions)
        insertUserTransactionsDeep(transactions)
    }

    @Transaction
    open suspend fun clearAndSaveUserTransactions(
        cin: String,
        transactions: UserTransactions
    ) {
        // The old header is deleted before the new one is inserted, inside the same transaction as
        // the inserts.
        deleteUserTransactions(cin)
        insertUserTransactions(transactions)
        insertUserTransactionsDeep(transactions)
    }

    @Query("DELETE FROM user_transactions WHERE cin = :cin")
    abstract suspend fun deleteUserTransactions(cin: String)

}
