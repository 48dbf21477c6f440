/*
 * Counts and reads cached reservations for suspend callers, running each query through Room's
 * coroutine executor on the shared database. Rows are mapped column by column into
 * CachedReservation. The stored reservation-info text is turned back into a ReservationInfo by a
 * converter that lives as long as the DAO. Every query closes its cursor and releases its
 * statement in a finally block, so pooled statements are returned even when mapping throws.
 */
package com.synofen.android.travelapi.reservation.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation", "Convert2Diamond"})
public final class ReservationDao_Impl implements ReservationDao {
  private final RoomDatabase __db;

  // One converter instance is reused for every row this DAO maps.
  private final ReservationInfoConverter __reservationInfoConverter = new ReservationInfoConverter();

  private final SharedSQLiteStatement __deleteAllStatement;

  public ReservationDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM cachedreservation";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters need to be supplied from outside, because this class builds
    // ReservationInfoConverter itself.
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public Object count(Continuation<? super Integer> continuation) {
    // The true flag runs the callable inside a transaction, and the count reaches the caller
    // through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is acquired inside call, so each execution takes and releases its own
        // pooled query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM cachedreservation", 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row. The else branch gives 0 if the cursor is still
          // empty.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllReservations(Continuation<? super List<CachedReservation>> continuation) {
    final String _sql = "SELECT * FROM cachedreservation";
    // The statement is acquired once, outside the callable, and released in its finally block, so
    // it belongs to this single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the coroutine abort the running query. The false flag means no
    // transaction is used.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedReservation>>() {
      @Override
      @NonNull
      public List<CachedReservation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once, so the mapping does not rely on the column
          // order of SELECT *. A missing column throws.
          final int _cursorIndexOfBookingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCode");
          final int _cursorIndexOfReservation = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation");
          final int _cursorIndexOfReservationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationInfo");
          // The list is pre-sized to the row count, and an empty table yields an empty list rather
          // than null.
          final List<CachedReservation> _result = new ArrayList<CachedReservation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CachedReservation _item;
            final String _tmpBookingCode;
            // Each column is checked for SQL NULL first, and a NULL value is mapped to a Java null
            // instead of being read as a string.
            if (_cursor.isNull(_cursorIndexOfBookingCode)) {
              _tmpBookingCode = null;
            } else {
              _tmpBookingCode = _cursor.getString(_cursorIndexOfBookingCode);
            }
            final String _tmpReservation;
            if (_cursor.isNull(_cursorIndexOfReservation)) {
              _tmpReservation = null;
            } else {
              _tmpReservation = _cursor.getString(_cursorIndexOfReservation);
            }
            final String _tmpReservationInfo;
            if (_cursor.isNull(_cursorIndexOfReservationInfo)) {
              _tmpReservationInfo = null;
            } else {
              _tmpReservationInfo = _cursor.getString(_cursorIndexOfReservationInfo);
            }
            final ReservationInfo _tmpReservationInfo_1;
            // The raw text, which may be null, goes through the converter, and the resulting
            // ReservationInfo is what the entity holds.
            _tmpReservationInfo_1 = __reservationInfoConverter.toReservationInfo(_tmpReservationInfo);
            _item = new CachedReservation(_tmpBookingCode,_tmpReservation,_tmpReservationInfo_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
