/*
 * Builds and checks the SQLite schema for nine app tables, and hands out the one DAO that reads
 * and writes them. The open delegate supplies the schema version and identity hash, and creates
 * every table and index when the schema is first made. It turns foreign keys on at every open and,
 * during validation, compares each table's expected shape with what the database holds, stopping
 * at the first difference. The invalidation tracker and clearAllTables name the same nine tables,
 * so a new table in createAllTables also needs adding to both, to dropAllTables and to
 * onValidateSchema. The DAO is built on first request and shared afterwards.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * These suppressions only silence build-time warnings; they change nothing at runtime.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "CYCLOMATIC_COMPLEXITY_METHOD", "JAVA_CLASS_ON_COMPANION", "LOCAL_VARIABLE_EARLY_DECLARATION")
internal class FlyingBlueDatabase_Impl : FlyingBlueDatabase() {
  /**
   * Kotlin's lazy uses synchronized initialisation by default, so concurrent first calls still
   * produce a single FlyingBlueDao_Impl, and none is built until some caller asks for the DAO. It
   * receives this database so its queries run against this instance.
   */
  private val flyingBlueDaoLazy: Lazy<FlyingBlueDao> = lazy {
    FlyingBlueDao_Impl(this)
  }

  /**
   * The base class calls this when setting up the database; the returned delegate owns all schema
   * creation, opening and validation for these tables.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 25, and the second is the identity hash that
    // createAllTables also writes into room_master_table; the third is a second hash kept
    // alongside it. Changing any table means changing the version and hash together with the SQL
    // in createAllTables and the expectations in onValidateSchema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(25,
        "05064a0ff17bde6c12e81c2851ea87d9", "111b4ae4059f3fcae68c1904fa728750") {
      // Runs when the database has no schema yet, or after dropAllTables. Every statement uses IF
      // NOT EXISTS, so running it over a database that already has some of these tables only adds
      // the missing ones. Each parent is created before the tables that reference it: Dashboard
      // before MilesValidity, UserTransactions before UserTransaction before Detail, Benefits
      // before Benefit before BenefitLabel.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Dashboard is keyed by gin alone; cin is required but not unique in this table. Apart
        // from gin, cin and isHippocampe, every column is nullable, so a row can exist with only
        // those three set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Dashboard` (`gin` TEXT NOT NULL, `cin` TEXT NOT NULL, `refreshDate` INTEGER, `milesAmount` INTEGER, `isHippocampe` INTEGER NOT NULL, `cardImageUrl` TEXT, `cardWalletUrl` TEXT, `current_tier_level_code` TEXT, `current_tier_level_label` TEXT, `tier_status_label` TEXT, `tier_status_xpAmount` INTEGER, `tier_status_endValidity` INTEGER, `tier_status_endValidityLabel` TEXT, `tier_status_keep_tier_level_xpAmount` INTEGER, `tier_status_keep_tier_level_percentageThreshold` INTEGER, `tier_status_keep_tier_level_label` TEXT, `tier_status_next_tier_level_label` TEXT, `tier_status_next_tier_level_xpAmount` INTEGER, `tier_status_next_tier_level_percentageThreshold` INTEGER, `tier_status_next_tier_level_code` TEXT, `tier_status_next_tier_level_tierLevel` TEXT, `ultimate_status_label` TEXT, `ultimate_status_xpAmount` INTEGER, `ultimate_status_endValidity` INTEGER, `ultimate_status_endValidityLabel` TEXT, `ultimate_status_keep_ultimate_xpAmount` INTEGER, `ultimate_status_keep_ultimate_percentageThreshold` INTEGER, `ultimate_status_keep_ultimate_label` TEXT, `ultimate_status_become_ultimate_xpAmount` INTEGER, `ultimate_status_become_ultimate_percentageThreshold` INTEGER, `ultimate_status_become_ultimate_label` TEXT, `last_transaction_date` INTEGER, `last_transaction_description` TEXT, `last_transaction_milesAmount` INTEGER, `last_transaction_xpTierAmount` INTEGER, `last_transaction_xpUltimateAmount` INTEGER, `last_transaction_iconURL` TEXT, `benefits_label` TEXT, `benefits_href` TEXT, `XpCounter_label` TEXT, `XpCounter_xpAmount` INTEGER, `XpCounter_endValidity` INTEGER, `XpCounter_isUltimate` INTEGER, `XpCounter_targetFbLevel` TEXT, PRIMARY KEY(`gin`))")
        // Each MilesValidity row belongs to one Dashboard row through gin. With foreign keys on,
        // deleting that Dashboard row deletes its MilesValidity rows, while changing a Dashboard
        // gin leaves them untouched (NO ACTION). AUTOINCREMENT makes SQLite hand out ids that are
        // never reused, even after deletes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MilesValidity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gin` TEXT NOT NULL, `milesAmount` INTEGER, `validityDate` INTEGER, `label` TEXT, FOREIGN KEY(`gin`) REFERENCES `Dashboard`(`gin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing the child key lets the cascade and lookups by gin find matching rows without a
        // full table scan; validation expects this exact index name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MilesValidity_gin` ON `MilesValidity` (`gin`)")
        // FBCard stands alone, keyed by cin, with no foreign key to or from any other table, so
        // cascades from other tables never reach it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FBCard` (`cin` TEXT NOT NULL, `recto` TEXT NOT NULL, `verso` TEXT NOT NULL, `refreshDate` INTEGER, PRIMARY KEY(`cin`))")
        // One header row per cin; refreshDate is required here, unlike in Dashboard and FBCard.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserTransactions` (`cin` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `moreTransactionsLink` TEXT, `xpAmount` INTEGER, `uxpAmount` INTEGER, PRIMARY KEY(`cin`))")
        // Child rows of UserTransactions joined on cin; because id, not cin, is the key, many rows
        // can share one cin. Deleting the header row removes all of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserTransaction` (`cin` TEXT NOT NULL, `label` TEXT NOT NULL, `date` INTEGER NOT NULL, `xpTierAmount` INTEGER, `xpUltimateAmount` INTEGER, `milesAmount` INTEGER NOT NULL, `icon` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`cin`) REFERENCES `UserTransactions`(`cin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserTransaction_cin` ON `UserTransaction` (`cin`)")
        // Detail rows hang off a single UserTransaction through transaction_id. Cascades chain:
        // deleting one UserTransactions row removes its UserTransaction rows, and each of those
        // removes its Detail rows. For example, a header with 2 transactions of 3 details each
        // drops 1 + 2 + 6 = 9 rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Detail` (`description` TEXT NOT NULL, `origin` TEXT, `destination` TEXT, `date` INTEGER, `milesAmount` INTEGER NOT NULL, `xpTierAmount` INTEGER, `xpUltimateAmount` INTEGER, `icon` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transaction_id` INTEGER NOT NULL, FOREIGN KEY(`transaction_id`) REFERENCES `UserTransaction`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Detail_transaction_id` ON `Detail` (`transaction_id`)")
        // Benefits repeats the tier_status_* and ultimate_status_* column groups of Dashboard, but
        // here tier_status_label and tier_status_xpAmount are NOT NULL, so an insert lacking
        // either fails with a constraint error. The ultimate_eligibility_* and platinum_for_life_*
        // groups exist only in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Benefits` (`cin` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `benefitLink` TEXT, `ultimateRemark` TEXT, `platinum_for_life_label` TEXT, `platinum_for_life_pflYearsCounter` INTEGER, `platinum_for_life_pflYearsCounterLabel` TEXT, `platinum_for_life_pflTargetLabel` TEXT, `platinum_for_life_pflDescription` TEXT, `tier_status_label` TEXT NOT NULL, `tier_status_xpAmount` INTEGER NOT NULL, `tier_status_endValidity` INTEGER, `tier_status_endValidityLabel` TEXT, `tier_status_keep_tier_level_xpAmount` INTEGER, `tier_status_keep_tier_level_percentageThreshold` INTEGER, `tier_status_keep_tier_level_label` TEXT, `tier_status_next_tier_level_label` TEXT, `tier_status_next_tier_level_xpAmount` INTEGER, `tier_status_next_tier_level_percentageThreshold` INTEGER, `tier_status_next_tier_level_code` TEXT, `tier_status_next_tier_level_tierLevel` TEXT, `ultimate_status_label` TEXT, `ultimate_status_xpAmount` INTEGER, `ultimate_status_endValidity` INTEGER, `ultimate_status_endValidityLabel` TEXT, `ultimate_status_keep_ultimate_xpAmount` INTEGER, `ultimate_status_keep_ultimate_percentageThreshold` INTEGER, `ultimate_status_keep_ultimate_label` TEXT, `ultimate_status_become_ultimate_xpAmount` INTEGER, `ultimate_status_become_ultimate_percentageThreshold` INTEGER, `ultimate_status_become_ultimate_label` TEXT, `ultimate_eligibility_rank` INTEGER, `ultimate_eligibility_xpCounterUltimate` INTEGER, `ultimate_eligibility_counterLabel` TEXT, `ultimate_eligibility_endValidity` INTEGER, `ultimate_eligibility_endValidityLabel` TEXT, `ultimate_eligibility_eligibilityDate` INTEGER, `ultimate_eligibility_eligibilityLabel` TEXT, `ultimate_eligibility_become_ultimate_label` TEXT, `ultimate_eligibility_become_ultimate_threshold` INTEGER, `ultimate_eligibility_become_ultimate_percentageThreshold` INTEGER, `ultimate_eligibility_become_ultimate_priority` INTEGER, PRIMARY KEY(`cin`))")
        // Benefit rows belong to a Benefits row by cin, and several may share one cin because id
        // is the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Benefit` (`cin` TEXT NOT NULL, `label` TEXT NOT NULL, `current` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`cin`) REFERENCES `Benefits`(`cin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Benefit_cin` ON `Benefit` (`cin`)")
        // BenefitLabel rows belong to a Benefit row by benefit_id, so deleting a Benefits row
        // removes its Benefit rows and, through them, their BenefitLabel rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BenefitLabel` (`label` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `benefit_id` INTEGER NOT NULL, FOREIGN KEY(`benefit_id`) REFERENCES `Benefit`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BenefitLabel_benefit_id` ON `BenefitLabel` (`benefit_id`)")
        // This bookkeeping table is not one of the app tables, so it appears in none of the drop,
        // clear, tracking or validation lists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed primary key keeps exactly one row, overwritten on each run.
        // The stored hash must equal the one passed to the delegate, because Room reads it back on
        // later opens to tell whether the database matches this schema.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05064a0ff17bde6c12e81c2851ea87d9')")
      }

      // Drops the nine app tables and leaves room_master_table; IF EXISTS keeps it from failing
      // when some were never created. A table added to createAllTables needs a matching line here,
      // or it survives a drop with its old shape, since createAllTables then skips it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // The drop order mirrors the creation order in createAllTables.
        connection.execSQL("DROP TABLE IF EXISTS `Dashboard`")
        connection.execSQL("DROP TABLE IF EXISTS `MilesValidity`")
        connection.execSQL("DROP TABLE IF EXISTS `FBCard`")
        connection.execSQL("DROP TABLE IF EXISTS `UserTransactions`")
        connection.execSQL("DROP TABLE IF EXISTS `UserTransaction`")
        connection.execSQL("DROP TABLE IF EXISTS `Detail`")
        connection.execSQL("DROP TABLE IF EXISTS `Benefits`")
        connection.execSQL("DROP TABLE IF EXISTS `Benefit`")
        connection.execSQL("DROP TABLE IF EXISTS `BenefitLabel`")
      }

      // No extra step runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any creation or migration.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection so observers of the tracked tables are told
        // about writes; it must run on every open, not only the first.
        internalInitInvalidationTracker(connection)
      }

      // No step is needed before migrations run.
      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      // Runs once migrations have finished.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes the triggers that keep full-text-search tables in sync; this schema declares no
        // full-text tables, as the empty shadow-table map in createInvalidationTracker also shows.
        dropFtsSyncTriggers(connection)
      }

      // Checks the nine tables in a fixed order and returns at the first mismatch, so a failure
      // names only one table even when several differ. Each check builds the expected TableInfo
      // from column, foreign key and index descriptions, reads the real description from the
      // connection, and compares the two with equals.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Columns are keyed by name, so insertion order here does not matter; each entry must
        // agree with the CREATE TABLE statement on type, nullability and primary key position.
        val _columnsDashboard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, declared type, not-null flag, position in the primary key (0
        // means not part of it), default value and origin. With position 1, gin is the first and
        // only primary key column.
        _columnsDashboard.put("gin", Column("gin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 0 makes cin an ordinary column in Dashboard, although it is the key of FBCard,
        // UserTransactions and Benefits.
        _columnsDashboard.put("cin", Column("cin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("refreshDate", Column("refreshDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("milesAmount", Column("milesAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("isHippocampe", Column("isHippocampe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("cardImageUrl", Column("cardImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("cardWalletUrl", Column("cardWalletUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("current_tier_level_code", Column("current_tier_level_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("current_tier_level_label", Column("current_tier_level_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_label", Column("tier_status_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_xpAmount", Column("tier_status_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_endValidity", Column("tier_status_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_endValidityLabel", Column("tier_status_endValidityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_keep_tier_level_xpAmount", Column("tier_status_keep_tier_level_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_keep_tier_level_percentageThreshold",
            Column("tier_status_keep_tier_level_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_keep_tier_level_label", Column("tier_status_keep_tier_level_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_next_tier_level_label", Column("tier_status_next_tier_level_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_next_tier_level_xpAmount", Column("tier_status_next_tier_level_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_next_tier_level_percentageThreshold",
            Column("tier_status_next_tier_level_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_next_tier_level_code", Column("tier_status_next_tier_level_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("tier_status_next_tier_level_tierLevel", Column("tier_status_next_tier_level_tierLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_label", Column("ultimate_status_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_xpAmount", Column("ultimate_status_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_endValidity", Column("ultimate_status_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_endValidityLabel", Column("ultimate_status_endValidityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_keep_ultimate_xpAmount", Column("ultimate_status_keep_ultimate_xpAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_keep_ultimate_percentageThreshold",
            Column("ultimate_status_keep_ultimate_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_keep_ultimate_label", Column("ultimate_status_keep_ultimate_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_become_ultimate_xpAmount", Column("ultimate_status_become_ultimate_xpAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_become_ultimate_percentageThreshold",
            Column("ultimate_status_become_ultimate_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("ultimate_status_become_ultimate_label", Column("ultimate_status_become_ultimate_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_date", Column("last_transaction_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_description", Column("last_transaction_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_milesAmount", Column("last_transaction_milesAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_xpTierAmount", Column("last_transaction_xpTierAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_xpUltimateAmount", Column("last_transaction_xpUltimateAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("last_transaction_iconURL", Column("last_transaction_iconURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("benefits_label", Column("benefits_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("benefits_href", Column("benefits_href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("XpCounter_label", Column("XpCounter_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("XpCounter_xpAmount", Column("XpCounter_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("XpCounter_endValidity", Column("XpCounter_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("XpCounter_isUltimate", Column("XpCounter_isUltimate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDashboard.put("XpCounter_targetFbLevel", Column("XpCounter_targetFbLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Dashboard references no table and has no index, so both sets stay empty; they must still
        // equal the empty sets read from the database.
        val _foreignKeysDashboard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDashboard: MutableSet<TableInfo.Index> = mutableSetOf()
        // Bundles name, columns, foreign keys and indices into one description so a single equals
        // call compares all of them.
        val _infoDashboard: TableInfo = TableInfo("Dashboard", _columnsDashboard, _foreignKeysDashboard, _indicesDashboard)
        // Reads the live table's columns, foreign keys and indices from SQLite on this connection.
        val _existingDashboard: TableInfo = read(connection, "Dashboard")
        // Any single difference fails the whole validation, for example a column declared TEXT in
        // the database but INTEGER here, or nullable there but not-null here.
        if (!_infoDashboard.equals(_existingDashboard)) {
          // The message names the table and the entity class expected to map onto it, then prints
          // both descriptions; trimMargin strips the leading bars so each part starts at the left
          // edge.
          return ValidationResult(false, """
              |Dashboard(com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard).
              | Expected:
              |""".trimMargin() + _infoDashboard + """
              |
              | Found:
              |""".trimMargin() + _existingDashboard)
        }
        // The same pattern for MilesValidity, which also has one foreign key and one index to
        // match.
        val _columnsMilesValidity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMilesValidity.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesValidity.put("gin", Column("gin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesValidity.put("milesAmount", Column("milesAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesValidity.put("validityDate", Column("validityDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesValidity.put("label", Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMilesValidity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns, mirroring the FOREIGN KEY clause: gin points at Dashboard.gin,
        // deletes cascade, updates do nothing.
        _foreignKeysMilesValidity.add(ForeignKey("Dashboard", "CASCADE", "NO ACTION", listOf("gin"),
            listOf("gin")))
        val _indicesMilesValidity: MutableSet<TableInfo.Index> = mutableSetOf()
        // Name, unique flag, columns and sort orders; this is a non-unique index and its name must
        // be exactly the one created, or validation fails.
        _indicesMilesValidity.add(TableInfo.Index("index_MilesValidity_gin", false, listOf("gin"),
            listOf("ASC")))
        val _infoMilesValidity: TableInfo = TableInfo("MilesValidity", _columnsMilesValidity, _foreignKeysMilesValidity, _indicesMilesValidity)
        val _existingMilesValidity: TableInfo = read(connection, "MilesValidity")
        if (!_infoMilesValidity.equals(_existingMilesValidity)) {
          return ValidationResult(false, """
              |MilesValidity(com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity).
              | Expected:
              |""".trimMargin() + _infoMilesValidity + """
              |
              | Found:
              |""".trimMargin() + _existingMilesValidity)
        }
        // FBCard has neither foreign keys nor indices; recto and verso are required text alongside
        // the cin key.
        val _columnsFBCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFBCard.put("cin", Column("cin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFBCard.put("recto", Column("recto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFBCard.put("verso", Column("verso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFBCard.put("refreshDate", Column("refreshDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFBCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFBCard: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFBCard: TableInfo = TableInfo("FBCard", _columnsFBCard, _foreignKeysFBCard, _indicesFBCard)
        val _existingFBCard: TableInfo = read(connection, "FBCard")
        if (!_infoFBCard.equals(_existingFBCard)) {
          return ValidationResult(false, """
              |FBCard(com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard).
              | Expected:
              |""".trimMargin() + _infoFBCard + """
              |
              | Found:
              |""".trimMargin() + _existingFBCard)
        }
        // Validation for UserTransactions, whose cin is both its key and the target of
        // UserTransaction's foreign key.
        val _columnsUserTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserTransactions.put("cin", Column("cin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Not-null here has to agree with INTEGER NOT NULL in the CREATE statement; dropping
        // either side alone fails validation.
        _columnsUserTransactions.put("refreshDate", Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransactions.put("moreTransactionsLink", Column("moreTransactionsLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransactions.put("xpAmount", Column("xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransactions.put("uxpAmount", Column("uxpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserTransactions: TableInfo = TableInfo("UserTransactions", _columnsUserTransactions, _foreignKeysUserTransactions, _indicesUserTransactions)
        val _existingUserTransactions: TableInfo = read(connection, "UserTransactions")
        if (!_infoUserTransactions.equals(_existingUserTransactions)) {
          return ValidationResult(false, """
              |UserTransactions(com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions).
              | Expected:
              |""".trimMargin() + _infoUserTransactions + """
              |
              | Found:
              |""".trimMargin() + _existingUserTransactions)
        }
        // Validation for UserTransaction; cin sits at key position 0 because the row is keyed by
        // id, which is what lets many rows share one cin.
        val _columnsUserTransaction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Not-null matches the CREATE statement, so every transaction row must name its header.
        _columnsUserTransaction.put("cin", Column("cin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("label", Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("date", Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("xpTierAmount", Column("xpTierAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("xpUltimateAmount", Column("xpUltimateAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("milesAmount", Column("milesAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTransaction.put("icon", Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 1 matches the column-level INTEGER PRIMARY KEY AUTOINCREMENT in the CREATE
        // statement, even though id is listed last.
        _columnsUserTransaction.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserTransaction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Links cin to UserTransactions.cin with delete cascade and no action on update, as the
        // CREATE statement does.
        _foreignKeysUserTransaction.add(ForeignKey("UserTransactions", "CASCADE", "NO ACTION", listOf("cin"),
            listOf("cin")))
        val _indicesUserTransaction: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesUserTransaction.add(TableInfo.Index("index_UserTransaction_cin", false, listOf("cin"),
            listOf("ASC")))
        val _infoUserTransaction: TableInfo = TableInfo("UserTransaction", _columnsUserTransaction, _foreignKeysUserTransaction, _indicesUserTransaction)
        val _existingUserTransaction: TableInfo = read(connection, "UserTransaction")
        if (!_infoUserTransaction.equals(_existingUserTransaction)) {
          return ValidationResult(false, """
              |UserTransaction(com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction).
              | Expected:
              |""".trimMargin() + _infoUserTransaction + """
              |
              | Found:
              |""".trimMargin() + _existingUserTransaction)
        }
        // Validation for Detail; besides the keys, only description and milesAmount are required.
        val _columnsDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDetail.put("description", Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("origin", Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("destination", Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("date", Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("milesAmount", Column("milesAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("xpTierAmount", Column("xpTierAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("xpUltimateAmount", Column("xpUltimateAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("icon", Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDetail.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Because transaction_id is required, every Detail row must point at an existing
        // UserTransaction once foreign keys are on.
        _columnsDetail.put("transaction_id", Column("transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The two column lists pair up by position: local transaction_id maps to referenced id.
        _foreignKeysDetail.add(ForeignKey("UserTransaction", "CASCADE", "NO ACTION",
            listOf("transaction_id"), listOf("id")))
        val _indicesDetail: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDetail.add(TableInfo.Index("index_Detail_transaction_id", false, listOf("transaction_id"),
            listOf("ASC")))
        val _infoDetail: TableInfo = TableInfo("Detail", _columnsDetail, _foreignKeysDetail, _indicesDetail)
        val _existingDetail: TableInfo = read(connection, "Detail")
        if (!_infoDetail.equals(_existingDetail)) {
          return ValidationResult(false, """
              |Detail(com.garneren.mobile.android.travelapi.flyingblue.entity.Detail).
              | Expected:
              |""".trimMargin() + _infoDetail + """
              |
              | Found:
              |""".trimMargin() + _existingDetail)
        }
        // Validation for Benefits; the failure message below names BenefitsBase as the entity
        // class, not a class called Benefits.
        val _columnsBenefits: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBenefits.put("cin", Column("cin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("refreshDate", Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("benefitLink", Column("benefitLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimateRemark", Column("ultimateRemark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("platinum_for_life_label", Column("platinum_for_life_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("platinum_for_life_pflYearsCounter", Column("platinum_for_life_pflYearsCounter", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("platinum_for_life_pflYearsCounterLabel", Column("platinum_for_life_pflYearsCounterLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("platinum_for_life_pflTargetLabel", Column("platinum_for_life_pflTargetLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("platinum_for_life_pflDescription", Column("platinum_for_life_pflDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // These two columns are not-null here but nullable in Dashboard under the same names, so
        // copying a column definition between the two tables would break validation.
        _columnsBenefits.put("tier_status_label", Column("tier_status_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_xpAmount", Column("tier_status_xpAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_endValidity", Column("tier_status_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_endValidityLabel", Column("tier_status_endValidityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_keep_tier_level_xpAmount", Column("tier_status_keep_tier_level_xpAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_keep_tier_level_percentageThreshold",
            Column("tier_status_keep_tier_level_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_keep_tier_level_label", Column("tier_status_keep_tier_level_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_next_tier_level_label", Column("tier_status_next_tier_level_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_next_tier_level_xpAmount", Column("tier_status_next_tier_level_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_next_tier_level_percentageThreshold", Column("tier_status_next_tier_level_percentageThreshold", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_next_tier_level_code", Column("tier_status_next_tier_level_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("tier_status_next_tier_level_tierLevel", Column("tier_status_next_tier_level_tierLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_label", Column("ultimate_status_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_xpAmount", Column("ultimate_status_xpAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_endValidity", Column("ultimate_status_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_endValidityLabel", Column("ultimate_status_endValidityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_keep_ultimate_xpAmount", Column("ultimate_status_keep_ultimate_xpAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_keep_ultimate_percentageThreshold",
            Column("ultimate_status_keep_ultimate_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_keep_ultimate_label", Column("ultimate_status_keep_ultimate_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_become_ultimate_xpAmount", Column("ultimate_status_become_ultimate_xpAmount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_become_ultimate_percentageThreshold",
            Column("ultimate_status_become_ultimate_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_status_become_ultimate_label", Column("ultimate_status_become_ultimate_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_rank", Column("ultimate_eligibility_rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_xpCounterUltimate", Column("ultimate_eligibility_xpCounterUltimate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_counterLabel", Column("ultimate_eligibility_counterLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_endValidity", Column("ultimate_eligibility_endValidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_endValidityLabel", Column("ultimate_eligibility_endValidityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_eligibilityDate", Column("ultimate_eligibility_eligibilityDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_eligibilityLabel", Column("ultimate_eligibility_eligibilityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_become_ultimate_label", Column("ultimate_eligibility_become_ultimate_label", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_become_ultimate_threshold",
            Column("ultimate_eligibility_become_ultimate_threshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_become_ultimate_percentageThreshold",
            Column("ultimate_eligibility_become_ultimate_percentageThreshold", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefits.put("ultimate_eligibility_become_ultimate_priority",
            Column("ultimate_eligibility_become_ultimate_priority", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Like Dashboard, Benefits is a parent only, with no foreign keys or indices of its own.
        val _foreignKeysBenefits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBenefits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBenefits: TableInfo = TableInfo("Benefits", _columnsBenefits, _foreignKeysBenefits, _indicesBenefits)
        val _existingBenefits: TableInfo = read(connection, "Benefits")
        if (!_infoBenefits.equals(_existingBenefits)) {
          // The entity class named here is BenefitsBase, matching the Benefits table.
          return ValidationResult(false, """
              |Benefits(com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitsBase).
              | Expected:
              |""".trimMargin() + _infoBenefits + """
              |
              | Found:
              |""".trimMargin() + _existingBenefits)
        }
        // Validation for Benefit; cin is not part of the key, so one Benefits row can own many
        // Benefit rows.
        val _columnsBenefit: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBenefit.put("cin", Column("cin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefit.put("label", Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefit.put("current", Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefit.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBenefit: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Deleting the Benefits row cascades to these rows and then on to their BenefitLabel rows.
        _foreignKeysBenefit.add(ForeignKey("Benefits", "CASCADE", "NO ACTION", listOf("cin"),
            listOf("cin")))
        val _indicesBenefit: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesBenefit.add(TableInfo.Index("index_Benefit_cin", false, listOf("cin"),
            listOf("ASC")))
        val _infoBenefit: TableInfo = TableInfo("Benefit", _columnsBenefit, _foreignKeysBenefit, _indicesBenefit)
        val _existingBenefit: TableInfo = read(connection, "Benefit")
        if (!_infoBenefit.equals(_existingBenefit)) {
          // The entity class named for the Benefit table is BenefitBase.
          return ValidationResult(false, """
              |Benefit(com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitBase).
              | Expected:
              |""".trimMargin() + _infoBenefit + """
              |
              | Found:
              |""".trimMargin() + _existingBenefit)
        }
        // The last check, for the deepest table of the Benefits chain.
        val _columnsBenefitLabel: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBenefitLabel.put("label", Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefitLabel.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBenefitLabel.put("benefit_id", Column("benefit_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBenefitLabel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // benefit_id points at Benefit.id, with delete cascade and no action on update.
        _foreignKeysBenefitLabel.add(ForeignKey("Benefit", "CASCADE", "NO ACTION", listOf("benefit_id"),
            listOf("id")))
        val _indicesBenefitLabel: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesBenefitLabel.add(TableInfo.Index("index_BenefitLabel_benefit_id", false, listOf("benefit_id"),
            listOf("ASC")))
        val _infoBenefitLabel: TableInfo = TableInfo("BenefitLabel", _columnsBenefitLabel, _foreignKeysBenefitLabel, _indicesBenefitLabel)
        val _existingBenefitLabel: TableInfo = read(connection, "BenefitLabel")
        if (!_infoBenefitLabel.equals(_existingBenefitLabel)) {
          return ValidationResult(false, """
              |BenefitLabel(com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitLabel).
              | Expected:
              |""".trimMargin() + _infoBenefitLabel + """
              |
              | Found:
              |""".trimMargin() + _existingBenefitLabel)
        }
        // Reached only when all nine comparisons matched; a null message goes with success.
        return ValidationResult(true, null)
      }
    }
    // The base class keeps this delegate and invokes its callbacks; nothing else in this class
    // calls them.
    return _openDelegate
  }

  /**
   * Lists the tables whose writes notify observers; only these names are tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no full-text table has shadow tables to map back to a parent.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema declares no views.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Must name the same nine tables as createAllTables; a table left out would still accept
    // writes, but its observers would never be told.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Dashboard", "MilesValidity",
        "FBCard", "UserTransactions", "UserTransaction", "Detail", "Benefits", "Benefit",
        "BenefitLabel")
  }

  /**
   * Deletes every row from the nine tables while keeping the tables, indices and
   * room_master_table.
   */
  public override fun clearAllTables() {
    // true marks that these tables carry foreign keys, which the base class takes into account
    // while deleting; every table in a parent-child chain is listed, so no child rows remain.
    super.performClear(true, "Dashboard", "MilesValidity", "FBCard", "UserTransactions",
        "UserTransaction", "Detail", "Benefits", "Benefit", "BenefitLabel")
  }

  protected override
      /**
       * Tells the base class which type converter classes each DAO needs, so it can check they
       * were supplied when the database was built.
       */
      fun getRequiredTypeConverterClasses(): MutableMap<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // The converter list comes from the DAO implementation itself, so its needs are declared in
    // one place.
    _typeConvertersMap.put(FlyingBlueDao::class, FlyingBlueDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so none have to be supplied when building the database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override
      /**
       * Returns an empty list because no automatic migrations are defined here; moving an older
       * database to version 25 depends on how the database is configured when it is built.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      MutableList<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same instance held by the lazy field.
   */
  override fun flyingBlueDao(): FlyingBlueDao
    = flyingBlueDaoLazy.value
}
