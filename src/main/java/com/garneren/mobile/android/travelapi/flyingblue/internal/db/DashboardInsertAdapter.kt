/*
 * Writes a Dashboard and its nested tier, ultimate, last-transaction, link and XP-counter objects
 * as one flat row of the `Dashboard` table. Room runs the statement from createQuery and calls
 * bind for each entity, and bind fills placeholders 1 to 44 in the order of the column list, so
 * the SQL and the bind indices have to change together. Each optional nested object owns a fixed
 * run of columns: when the object is null every column in its run is bound NULL, and when it is
 * present only its own null fields become NULL. Booleans are stored as 1 or 0.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.KeepTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.LastTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.Link
import com.garneren.mobile.android.travelapi.flyingblue.entity.NextTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.UltimateStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.XpCounter

internal class DashboardInsertAdapter : EntityInsertAdapter<Dashboard>() {
  /**
   * The list names 44 columns and the VALUES clause holds 44 placeholders. trimMargin strips the
   * indentation and leading bars, and the empty lines only add whitespace to the SQL. OR REPLACE
   * means a row that clashes on a uniqueness constraint is deleted and this one is inserted
   * instead of the statement failing.
   */
  protected override fun createQuery(): String = """
        |INSERT OR REPLACE INTO
        |`Dashboard` (`gin`,`cin`,`refreshDate`,`milesAmount`,`isHippocampe`,
        |`cardImageUrl`,`cardWalletUrl`,`current_tier_level_code`,`current_tier_level_label`,`tier_status_label`,
        |
        |`tier_status_xpAmount`,`tier_status_endValidity`,`tier_status_endValidityLabel`,`tier_status_keep_tier_level_xpAmount`,
        |`tier_status_keep_tier_level_percentageThreshold`,`tier_status_keep_tier_level_label`,
        |`tier_status_next_tier_level_label`,`tier_status_next_tier_level_xpAmount`,
        |`tier_status_next_tier_level_percentageThreshold`,`tier_status_next_tier_level_code`,`tier_status_next_tier_level_tierLevel`,`ultimate_status_label`,
        |
        |`ultimate_status_xpAmount`,`ultimate_status_endValidity`,`ultimate_status_endValidityLabel`,`ultimate_status_keep_ultimate_xpAmount`,
        |`ultimate_status_keep_ultimate_percentageThreshold`,`ultimate_status_keep_ultimate_label`,`ultimate_status_become_ultimate_xpAmount`,
        |`ultimate_status_become_ultimate_percentageThreshold`,`ultimate_status_become_ultimate_label`,`last_transaction_date`,`last_transaction_description`,
        |
        |`last_transaction_milesAmount`,`last_transaction_xpTierAmount`,`last_transaction_xpUltimateAmount`,`last_transaction_iconURL`,`benefits_label`,
        |`benefits_href`,`XpCounter_label`,`XpCounter_xpAmount`,`XpCounter_endValidity`,
        |
        |`XpCounter_isUltimate`,`XpCounter_targetFbLevel`) VALUES (?,?,?,?,?,
        |?,?,?,?,?,
        |?,?,?,?,?,?,
        |?,?,?,?,?,?,?,
        |?,?,?,?,?,?,?,
        |?,?,?,?,?,?,
        |?,?,?,?,?,?,?,?)
        """.trimMargin()

  /**
   * Every index from 1 to 44 is bound on every branch below, so no placeholder is ever left
   * without a value, whichever nested objects are null.
   */
  protected override fun bind(statement: SQLiteStatement, entity: Dashboard) {
    statement.bindText(1, entity.gin)
    statement.bindText(2, entity.cin)
    // The mapping is positional: milesBalance goes to the `refreshDate` column and expiringMiles,
    // below, goes to `milesAmount`. A null in either becomes SQL NULL.
    val milesBalance: Long? = entity.milesBalance
    if (milesBalance == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, milesBalance)
    }
    val expiringMiles: Long? = entity.expiringMiles
    if (expiringMiles == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, expiringMiles)
    }
    // eligible is written to `isHippocampe` as 1 for true and 0 for false, and is never NULL.
    val eligibleFlag: Int = if (entity.eligible) 1 else 0
    statement.bindLong(5, eligibleFlag.toLong())
    // tierCode and tierLabel fill `cardImageUrl` and `cardWalletUrl`, the sixth and seventh names
    // in the column list.
    val tierCode: String? = entity.tierCode
    if (tierCode == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, tierCode)
    }
    val tierLabel: String? = entity.tierLabel
    if (tierLabel == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, tierLabel)
    }
    // The current tier level is stored as its code and label in columns 8 and 9. A null tierLevel
    // leaves both NULL.
    val tierLevel: TierLevel? = entity.tierLevel
    if (tierLevel != null) {
      statement.bindText(8, tierLevel.code)
      statement.bindText(9, tierLevel.label)
    } else {
      statement.bindNull(8)
      statement.bindNull(9)
    }
    // Columns 10 to 21 belong to tierStatus: its own fields take 10 to 13, keepTierLevel takes 14
    // to 16 and nextTierLevel takes 17 to 21. For example, a tierStatus whose keepTierLevel is
    // null still writes its label and points but puts NULL into 14, 15 and 16.
    val tierStatus: TierStatus? = entity.tierStatus
    if (tierStatus != null) {
      statement.bindText(10, tierStatus.label)
      // points has no null branch, so a present tierStatus always writes a number into column 11.
      statement.bindLong(11, tierStatus.points.toLong())
      val tierExpiryDate: Long? = tierStatus.expiryDate
      if (tierExpiryDate == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, tierExpiryDate)
      }
      val tierTransition: String? = tierStatus.transition
      if (tierTransition == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, tierTransition)
      }
      val keepTierLevel: KeepTierLevel? = tierStatus.keepTierLevel
      if (keepTierLevel != null) {
        statement.bindLong(14, keepTierLevel.xpAmount.toLong())
        statement.bindLong(15, keepTierLevel.percentageThreshold.toLong())
        val keepTierLabel: String? = keepTierLevel.label
        if (keepTierLabel == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, keepTierLabel)
        }
      } else {
        statement.bindNull(14)
        statement.bindNull(15)
        statement.bindNull(16)
      }
      val nextTierLevel: NextTierLevel? = tierStatus.nextTierLevel
      if (nextTierLevel != null) {
        statement.bindText(17, nextTierLevel.label)
        statement.bindLong(18, nextTierLevel.xpAmount.toLong())
        statement.bindLong(19, nextTierLevel.percentageThreshold.toLong())
        val nextTierCode: String? = nextTierLevel.code
        if (nextTierCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, nextTierCode)
        }
        val nextTierLevelText: String? = nextTierLevel.tierLevel
        if (nextTierLevelText == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, nextTierLevelText)
        }
      } else {
        statement.bindNull(17)
        statement.bindNull(18)
        statement.bindNull(19)
        statement.bindNull(20)
        statement.bindNull(21)
      }
    } else {
      // With no tierStatus, all twelve of its columns are NULL, including those of the nested keep
      // and next levels.
      statement.bindNull(10)
      statement.bindNull(11)
      statement.bindNull(12)
      statement.bindNull(13)
      statement.bindNull(14)
      statement.bindNull(15)
      statement.bindNull(16)
      statement.bindNull(17)
      statement.bindNull(18)
      statement.bindNull(19)
      statement.bindNull(20)
      statement.bindNull(21)
    }
    // Columns 22 to 31 repeat the tier layout for ultimateStatus: label, points, expiryDate and
    // transition take 22 to 25, and keepTierLevel takes 26 to 28.
    val ultimateStatus: UltimateStatus? = entity.ultimateStatus
    if (ultimateStatus != null) {
      statement.bindText(22, ultimateStatus.label)
      statement.bindLong(23, ultimateStatus.points.toLong())
      val ultimateExpiryDate: Long? = ultimateStatus.expiryDate
      if (ultimateExpiryDate == null) {
        statement.bindNull(24)
      } else {
        statement.bindLong(24, ultimateExpiryDate)
      }
      val ultimateTransition: String? = ultimateStatus.transition
      if (ultimateTransition == null) {
        statement.bindNull(25)
      } else {
        statement.bindText(25, ultimateTransition)
      }
      val keepUltimate: KeepTierLevel? = ultimateStatus.keepTierLevel
      if (keepUltimate != null) {
        statement.bindLong(26, keepUltimate.xpAmount.toLong())
        statement.bindLong(27, keepUltimate.percentageThreshold.toLong())
        val keepUltimateLabel: String? = keepUltimate.label
        if (keepUltimateLabel == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, keepUltimateLabel)
        }
      } else {
        statement.bindNull(26)
        statement.bindNull(27)
        statement.bindNull(28)
      }
      // ultimateStatus.nextTierLevel is typed KeepTierLevel, so it is bound through the same
      // xpAmount, percentageThreshold and label fields as keepTierLevel, into the
      // `become_ultimate` columns 29 to 31.
      val becomeUltimate: KeepTierLevel? = ultimateStatus.nextTierLevel
      if (becomeUltimate != null) {
        statement.bindLong(29, becomeUltimate.xpAmount.toLong())
        statement.bindLong(30, becomeUltimate.percentageThreshold.toLong())
        val becomeUltimateLabel: String? = becomeUltimate.label
        if (becomeUltimateLabel == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, becomeUltimateLabel)
        }
      } else {
        statement.bindNull(29)
        statement.bindNull(30)
        statement.bindNull(31)
      }
    } else {
      // No ultimateStatus means all ten columns from 22 to 31 are NULL.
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
    // lastTransaction fills columns 32 to 37. Its date is always bound as a Long, while the other
    // five fields become NULL when absent.
    val lastTransaction: LastTransaction? = entity.lastTransaction
    if (lastTransaction != null) {
      statement.bindLong(32, lastTransaction.date)
      val description: String? = lastTransaction.description
      if (description == null) {
        statement.bindNull(33)
      } else {
        statement.bindText(33, description)
      }
      val milesAmount: Int? = lastTransaction.milesAmount
      if (milesAmount == null) {
        statement.bindNull(34)
      } else {
        statement.bindLong(34, milesAmount.toLong())
      }
      val xpTierAmount: Int? = lastTransaction.xpTierAmount
      if (xpTierAmount == null) {
        statement.bindNull(35)
      } else {
        statement.bindLong(35, xpTierAmount.toLong())
      }
      val xpUltimateAmount: Int? = lastTransaction.xpUltimateAmount
      if (xpUltimateAmount == null) {
        statement.bindNull(36)
      } else {
        statement.bindLong(36, xpUltimateAmount.toLong())
      }
      val iconUrl: String? = lastTransaction.iconUrl
      if (iconUrl == null) {
        statement.bindNull(37)
      } else {
        statement.bindText(37, iconUrl)
      }
    } else {
      statement.bindNull(32)
      statement.bindNull(33)
      statement.bindNull(34)
      statement.bindNull(35)
      statement.bindNull(36)
      statement.bindNull(37)
    }
    // The link's label and href go to the `benefits_label` and `benefits_href` columns.
    val link: Link? = entity.link
    if (link != null) {
      statement.bindText(38, link.label)
      statement.bindText(39, link.href)
    } else {
      statement.bindNull(38)
      statement.bindNull(39)
    }
    // Columns 40 to 44 hold xpCounter. isExpired is written to `XpCounter_isUltimate` as 1 or 0,
    // and transition is written to `XpCounter_targetFbLevel`.
    val xpCounter: XpCounter? = entity.xpCounter
    if (xpCounter != null) {
      val xpCounterLabel: String? = xpCounter.label
      if (xpCounterLabel == null) {
        statement.bindNull(40)
      } else {
        statement.bindText(40, xpCounterLabel)
      }
      statement.bindLong(41, xpCounter.points.toLong())
      val xpCounterExpiryDate: Long? = xpCounter.expiryDate
      if (xpCounterExpiryDate == null) {
        statement.bindNull(42)
      } else {
        statement.bindLong(42, xpCounterExpiryDate)
      }
      val expiredFlag: Int = if (xpCounter.isExpired) 1 else 0
      statement.bindLong(43, expiredFlag.toLong())
      val xpCounterTransition: String? = xpCounter.transition
      if (xpCounterTransition == null) {
        statement.bindNull(44)
      } else {
        statement.bindText(44, xpCounterTransition)
      }
    } else {
      // A null xpCounter writes NULL into all five columns, so the flag column, which is otherwise
      // 1 or 0, can also be NULL.
      statement.bindNull(40)
      statement.bindNull(41)
      statement.bindNull(42)
      statement.bindNull(43)
      statement.bindNull(44)
    }
  }
}
