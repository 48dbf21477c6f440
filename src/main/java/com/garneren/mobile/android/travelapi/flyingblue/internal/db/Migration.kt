/*
 * Holds the hand-written Room migrations that move the database from schema version 6 up to 25.
 * Each is a private Migration object whose migrate runs raw SQL on the SupportSQLiteDatabase that
 * Room passes in. Room chains them in version order, so each step assumes the tables and columns
 * the step before it left. Most steps add nullable columns with ALTER TABLE ADD COLUMN, which
 * leaves NULL in existing rows. Steps that change keys or constraints build a backup table, drop
 * the old one and rename the backup, since SQLite ALTER TABLE can't change those. Internal getters
 * expose the private objects.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 6 to 7 :
 * Recreates the Dashboard table and drops the Attribute table.
 */
private val migration6To7 = object : Migration(6, 7) {
    // Replaces Dashboard with a new table keyed by cin, in the order create backup, drop, rename;
    // no rows are copied, so the table is empty after this step.
    override fun migrate(db: SupportSQLiteDatabase) {
        // The new table keeps every column nullable except cin; because of IF NOT EXISTS, an
        // existing Dashboard_backup would be reused with its own columns instead of this
        // definition.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `Dashboard_backup` (`cin` TEXT NOT NULL, `refreshDate` INTEGER, `milesAmount` INTEGER, `current_tier_level_label` TEXT, `tier_status_label` TEXT, `tier_status_xpAmount` INTEGER, `tier_status_endValidity` INTEGER, `tier_status_keep_tier_level_xpAmount` INTEGER, `tier_status_keep_tier_level_percentageThreshold` INTEGER, `tier_status_next_tier_level_label` TEXT, `tier_status_next_tier_level_code` TEXT, `tier_status_next_tier_level_xpAmount` INTEGER, `tier_status_next_tier_level_percentageThreshold` INTEGER, `ultimate_status_label` TEXT, `ultimate_status_xpAmount` INTEGER, `ultimate_status_endValidity` INTEGER, `ultimate_status_keep_ultimate_xpAmount` INTEGER, `ultimate_status_keep_ultimate_percentageThreshold` INTEGER, `last_transaction_date` INTEGER, `last_transaction_description` TEXT, `last_transaction_milesAmount` INTEGER, `last_transaction_xpTierAmount` INTEGER, `benefits_label` TEXT, `benefits_href` TEXT, PRIMARY KEY(`cin`))""".trimIndent()
        )
        // IF EXISTS lets the step go on when Dashboard is absent; the drop must come before the
        // rename, which fails while the name Dashboard is taken.
        db.execSQL("DROP TABLE IF EXISTS Dashboard")
        db.execSQL("ALTER TABLE Dashboard_backup RENAME TO Dashboard")
        // Without IF EXISTS this statement throws when Attribute is already gone, which aborts the
        // whole migration; the 18 to 19 step drops the same table with IF EXISTS.
        db.execSQL("DROP TABLE Attribute")
    }
}

/**
 * Migration 7 to 8 :
 * Add the XpCounter fields to the Dashboard
 */
private val migration7To8 = object : Migration(7, 8) {
    // Adds four nullable columns at the end of Dashboard, and existing rows read NULL in each;
    // SQLite takes the double-quoted names as identifiers.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "XpCounter_label" TEXT """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "XpCounter_xpAmount" INTEGER """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "XpCounter_endValidity" INTEGER """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "XpCounter_isUltimate" INTEGER """)
    }
}

/**
 * Add missing fields : benefitLink and xpUltimateAmount
 */
private val migration8To9 = object : Migration(8, 9) {
    // Each ALTER throws if its table is absent at version 8, so this step needs both Benefits and
    // Dashboard to exist already.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "benefitLink" TEXT """)
        // This column goes on Dashboard, while benefitLink above goes on Benefits.
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "last_transaction_xpUltimateAmount" INTEGER """)
    }
}

/**
 * Add missing fields : ultimate eligibility
 */
private val migration9To10 = object : Migration(9, 10) {
    // Adds eight nullable columns, all on Benefits; ADD COLUMN throws on a name that already
    // exists, so this step can run only once on a given database.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_rank" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_xpCounterUltimate" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_endValidity" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_eligibilityDate" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_become_ultimate_label" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_become_ultimate_threshold" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_become_ultimate_percentageThreshold" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_become_ultimate_priority" INTEGER """)

    }
}

/**
 * Migration 10 to 11 :
 * Add label fields to the Benefits and Dashboard tables
 */
private val migration10To11 = object : Migration(10, 11) {
    // Four of the new names are added to both Benefits and Dashboard; each table gets its own
    // column, and both start as NULL in existing rows.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_counterLabel" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_endValidityLabel" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_eligibility_eligibilityLabel" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "tier_status_keep_tier_level_label" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_status_keep_ultimate_label" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_status_endValidityLabel" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "tier_status_endValidityLabel" TEXT """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "platinum_for_life_pflYearsCounterLabel" TEXT """)

        // Dashboard
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "tier_status_keep_tier_level_label" TEXT """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "ultimate_status_keep_ultimate_label" TEXT """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "ultimate_status_endValidityLabel" TEXT """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "tier_status_endValidityLabel" TEXT """)
    }
}


/**
 * Migration 13 to 14 :
 * Add cardImageUrl and cardWalletUrl
 */
private val migration13To14 = object : Migration(13, 14) {
    // Version 12 to 13 is an automatic migration declared on FlyingBlueDatabase, so this
    // hand-written chain resumes at 13 with two nullable URL columns.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "cardImageUrl" TEXT """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "cardWalletUrl" TEXT """)
    }
}

/**
 * Migration 14 to 15 :
 * Add tier_status_next_tier_level_tierLevel
 */
private val migration14To15 = object : Migration(14, 15) {
    // The same tierLevel column is added to Dashboard and to Benefits, nullable in each.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "tier_status_next_tier_level_tierLevel" TEXT """)
        // Benefits
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "tier_status_next_tier_level_tierLevel" TEXT """)
    }
}

/**
 * Migration 15 to 16 :
 * Drops the Profile and FbLevelStructure tables and recreates the Dashboard and MilesValidity tables
 * with the gin as key instead of the cin.
 */
private val migration15To16 = object : Migration(15, 16) {
    // Drops four tables and creates Dashboard and MilesValidity anew with gin as key; nothing is
    // copied, so both tables start empty at version 16. The plain DROP TABLE statements throw when
    // Profile, FbLevelStructure or MilesValidity is missing, while the Dashboard drop tolerates
    // it.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE Profile")
        db.execSQL("DROP TABLE FbLevelStructure")
        db.execSQL("DROP TABLE IF EXISTS Dashboard")
        db.execSQL("DROP TABLE MilesValidity")
        // The plain CREATE TABLE needs the name to be free, which the drop above ensures; later
        // inserts must supply gin, cin and isHippocampe, which are NOT NULL with no default.
        db.execSQL("""CREATE TABLE `Dashboard` (`gin` TEXT NOT NULL, `cin` TEXT NOT NULL, `refreshDate` INTEGER, `milesAmount` INTEGER, `isHippocampe` INTEGER NOT NULL, `cardImageUrl` TEXT, `cardWalletUrl` TEXT, `current_tier_level_label` TEXT, `tier_status_label` TEXT, `tier_status_xpAmount` INTEGER, `tier_status_endValidity` INTEGER, `tier_status_endValidityLabel` TEXT, `tier_status_keep_tier_level_xpAmount` INTEGER, `tier_status_keep_tier_level_percentageThreshold` INTEGER, `tier_status_keep_tier_level_label` TEXT, `tier_status_next_tier_level_label` TEXT, `tier_status_next_tier_level_xpAmount` INTEGER, `tier_status_next_tier_level_percentageThreshold` INTEGER, `tier_status_next_tier_level_code` TEXT, `tier_status_next_tier_level_tierLevel` TEXT, `ultimate_status_label` TEXT, `ultimate_status_xpAmount` INTEGER, `ultimate_status_endValidity` INTEGER, `ultimate_status_endValidityLabel` TEXT, `ultimate_status_keep_ultimate_xpAmount` INTEGER, `ultimate_status_keep_ultimate_percentageThreshold` INTEGER, `ultimate_status_keep_ultimate_label` TEXT, `last_transaction_date` INTEGER, `last_transaction_description` TEXT, `last_transaction_milesAmount` INTEGER, `last_transaction_xpTierAmount` INTEGER, `last_transaction_xpUltimateAmount` INTEGER, `benefits_label` TEXT, `benefits_href` TEXT, `XpCounter_label` TEXT, `XpCounter_xpAmount` INTEGER, `XpCounter_endValidity` INTEGER, `XpCounter_isUltimate` INTEGER, PRIMARY KEY(`gin`))""")
        // Each MilesValidity row points at a Dashboard gin; with foreign keys enforced, deleting a
        // Dashboard row also deletes its MilesValidity rows through ON DELETE CASCADE, and SQLite
        // assigns id when an insert leaves it null.
        db.execSQL("""CREATE TABLE `MilesValidity` (`gin` TEXT NOT NULL, `milesAmount` INTEGER, `validityDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`gin`) REFERENCES `Dashboard`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )""")
        // The index name follows Room's index_<table>_<column> pattern; Room compares indices when
        // it checks the migrated schema, so a different name or column would fail that check.
        db.execSQL("""CREATE INDEX `index_MilesValidity_gin` ON `MilesValidity` (`gin`)""")
    }
}

/**
 * Migration 16 to 17 :
 * Add last_transaction_iconURL to the Dashboard
 */
private val migration16To17 = object : Migration(16, 17) {
    // This step uses backquotes where other steps use double quotes; SQLite reads both as
    // identifier quoting.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        db.execSQL("ALTER TABLE Dashboard ADD COLUMN `last_transaction_iconURL` TEXT ")
    }
}

/**
 * Migration 17 to 18 :
 * Add Platinum for Life informations in the Benefits table
 */
private val migration17To18 = object : Migration(17, 18) {
    // Both Platinum for Life columns are nullable text, so existing Benefits rows hold NULL in
    // them.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Benefits
        db.execSQL("ALTER TABLE `Benefits` ADD COLUMN `platinum_for_life_pflTargetLabel` TEXT ")
        db.execSQL("ALTER TABLE `Benefits` ADD COLUMN `platinum_for_life_pflDescription` TEXT ")
    }
}

/**
 * Drop Attribute Table
 *
 */
private val migration18To19 = object : Migration(18, 19) {
    // IF EXISTS makes this a no-op where Attribute is already gone, as on a database that went
    // through the 6 to 7 step.
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS Attribute")
    }
}

/**
 * Migration 19 to 20 :
 * Add the ultimate_status_become_ultimate fields
 */
private val migration19To20 = object : Migration(19, 20) {
    // Adds the same three become_ultimate columns to Dashboard and to Benefits, two INTEGER and
    // one TEXT, all nullable.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "ultimate_status_become_ultimate_xpAmount" INTEGER """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "ultimate_status_become_ultimate_percentageThreshold" INTEGER """)
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "ultimate_status_become_ultimate_label" TEXT """)
        // Benefits
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_status_become_ultimate_xpAmount" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_status_become_ultimate_percentageThreshold" INTEGER """)
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimate_status_become_ultimate_label" TEXT """)
    }
}

/**
 * Migration 20 to 21 :
 * Add xpAmount and uxpAmount
 */
private val migration20To21 = object : Migration(20, 21) {
    // Needs a UserTransactions table at version 20; the two amounts start as NULL on existing
    // transactions.
    override fun migrate(db: SupportSQLiteDatabase) {
        // UserTransactions
        db.execSQL("""ALTER TABLE UserTransactions ADD COLUMN "xpAmount" INTEGER """)
        db.execSQL("""ALTER TABLE UserTransactions ADD COLUMN "uxpAmount" INTEGER """)
    }
}


/**
 * Migration 21 to 22 :
 * - Add current_tier_level_code
 * - Rebuild the Dashboard table through a backup table and a data copy
 *
 */
private val migration21To22 = object : Migration(21, 22) {
    // SQLite accepts a NOT NULL column from ALTER TABLE only with a non-null default, so existing
    // rows get ''. The rebuild then moves current_tier_level_code from the end of the table to
    // just after cardWalletUrl and declares it nullable with no default. The INSERT lists every
    // column in the backup's order, so values land by position; a row whose
    // current_tier_level_label is 'A' keeps 'A' and has code ''. SQLite table names ignore case,
    // so renaming Dashboard_Backup reaches the Dashboard_backup table.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        // Ajout de la colonne avec une valeur non nulle par défaut
        db.execSQL("ALTER TABLE Dashboard ADD COLUMN \"current_tier_level_code\" TEXT NOT NULL DEFAULT ''")
        // Mise à jour des valeurs nulles
        db.execSQL("UPDATE Dashboard SET \"current_tier_level_code\" = '' WHERE current_tier_level_code IS NULL")
        // Création de la table de sauvegarde
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS Dashboard_backup (`gin` TEXT NOT NULL, `cin` TEXT NOT NULL, `refreshDate` INTEGER, `milesAmount` INTEGER, `isHippocampe` INTEGER NOT NULL, `cardImageUrl` TEXT, `cardWalletUrl` TEXT, `current_tier_level_code` TEXT, `current_tier_level_label` TEXT, `tier_status_label` TEXT, `tier_status_xpAmount` INTEGER, `tier_status_endValidity` INTEGER, `tier_status_endValidityLabel` TEXT, `tier_status_keep_tier_level_xpAmount` INTEGER, `tier_status_keep_tier_level_percentageThreshold` INTEGER, `tier_status_keep_tier_level_label` TEXT, `tier_status_next_tier_level_label` TEXT, `tier_status_next_tier_level_xpAmount` INTEGER, `tier_status_next_tier_level_percentageThreshold` INTEGER, `tier_status_next_tier_level_code` TEXT, `tier_status_next_tier_level_tierLevel` TEXT, `ultimate_status_label` TEXT, `ultimate_status_xpAmount` INTEGER, `ultimate_status_endValidity` INTEGER, `ultimate_status_endValidityLabel` TEXT, `ultimate_status_keep_ultimate_xpAmount` INTEGER, `ultimate_status_keep_ultimate_percentageThreshold` INTEGER, `ultimate_status_keep_ultimate_label` TEXT, `ultimate_status_become_ultimate_xpAmount` INTEGER, `ultimate_status_become_ultimate_percentageThreshold` INTEGER, `ultimate_status_become_ultimate_label` TEXT, `last_transaction_date` INTEGER, `last_transaction_description` TEXT, `last_transaction_milesAmount` INTEGER, `last_transaction_xpTierAmount` INTEGER, `last_transaction_xpUltimateAmount` INTEGER, `last_transaction_iconURL` TEXT, `benefits_label` TEXT, `benefits_href` TEXT, `XpCounter_label` TEXT, `XpCounter_xpAmount` INTEGER, `XpCounter_endValidity` INTEGER, `XpCounter_isUltimate` INTEGER, PRIMARY KEY(`gin`))
        """.trimIndent()
        )

        // Copie des données existantes vers la nouvelle table
        db.execSQL(
            """
            INSERT INTO Dashboard_backup SELECT gin, cin, refreshDate, milesAmount, isHippocampe, cardImageUrl, cardWalletUrl, current_tier_level_code, current_tier_level_label, tier_status_label, tier_status_xpAmount, tier_status_endValidity, tier_status_endValidityLabel, tier_status_keep_tier_level_xpAmount, tier_status_keep_tier_level_percentageThreshold, tier_status_keep_tier_level_label, tier_status_next_tier_level_label, tier_status_next_tier_level_xpAmount, tier_status_next_tier_level_percentageThreshold, tier_status_next_tier_level_code, tier_status_next_tier_level_tierLevel, ultimate_status_label, ultimate_status_xpAmount, ultimate_status_endValidity, ultimate_status_endValidityLabel, ultimate_status_keep_ultimate_xpAmount, ultimate_status_keep_ultimate_percentageThreshold, ultimate_status_keep_ultimate_label, ultimate_status_become_ultimate_xpAmount, ultimate_status_become_ultimate_percentageThreshold, ultimate_status_become_ultimate_label, last_transaction_date, last_transaction_description, last_transaction_milesAmount, last_transaction_xpTierAmount, last_transaction_xpUltimateAmount, last_transaction_iconURL, benefits_label, benefits_href, XpCounter_label, XpCounter_xpAmount, XpCounter_endValidity, XpCounter_isUltimate FROM Dashboard
        """.trimIndent()
        )

        // Suppression de l'ancienne table
        db.execSQL("DROP TABLE IF EXISTS Dashboard")
        // Renommage de la table de sauvegarde
        db.execSQL("ALTER TABLE Dashboard_Backup RENAME TO Dashboard")
    }
}

/**
 *
 * Migration 22 > 23 : ajoute la colonne label à MilesValidity
 * et la colonne ultimateRemark à Benefits.
 */
private val migration22To23 = object : Migration(22, 23) {
    // Adds a nullable label to each MilesValidity row and a nullable ultimateRemark to Benefits.
    override fun migrate(db: SupportSQLiteDatabase) {
        // MilesValidity
        db.execSQL("""ALTER TABLE MilesValidity ADD COLUMN "label" TEXT""")
        // Benefits
        db.execSQL("""ALTER TABLE Benefits ADD COLUMN "ultimateRemark" TEXT """)
    }
}

/**
 * Migration 23 to 24 :
 * Rebuild the Detail table with a NOT NULL milesAmount field.
 *
 */
private val migration23To24 = object : Migration(23, 24) {
    // Rebuilds Detail so that milesAmount is NOT NULL; a Detail row with NULL milesAmount makes
    // the INSERT fail on that constraint, which aborts the migration. The SELECT lists columns in
    // the backup's order and copies id and transaction_id unchanged, so row ids and transaction
    // links survive. Dropping Detail also removes its index, so the index is created again after
    // the rename.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Détail
        // Création de la table de sauvegarde
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `Detail_backup` (`description` TEXT NOT NULL, `origin` TEXT, `destination` TEXT, `date` INTEGER, `milesAmount` INTEGER NOT NULL, `xpTierAmount` INTEGER, `xpUltimateAmount` INTEGER, `icon` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transaction_id` INTEGER NOT NULL, FOREIGN KEY(`transaction_id`) REFERENCES `UserTransaction`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)
        """.trimIndent()
        )

        // Copie des données existantes vers la nouvelle table
        db.execSQL(
            """
            INSERT INTO Detail_backup SELECT description, origin, destination, date, milesAmount, xpTierAmount, xpUltimateAmount, icon, id, transaction_id FROM Detail
        """.trimIndent()
        )

        // Suppression de l'ancienne table
        db.execSQL("DROP TABLE Detail")
        // Renommage de la table de sauvegarde
        db.execSQL("ALTER TABLE Detail_backup RENAME TO Detail")
        // Création d'un index sur l'ID de la transaction
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Detail_transaction_id` ON `Detail` (`transaction_id`)")
    }
}

/**
 * Migration 24 to 25 :
 * Add Dashboard.XpCounter_targetFbLevel
 */
private val migration24To25 = object : Migration(24, 25) {
    // Adds a nullable text column to Dashboard; this last hand-written step reaches version 25,
    // the version FlyingBlueDatabase declares.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Dashboard
        db.execSQL("""ALTER TABLE Dashboard ADD COLUMN "XpCounter_targetFbLevel" TEXT """)
    }
}

/**
 * Each getter returns the same object on every call; the migration values are private, so other
 * code in the module reaches them only through these functions.
 */
internal fun getMigration6To7(): Migration {
    return migration6To7
}

internal fun getMigration7To8(): Migration {
    return migration7To8
}

internal fun getMigration8To9(): Migration {
    return migration8To9
}

internal fun getMigration9To10(): Migration {
    return migration9To10
}

internal fun getMigration10To11(): Migration {
    return migration10To11
}

internal fun getMigration13To14(): Migration {
    return migration13To14
}

internal fun getMigration14To15(): Migration {
    return migration14To15
}

/**
 * Returns the step that empties Dashboard and MilesValidity, so a database that passes through 15
 * to 16 loses its cached rows.
 */
internal fun getMigration15To16(): Migration {
    return migration15To16
}

internal fun getMigration16To17(): Migration {
    return migration16To17
}

internal fun getMigration17To18(): Migration {
    return migration17To18
}

internal fun getMigration18To19(): Migration {
    return migration18To19
}

internal fun getMigration19To20(): Migration {
    return migration19To20
}

internal fun getMigration20To21(): Migration {
    return migration20To21
}

internal fun getMigration21To22(): Migration {
    return migration21To22
}

internal fun getMigration22To23(): Migration {
    return migration22To23
}

internal fun getMigration23To24(): Migration {
    return migration23To24
}

internal fun getMigration24To25(): Migration {
    return migration24To25
}

/**
 * Spec of the automatic migration from 1 to 2, which needs no step beyond what Room derives from
 * the two schemas.
 */
internal class Migration1To2 : AutoMigrationSpec
