/*
 * Stores loyalty-account data in SQLite through Room and reads it back: a dashboard row with its
 * miles validities, a card, a transactions header with its transactions and their details, and a
 * benefits row with its benefits and their labels. Writes go through adapters built once in init.
 * Each adapter pairs an SQL statement with a bind routine that flattens nested objects into
 * prefixed columns and writes NULL in every column of an absent object. Reads reverse that
 * flattening and treat a nested object as absent only when all of its columns are NULL.
 * getBenefits and getDashboard run several queries in one read transaction: they collect the
 * parent keys, load the child rows through the private load methods using IN queries, then build
 * the parent from the first row. Methods that only forward to the superclass run its body inside a
 * single transaction.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.flyingblue.entity.BecomeUltimate
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefit
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitBase
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitLabel
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitsBase
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.DashboardWithMilesValidities
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.KeepTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.LastTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.Link
import com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity
import com.garneren.mobile.android.travelapi.flyingblue.entity.NextTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.PlatinumForLife
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.UltimateEligibility
import com.garneren.mobile.android.travelapi.flyingblue.entity.UltimateStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.garneren.mobile.android.travelapi.flyingblue.entity.XpCounter

import kotlin.reflect.KClass

/**
 * Room-generated implementation of [FlyingBlueDao].
 */
internal class FlyingBlueDao_Impl(
    __db: RoomDatabase,
) : FlyingBlueDao() {
    /**
     * Every method in this class goes through this database: performSuspending and
     * performInTransactionSuspending borrow a connection from it for one call and hand it to the
     * block. No statement is kept between calls.
     */
    private val __db: RoomDatabase

    /**
     * Writes a whole Dashboard as one flat row of 44 columns. Because nested objects are spread
     * over prefixed columns, the column list in its SQL and the bind indexes must change together,
     * and so must the column names that getDashboard looks up.
     */
    private val __insertAdapterOfDashboard: EntityInsertAdapter<Dashboard>

    /**
     * Writes MilesValidity rows, which getDashboard later attaches to a dashboard by matching the
     * gin column.
     */
    private val __insertAdapterOfMilesValidity: EntityInsertAdapter<MilesValidity>

    /**
     * Writes the single FBCard row that getCard reads back by cin.
     */
    private val __insertAdapterOfFBCard: EntityInsertAdapter<FBCard>

    /**
     * Writes individual transactions with abort-on-conflict, so a duplicate key makes the insert
     * throw instead of overwriting an existing row.
     */
    private val __insertAdapterOfUserTransaction: EntityInsertAdapter<UserTransaction>

    /**
     * Writes the per-cin transactions header row that getUserTransactionsHeader reads back.
     */
    private val __insertAdapterOfUserTransactions: EntityInsertAdapter<UserTransactions>

    /**
     * Writes Detail rows. The transaction_id column links each row to the value that getDetails
     * filters on.
     */
    private val __insertAdapterOfDetail: EntityInsertAdapter<Detail>

    /**
     * Writes a BenefitsBase into the table named `Benefits`, the parent row that getBenefits reads
     * and deleteBenefits removes.
     */
    private val __insertAdapterOfBenefitsBase: EntityInsertAdapter<BenefitsBase>

    /**
     * Writes BenefitBase into the table named `Benefit`, whose rows loadBenefitRecords groups
     * under a benefits row by cin.
     */
    private val __insertAdapterOfBenefitBase: EntityInsertAdapter<BenefitBase>

    /**
     * Writes BenefitLabel rows, which loadBenefitLabelRecords attaches to benefits through
     * benefit_id.
     */
    private val __insertAdapterOfBenefitLabel: EntityInsertAdapter<BenefitLabel>

    /**
     * Deletes a benefits row using only the entity's cin; no other field of the entity takes part.
     */
    private val __deleteAdapterOfBenefitsBase: EntityDeleteOrUpdateAdapter<BenefitsBase>

    /**
     * Updates the transactions header row chosen by cin. A header that doesn't exist yet is not
     * created by this adapter.
     */
    private val __updateAdapterOfUserTransactions: EntityDeleteOrUpdateAdapter<UserTransactions>
    /**
     * The adapters hold only SQL text and a bind routine. Each call prepares its statement from
     * createQuery on the connection it is given, so building the adapters once here is enough for
     * every later call.
     */
    init {
        // The constructor parameter has the same name as the property, so the explicit this is
        // what stores it in the field instead of assigning the parameter to itself.
        this.__db = __db
        this.__insertAdapterOfDashboard = object : EntityInsertAdapter<Dashboard>() {
            // OR REPLACE means that saving a dashboard whose key or unique column matches an
            // existing row deletes that row and inserts this one rather than failing. The
            // statement has 44 placeholders, one for each listed column, in the same order as the
            // bind indexes below.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Dashboard` (`gin`,`cin`,`refreshDate`,`milesAmount`,`current_tier_level_code`,`current_tier_level_label`,`tier_status_label`,`tier_status_xpAmount`,`tier_status_endValidity`,`tier_status_endValidityLabel`,`tier_status_keep_tier_level_xpAmount`,`tier_status_keep_tier_level_percentageThreshold`,`tier_status_keep_tier_level_label`,`tier_status_next_tier_level_label`,`tier_status_next_tier_level_xpAmount`,`tier_status_next_tier_level_percentageThreshold`,`tier_status_next_tier_level_code`,`tier_status_next_tier_level_tierLevel`,`ultimate_status_label`,`ultimate_status_xpAmount`,`ultimate_status_endValidity`,`ultimate_status_endValidityLabel`,`ultimate_status_keep_ultimate_xpAmount`,`ultimate_status_keep_ultimate_percentageThreshold`,`ultimate_status_keep_ultimate_label`,`ultimate_status_become_ultimate_xpAmount`,`ultimate_status_become_ultimate_percentageThreshold`,`ultimate_status_become_ultimate_label`,`last_transaction_date`,`last_transaction_description`,`last_transaction_milesAmount`,`last_transaction_xpTierAmount`,`last_transaction_xpUltimateAmount`,`last_transaction_iconURL`,`benefits_label`,`benefits_href`,`XpCounter_label`,`XpCounter_xpAmount`,`XpCounter_endValidity`,`XpCounter_isUltimate`,`XpCounter_targetFbLevel`,`isHippocampe`,`cardImageUrl`,`cardWalletUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // Each absent nested object is written as NULL in all of its columns. getDashboard
            // depends on this: it rebuilds a nested object as null only when every one of that
            // object's columns is NULL.
            protected override fun bind(statement: SQLiteStatement, entity: Dashboard) {
                statement.bindText(1, entity.gin)
                statement.bindText(2, entity.cin)
                // entity.milesBalance is written to column 3, named refreshDate. getDashboard
                // reads that column back as the third Dashboard constructor argument, so the bind
                // position and the read position must stay paired.
                val _tmpRefreshDate: Long? = entity.milesBalance
                if (_tmpRefreshDate == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpRefreshDate)
                }
                // entity.expiringMiles goes to column 4, milesAmount, which getDashboard passes
                // back as the fourth constructor argument.
                val _tmpMilesAmount: Long? = entity.expiringMiles
                if (_tmpMilesAmount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpMilesAmount)
                }
                // A present tier level always binds both code and label as text. Because of that,
                // reading the row back never finds one of columns 5 and 6 NULL without the other.
                val _tmpCurrentTierLevel: TierLevel? = entity.tierLevel
                if (_tmpCurrentTierLevel != null) {
                    statement.bindText(5, _tmpCurrentTierLevel.code)
                    statement.bindText(6, _tmpCurrentTierLevel.label)
                } else {
                    statement.bindNull(5)
                    statement.bindNull(6)
                }
                // The tier status covers columns 7 to 18, including the nested keep and next
                // levels. A present status always binds its label and points, so it can never be
                // stored as all NULLs and read back as absent.
                val _tmpTierStatus: TierStatus? = entity.tierStatus
                if (_tmpTierStatus != null) {
                    statement.bindText(7, _tmpTierStatus.label)
                    // Kotlin Int fields are widened to Long because SQLite binds every integer as
                    // a 64-bit value. getDashboard narrows them back with toInt.
                    statement.bindLong(8, _tmpTierStatus.points.toLong())
                    val _tmpEndValidity: Long? = _tmpTierStatus.expiryDate
                    if (_tmpEndValidity == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindLong(9, _tmpEndValidity)
                    }
                    val _tmpEndValidityLabel: String? = _tmpTierStatus.transition
                    if (_tmpEndValidityLabel == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmpEndValidityLabel)
                    }
                    // When the keep level is missing but the status is present, columns 11 to 13
                    // become NULL. Reading them back then yields a TierStatus whose keepTierLevel
                    // is null, while its label and points survive.
                    val _tmpKeepTierLevel: KeepTierLevel? = _tmpTierStatus.keepTierLevel
                    if (_tmpKeepTierLevel != null) {
                        statement.bindLong(11, _tmpKeepTierLevel.xpAmount.toLong())
                        statement.bindLong(12, _tmpKeepTierLevel.percentageThreshold.toLong())
                        val _tmpLabel: String? = _tmpKeepTierLevel.label
                        if (_tmpLabel == null) {
                            statement.bindNull(13)
                        } else {
                            statement.bindText(13, _tmpLabel)
                        }
                    } else {
                        statement.bindNull(11)
                        statement.bindNull(12)
                        statement.bindNull(13)
                    }
                    // The next level takes columns 14 to 18. Label, xpAmount and
                    // percentageThreshold are bound unconditionally; only code and tierLevel can
                    // be NULL inside a present next level.
                    val _tmpNextTierLevel: NextTierLevel? = _tmpTierStatus.nextTierLevel
                    if (_tmpNextTierLevel != null) {
                        statement.bindText(14, _tmpNextTierLevel.label)
                        statement.bindLong(15, _tmpNextTierLevel.xpAmount.toLong())
                        statement.bindLong(16, _tmpNextTierLevel.percentageThreshold.toLong())
                        val _tmpCode: String? = _tmpNextTierLevel.code
                        if (_tmpCode == null) {
                            statement.bindNull(17)
                        } else {
                            statement.bindText(17, _tmpCode)
                        }
                        val _tmpTierLevel: String? = _tmpNextTierLevel.tierLevel
                        if (_tmpTierLevel == null) {
                            statement.bindNull(18)
                        } else {
                            statement.bindText(18, _tmpTierLevel)
                        }
                    } else {
                        statement.bindNull(14)
                        statement.bindNull(15)
                        statement.bindNull(16)
                        statement.bindNull(17)
                        statement.bindNull(18)
                    }
                } else {
                    // With no tier status at all, all twelve of its columns are cleared, including
                    // those of the nested levels. On read, the all-NULL test in getDashboard then
                    // returns a null tierStatus instead of an object built from zeros.
                    statement.bindNull(7)
                    statement.bindNull(8)
                    statement.bindNull(9)
                    statement.bindNull(10)
                    statement.bindNull(11)
                    statement.bindNull(12)
                    statement.bindNull(13)
                    statement.bindNull(14)
                    statement.bindNull(15)
                    statement.bindNull(16)
                    statement.bindNull(17)
                    statement.bindNull(18)
                }
                // The ultimate status takes columns 19 to 28 with the same layout as the tier
                // status, except that both nested levels are KeepTierLevel values.
                val _tmpUltimateStatus: UltimateStatus? = entity.ultimateStatus
                if (_tmpUltimateStatus != null) {
                    statement.bindText(19, _tmpUltimateStatus.label)
                    statement.bindLong(20, _tmpUltimateStatus.points.toLong())
                    val _tmpEndValidity_1: Long? = _tmpUltimateStatus.expiryDate
                    if (_tmpEndValidity_1 == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindLong(21, _tmpEndValidity_1)
                    }
                    val _tmpEndValidityLabel_1: String? = _tmpUltimateStatus.transition
                    if (_tmpEndValidityLabel_1 == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmpEndValidityLabel_1)
                    }
                    val _tmpKeepUltimate: KeepTierLevel? = _tmpUltimateStatus.keepTierLevel
                    if (_tmpKeepUltimate != null) {
                        statement.bindLong(23, _tmpKeepUltimate.xpAmount.toLong())
                        statement.bindLong(24, _tmpKeepUltimate.percentageThreshold.toLong())
                        val _tmpLabel_1: String? = _tmpKeepUltimate.label
                        if (_tmpLabel_1 == null) {
                            statement.bindNull(25)
                        } else {
                            statement.bindText(25, _tmpLabel_1)
                        }
                    } else {
                        statement.bindNull(23)
                        statement.bindNull(24)
                        statement.bindNull(25)
                    }
                    // nextTierLevel is a KeepTierLevel here and is stored in the become_ultimate
                    // columns 26 to 28. getDashboard rebuilds it from those same columns as the
                    // sixth UltimateStatus argument.
                    val _tmpBecomeUltimate: KeepTierLevel? = _tmpUltimateStatus.nextTierLevel
                    if (_tmpBecomeUltimate != null) {
                        statement.bindLong(26, _tmpBecomeUltimate.xpAmount.toLong())
                        statement.bindLong(27, _tmpBecomeUltimate.percentageThreshold.toLong())
                        val _tmpLabel_2: String? = _tmpBecomeUltimate.label
                        if (_tmpLabel_2 == null) {
                            statement.bindNull(28)
                        } else {
                            statement.bindText(28, _tmpLabel_2)
                        }
                    } else {
                        statement.bindNull(26)
                        statement.bindNull(27)
                        statement.bindNull(28)
                    }
                } else {
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                    statement.bindNull(22)
                    statement.bindNull(23)
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                    statement.bindNull(27)
                    statement.bindNull(28)
                }
                // The last transaction takes columns 29 to 34. Its date is always bound, so a
                // present transaction is never stored as all NULLs.
                val _tmpLastTransaction: LastTransaction? = entity.lastTransaction
                if (_tmpLastTransaction != null) {
                    statement.bindLong(29, _tmpLastTransaction.date)
                    val _tmpDescription: String? = _tmpLastTransaction.description
                    if (_tmpDescription == null) {
                        statement.bindNull(30)
                    } else {
                        statement.bindText(30, _tmpDescription)
                    }
                    // Nullable Int amounts are widened only when present. A null stays NULL
                    // instead of becoming 0, and getDashboard checks isNull before narrowing them
                    // back.
                    val _tmpMilesAmount_1: Int? = _tmpLastTransaction.milesAmount
                    if (_tmpMilesAmount_1 == null) {
                        statement.bindNull(31)
                    } else {
                        statement.bindLong(31, _tmpMilesAmount_1.toLong())
                    }
                    val _tmpXpTierAmount: Int? = _tmpLastTransaction.xpTierAmount
                    if (_tmpXpTierAmount == null) {
                        statement.bindNull(32)
                    } else {
                        statement.bindLong(32, _tmpXpTierAmount.toLong())
                    }
                    val _tmpXpUltimateAmount: Int? = _tmpLastTransaction.xpUltimateAmount
                    if (_tmpXpUltimateAmount == null) {
                        statement.bindNull(33)
                    } else {
                        statement.bindLong(33, _tmpXpUltimateAmount.toLong())
                    }
                    val _tmpIconURL: String? = _tmpLastTransaction.iconUrl
                    if (_tmpIconURL == null) {
                        statement.bindNull(34)
                    } else {
                        statement.bindText(34, _tmpIconURL)
                    }
                } else {
                    statement.bindNull(29)
                    statement.bindNull(30)
                    statement.bindNull(31)
                    statement.bindNull(32)
                    statement.bindNull(33)
                    statement.bindNull(34)
                }
                // The benefits link fills columns 35 and 36. Both are written as text together,
                // and getDashboard reads both as non-null text whenever either one is set.
                val _tmpBenefitsLink: Link? = entity.link
                if (_tmpBenefitsLink != null) {
                    statement.bindText(35, _tmpBenefitsLink.label)
                    statement.bindText(36, _tmpBenefitsLink.href)
                } else {
                    statement.bindNull(35)
                    statement.bindNull(36)
                }
                // The XP counter takes columns 37 to 41. Points and the expired flag are always
                // bound, so a present counter is never read back as null even when its label,
                // expiry and transition are all null.
                val _tmpXpCounter: XpCounter? = entity.xpCounter
                if (_tmpXpCounter != null) {
                    val _tmpLabel_3: String? = _tmpXpCounter.label
                    if (_tmpLabel_3 == null) {
                        statement.bindNull(37)
                    } else {
                        statement.bindText(37, _tmpLabel_3)
                    }
                    statement.bindLong(38, _tmpXpCounter.points.toLong())
                    val _tmpEndValidity_2: Long? = _tmpXpCounter.expiryDate
                    if (_tmpEndValidity_2 == null) {
                        statement.bindNull(39)
                    } else {
                        statement.bindLong(39, _tmpEndValidity_2)
                    }
                    // SQLite has no boolean type, so the flag is stored as 1 or 0. For example,
                    // isExpired true binds 1, and getDashboard turns it back into true with the !=
                    // 0 test.
                    val _tmp_1: Int = if (_tmpXpCounter.isExpired) 1 else 0
                    statement.bindLong(40, _tmp_1.toLong())
                    val _tmpTargetFbLevel: String? = _tmpXpCounter.transition
                    if (_tmpTargetFbLevel == null) {
                        statement.bindNull(41)
                    } else {
                        statement.bindText(41, _tmpTargetFbLevel)
                    }
                } else {
                    statement.bindNull(37)
                    statement.bindNull(38)
                    statement.bindNull(39)
                    statement.bindNull(40)
                    statement.bindNull(41)
                }
                // entity.eligible is stored in column 42, isHippocampe, as 1 or 0. getDashboard
                // reads it back as the eleventh Dashboard argument.
                val _tmp_2: Int = if (entity.eligible) 1 else 0
                statement.bindLong(42, _tmp_2.toLong())
                // tierCode and tierLabel land in columns 43 and 44, cardImageUrl and
                // cardWalletUrl, which getDashboard returns as the last two constructor arguments
                // in the same order.
                val _tmpCardImageUrl: String? = entity.tierCode
                if (_tmpCardImageUrl == null) {
                    statement.bindNull(43)
                } else {
                    statement.bindText(43, _tmpCardImageUrl)
                }
                val _tmpCardWalletUrl: String? = entity.tierLabel
                if (_tmpCardWalletUrl == null) {
                    statement.bindNull(44)
                } else {
                    statement.bindText(44, _tmpCardWalletUrl)
                }
            }
        }
        this.__insertAdapterOfMilesValidity = object : EntityInsertAdapter<MilesValidity>() {
            // An id of 0 (a new validity) is stored as NULL, so SQLite assigns the key; any other id
            // replaces the row with that key.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `MilesValidity` (`id`,`gin`,`milesAmount`,`validityDate`,`label`) VALUES (nullif(?, 0),?,?,?,?)"
            // insertMilesValidities passes a list, so this runs once per item on the same prepared
            // statement. SQLite keeps earlier bindings after a reset, so the explicit bindNull
            // calls stop a previous item's value from leaking into a row whose field is null.
            protected override fun bind(statement: SQLiteStatement, entity: MilesValidity) {
                // The Int id is widened to Long. A value of 0 is the marker that the nullif in the
                // query turns into NULL.
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.gin)
                val _tmpMilesAmount: Long? = entity.milesAmount
                if (_tmpMilesAmount == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpMilesAmount)
                }
                val _tmpValidityDate: Long? = entity.validityDate
                if (_tmpValidityDate == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpValidityDate)
                }
                val _tmpLabel: String? = entity.label
                if (_tmpLabel == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpLabel)
                }
            }
        }
        this.__insertAdapterOfFBCard = object : EntityInsertAdapter<FBCard>() {
            // The card is replaced as a whole on each save. recto and verso are bound as non-null
            // text, and only the last column can be NULL.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FBCard` (`cin`,`recto`,`verso`,`refreshDate`) VALUES (?,?,?,?)"
            protected override fun bind(statement: SQLiteStatement, entity: FBCard) {
                statement.bindText(1, entity.cin)
                statement.bindText(2, entity.recto)
                statement.bindText(3, entity.verso)
                // validityDate is stored in the column named refreshDate, and getCard reads that
                // column back as validityDate.
                val _tmpValidityDate: Long? = entity.validityDate
                if (_tmpValidityDate == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpValidityDate)
                }
            }
        }
        this.__insertAdapterOfUserTransaction = object : EntityInsertAdapter<UserTransaction>() {
            // OR ABORT makes a duplicate key throw instead of replacing. insertTransactions runs
            // inside a write transaction, so such a failure undoes every row already inserted in
            // that batch. The id is bound last through nullif, so a transactionId of 0 lets SQLite
            // pick a new id.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `UserTransaction` (`cin`,`label`,`date`,`xpTierAmount`,`xpUltimateAmount`,`milesAmount`,`icon`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"
            protected override fun bind(statement: SQLiteStatement, entity: UserTransaction) {
                statement.bindText(1, entity.cin)
                statement.bindText(2, entity.label)
                // timestamp is stored in date, and getTransactionList reads that column back as
                // the third constructor argument.
                statement.bindLong(3, entity.timestamp)
                val _tmpXpTierAmount: Int? = entity.pointsEarned
                if (_tmpXpTierAmount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpXpTierAmount.toLong())
                }
                val _tmpXpUltimateAmount: Int? = entity.pointsSpent
                if (_tmpXpUltimateAmount == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpXpUltimateAmount.toLong())
                }
                // count is stored in milesAmount, which getTransactionList reads back as the sixth
                // constructor argument.
                statement.bindLong(6, entity.count.toLong())
                // description goes to the icon column, the seventh value that getTransactionList
                // passes to the constructor.
                val _tmpIcon: String? = entity.description
                if (_tmpIcon == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpIcon)
                }
                // This is bound into the nullif placeholder. For example, transactionId 0 inserts
                // a row with a fresh id, while 17 inserts exactly id 17 or aborts if that id is
                // already taken.
                statement.bindLong(8, entity.transactionId)
            }
        }
        this.__insertAdapterOfUserTransactions = object : EntityInsertAdapter<UserTransactions>() {
            // Replacing on conflict lets insertUserTransactions overwrite an existing header row
            // instead of failing, unlike updateUserTransactions, which touches only a row that
            // already exists.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `UserTransactions` (`cin`,`refreshDate`,`moreTransactionsLink`,`xpAmount`,`uxpAmount`) VALUES (?,?,?,?,?)"
            protected override fun bind(statement: SQLiteStatement, entity: UserTransactions) {
                statement.bindText(1, entity.cin)
                // timestamp is stored in refreshDate. getUserTransactionsHeader reads it as a
                // non-null Long, so this column is never bound as NULL here.
                statement.bindLong(2, entity.timestamp)
                val _tmpMoreTransactionsLink: String? = entity.description
                if (_tmpMoreTransactionsLink == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpMoreTransactionsLink)
                }
                val _tmpXpAmount: Long? = entity.pointsEarned
                if (_tmpXpAmount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpXpAmount)
                }
                val _tmpUxpAmount: Long? = entity.pointsSpent
                if (_tmpUxpAmount == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpUxpAmount)
                }
            }
        }
        this.__insertAdapterOfDetail = object : EntityInsertAdapter<Detail>() {
            // The id sits in position 9 and is wrapped in nullif, so a Detail with id 0 gets a new
            // key. The tenth value, transaction_id, ties the row to the transaction that
            // getDetails filters on.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Detail` (`description`,`origin`,`destination`,`date`,`milesAmount`,`xpTierAmount`,`xpUltimateAmount`,`icon`,`id`,`transaction_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?)"
            // Fields are written into columns with different names: label into origin, code into
            // destination, amount into date, count into milesAmount, priority into xpTierAmount,
            // eliteLevel into xpUltimateAmount and note into icon. getDetails reads them back
            // positionally into the Detail constructor in that order.
            protected override fun bind(statement: SQLiteStatement, entity: Detail) {
                statement.bindText(1, entity.description)
                val _tmpOrigin: String? = entity.label
                if (_tmpOrigin == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpOrigin)
                }
                val _tmpDestination: String? = entity.code
                if (_tmpDestination == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpDestination)
                }
                val _tmpDate: Long? = entity.amount
                if (_tmpDate == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpDate)
                }
                statement.bindLong(5, entity.count.toLong())
                val _tmpXpTierAmount: Int? = entity.priority
                if (_tmpXpTierAmount == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpXpTierAmount.toLong())
                }
                val _tmpXpUltimateAmount: Int? = entity.eliteLevel
                if (_tmpXpUltimateAmount == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpXpUltimateAmount.toLong())
                }
                val _tmpIcon: String? = entity.note
                if (_tmpIcon == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpIcon)
                }
                // For example, a Detail with id 0 and position 42 is stored with a new id and
                // transaction_id 42, so getDetails(42) returns it. getDetails copies
                // transaction_id back into position.
                statement.bindLong(9, entity.id)
                statement.bindLong(10, entity.position)
            }
        }
        this.__insertAdapterOfBenefitsBase = object : EntityInsertAdapter<BenefitsBase>() {
            // The target table is `Benefits`, not `Benefit`. It has 42 columns: two plain ones,
            // two link and remark columns, then the flattened platinum, tier-status,
            // ultimate-status and eligibility groups.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Benefits` (`cin`,`refreshDate`,`benefitLink`,`ultimateRemark`,`platinum_for_life_label`,`platinum_for_life_pflYearsCounter`,`platinum_for_life_pflYearsCounterLabel`,`platinum_for_life_pflTargetLabel`,`platinum_for_life_pflDescription`,`tier_status_label`,`tier_status_xpAmount`,`tier_status_endValidity`,`tier_status_endValidityLabel`,`tier_status_keep_tier_level_xpAmount`,`tier_status_keep_tier_level_percentageThreshold`,`tier_status_keep_tier_level_label`,`tier_status_next_tier_level_label`,`tier_status_next_tier_level_xpAmount`,`tier_status_next_tier_level_percentageThreshold`,`tier_status_next_tier_level_code`,`tier_status_next_tier_level_tierLevel`,`ultimate_status_label`,`ultimate_status_xpAmount`,`ultimate_status_endValidity`,`ultimate_status_endValidityLabel`,`ultimate_status_keep_ultimate_xpAmount`,`ultimate_status_keep_ultimate_percentageThreshold`,`ultimate_status_keep_ultimate_label`,`ultimate_status_become_ultimate_xpAmount`,`ultimate_status_become_ultimate_percentageThreshold`,`ultimate_status_become_ultimate_label`,`ultimate_eligibility_rank`,`ultimate_eligibility_xpCounterUltimate`,`ultimate_eligibility_counterLabel`,`ultimate_eligibility_endValidity`,`ultimate_eligibility_endValidityLabel`,`ultimate_eligibility_eligibilityDate`,`ultimate_eligibility_eligibilityLabel`,`ultimate_eligibility_become_ultimate_label`,`ultimate_eligibility_become_ultimate_threshold`,`ultimate_eligibility_become_ultimate_percentageThreshold`,`ultimate_eligibility_become_ultimate_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            protected override fun bind(statement: SQLiteStatement, entity: BenefitsBase) {
                statement.bindText(1, entity.cin)
                // startValidityDate is stored in refreshDate, which getBenefits reads back as a
                // non-null Long for the second constructor argument.
                statement.bindLong(2, entity.startValidityDate)
                // tierLabel fills benefitLink and statusCode fills ultimateRemark. getBenefits
                // returns them as the sixth and eighth Benefits constructor arguments.
                val _tmpBenefitLink: String? = entity.tierLabel
                if (_tmpBenefitLink == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpBenefitLink)
                }
                val _tmpUltimateRemark: String? = entity.statusCode
                if (_tmpUltimateRemark == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpUltimateRemark)
                }
                // The platinum group takes columns 5 to 9. A present value always binds label and
                // pflYearsCounter, so it is never stored as all NULLs.
                val _tmpPlatinumForLife: PlatinumForLife? = entity.platinumForLife
                if (_tmpPlatinumForLife != null) {
                    statement.bindText(5, _tmpPlatinumForLife.label)
                    statement.bindLong(6, _tmpPlatinumForLife.pflYearsCounter.toLong())
                    val _tmpPflYearsCounterLabel: String? = _tmpPlatinumForLife.pflYearsCounterLabel
                    if (_tmpPflYearsCounterLabel == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpPflYearsCounterLabel)
                    }
                    val _tmpPflTargetLabel: String? = _tmpPlatinumForLife.pflTargetLabel
                    if (_tmpPflTargetLabel == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpPflTargetLabel)
                    }
                    val _tmpPflDescription: String? = _tmpPlatinumForLife.pflDescription
                    if (_tmpPflDescription == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpPflDescription)
                    }
                } else {
                    statement.bindNull(5)
                    statement.bindNull(6)
                    statement.bindNull(7)
                    statement.bindNull(8)
                    statement.bindNull(9)
                }
                // tierStatus is read without a null check, so in BenefitsBase it is always
                // present. Columns 10 and 11 are therefore never NULL, and getBenefits builds its
                // TierStatus without an all-NULL test.
                statement.bindText(10, entity.tierStatus.label)
                statement.bindLong(11, entity.tierStatus.points.toLong())
                val _tmpEndValidity: Long? = entity.tierStatus.expiryDate
                if (_tmpEndValidity == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, _tmpEndValidity)
                }
                val _tmpEndValidityLabel: String? = entity.tierStatus.transition
                if (_tmpEndValidityLabel == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpEndValidityLabel)
                }
                // The keep level uses columns 14 to 16. When it is absent, all three become NULL,
                // which getBenefits turns back into a null keepTierLevel.
                val _tmpKeepTierLevel: KeepTierLevel? = entity.tierStatus.keepTierLevel
                if (_tmpKeepTierLevel != null) {
                    statement.bindLong(14, _tmpKeepTierLevel.xpAmount.toLong())
                    statement.bindLong(15, _tmpKeepTierLevel.percentageThreshold.toLong())
                    val _tmpLabel: String? = _tmpKeepTierLevel.label
                    if (_tmpLabel == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmpLabel)
                    }
                } else {
                    statement.bindNull(14)
                    statement.bindNull(15)
                    statement.bindNull(16)
                }
                // The next level uses columns 17 to 21. Its label and the two numbers are always
                // set when the level is present.
                val _tmpNextTierLevel: NextTierLevel? = entity.tierStatus.nextTierLevel
                if (_tmpNextTierLevel != null) {
                    statement.bindText(17, _tmpNextTierLevel.label)
                    statement.bindLong(18, _tmpNextTierLevel.xpAmount.toLong())
                    statement.bindLong(19, _tmpNextTierLevel.percentageThreshold.toLong())
                    val _tmpCode: String? = _tmpNextTierLevel.code
                    if (_tmpCode == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmpCode)
                    }
                    val _tmpTierLevel: String? = _tmpNextTierLevel.tierLevel
                    if (_tmpTierLevel == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmpTierLevel)
                    }
                } else {
                    statement.bindNull(17)
                    statement.bindNull(18)
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                }
                // The ultimate status occupies columns 22 to 31 with the same inner layout that
                // the dashboard uses in its columns 19 to 28.
                val _tmpUltimateStatus: UltimateStatus? = entity.ultimateStatus
                if (_tmpUltimateStatus != null) {
                    statement.bindText(22, _tmpUltimateStatus.label)
                    statement.bindLong(23, _tmpUltimateStatus.points.toLong())
                    val _tmpEndValidity_1: Long? = _tmpUltimateStatus.expiryDate
                    if (_tmpEndValidity_1 == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindLong(24, _tmpEndValidity_1)
                    }
                    val _tmpEndValidityLabel_1: String? = _tmpUltimateStatus.transition
                    if (_tmpEndValidityLabel_1 == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindText(25, _tmpEndValidityLabel_1)
                    }
                    val _tmpKeepUltimate: KeepTierLevel? = _tmpUltimateStatus.keepTierLevel
                    if (_tmpKeepUltimate != null) {
                        statement.bindLong(26, _tmpKeepUltimate.xpAmount.toLong())
                        statement.bindLong(27, _tmpKeepUltimate.percentageThreshold.toLong())
                        val _tmpLabel_1: String? = _tmpKeepUltimate.label
                        if (_tmpLabel_1 == null) {
                            statement.bindNull(28)
                        } else {
                            statement.bindText(28, _tmpLabel_1)
                        }
                    } else {
                        statement.bindNull(26)
                        statement.bindNull(27)
                        statement.bindNull(28)
                    }
                    // As in the dashboard, nextTierLevel is stored in the become_ultimate columns,
                    // here 29 to 31.
                    val _tmpBecomeUltimate: KeepTierLevel? = _tmpUltimateStatus.nextTierLevel
                    if (_tmpBecomeUltimate != null) {
                        statement.bindLong(29, _tmpBecomeUltimate.xpAmount.toLong())
                        statement.bindLong(30, _tmpBecomeUltimate.percentageThreshold.toLong())
                        val _tmpLabel_2: String? = _tmpBecomeUltimate.label
                        if (_tmpLabel_2 == null) {
                            statement.bindNull(31)
                        } else {
                            statement.bindText(31, _tmpLabel_2)
                        }
                    } else {
                        statement.bindNull(29)
                        statement.bindNull(30)
                        statement.bindNull(31)
                    }
                } else {
                    statement.bindNull(22)
                    statement.bindNull(23)
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                    statement.bindNull(27)
                    statement.bindNull(28)
                    statement.bindNull(29)
                    statement.bindNull(30)
                    statement.bindNull(31)
                }
                // Every field of the eligibility is nullable. An eligibility object whose fields
                // are all null is therefore written as eleven NULLs in columns 32 to 42, and
                // getBenefits reads that back as a null ultimateEligibility rather than as an
                // empty object.
                val _tmpUltimateEligibility: UltimateEligibility? = entity.ultimateEligibility
                if (_tmpUltimateEligibility != null) {
                    // Fields map to columns named differently: flightsCount to rank,
                    // flightsRequired to xpCounterUltimate, startDate to counterLabel,
                    // startTimestamp to endValidity, endDate to endValidityLabel, endTimestamp to
                    // eligibilityDate and status to eligibilityLabel. getBenefits reads them back
                    // in the same order.
                    val _tmpRank: Int? = _tmpUltimateEligibility.flightsCount
                    if (_tmpRank == null) {
                        statement.bindNull(32)
                    } else {
                        statement.bindLong(32, _tmpRank.toLong())
                    }
                    val _tmpXpCounterUltimate: Int? = _tmpUltimateEligibility.flightsRequired
                    if (_tmpXpCounterUltimate == null) {
                        statement.bindNull(33)
                    } else {
                        statement.bindLong(33, _tmpXpCounterUltimate.toLong())
                    }
                    val _tmpCounterLabel: String? = _tmpUltimateEligibility.startDate
                    if (_tmpCounterLabel == null) {
                        statement.bindNull(34)
                    } else {
                        statement.bindText(34, _tmpCounterLabel)
                    }
                    val _tmpEndValidity_2: Long? = _tmpUltimateEligibility.startTimestamp
                    if (_tmpEndValidity_2 == null) {
                        statement.bindNull(35)
                    } else {
                        statement.bindLong(35, _tmpEndValidity_2)
                    }
                    val _tmpEndValidityLabel_2: String? = _tmpUltimateEligibility.endDate
                    if (_tmpEndValidityLabel_2 == null) {
                        statement.bindNull(36)
                    } else {
                        statement.bindText(36, _tmpEndValidityLabel_2)
                    }
                    val _tmpEligibilityDate: Long? = _tmpUltimateEligibility.endTimestamp
                    if (_tmpEligibilityDate == null) {
                        statement.bindNull(37)
                    } else {
                        statement.bindLong(37, _tmpEligibilityDate)
                    }
                    val _tmpEligibilityLabel: String? = _tmpUltimateEligibility.status
                    if (_tmpEligibilityLabel == null) {
                        statement.bindNull(38)
                    } else {
                        statement.bindText(38, _tmpEligibilityLabel)
                    }
                    // The nested group takes columns 39 to 42: statusCode into label,
                    // milesRequired into threshold, daysRequired into percentageThreshold and
                    // flightsRequired into priority. All four can be null, so a group with nothing
                    // set reads back as null.
                    val _tmpBecomeUltimate_1: BecomeUltimate? = _tmpUltimateEligibility.becomeUltimate
                    if (_tmpBecomeUltimate_1 != null) {
                        val _tmpLabel_3: String? = _tmpBecomeUltimate_1.statusCode
                        if (_tmpLabel_3 == null) {
                            statement.bindNull(39)
                        } else {
                            statement.bindText(39, _tmpLabel_3)
                        }
                        val _tmpThreshold: Int? = _tmpBecomeUltimate_1.milesRequired
                        if (_tmpThreshold == null) {
                            statement.bindNull(40)
                        } else {
                            statement.bindLong(40, _tmpThreshold.toLong())
                        }
                        val _tmpPercentageThreshold: Int? = _tmpBecomeUltimate_1.daysRequired
                        if (_tmpPercentageThreshold == null) {
                            statement.bindNull(41)
                        } else {
                            statement.bindLong(41, _tmpPercentageThreshold.toLong())
                        }
                        val _tmpPriority: Int? = _tmpBecomeUltimate_1.flightsRequired
                        if (_tmpPriority == null) {
                            statement.bindNull(42)
                        } else {
                            statement.bindLong(42, _tmpPriority.toLong())
                        }
                    } else {
                        statement.bindNull(39)
                        statement.bindNull(40)
                        statement.bindNull(41)
                        statement.bindNull(42)
                    }
                } else {
                    statement.bindNull(32)
                    statement.bindNull(33)
                    statement.bindNull(34)
                    statement.bindNull(35)
                    statement.bindNull(36)
                    statement.bindNull(37)
                    statement.bindNull(38)
                    statement.bindNull(39)
                    statement.bindNull(40)
                    statement.bindNull(41)
                    statement.bindNull(42)
                }
            }
        }
        this.__insertAdapterOfBenefitBase = object : EntityInsertAdapter<BenefitBase>() {
            // OR REPLACE with nullif on the id means a benefit with id 0 gets a new key, while a
            // nonzero id overwrites the existing row with that id.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Benefit` (`cin`,`label`,`current`,`id`) VALUES (?,?,?,nullif(?, 0))"
            protected override fun bind(statement: SQLiteStatement, entity: BenefitBase) {
                statement.bindText(1, entity.cin)
                statement.bindText(2, entity.label)
                // isUltimate is stored as 1 or 0 in the current column. loadBenefitRecords turns
                // it back into a Boolean with != 0 and passes it as the third Benefit argument.
                val _tmp: Int = if (entity.isUltimate) 1 else 0
                statement.bindLong(3, _tmp.toLong())
                // This id is the key that loadBenefitRecords later uses to look up the benefit's
                // labels through BenefitLabel.benefit_id.
                statement.bindLong(4, entity.id)
            }
        }
        this.__insertAdapterOfBenefitLabel = object : EntityInsertAdapter<BenefitLabel>() {
            // OR ABORT makes a duplicate label id throw. The id goes through nullif, so id 0 gets
            // a new key, and benefit_id must equal the id of the Benefit row the label belongs to.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `BenefitLabel` (`label`,`id`,`benefit_id`) VALUES (?,nullif(?, 0),?)"
            protected override fun bind(statement: SQLiteStatement, entity: BenefitLabel) {
                statement.bindText(1, entity.label)
                statement.bindLong(2, entity.id)
                statement.bindLong(3, entity.benefitId)
            }
        }
        this.__deleteAdapterOfBenefitsBase = object : EntityDeleteOrUpdateAdapter<BenefitsBase>() {
            // Any other field of the entity is ignored. Rows in the `Benefit` or `BenefitLabel`
            // tables are not touched by this statement.
            protected override fun createQuery(): String = "DELETE FROM `Benefits` WHERE `cin` = ?"
            protected override fun bind(statement: SQLiteStatement, entity: BenefitsBase) {
                statement.bindText(1, entity.cin)
            }
        }
        this.__updateAdapterOfUserTransactions = object : EntityDeleteOrUpdateAdapter<UserTransactions>() {
            // The WHERE clause is bound to the same cin as the SET clause, so the row keeps its
            // key and only the other four columns change. OR REPLACE settles any constraint
            // conflict caused by the update by deleting the conflicting row. If no row has this
            // cin, nothing is updated and nothing is inserted.
            protected override fun createQuery(): String = "UPDATE OR REPLACE `UserTransactions` SET `cin` = ?,`refreshDate` = ?,`moreTransactionsLink` = ?,`xpAmount` = ?,`uxpAmount` = ? WHERE `cin` = ?"
            protected override fun bind(statement: SQLiteStatement, entity: UserTransactions) {
                statement.bindText(1, entity.cin)
                statement.bindLong(2, entity.timestamp)
                val _tmpMoreTransactionsLink: String? = entity.description
                if (_tmpMoreTransactionsLink == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpMoreTransactionsLink)
                }
                val _tmpXpAmount: Long? = entity.pointsEarned
                if (_tmpXpAmount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpXpAmount)
                }
                val _tmpUxpAmount: Long? = entity.pointsSpent
                if (_tmpUxpAmount == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpUxpAmount)
                }
                // Parameter 6 is the WHERE value. It repeats the entity's cin, which is why the
                // update can only address the row it already identifies.
                statement.bindText(6, entity.cin)
            }
        }
    }

    /**
     * Returns one row id per label in input order. For example, three labels with id 0 get three
     * newly assigned ids. The insert runs in a write transaction, so an abort on any label rolls
     * back the whole list.
     */
    public override suspend fun insertBenefitLabels(benefitLabels: List<BenefitLabel>): List<Long> = performSuspending(__db, false, true) { _connection ->
        val __result: List<Long> = __insertAdapterOfBenefitLabel.insertAndReturnIdsList(_connection, benefitLabels)
        val _tmpResult: List<Long> = __result
        _tmpResult
    }

    /**
     * The returned row ids are the values BenefitLabel.benefit_id has to hold for
     * loadBenefitLabelRecords to attach labels to these benefits.
     */
    public override suspend fun insertBenefits(benefits: List<BenefitBase>): List<Long> = performSuspending(__db, false, true) { _connection ->
        val __result: List<Long> = __insertAdapterOfBenefitBase.insertAndReturnIdsList(_connection, benefits)
        val _tmpResult: List<Long> = __result
        _tmpResult
    }

    /**
     * The inherited body runs inside one transaction on a single connection, so its writes become
     * visible together or, if it throws, are rolled back together.
     */
    public override suspend fun saveBenefits(benefits: Benefits) {
        performInTransactionSuspending(__db) {
            super@FlyingBlueDao_Impl.saveBenefits(benefits)
        }
    }

    /**
     * Writes or replaces one benefits row in its own write transaction. Benefit and label rows are
     * written separately through insertBenefits and insertBenefitLabels.
     */
    public override suspend fun insertBenefitsBase(benefitsBase: BenefitsBase) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfBenefitsBase.insert(_connection, benefitsBase)
        }
    }

    /**
     * Wraps the inherited save logic in one transaction, so readers never see it half applied.
     */
    public override suspend fun saveDashboard(dashboard: Dashboard) {
        performInTransactionSuspending(__db) {
            super@FlyingBlueDao_Impl.saveDashboard(dashboard)
        }
    }

    /**
     * Writes or replaces the dashboard row only; miles validities go through
     * insertMilesValidities.
     */
    public override suspend fun insertDashboard(dashboard: Dashboard) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDashboard.insert(_connection, dashboard)
        }
    }

    /**
     * Writes or replaces the card row for its cin.
     */
    public override suspend fun insertCard(card: FBCard) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFBCard.insert(_connection, card)
        }
    }

    /**
     * Inserts the whole list on one statement inside a single write transaction, so a failure
     * leaves none of the list stored.
     */
    public override suspend fun insertMilesValidities(milesValidities: List<MilesValidity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfMilesValidity.insert(_connection, milesValidities)
        }
    }

    /**
     * Inserts all details in one write transaction. Items with id 0 get new ids that are not
     * returned to the caller.
     */
    public override suspend fun insertDetails(details: List<Detail>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDetail.insert(_connection, details)
        }
    }

    /**
     * Returns the new row ids as an array in input order. The OR ABORT statement makes a duplicate
     * id throw, and the surrounding write transaction then discards the entire batch.
     */
    public override suspend fun insertTransactions(transactions: List<UserTransaction>): Array<Long> = performSuspending(__db, false, true) { _connection ->
        val __result: Array<Long> = __insertAdapterOfUserTransaction.insertAndReturnIdsArrayBox(_connection, transactions) as Array<Long>
        val _tmpResult: Array<Long> = __result
        _tmpResult
    }

    /**
     * Inserts or replaces the header row. Unlike updateUserTransactions, this creates the row when
     * none exists for the cin.
     */
    public override suspend fun insertUserTransactions(transactions: UserTransactions) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfUserTransactions.insert(_connection, transactions)
        }
    }

    /**
     * The handle call returns the number of changed rows, which is dropped here, so the caller
     * can't tell whether a header for this cin existed.
     */
    public override suspend fun updateUserTransactions(transactions: UserTransactions) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfUserTransactions.handle(_connection, transactions)
        }
    }

    /**
     * Runs the inherited add logic in one transaction, so header and transaction writes made by it
     * commit or roll back as a unit.
     */
    public override suspend fun addUserTransactions(cin: String, transactions: UserTransactions) {
        performInTransactionSuspending(__db) {
            super@FlyingBlueDao_Impl.addUserTransactions(cin, transactions)
        }
    }

    /**
     * Runs the inherited clear-then-save body in one transaction, so no reader sees the moment
     * between the clear and the save.
     */
    public override suspend fun clearAndSaveUserTransactions(cin: String, transactions: UserTransactions) {
        performInTransactionSuspending(__db) {
            super@FlyingBlueDao_Impl.clearAndSaveUserTransactions(cin, transactions)
        }
    }

    /**
     * Removes the benefits row whose cin matches the entity's cin, in its own write transaction.
     */
    public override suspend fun deleteBenefits(benefitsBase: BenefitsBase) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfBenefitsBase.handle(_connection, benefitsBase)
        }
    }

    /**
     * Deletes by gin with a hand-written statement. One step is enough because a DELETE produces
     * no rows, and use closes the statement even if the step throws.
     */
    public override suspend fun deleteDashboard(gin: String) {
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM Dashboard WHERE gin = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, gin)
                _stmt.step()
            }
        }
    }

    /**
     * Deletes the header row for cin. It issues no delete against the `UserTransaction` table.
     */
    public override suspend fun deleteUserTransactions(cin: String) {
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM UserTransactions WHERE cin = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cin)
                _stmt.step()
            }
        }
    }

    /**
     * Returns null when no row has this cin. Otherwise it returns the first matching row with its
     * benefits and their labels filled in.
     */
    public override suspend fun getBenefits(cin: String): Benefits? {
        // This reads from `Benefits`, the table the insert and delete adapters write to.
        val _sql: String = "SELECT * FROM Benefits WHERE cin = ?"
        // The read runs in a transaction because three queries are involved, on `Benefits`,
        // `Benefit` and `BenefitLabel`. Sharing one transaction lets them see the same state of
        // the database.
        return performSuspending(__db, true, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cin)
                // SELECT * fixes no column order, so each position is looked up by name. A missing
                // column throws here before any row is read.
                val _cursorIndexOfCin: Int = getColumnIndexOrThrow(_stmt, "cin")
                val _cursorIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
                val _cursorIndexOfBenefitLink: Int = getColumnIndexOrThrow(_stmt, "benefitLink")
                val _cursorIndexOfUltimateRemark: Int = getColumnIndexOrThrow(_stmt, "ultimateRemark")
                val _cursorIndexOfPlatinumForLifeLabel: Int = getColumnIndexOrThrow(_stmt, "platinum_for_life_label")
                val _cursorIndexOfPlatinumForLifePflYearsCounter: Int = getColumnIndexOrThrow(_stmt, "platinum_for_life_pflYearsCounter")
                val _cursorIndexOfPlatinumForLifePflYearsCounterLabel: Int = getColumnIndexOrThrow(_stmt, "platinum_for_life_pflYearsCounterLabel")
                val _cursorIndexOfPlatinumForLifePflTargetLabel: Int = getColumnIndexOrThrow(_stmt, "platinum_for_life_pflTargetLabel")
                val _cursorIndexOfPlatinumForLifePflDescription: Int = getColumnIndexOrThrow(_stmt, "platinum_for_life_pflDescription")
                val _cursorIndexOfTierStatusLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_label")
                val _cursorIndexOfTierStatusXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_xpAmount")
                val _cursorIndexOfTierStatusEndValidity: Int = getColumnIndexOrThrow(_stmt, "tier_status_endValidity")
                val _cursorIndexOfTierStatusEndValidityLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_endValidityLabel")
                val _cursorIndexOfTierStatusKeepTierLevelXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_xpAmount")
                val _cursorIndexOfTierStatusKeepTierLevelPercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_percentageThreshold")
                val _cursorIndexOfTierStatusKeepTierLevelLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_label")
                val _cursorIndexOfTierStatusNextTierLevelLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_label")
                val _cursorIndexOfTierStatusNextTierLevelXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_xpAmount")
                val _cursorIndexOfTierStatusNextTierLevelPercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_percentageThreshold")
                val _cursorIndexOfTierStatusNextTierLevelCode: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_code")
                val _cursorIndexOfTierStatusNextTierLevelTierLevel: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_tierLevel")
                val _cursorIndexOfUltimateStatusLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_label")
                val _cursorIndexOfUltimateStatusXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_xpAmount")
                val _cursorIndexOfUltimateStatusEndValidity: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_endValidity")
                val _cursorIndexOfUltimateStatusEndValidityLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_endValidityLabel")
                val _cursorIndexOfUltimateStatusKeepUltimateXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_xpAmount")
                val _cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_percentageThreshold")
                val _cursorIndexOfUltimateStatusKeepUltimateLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_label")
                val _cursorIndexOfUltimateStatusBecomeUltimateXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_xpAmount")
                val _cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_percentageThreshold")
                val _cursorIndexOfUltimateStatusBecomeUltimateLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_label")
                val _cursorIndexOfRank: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_rank")
                val _cursorIndexOfXpCounterUltimate: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_xpCounterUltimate")
                val _cursorIndexOfCounterLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_counterLabel")
                val _cursorIndexOfEndValidity: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_endValidity")
                val _cursorIndexOfEndValidityLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_endValidityLabel")
                val _cursorIndexOfEligibilityDate: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_eligibilityDate")
                val _cursorIndexOfEligibilityLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_eligibilityLabel")
                val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_become_ultimate_label")
                val _cursorIndexOfThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_become_ultimate_threshold")
                val _cursorIndexOfPercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_become_ultimate_percentageThreshold")
                val _cursorIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "ultimate_eligibility_become_ultimate_priority")
                // Maps each cin found in the result to the list that loadBenefitRecords fills; an
                // ArrayMap key repeated over several rows still gets only one list.
                val _collectionBenefit: ArrayMap<String, MutableList<Benefit>> = ArrayMap()
                // The first pass only collects keys. No Benefits object is built until the child
                // rows are loaded.
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_cursorIndexOfCin)
                    if (!_collectionBenefit.containsKey(_tmpKey)) {
                        _collectionBenefit.put(_tmpKey, mutableListOf())
                    }
                }
                // reset rewinds the statement to before its first row. SQLite keeps the cin
                // binding across a reset, so the next step runs the same query again.
                _stmt.reset()
                // Child rows are loaded before the parent is built, so the list taken out of the
                // map below is already complete.
                loadBenefitRecords(_connection, _collectionBenefit)
                // Only the first matching row becomes the result. With no matching row, step
                // returns false and the method returns null, and the child lookup returned early
                // because the key map was empty.
                val _result: Benefits?
                if (_stmt.step()) {
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_cursorIndexOfCin)
                    val _tmpRefreshDate: Long
                    _tmpRefreshDate = _stmt.getLong(_cursorIndexOfRefreshDate)
                    val _tmpBenefitLink: String?
                    if (_stmt.isNull(_cursorIndexOfBenefitLink)) {
                        _tmpBenefitLink = null
                    } else {
                        _tmpBenefitLink = _stmt.getText(_cursorIndexOfBenefitLink)
                    }
                    val _tmpUltimateRemark: String?
                    if (_stmt.isNull(_cursorIndexOfUltimateRemark)) {
                        _tmpUltimateRemark = null
                    } else {
                        _tmpUltimateRemark = _stmt.getText(_cursorIndexOfUltimateRemark)
                    }
                    // PlatinumForLife is null only when all five of its columns are NULL. For
                    // example, a row with only pflDescription set still builds the object, reading
                    // label as text and the years counter from an integer column.
                    val _tmpPlatinumForLife: PlatinumForLife?
                    if (_stmt.isNull(_cursorIndexOfPlatinumForLifeLabel) && _stmt.isNull(_cursorIndexOfPlatinumForLifePflYearsCounter) && _stmt.isNull(_cursorIndexOfPlatinumForLifePflYearsCounterLabel) && _stmt.isNull(_cursorIndexOfPlatinumForLifePflTargetLabel) && _stmt.isNull(_cursorIndexOfPlatinumForLifePflDescription))
                            {
                        _tmpPlatinumForLife = null
                    } else {
                        val _tmpLabel: String
                        _tmpLabel = _stmt.getText(_cursorIndexOfPlatinumForLifeLabel)
                        val _tmpPflYearsCounter: Int
                        // The column holds a 64-bit integer written from an Int, so narrowing with
                        // toInt gives back the stored value.
                        _tmpPflYearsCounter = _stmt.getLong(_cursorIndexOfPlatinumForLifePflYearsCounter).toInt()
                        val _tmpPflYearsCounterLabel: String?
                        if (_stmt.isNull(_cursorIndexOfPlatinumForLifePflYearsCounterLabel)) {
                            _tmpPflYearsCounterLabel = null
                        } else {
                            _tmpPflYearsCounterLabel = _stmt.getText(_cursorIndexOfPlatinumForLifePflYearsCounterLabel)
                        }
                        val _tmpPflTargetLabel: String?
                        if (_stmt.isNull(_cursorIndexOfPlatinumForLifePflTargetLabel)) {
                            _tmpPflTargetLabel = null
                        } else {
                            _tmpPflTargetLabel = _stmt.getText(_cursorIndexOfPlatinumForLifePflTargetLabel)
                        }
                        val _tmpPflDescription: String?
                        if (_stmt.isNull(_cursorIndexOfPlatinumForLifePflDescription)) {
                            _tmpPflDescription = null
                        } else {
                            _tmpPflDescription = _stmt.getText(_cursorIndexOfPlatinumForLifePflDescription)
                        }
                        _tmpPlatinumForLife = PlatinumForLife(_tmpLabel, _tmpPflYearsCounter, _tmpPflYearsCounterLabel, _tmpPflTargetLabel,
                            _tmpPflDescription)
                    }
                    // No all-NULL test is made for the tier status because the benefits insert
                    // always writes its label and points.
                    val _tmpTierStatus: TierStatus
                    val _tmpLabel_1: String
                    _tmpLabel_1 = _stmt.getText(_cursorIndexOfTierStatusLabel)
                    val _tmpXpAmount: Int
                    _tmpXpAmount = _stmt.getLong(_cursorIndexOfTierStatusXpAmount).toInt()
                    val _tmpEndValidity: Long?
                    if (_stmt.isNull(_cursorIndexOfTierStatusEndValidity)) {
                        _tmpEndValidity = null
                    } else {
                        _tmpEndValidity = _stmt.getLong(_cursorIndexOfTierStatusEndValidity)
                    }
                    val _tmpEndValidityLabel: String?
                    if (_stmt.isNull(_cursorIndexOfTierStatusEndValidityLabel)) {
                        _tmpEndValidityLabel = null
                    } else {
                        _tmpEndValidityLabel = _stmt.getText(_cursorIndexOfTierStatusEndValidityLabel)
                    }
                    // The keep level is rebuilt unless all three of its columns are NULL, which
                    // mirrors the three bindNull calls the insert makes when the level is absent.
                    val _tmpKeepTierLevel: KeepTierLevel?
                    if (_stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelXpAmount) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelLabel))
                            {
                        _tmpKeepTierLevel = null
                    } else {
                        val _tmpXpAmount_1: Int
                        _tmpXpAmount_1 = _stmt.getLong(_cursorIndexOfTierStatusKeepTierLevelXpAmount).toInt()
                        val _tmpPercentageThreshold: Int
                        _tmpPercentageThreshold = _stmt.getLong(_cursorIndexOfTierStatusKeepTierLevelPercentageThreshold).toInt()
                        val _tmpLabel_2: String?
                        if (_stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelLabel)) {
                            _tmpLabel_2 = null
                        } else {
                            _tmpLabel_2 = _stmt.getText(_cursorIndexOfTierStatusKeepTierLevelLabel)
                        }
                        _tmpKeepTierLevel = KeepTierLevel(_tmpXpAmount_1, _tmpPercentageThreshold, _tmpLabel_2)
                    }
                    // The next level is rebuilt unless all five of its columns are NULL; code and
                    // tierLevel can be null inside a built level.
                    val _tmpNextTierLevel: NextTierLevel?
                    if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelLabel) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelXpAmount) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelCode) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelTierLevel))
                            {
                        _tmpNextTierLevel = null
                    } else {
                        val _tmpLabel_3: String
                        _tmpLabel_3 = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelLabel)
                        val _tmpXpAmount_2: Int
                        _tmpXpAmount_2 = _stmt.getLong(_cursorIndexOfTierStatusNextTierLevelXpAmount).toInt()
                        val _tmpPercentageThreshold_1: Int
                        _tmpPercentageThreshold_1 = _stmt.getLong(_cursorIndexOfTierStatusNextTierLevelPercentageThreshold).toInt()
                        val _tmpCode: String?
                        if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelCode)
                        }
                        val _tmpTierLevel: String?
                        if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelTierLevel)) {
                            _tmpTierLevel = null
                        } else {
                            _tmpTierLevel = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelTierLevel)
                        }
                        _tmpNextTierLevel = NextTierLevel(_tmpLabel_3, _tmpXpAmount_2, _tmpPercentageThreshold_1, _tmpCode, _tmpTierLevel)
                    }
                    _tmpTierStatus =
                            TierStatus(_tmpLabel_1, _tmpXpAmount, _tmpEndValidity, _tmpEndValidityLabel, _tmpKeepTierLevel, _tmpNextTierLevel)
                    // The ultimate status is null only when all ten of its columns are NULL, the
                    // state the insert leaves when the status is absent.
                    val _tmpUltimateStatus: UltimateStatus?
                    if (_stmt.isNull(_cursorIndexOfUltimateStatusLabel) && _stmt.isNull(_cursorIndexOfUltimateStatusXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusEndValidity)
                            && _stmt.isNull(_cursorIndexOfUltimateStatusEndValidityLabel) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold)
                            &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel) && _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount)
                            &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                        _tmpUltimateStatus = null
                    } else {
                        val _tmpLabel_4: String
                        _tmpLabel_4 = _stmt.getText(_cursorIndexOfUltimateStatusLabel)
                        val _tmpXpAmount_3: Int
                        _tmpXpAmount_3 = _stmt.getLong(_cursorIndexOfUltimateStatusXpAmount).toInt()
                        val _tmpEndValidity_1: Long?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusEndValidity)) {
                            _tmpEndValidity_1 = null
                        } else {
                            _tmpEndValidity_1 = _stmt.getLong(_cursorIndexOfUltimateStatusEndValidity)
                        }
                        val _tmpEndValidityLabel_1: String?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusEndValidityLabel)) {
                            _tmpEndValidityLabel_1 = null
                        } else {
                            _tmpEndValidityLabel_1 = _stmt.getText(_cursorIndexOfUltimateStatusEndValidityLabel)
                        }
                        // This test covers only the three keep columns. It can give null while the
                        // outer ultimate status is still built from its other columns.
                        val _tmpKeepUltimate: KeepTierLevel?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold)
                                &&
                                _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel)) {
                            _tmpKeepUltimate = null
                        } else {
                            val _tmpXpAmount_4: Int
                            _tmpXpAmount_4 = _stmt.getLong(_cursorIndexOfUltimateStatusKeepUltimateXpAmount).toInt()
                            val _tmpPercentageThreshold_2: Int
                            _tmpPercentageThreshold_2 = _stmt.getLong(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold).toInt()
                            val _tmpLabel_5: String?
                            if (_stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel)) {
                                _tmpLabel_5 = null
                            } else {
                                _tmpLabel_5 = _stmt.getText(_cursorIndexOfUltimateStatusKeepUltimateLabel)
                            }
                            _tmpKeepUltimate = KeepTierLevel(_tmpXpAmount_4, _tmpPercentageThreshold_2, _tmpLabel_5)
                        }
                        val _tmpBecomeUltimate: KeepTierLevel?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold)
                                &&
                                _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                            _tmpBecomeUltimate = null
                        } else {
                            val _tmpXpAmount_5: Int
                            _tmpXpAmount_5 = _stmt.getLong(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount).toInt()
                            val _tmpPercentageThreshold_3: Int
                            _tmpPercentageThreshold_3 = _stmt.getLong(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold).toInt()
                            val _tmpLabel_6: String?
                            if (_stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                                _tmpLabel_6 = null
                            } else {
                                _tmpLabel_6 = _stmt.getText(_cursorIndexOfUltimateStatusBecomeUltimateLabel)
                            }
                            _tmpBecomeUltimate = KeepTierLevel(_tmpXpAmount_5, _tmpPercentageThreshold_3, _tmpLabel_6)
                        }
                        _tmpUltimateStatus = UltimateStatus(_tmpLabel_4, _tmpXpAmount_3, _tmpEndValidity_1, _tmpEndValidityLabel_1,
                            _tmpKeepUltimate, _tmpBecomeUltimate)
                    }
                    // If all eleven eligibility columns are NULL, the result is null. This
                    // includes the case where an eligibility with every field null was saved, so
                    // such an object does not survive a round trip.
                    val _tmpUltimateEligibility: UltimateEligibility?
                    if (_stmt.isNull(_cursorIndexOfRank) && _stmt.isNull(_cursorIndexOfXpCounterUltimate) && _stmt.isNull(_cursorIndexOfCounterLabel) &&
                            _stmt.isNull(_cursorIndexOfEndValidity) && _stmt.isNull(_cursorIndexOfEndValidityLabel) && _stmt.isNull(_cursorIndexOfEligibilityDate)
                            &&
                            _stmt.isNull(_cursorIndexOfEligibilityLabel) && _stmt.isNull(_cursorIndexOfLabel) &&
                            _stmt.isNull(_cursorIndexOfThreshold) && _stmt.isNull(_cursorIndexOfPercentageThreshold) && _stmt.isNull(_cursorIndexOfPriority)) {
                        _tmpUltimateEligibility = null
                    } else {
                        // Every eligibility field is read with its own null check because all of
                        // them are nullable in the entity.
                        val _tmpRank: Int?
                        if (_stmt.isNull(_cursorIndexOfRank)) {
                            _tmpRank = null
                        } else {
                            _tmpRank = _stmt.getLong(_cursorIndexOfRank).toInt()
                        }
                        val _tmpXpCounterUltimate: Int?
                        if (_stmt.isNull(_cursorIndexOfXpCounterUltimate)) {
                            _tmpXpCounterUltimate = null
                        } else {
                            _tmpXpCounterUltimate = _stmt.getLong(_cursorIndexOfXpCounterUltimate).toInt()
                        }
                        val _tmpCounterLabel: String?
                        if (_stmt.isNull(_cursorIndexOfCounterLabel)) {
                            _tmpCounterLabel = null
                        } else {
                            _tmpCounterLabel = _stmt.getText(_cursorIndexOfCounterLabel)
                        }
                        val _tmpEndValidity_2: Long?
                        if (_stmt.isNull(_cursorIndexOfEndValidity)) {
                            _tmpEndValidity_2 = null
                        } else {
                            _tmpEndValidity_2 = _stmt.getLong(_cursorIndexOfEndValidity)
                        }
                        val _tmpEndValidityLabel_2: String?
                        if (_stmt.isNull(_cursorIndexOfEndValidityLabel)) {
                            _tmpEndValidityLabel_2 = null
                        } else {
                            _tmpEndValidityLabel_2 = _stmt.getText(_cursorIndexOfEndValidityLabel)
                        }
                        val _tmpEligibilityDate: Long?
                        if (_stmt.isNull(_cursorIndexOfEligibilityDate)) {
                            _tmpEligibilityDate = null
                        } else {
                            _tmpEligibilityDate = _stmt.getLong(_cursorIndexOfEligibilityDate)
                        }
                        val _tmpEligibilityLabel: String?
                        if (_stmt.isNull(_cursorIndexOfEligibilityLabel)) {
                            _tmpEligibilityLabel = null
                        } else {
                            _tmpEligibilityLabel = _stmt.getText(_cursorIndexOfEligibilityLabel)
                        }
                        // The nested become-ultimate group is null only when all four of its
                        // columns are NULL, and otherwise each field keeps its own null.
                        val _tmpBecomeUltimate_1: BecomeUltimate?
                        if (_stmt.isNull(_cursorIndexOfLabel) && _stmt.isNull(_cursorIndexOfThreshold) && _stmt.isNull(_cursorIndexOfPercentageThreshold) &&
                                _stmt.isNull(_cursorIndexOfPriority)) {
                            _tmpBecomeUltimate_1 = null
                        } else {
                            val _tmpLabel_7: String?
                            if (_stmt.isNull(_cursorIndexOfLabel)) {
                                _tmpLabel_7 = null
                            } else {
                                _tmpLabel_7 = _stmt.getText(_cursorIndexOfLabel)
                            }
                            val _tmpThreshold: Int?
                            if (_stmt.isNull(_cursorIndexOfThreshold)) {
                                _tmpThreshold = null
                            } else {
                                _tmpThreshold = _stmt.getLong(_cursorIndexOfThreshold).toInt()
                            }
                            val _tmpPercentageThreshold_4: Int?
                            if (_stmt.isNull(_cursorIndexOfPercentageThreshold)) {
                                _tmpPercentageThreshold_4 = null
                            } else {
                                _tmpPercentageThreshold_4 = _stmt.getLong(_cursorIndexOfPercentageThreshold).toInt()
                            }
                            val _tmpPriority: Int?
                            if (_stmt.isNull(_cursorIndexOfPriority)) {
                                _tmpPriority = null
                            } else {
                                _tmpPriority = _stmt.getLong(_cursorIndexOfPriority).toInt()
                            }
                            _tmpBecomeUltimate_1 = BecomeUltimate(_tmpLabel_7, _tmpThreshold, _tmpPercentageThreshold_4, _tmpPriority)
                        }
                        _tmpUltimateEligibility = UltimateEligibility(_tmpRank, _tmpXpCounterUltimate, _tmpCounterLabel, _tmpEndValidity_2,
                            _tmpEndValidityLabel_2, _tmpEligibilityDate, _tmpEligibilityLabel, _tmpBecomeUltimate_1)
                    }
                    val _tmpBenefitsCollection: MutableList<Benefit>
                    val _tmpKey_1: String
                    // The key is read again from the current row so that this row's list is
                    // fetched from the map filled in the first pass.
                    _tmpKey_1 = _stmt.getText(_cursorIndexOfCin)
                    // getValue cannot fail here because the first pass added a list for every cin
                    // the query returned.
                    _tmpBenefitsCollection = _collectionBenefit.getValue(_tmpKey_1)
                    val _tmpBenefits: MutableList<Benefit>
                    _tmpBenefits = _tmpBenefitsCollection
                    _result =
                            Benefits(
                                _tmpCin,
                                _tmpRefreshDate,
                                _tmpPlatinumForLife,
                                _tmpTierStatus,
                                _tmpUltimateStatus,
                                _tmpBenefitLink,
                                _tmpUltimateEligibility,
                                _tmpUltimateRemark
                            )
                    // The benefits list is assigned after construction because it is not a
                    // constructor parameter of Benefits.
                    _result.benefits = _tmpBenefits
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Returns null when no dashboard row has this gin. Otherwise it returns the first matching row
     * together with its miles validities.
     */
    public override suspend fun getDashboard(gin: String): DashboardWithMilesValidities? {
        val _sql: String = "SELECT * FROM Dashboard WHERE gin = ?"
        // The dashboard read and the miles-validity read run in one transaction so both see the
        // same state of the database.
        return performSuspending(__db, true, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, gin)
                val _cursorIndexOfGin: Int = getColumnIndexOrThrow(_stmt, "gin")
                val _cursorIndexOfCin: Int = getColumnIndexOrThrow(_stmt, "cin")
                val _cursorIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
                val _cursorIndexOfMilesAmount: Int = getColumnIndexOrThrow(_stmt, "milesAmount")
                val _cursorIndexOfIsHippocampe: Int = getColumnIndexOrThrow(_stmt, "isHippocampe")
                val _cursorIndexOfCardImageUrl: Int = getColumnIndexOrThrow(_stmt, "cardImageUrl")
                val _cursorIndexOfCardWalletUrl: Int = getColumnIndexOrThrow(_stmt, "cardWalletUrl")
                val _cursorIndexOfCurrentTierLevelCode: Int = getColumnIndexOrThrow(_stmt, "current_tier_level_code")
                val _cursorIndexOfCurrentTierLevelLabel: Int = getColumnIndexOrThrow(_stmt, "current_tier_level_label")
                val _cursorIndexOfTierStatusLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_label")
                val _cursorIndexOfTierStatusXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_xpAmount")
                val _cursorIndexOfTierStatusEndValidity: Int = getColumnIndexOrThrow(_stmt, "tier_status_endValidity")
                val _cursorIndexOfTierStatusEndValidityLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_endValidityLabel")
                val _cursorIndexOfTierStatusKeepTierLevelXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_xpAmount")
                val _cursorIndexOfTierStatusKeepTierLevelPercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_percentageThreshold")
                val _cursorIndexOfTierStatusKeepTierLevelLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_keep_tier_level_label")
                val _cursorIndexOfTierStatusNextTierLevelLabel: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_label")
                val _cursorIndexOfTierStatusNextTierLevelXpAmount: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_xpAmount")
                val _cursorIndexOfTierStatusNextTierLevelPercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_percentageThreshold")
                val _cursorIndexOfTierStatusNextTierLevelCode: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_code")
                val _cursorIndexOfTierStatusNextTierLevelTierLevel: Int = getColumnIndexOrThrow(_stmt, "tier_status_next_tier_level_tierLevel")
                val _cursorIndexOfUltimateStatusLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_label")
                val _cursorIndexOfUltimateStatusXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_xpAmount")
                val _cursorIndexOfUltimateStatusEndValidity: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_endValidity")
                val _cursorIndexOfUltimateStatusEndValidityLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_endValidityLabel")
                val _cursorIndexOfUltimateStatusKeepUltimateXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_xpAmount")
                val _cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_percentageThreshold")
                val _cursorIndexOfUltimateStatusKeepUltimateLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_keep_ultimate_label")
                val _cursorIndexOfUltimateStatusBecomeUltimateXpAmount: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_xpAmount")
                val _cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_percentageThreshold")
                val _cursorIndexOfUltimateStatusBecomeUltimateLabel: Int = getColumnIndexOrThrow(_stmt, "ultimate_status_become_ultimate_label")
                val _cursorIndexOfLastTransactionDate: Int = getColumnIndexOrThrow(_stmt, "last_transaction_date")
                val _cursorIndexOfLastTransactionDescription: Int = getColumnIndexOrThrow(_stmt, "last_transaction_description")
                val _cursorIndexOfLastTransactionMilesAmount: Int = getColumnIndexOrThrow(_stmt, "last_transaction_milesAmount")
                val _cursorIndexOfLastTransactionXpTierAmount: Int = getColumnIndexOrThrow(_stmt, "last_transaction_xpTierAmount")
                val _cursorIndexOfLastTransactionXpUltimateAmount: Int = getColumnIndexOrThrow(_stmt, "last_transaction_xpUltimateAmount")
                val _cursorIndexOfLastTransactionIconURL: Int = getColumnIndexOrThrow(_stmt, "last_transaction_iconURL")
                val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "benefits_label")
                val _cursorIndexOfHref: Int = getColumnIndexOrThrow(_stmt, "benefits_href")
                val _cursorIndexOfLabel_1: Int = getColumnIndexOrThrow(_stmt, "XpCounter_label")
                val _cursorIndexOfXpAmount: Int = getColumnIndexOrThrow(_stmt, "XpCounter_xpAmount")
                val _cursorIndexOfEndValidity: Int = getColumnIndexOrThrow(_stmt, "XpCounter_endValidity")
                val _cursorIndexOfIsUltimate: Int = getColumnIndexOrThrow(_stmt, "XpCounter_isUltimate")
                val _cursorIndexOfTargetFbLevel: Int = getColumnIndexOrThrow(_stmt, "XpCounter_targetFbLevel")
                // Lists of miles validities are keyed by gin, the same column that
                // loadMilesValidityRecords matches in the `MilesValidity` table.
                val _collectionMilesValidities: ArrayMap<String, MutableList<MilesValidity>> = ArrayMap()
                // The first pass only collects gin keys so that the child query can cover all of
                // them at once.
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_cursorIndexOfGin)
                    if (!_collectionMilesValidities.containsKey(_tmpKey)) {
                        _collectionMilesValidities.put(_tmpKey, mutableListOf())
                    }
                }
                // Rewinds the statement, keeping the gin binding, so the second step returns the
                // same first row again.
                _stmt.reset()
                loadMilesValidityRecords(_connection, _collectionMilesValidities)
                // Only the first row is turned into a result. No matching row gives null.
                val _result: DashboardWithMilesValidities?
                if (_stmt.step()) {
                    val _tmpGin: String
                    _tmpGin = _stmt.getText(_cursorIndexOfGin)
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_cursorIndexOfCin)
                    val _tmpRefreshDate: Long?
                    if (_stmt.isNull(_cursorIndexOfRefreshDate)) {
                        _tmpRefreshDate = null
                    } else {
                        _tmpRefreshDate = _stmt.getLong(_cursorIndexOfRefreshDate)
                    }
                    val _tmpMilesAmount: Long?
                    if (_stmt.isNull(_cursorIndexOfMilesAmount)) {
                        _tmpMilesAmount = null
                    } else {
                        _tmpMilesAmount = _stmt.getLong(_cursorIndexOfMilesAmount)
                    }
                    val _tmpIsHippocampe: Boolean
                    val _tmp: Int
                    // isHippocampe is read as an integer and any nonzero value means true,
                    // matching the 1 or 0 that the insert binds for eligible.
                    _tmp = _stmt.getLong(_cursorIndexOfIsHippocampe).toInt()
                    _tmpIsHippocampe = _tmp != 0
                    val _tmpCardImageUrl: String?
                    if (_stmt.isNull(_cursorIndexOfCardImageUrl)) {
                        _tmpCardImageUrl = null
                    } else {
                        _tmpCardImageUrl = _stmt.getText(_cursorIndexOfCardImageUrl)
                    }
                    val _tmpCardWalletUrl: String?
                    if (_stmt.isNull(_cursorIndexOfCardWalletUrl)) {
                        _tmpCardWalletUrl = null
                    } else {
                        _tmpCardWalletUrl = _stmt.getText(_cursorIndexOfCardWalletUrl)
                    }
                    // The current tier level is null only when both its columns are NULL. The
                    // insert writes both or neither, so a half-set pair does not come from this
                    // class.
                    val _tmpCurrentTierLevel: TierLevel?
                    if (_stmt.isNull(_cursorIndexOfCurrentTierLevelCode) && _stmt.isNull(_cursorIndexOfCurrentTierLevelLabel)) {
                        _tmpCurrentTierLevel = null
                    } else {
                        val _tmpCode: String
                        _tmpCode = _stmt.getText(_cursorIndexOfCurrentTierLevelCode)
                        val _tmpLabel: String
                        _tmpLabel = _stmt.getText(_cursorIndexOfCurrentTierLevelLabel)
                        _tmpCurrentTierLevel = TierLevel(_tmpCode, _tmpLabel)
                    }
                    // All twelve tier-status columns, including those of the nested levels, must
                    // be NULL for the status to be null. This is the state the insert writes for
                    // an absent status.
                    val _tmpTierStatus: TierStatus?
                    if (_stmt.isNull(_cursorIndexOfTierStatusLabel) && _stmt.isNull(_cursorIndexOfTierStatusXpAmount) && _stmt.isNull(_cursorIndexOfTierStatusEndValidity) && _stmt.isNull(_cursorIndexOfTierStatusEndValidityLabel) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelXpAmount)
                            && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelLabel)
                            && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelLabel) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelXpAmount)
                            &&
                            _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelCode)
                            &&
                            _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelTierLevel)) {
                        _tmpTierStatus = null
                    } else {
                        val _tmpLabel_1: String
                        _tmpLabel_1 = _stmt.getText(_cursorIndexOfTierStatusLabel)
                        val _tmpXpAmount: Int
                        _tmpXpAmount = _stmt.getLong(_cursorIndexOfTierStatusXpAmount).toInt()
                        val _tmpEndValidity: Long?
                        if (_stmt.isNull(_cursorIndexOfTierStatusEndValidity)) {
                            _tmpEndValidity = null
                        } else {
                            _tmpEndValidity = _stmt.getLong(_cursorIndexOfTierStatusEndValidity)
                        }
                        val _tmpEndValidityLabel: String?
                        if (_stmt.isNull(_cursorIndexOfTierStatusEndValidityLabel)) {
                            _tmpEndValidityLabel = null
                        } else {
                            _tmpEndValidityLabel = _stmt.getText(_cursorIndexOfTierStatusEndValidityLabel)
                        }
                        val _tmpKeepTierLevel: KeepTierLevel?
                        if (_stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelXpAmount) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelLabel))
                                {
                            _tmpKeepTierLevel = null
                        } else {
                            val _tmpXpAmount_1: Int
                            _tmpXpAmount_1 = _stmt.getLong(_cursorIndexOfTierStatusKeepTierLevelXpAmount).toInt()
                            val _tmpPercentageThreshold: Int
                            _tmpPercentageThreshold = _stmt.getLong(_cursorIndexOfTierStatusKeepTierLevelPercentageThreshold).toInt()
                            val _tmpLabel_2: String?
                            if (_stmt.isNull(_cursorIndexOfTierStatusKeepTierLevelLabel)) {
                                _tmpLabel_2 = null
                            } else {
                                _tmpLabel_2 = _stmt.getText(_cursorIndexOfTierStatusKeepTierLevelLabel)
                            }
                            _tmpKeepTierLevel = KeepTierLevel(_tmpXpAmount_1, _tmpPercentageThreshold, _tmpLabel_2)
                        }
                        val _tmpNextTierLevel: NextTierLevel?
                        if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelLabel) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelXpAmount) &&
                                _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelPercentageThreshold) && _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelCode)
                                &&
                                _stmt.isNull(_cursorIndexOfTierStatusNextTierLevelTierLevel)) {
                            _tmpNextTierLevel = null
                        } else {
                            val _tmpLabel_3: String
                            _tmpLabel_3 = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelLabel)
                            val _tmpXpAmount_2: Int
                            _tmpXpAmount_2 = _stmt.getLong(_cursorIndexOfTierStatusNextTierLevelXpAmount).toInt()
                            val _tmpPercentageThreshold_1: Int
                            _tmpPercentageThreshold_1 = _stmt.getLong(_cursorIndexOfTierStatusNextTierLevelPercentageThreshold).toInt()
                            val _tmpCode_1: String?
                            if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelCode)) {
                                _tmpCode_1 = null
                            } else {
                                _tmpCode_1 = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelCode)
                            }
                            val _tmpTierLevel: String?
                            if (_stmt.isNull(_cursorIndexOfTierStatusNextTierLevelTierLevel)) {
                                _tmpTierLevel = null
                            } else {
                                _tmpTierLevel = _stmt.getText(_cursorIndexOfTierStatusNextTierLevelTierLevel)
                            }
                            _tmpNextTierLevel = NextTierLevel(_tmpLabel_3, _tmpXpAmount_2, _tmpPercentageThreshold_1, _tmpCode_1, _tmpTierLevel)
                        }
                        _tmpTierStatus =
                                TierStatus(_tmpLabel_1, _tmpXpAmount, _tmpEndValidity, _tmpEndValidityLabel, _tmpKeepTierLevel, _tmpNextTierLevel)
                    }
                    // The ultimate status is null only when all ten of its columns are NULL. The
                    // nested keep and become levels are then tested separately inside it.
                    val _tmpUltimateStatus: UltimateStatus?
                    if (_stmt.isNull(_cursorIndexOfUltimateStatusLabel) && _stmt.isNull(_cursorIndexOfUltimateStatusXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusEndValidity) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusEndValidityLabel) && _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateXpAmount) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold) && _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold) &&
                            _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                        _tmpUltimateStatus = null
                    } else {
                        val _tmpLabel_4: String
                        _tmpLabel_4 = _stmt.getText(_cursorIndexOfUltimateStatusLabel)
                        val _tmpXpAmount_3: Int
                        _tmpXpAmount_3 = _stmt.getLong(_cursorIndexOfUltimateStatusXpAmount).toInt()
                        val _tmpEndValidity_1: Long?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusEndValidity)) {
                            _tmpEndValidity_1 = null
                        } else {
                            _tmpEndValidity_1 = _stmt.getLong(_cursorIndexOfUltimateStatusEndValidity)
                        }
                        val _tmpEndValidityLabel_1: String?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusEndValidityLabel)) {
                            _tmpEndValidityLabel_1 = null
                        } else {
                            _tmpEndValidityLabel_1 = _stmt.getText(_cursorIndexOfUltimateStatusEndValidityLabel)
                        }
                        val _tmpKeepUltimate: KeepTierLevel?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold)
                                &&
                                _stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel)) {
                            _tmpKeepUltimate = null
                        } else {
                            val _tmpXpAmount_4: Int
                            _tmpXpAmount_4 = _stmt.getLong(_cursorIndexOfUltimateStatusKeepUltimateXpAmount).toInt()
                            val _tmpPercentageThreshold_2: Int
                            _tmpPercentageThreshold_2 = _stmt.getLong(_cursorIndexOfUltimateStatusKeepUltimatePercentageThreshold).toInt()
                            val _tmpLabel_5: String?
                            if (_stmt.isNull(_cursorIndexOfUltimateStatusKeepUltimateLabel)) {
                                _tmpLabel_5 = null
                            } else {
                                _tmpLabel_5 = _stmt.getText(_cursorIndexOfUltimateStatusKeepUltimateLabel)
                            }
                            _tmpKeepUltimate = KeepTierLevel(_tmpXpAmount_4, _tmpPercentageThreshold_2, _tmpLabel_5)
                        }
                        val _tmpBecomeUltimate: KeepTierLevel?
                        if (_stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount) && _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold)
                                &&
                                _stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                            _tmpBecomeUltimate = null
                        } else {
                            val _tmpXpAmount_5: Int
                            _tmpXpAmount_5 = _stmt.getLong(_cursorIndexOfUltimateStatusBecomeUltimateXpAmount).toInt()
                            val _tmpPercentageThreshold_3: Int
                            _tmpPercentageThreshold_3 = _stmt.getLong(_cursorIndexOfUltimateStatusBecomeUltimatePercentageThreshold).toInt()
                            val _tmpLabel_6: String?
                            if (_stmt.isNull(_cursorIndexOfUltimateStatusBecomeUltimateLabel)) {
                                _tmpLabel_6 = null
                            } else {
                                _tmpLabel_6 = _stmt.getText(_cursorIndexOfUltimateStatusBecomeUltimateLabel)
                            }
                            _tmpBecomeUltimate = KeepTierLevel(_tmpXpAmount_5, _tmpPercentageThreshold_3, _tmpLabel_6)
                        }
                        _tmpUltimateStatus = UltimateStatus(_tmpLabel_4, _tmpXpAmount_3, _tmpEndValidity_1, _tmpEndValidityLabel_1,
                            _tmpKeepUltimate, _tmpBecomeUltimate)
                    }
                    // The last transaction is null only when all six of its columns are NULL.
                    // Otherwise date is read as a non-null Long.
                    val _tmpLastTransaction: LastTransaction?
                    if (_stmt.isNull(_cursorIndexOfLastTransactionDate) && _stmt.isNull(_cursorIndexOfLastTransactionDescription) && _stmt.isNull(_cursorIndexOfLastTransactionMilesAmount) && _stmt.isNull(_cursorIndexOfLastTransactionXpTierAmount)
                            && _stmt.isNull(_cursorIndexOfLastTransactionXpUltimateAmount) && _stmt.isNull(_cursorIndexOfLastTransactionIconURL)) {
                        _tmpLastTransaction = null
                    } else {
                        val _tmpDate: Long
                        _tmpDate = _stmt.getLong(_cursorIndexOfLastTransactionDate)
                        val _tmpDescription: String?
                        if (_stmt.isNull(_cursorIndexOfLastTransactionDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.getText(_cursorIndexOfLastTransactionDescription)
                        }
                        val _tmpMilesAmount_1: Int?
                        if (_stmt.isNull(_cursorIndexOfLastTransactionMilesAmount)) {
                            _tmpMilesAmount_1 = null
                        } else {
                            _tmpMilesAmount_1 = _stmt.getLong(_cursorIndexOfLastTransactionMilesAmount).toInt()
                        }
                        val _tmpXpTierAmount: Int?
                        if (_stmt.isNull(_cursorIndexOfLastTransactionXpTierAmount)) {
                            _tmpXpTierAmount = null
                        } else {
                            _tmpXpTierAmount = _stmt.getLong(_cursorIndexOfLastTransactionXpTierAmount).toInt()
                        }
                        val _tmpXpUltimateAmount: Int?
                        if (_stmt.isNull(_cursorIndexOfLastTransactionXpUltimateAmount)) {
                            _tmpXpUltimateAmount = null
                        } else {
                            _tmpXpUltimateAmount = _stmt.getLong(_cursorIndexOfLastTransactionXpUltimateAmount).toInt()
                        }
                        val _tmpIconURL: String?
                        if (_stmt.isNull(_cursorIndexOfLastTransactionIconURL)) {
                            _tmpIconURL = null
                        } else {
                            _tmpIconURL = _stmt.getText(_cursorIndexOfLastTransactionIconURL)
                        }
                        _tmpLastTransaction = LastTransaction(_tmpDate, _tmpDescription, _tmpMilesAmount_1, _tmpXpTierAmount, _tmpXpUltimateAmount,
                            _tmpIconURL)
                    }
                    // The link is null only when both label and href are NULL; otherwise both are
                    // read as text.
                    val _tmpBenefitsLink: Link?
                    if (_stmt.isNull(_cursorIndexOfLabel) && _stmt.isNull(_cursorIndexOfHref)) {
                        _tmpBenefitsLink = null
                    } else {
                        val _tmpLabel_7: String
                        _tmpLabel_7 = _stmt.getText(_cursorIndexOfLabel)
                        val _tmpHref: String
                        _tmpHref = _stmt.getText(_cursorIndexOfHref)
                        _tmpBenefitsLink = Link(_tmpLabel_7, _tmpHref)
                    }
                    // The XP counter is null only when all five of its columns are NULL. Since the
                    // insert always writes points and the flag for a present counter, a stored
                    // counter comes back non-null.
                    val _tmpXpCounter: XpCounter?
                    if (_stmt.isNull(_cursorIndexOfLabel_1) && _stmt.isNull(_cursorIndexOfXpAmount) && _stmt.isNull(_cursorIndexOfEndValidity) && _stmt.isNull(_cursorIndexOfIsUltimate) && _stmt.isNull(_cursorIndexOfTargetFbLevel)) {
                        _tmpXpCounter = null
                    } else {
                        val _tmpLabel_8: String?
                        if (_stmt.isNull(_cursorIndexOfLabel_1)) {
                            _tmpLabel_8 = null
                        } else {
                            _tmpLabel_8 = _stmt.getText(_cursorIndexOfLabel_1)
                        }
                        val _tmpXpAmount_6: Int
                        _tmpXpAmount_6 = _stmt.getLong(_cursorIndexOfXpAmount).toInt()
                        val _tmpEndValidity_2: Long?
                        if (_stmt.isNull(_cursorIndexOfEndValidity)) {
                            _tmpEndValidity_2 = null
                        } else {
                            _tmpEndValidity_2 = _stmt.getLong(_cursorIndexOfEndValidity)
                        }
                        val _tmpIsUltimate: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_cursorIndexOfIsUltimate).toInt()
                        // The stored 1 or 0 goes back to Boolean with != 0, so 1 gives true and 0
                        // gives false.
                        _tmpIsUltimate = _tmp_1 != 0
                        val _tmpTargetFbLevel: String?
                        if (_stmt.isNull(_cursorIndexOfTargetFbLevel)) {
                            _tmpTargetFbLevel = null
                        } else {
                            _tmpTargetFbLevel = _stmt.getText(_cursorIndexOfTargetFbLevel)
                        }
                        _tmpXpCounter = XpCounter(_tmpLabel_8, _tmpXpAmount_6, _tmpEndValidity_2, _tmpIsUltimate, _tmpTargetFbLevel)
                    }
                    // Constructor arguments follow the order in which the insert adapter reads the
                    // entity's fields, so refreshDate goes back into the slot that supplied
                    // milesBalance.
                    val _tmpDashboard: Dashboard
                    _tmpDashboard =
                            Dashboard(
                                _tmpGin,
                                _tmpCin,
                                _tmpRefreshDate,
                                _tmpMilesAmount,
                                _tmpCurrentTierLevel,
                                _tmpTierStatus,
                                _tmpUltimateStatus,
                                _tmpLastTransaction,
                                _tmpBenefitsLink,
                                _tmpXpCounter,
                                _tmpIsHippocampe,
                                _tmpCardImageUrl,
                                _tmpCardWalletUrl
                            )
                    val _tmpMilesValiditiesCollection: MutableList<MilesValidity>
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_cursorIndexOfGin)
                    // getValue cannot miss, because the first pass added every gin returned by the
                    // query to the map.
                    _tmpMilesValiditiesCollection = _collectionMilesValidities.getValue(_tmpKey_1)
                    val _tmpMilesValidities: MutableList<MilesValidity>
                    _tmpMilesValidities = _tmpMilesValiditiesCollection
                    // The returned list is the same mutable list that loadMilesValidityRecords
                    // filled, and it is empty when no miles validity has this gin.
                    _result = DashboardWithMilesValidities(_tmpDashboard, _tmpMilesValidities)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * This is a single-query read, so it runs without a transaction. With no row for cin, it
     * returns null.
     */
    public override suspend fun getCard(cin: String): FBCard? {
        val _sql: String = "SELECT * FROM FBCard WHERE cin = ?"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cin)
                val _cursorIndexOfCin: Int = getColumnIndexOrThrow(_stmt, "cin")
                val _cursorIndexOfRecto: Int = getColumnIndexOrThrow(_stmt, "recto")
                val _cursorIndexOfVerso: Int = getColumnIndexOrThrow(_stmt, "verso")
                // The column named refreshDate is read back as the card's validityDate, the same
                // pairing the insert uses.
                val _cursorIndexOfValidityDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
                val _result: FBCard?
                if (_stmt.step()) {
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_cursorIndexOfCin)
                    val _tmpRecto: String
                    _tmpRecto = _stmt.getText(_cursorIndexOfRecto)
                    val _tmpVerso: String
                    _tmpVerso = _stmt.getText(_cursorIndexOfVerso)
                    val _tmpValidityDate: Long?
                    if (_stmt.isNull(_cursorIndexOfValidityDate)) {
                        _tmpValidityDate = null
                    } else {
                        _tmpValidityDate = _stmt.getLong(_cursorIndexOfValidityDate)
                    }
                    _result = FBCard(_tmpCin, _tmpRecto, _tmpVerso, _tmpValidityDate)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Returns every detail whose transaction_id equals transactionId, as an empty list when there
     * are none. No order is requested, so the row order is whatever SQLite returns.
     */
    public override suspend fun getDetails(transactionId: Long): List<Detail> {
        val _sql: String = "SELECT * FROM Detail WHERE transaction_id = ?"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, transactionId)
                val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
                val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
                val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _cursorIndexOfMilesAmount: Int = getColumnIndexOrThrow(_stmt, "milesAmount")
                val _cursorIndexOfXpTierAmount: Int = getColumnIndexOrThrow(_stmt, "xpTierAmount")
                val _cursorIndexOfXpUltimateAmount: Int = getColumnIndexOrThrow(_stmt, "xpUltimateAmount")
                val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                // transaction_id is read into position, the field the insert writes into that same
                // column.
                val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
                val _result: MutableList<Detail> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Detail
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    val _tmpOrigin: String?
                    if (_stmt.isNull(_cursorIndexOfOrigin)) {
                        _tmpOrigin = null
                    } else {
                        _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin)
                    }
                    val _tmpDestination: String?
                    if (_stmt.isNull(_cursorIndexOfDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = _stmt.getText(_cursorIndexOfDestination)
                    }
                    val _tmpDate: Long?
                    if (_stmt.isNull(_cursorIndexOfDate)) {
                        _tmpDate = null
                    } else {
                        _tmpDate = _stmt.getLong(_cursorIndexOfDate)
                    }
                    val _tmpMilesAmount: Int
                    // milesAmount is read as a non-null Int and becomes the fifth constructor
                    // argument, the count that the insert stored there.
                    _tmpMilesAmount = _stmt.getLong(_cursorIndexOfMilesAmount).toInt()
                    val _tmpXpTierAmount: Int?
                    if (_stmt.isNull(_cursorIndexOfXpTierAmount)) {
                        _tmpXpTierAmount = null
                    } else {
                        _tmpXpTierAmount = _stmt.getLong(_cursorIndexOfXpTierAmount).toInt()
                    }
                    val _tmpXpUltimateAmount: Int?
                    if (_stmt.isNull(_cursorIndexOfXpUltimateAmount)) {
                        _tmpXpUltimateAmount = null
                    } else {
                        _tmpXpUltimateAmount = _stmt.getLong(_cursorIndexOfXpUltimateAmount).toInt()
                    }
                    val _tmpIcon: String?
                    if (_stmt.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = _stmt.getText(_cursorIndexOfIcon)
                    }
                    // The constructor takes only the eight data columns, so id and position are
                    // set afterwards from their own columns.
                    _item = Detail(_tmpDescription, _tmpOrigin, _tmpDestination, _tmpDate, _tmpMilesAmount, _tmpXpTierAmount,
                        _tmpXpUltimateAmount, _tmpIcon)
                    _item.id = _stmt.getLong(_cursorIndexOfId)
                    _item.position = _stmt.getLong(_cursorIndexOfPosition)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Returns all individual transactions stored for cin in the order SQLite yields them, as an
     * empty list when there are none.
     */
    public override suspend fun getTransactionList(cin: String): List<UserTransaction> {
        val _sql: String = "SELECT * FROM UserTransaction WHERE cin = ?"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cin)
                val _cursorIndexOfCin: Int = getColumnIndexOrThrow(_stmt, "cin")
                val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _cursorIndexOfXpTierAmount: Int = getColumnIndexOrThrow(_stmt, "xpTierAmount")
                val _cursorIndexOfXpUltimateAmount: Int = getColumnIndexOrThrow(_stmt, "xpUltimateAmount")
                // The milesAmount column holds the count written by the insert and is read back as
                // a non-null Int.
                val _cursorIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "milesAmount")
                val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _cursorIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MutableList<UserTransaction> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserTransaction
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_cursorIndexOfCin)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_cursorIndexOfLabel)
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_cursorIndexOfDate)
                    val _tmpXpTierAmount: Int?
                    if (_stmt.isNull(_cursorIndexOfXpTierAmount)) {
                        _tmpXpTierAmount = null
                    } else {
                        _tmpXpTierAmount = _stmt.getLong(_cursorIndexOfXpTierAmount).toInt()
                    }
                    val _tmpXpUltimateAmount: Int?
                    if (_stmt.isNull(_cursorIndexOfXpUltimateAmount)) {
                        _tmpXpUltimateAmount = null
                    } else {
                        _tmpXpUltimateAmount = _stmt.getLong(_cursorIndexOfXpUltimateAmount).toInt()
                    }
                    val _tmpPoints: Int
                    _tmpPoints = _stmt.getLong(_cursorIndexOfPoints).toInt()
                    val _tmpIcon: String?
                    if (_stmt.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = _stmt.getText(_cursorIndexOfIcon)
                    }
                    _item =
                            UserTransaction(_tmpCin, _tmpLabel, _tmpDate, _tmpXpTierAmount, _tmpXpUltimateAmount, _tmpPoints, _tmpIcon)
                    // transactionId is not a constructor parameter, so it is set after
                    // construction from the id column.
                    _item.transactionId = _stmt.getLong(_cursorIndexOfTransactionId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Returns the header row for cin, or null when none has been stored.
     */
    public override suspend fun getUserTransactionsHeader(cin: String): UserTransactions? {
        val _sql: String = "SELECT * FROM UserTransactions WHERE cin = ?"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cin)
                val _cursorIndexOfCin: Int = getColumnIndexOrThrow(_stmt, "cin")
                val _cursorIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
                val _cursorIndexOfMoreTransactionsLink: Int = getColumnIndexOrThrow(_stmt, "moreTransactionsLink")
                val _cursorIndexOfXpAmount: Int = getColumnIndexOrThrow(_stmt, "xpAmount")
                val _cursorIndexOfUxpAmount: Int = getColumnIndexOrThrow(_stmt, "uxpAmount")
                val _result: UserTransactions?
                if (_stmt.step()) {
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_cursorIndexOfCin)
                    val _tmpRefreshDate: Long
                    _tmpRefreshDate = _stmt.getLong(_cursorIndexOfRefreshDate)
                    val _tmpMoreTransactionsLink: String?
                    if (_stmt.isNull(_cursorIndexOfMoreTransactionsLink)) {
                        _tmpMoreTransactionsLink = null
                    } else {
                        _tmpMoreTransactionsLink = _stmt.getText(_cursorIndexOfMoreTransactionsLink)
                    }
                    val _tmpXpAmount: Long?
                    if (_stmt.isNull(_cursorIndexOfXpAmount)) {
                        _tmpXpAmount = null
                    } else {
                        _tmpXpAmount = _stmt.getLong(_cursorIndexOfXpAmount)
                    }
                    val _tmpUxpAmount: Long?
                    if (_stmt.isNull(_cursorIndexOfUxpAmount)) {
                        _tmpUxpAmount = null
                    } else {
                        _tmpUxpAmount = _stmt.getLong(_cursorIndexOfUxpAmount)
                    }
                    _result =
                            UserTransactions(_tmpCin, _tmpRefreshDate, _tmpMoreTransactionsLink, _tmpXpAmount, _tmpUxpAmount)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Fills each list in _map with the `Benefit` rows whose cin is that list's key. It does this
     * in two passes over one IN query: the first collects benefit ids, then the labels are loaded,
     * then the second pass builds each Benefit and appends it. An empty map returns before any SQL
     * is prepared.
     */
    private fun loadBenefitRecords(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<Benefit>>) {
        if(_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
        if (_map.size > 999) {
            // The chunk maps share the list objects with _map, so each recursive call adds
            // directly into the caller's lists. For example, 1000 keys take this path, while 999
            // keys go to the single query below.
            recursiveFetchArrayMap(_map, true) { __tmpMap ->
                loadBenefitRecords(_connection, __tmpMap)
                Unit
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `cin`,`label`,`current`,`id` FROM `Benefit` WHERE `cin` IN (")
        val _inputSize: Int = _map.size
        // Appends one placeholder per key. For example, three keys give IN (?,?,?), and the loop
        // below binds them in the same order starting at index 1.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // The iteration order over the keys only needs to match itself. Placeholders are
        // positional, and the rows are matched back by reading cin, not by position.
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // The key column is looked up by name. If it were missing the method would return, and
            // the finally block still closes the statement on that early return.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cin")
            if (_itemKeyIndex == -1) {
                return
            }
            // Fixed indexes are used because the SELECT names its four columns explicitly, in
            // exactly this order.
            val _columnIndexOfCin: Int = 0
            val _columnIndexOfLabel: Int = 1
            val _columnIndexOfCurrent: Int = 2
            val _columnIndexOfId: Int = 3
            // Benefit ids are used as long keys for the labels, so each benefit returned by this
            // query gets its own label list before the labels are loaded.
            val _collectionBenefitLabel: LongSparseArray<MutableList<BenefitLabel>> = LongSparseArray()
            // The first pass only collects ids. A benefit id seen twice still maps to a single
            // list.
            while (_stmt.step()) {
                val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
                if(!_collectionBenefitLabel.containsKey(_tmpKey)) {
                    _collectionBenefitLabel.put(_tmpKey, mutableListOf())
                }
            }
            // Rewinds so the second pass reads the same rows again, with the IN bindings kept.
            _stmt.reset()
            // Labels are loaded into the id-keyed lists before any Benefit is built, so each
            // Benefit receives a complete list.
            loadBenefitLabelRecords(_connection, _collectionBenefitLabel)
            while (_stmt.step()) {
                val _tmpKey_1: String
                _tmpKey_1 = _stmt.getText(_itemKeyIndex)
                // Rows whose cin has no list in _map are skipped. The IN filter makes this the
                // exception rather than the rule.
                val _tmpRelation: MutableList<Benefit>? = _map[_tmpKey_1]
                if (_tmpRelation != null) {
                    val _item_1: Benefit
                    val _tmpCin: String
                    _tmpCin = _stmt.getText(_columnIndexOfCin)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfCurrent).toInt()
                    val _tmpCurrent: Boolean
                    _tmpCurrent = _tmp_1 != 0
                    // Each id was added in the first pass over the same rows, so the lookup is
                    // expected to find a list. If it does not, error throws IllegalStateException
                    // and the whole read fails.
                    val _tmpRelation_1: MutableList<BenefitLabel>? = _collectionBenefitLabel.get(_stmt.getLong(_columnIndexOfId))
                    if (_tmpRelation_1 == null) {
                        error("Required value was null.")
                    }
                    val _item: Benefit
                    // The constructor takes only cin, label and the flag, so id and labels are
                    // assigned afterwards.
                    _item = Benefit(_tmpCin, _tmpLabel, _tmpCurrent)
                    _item.id = _stmt.getLong(_columnIndexOfId)
                    _item.labels = _tmpRelation_1
                    _item_1 = _item
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // The statement is prepared outside use, so this finally block is what releases it on
            // every path, including early return and exceptions.
            _stmt.close()
        }
    }

    /**
     * Fills each list in _map, keyed by benefit id, with the `BenefitLabel` rows pointing at that
     * id. It is the innermost step of the benefits read and loads no further relations. An empty
     * map returns without running a query.
     */
    private fun loadBenefitLabelRecords(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<BenefitLabel>>) {
        if(_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
        if (_map.size() > 999) {
            // Chunk maps hold the caller's lists, so labels found in each chunk end up in the same
            // lists loadBenefitRecords attached to its benefits.
            recursiveFetchLongSparseArray(_map, true) { __tmpMap ->
                loadBenefitLabelRecords(_connection, __tmpMap)
                Unit
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `label`,`id`,`benefit_id` FROM `BenefitLabel` WHERE `benefit_id` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        val _mapSize: Int = _map.size()
        // keyAt walks the LongSparseArray by index, binding one id per placeholder from index 1
        // upward.
        for (i in 0 until _mapSize) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // Rows are matched to their list by reading benefit_id by name. A missing column would
            // return early, and the finally block still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "benefit_id")
            if (_itemKeyIndex == -1) {
                return
            }
            val _columnIndexOfLabel: Int = 0
            val _columnIndexOfId: Int = 1
            val _columnIndexOfBenefitId: Int = 2
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                // A label whose benefit_id has no list is dropped instead of being attached
                // anywhere.
                val _tmpRelation: MutableList<BenefitLabel>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: BenefitLabel
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    val _item: BenefitLabel
                    // Only the label text goes through the constructor; id and benefitId are
                    // copied onto the object afterwards.
                    _item = BenefitLabel(_tmpLabel)
                    _item.id = _stmt.getLong(_columnIndexOfId)
                    _item.benefitId = _stmt.getLong(_columnIndexOfBenefitId)
                    _item_1 = _item
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // Closing here releases the statement whether the loop finished, returned early or
            // threw.
            _stmt.close()
        }
    }

    /**
     * Fills each gin-keyed list in _map with the `MilesValidity` rows carrying that gin, using one
     * IN query, or chunked calls for more than 999 keys. An empty map does nothing.
     */
    private fun loadMilesValidityRecords(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<MilesValidity>>) {
        if(_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
        if (_map.size > 999) {
            // The chunk maps reuse the caller's lists, so validities found in each chunk go
            // straight into the lists that getDashboard reads.
            recursiveFetchArrayMap(_map, true) { __tmpMap ->
                loadMilesValidityRecords(_connection, __tmpMap)
                Unit
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`gin`,`milesAmount`,`validityDate`,`label` FROM `MilesValidity` WHERE `gin` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // The gin column is found by name and used to choose the list for each row. A missing
            // column makes the method return, and the finally block still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "gin")
            if (_itemKeyIndex == -1) {
                return
            }
            // Fixed positions match the explicit column order in the SELECT built above.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfGin: Int = 1
            val _columnIndexOfMilesAmount: Int = 2
            val _columnIndexOfValidityDate: Int = 3
            val _columnIndexOfLabel: Int = 4
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                // Rows whose gin has no list in _map are skipped rather than added.
                val _tmpRelation: MutableList<MilesValidity>? = _map[_tmpKey]
                if (_tmpRelation != null) {
                    val _item_1: MilesValidity
                    val _tmpId: Int
                    // The id is narrowed to Int because the MilesValidity constructor takes an
                    // Int, the same type the insert widened from.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpGin: String
                    _tmpGin = _stmt.getText(_columnIndexOfGin)
                    val _tmpMilesAmount: Long?
                    if (_stmt.isNull(_columnIndexOfMilesAmount)) {
                        _tmpMilesAmount = null
                    } else {
                        _tmpMilesAmount = _stmt.getLong(_columnIndexOfMilesAmount)
                    }
                    val _tmpValidityDate: Long?
                    if (_stmt.isNull(_columnIndexOfValidityDate)) {
                        _tmpValidityDate = null
                    } else {
                        _tmpValidityDate = _stmt.getLong(_columnIndexOfValidityDate)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    _item_1 = MilesValidity(_tmpId, _tmpGin, _tmpMilesAmount, _tmpValidityDate, _tmpLabel)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // Releases the statement prepared outside any use block, on every exit path.
            _stmt.close()
        }
    }

    public companion object {
        /**
         * No type converter classes are needed, so the list is empty.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
