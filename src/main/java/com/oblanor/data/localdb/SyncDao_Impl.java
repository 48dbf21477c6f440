/*
 * Stores and reads the sync metadata row: upsert writes a SyncMetadataEntity through an
 * insert-or-update adapter, and getSyncMetadata returns the first row or null. Both calls return
 * through CoroutinesRoom.execute and the Kotlin Continuation, so callers suspend while the work
 * runs off the calling thread. Upsert uses a transaction; the read wires in a cancellation signal,
 * and it returns its pooled statement and cursor when finished.
 */
package com.oblanor.data.localdb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblanor.data.localdb.model.SyncMetadataEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDao_Impl implements SyncDao {
  private final RoomDatabase __db;

  // Tries the insert adapter first and falls back to the update adapter when the insert hits a key
  // conflict.
  private final EntityUpsertionAdapter<SyncMetadataEntity> __upsertionAdapterOfSyncMetadataEntity;

  public SyncDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfSyncMetadataEntity = new EntityUpsertionAdapter<SyncMetadataEntity>(new EntityInsertionAdapter<SyncMetadataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `sync_metadata_entity` (`id`,`lastFetch`,`deploymentRulesCount`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyncMetadataEntity entity) {
        // Placeholders are bound by 1-based position: id, lastFetch, deploymentRulesCount.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLastFetch());
        statement.bindLong(3, entity.getDeploymentRulesCount());
      }
    }, new EntityDeletionOrUpdateAdapter<SyncMetadataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is bound twice: for id 5 the statement becomes SET id = 5 … WHERE id = 5, so the
        // row keeps its key.
        return "UPDATE `sync_metadata_entity` SET `id` = ?,`lastFetch` = ?,`deploymentRulesCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyncMetadataEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLastFetch());
        statement.bindLong(3, entity.getDeploymentRulesCount());
        statement.bindLong(4, entity.getId());
      }
    });
  }

  @Override
  public Object upsert(final SyncMetadataEntity syncMetadata,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the block as a transaction on Room's coroutine path; the explicit
    // begin/end keeps the insert and its fallback update atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfSyncMetadataEntity.upsert(syncMetadata);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getSyncMetadata(final Continuation<? super SyncMetadataEntity> $completion) {
    // LIMIT 1 returns at most one row; with no ORDER BY, the query does not fix which row comes
    // back when several exist.
    final String _sql = "SELECT * FROM sync_metadata_entity LIMIT 1";
    // Acquires a pooled query with zero bind arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncMetadataEntity>() {
      @Override
      @Nullable
      public SyncMetadataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index lookup throws if its column is absent from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetch");
          final int _cursorIndexOfDeploymentRulesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deploymentRulesCount");
          final SyncMetadataEntity _result;
          // moveToFirst is false on an empty table, which makes the method return null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLastFetch;
            _tmpLastFetch = _cursor.getString(_cursorIndexOfLastFetch);
            final int _tmpDeploymentRulesCount;
            _tmpDeploymentRulesCount = _cursor.getInt(_cursorIndexOfDeploymentRulesCount);
            _result = new SyncMetadataEntity(_tmpId,_tmpLastFetch,_tmpDeploymentRulesCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and returns the statement to the pool even when reading a column
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps straight to an int or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
