/*
 * Defines a SQLDelight database with one records table, where each row holds a text key and a text
 * record. The nested Schema builds that table and its key index on a fresh driver. The
 * implementation shares its driver between transaction handling and the JsonQueries it exposes.
 */
package com.apollographql.apollo.cache.normalized.sql.internal.json.apollonormalizedcachesqlite

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.apollographql.apollo.cache.normalized.sql.internal.json.JsonDatabase
import com.apollographql.apollo.cache.normalized.sql.internal.json.JsonQueries

internal class JsonDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), JsonDatabase {
  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE records (
          |  _id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  key TEXT NOT NULL,
          |  record TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // The index is not unique, so the table itself does not stop two rows from sharing a key.
      driver.execute(null, "CREATE INDEX idx_records_key ON records(key)", 0)
      return QueryResult.Unit
    }

    /**
     * The schema stays at version 1 and migrate does nothing, so an upgrade request returns
     * without changing any table.
     */
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }

  override val queries: JsonQueries = JsonQueries(driver)
}
