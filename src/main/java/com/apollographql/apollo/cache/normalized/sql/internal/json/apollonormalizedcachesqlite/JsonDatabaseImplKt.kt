/*
 * Extension members on the JsonDatabase class reference return the schema and create new
 * instances, both backed by JsonDatabaseImpl. JvmName gives Java callers a fixed facade class
 * name.
 */
@file:JvmName("JsonDatabaseImplKt")

package com.apollographql.apollo.cache.normalized.sql.internal.json.apollonormalizedcachesqlite

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.apollographql.apollo.cache.normalized.sql.internal.json.JsonDatabase
import kotlin.reflect.KClass

internal val KClass<JsonDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = JsonDatabaseImpl.Schema

internal fun KClass<JsonDatabase>.newInstance(driver: SqlDriver): JsonDatabase =
    JsonDatabaseImpl(driver)
