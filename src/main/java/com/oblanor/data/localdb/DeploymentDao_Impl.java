/*
 * Implements DeploymentDao with Room for three SQLite tables: form rules, forms and feedback. The
 * constructor builds the entity adapters and shared statements once, and every method reuses them.
 * Each write runs through CoroutinesRoom.execute with the transaction flag set, inside begin,
 * setTransactionSuccessful and endTransaction. Each read acquires a pooled RoomSQLiteQuery, binds
 * its arguments, maps cursor columns by name into entity objects and releases the query in a
 * finally block. One shared Converters instance turns structured fields into stored text and back,
 * so the write and read paths depend on it agreeing with itself.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.oblanor.data.localdb.converters.Converters;
import com.oblanor.data.localdb.model.FeedbackEntity;
import com.oblanor.data.localdb.model.FormEntity;
import com.oblanor.data.localdb.model.FormRuleEntity;
import com.oblanor.data.models.form.submodels.ThemeModel;
import com.oblanor.data.models.form.submodels.ThemeVariantModel;
import com.oblanor.domain.models.deployment.responses.submodels.Clock;
import com.oblanor.domain.models.deployment.responses.submodels.Date;
import com.oblanor.domain.models.deployment.responses.submodels.Target;
import com.oblanor.domain.models.form.submodels.StreamProperties;
import com.oblanor.domain.models.post.Feedback;
import com.oblanor.domain.models.submodels.SendOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class DeploymentDao_Impl implements DeploymentDao {
  // The database that compiles every adapter and shared statement and owns the transactions that
  // wrap each write; the list-insert callable reaches it through the database accessor.
  private final RoomDatabase __db;

  // A single converter instance used by both the binding code and the cursor-reading code, so a
  // value written by a from... method must be readable by the matching to... method.
  private final Converters __converters = new Converters();

  // Writes whole FormRuleEntity rows with INSERT OR REPLACE, so a row that conflicts on a unique
  // key is replaced, shownTimestamp included.
  private final EntityInsertionAdapter<FormRuleEntity> __insertionAdapterOfFormRuleEntity;

  private final EntityInsertionAdapter<FeedbackEntity> __insertionAdapterOfFeedbackEntity;

  // Each SharedSQLiteStatement holds one fixed SQL string and reuses its compiled statement; every
  // acquire() below is paired with release() in a finally block so the next caller can get it
  // back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRuleById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRule;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShownTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForms;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeedback;

  // Inserts a FormEntity and, when the insert hits a unique-key conflict, updates the existing row
  // instead; upsertForm uses it.
  private final EntityUpsertionAdapter<FormEntity> __upsertionAdapterOfFormEntity;

  public DeploymentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means insertRule and the list insert never fail on a duplicate key; the
    // old row is dropped and the new values, including a possibly null shownTimestamp, take its
    // place.
    this.__insertionAdapterOfFormRuleEntity = new EntityInsertionAdapter<FormRuleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `form_rules_entity` (`localId`,`rule_id`,`form_key`,`percentage`,`trigger`,`session`,`target`,`date`,`clock`,`isWebView`,`shownTimestamp`,`events`,`domain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormRuleEntity entity) {
        // localId, ruleId, formKey, trigger and domain are bound with no null check, so the entity
        // must carry non-null values for positions 1, 2, 3, 5 and 13.
        statement.bindString(1, entity.getLocalId());
        statement.bindString(2, entity.getRuleId());
        statement.bindString(3, entity.getFormKey());
        // percentage is optional: a null value is stored as SQL NULL and read back as null by the
        // rule queries.
        if (entity.getPercentage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPercentage());
        }
        statement.bindString(5, entity.getTrigger());
        // session is an int widened to long for binding and read back with getInt, so it
        // round-trips unchanged.
        statement.bindLong(6, entity.getSession());
        // The target converter is called even when the target list is null, so whatever it returns
        // for null decides between NULL and stored text at position 7; date, clock and events
        // follow the same pattern.
        final String _tmp = __converters.fromTargets(entity.getTarget());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final String _tmp_1 = __converters.fromDate(entity.getDate());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = __converters.fromClock(entity.getClock());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        // Nullable Boolean is stored in three states: true becomes 1, false becomes 0 and null
        // becomes SQL NULL, which the readers turn back into true, false and null.
        final Integer _tmp_3;
        if (entity.isWebView() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.isWebView() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        // shownTimestamp is taken from the entity as is; a rule inserted without one clears any
        // timestamp a replaced row had.
        if (entity.getShownTimestamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getShownTimestamp());
        }
        // If fromStringList returns null the events column becomes NULL, and every rule query then
        // throws when toStringList also maps that NULL to null.
        final String _tmp_4 = __converters.fromStringList(entity.getEvents());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        // domain fills the last of the 13 placeholders, matching the column list order in
        // createQuery; the two lists must change together.
        statement.bindString(13, entity.getDomain());
      }
    };
    // Writes feedback rows with INSERT OR REPLACE; the id is bound as NULL when the entity has
    // none, and the feedback object is stored as converter text.
    this.__insertionAdapterOfFeedbackEntity = new EntityInsertionAdapter<FeedbackEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `feedback_entity` (`id`,`feedback`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FeedbackEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // Position 2 is NULL only when the converter returns null; getLatestFeedback throws for
        // such a row, so a stored feedback should always convert to text.
        final String _tmp = __converters.fromFeedback(entity.getFeedback());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    // Deletes every rule row carrying the given rule_id, whatever its localId; zero matches is not
    // an error.
    this.__preparedStmtOfDeleteRuleById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM form_rules_entity WHERE rule_id = ?";
        return _query;
      }
    };
    // The eleventh placeholder is the WHERE key; localId and shownTimestamp are not in the SET
    // list, so updateRule keeps them. trigger is quoted because TRIGGER is an SQL keyword.
    this.__preparedStmtOfUpdateRule = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE form_rules_entity SET form_key = ?, percentage = ?, `trigger` = ?, session = ?, target = ?, date = ?, clock = ?, isWebView = ?, events = ?, domain = ? WHERE rule_id = ?";
        return _query;
      }
    };
    // Matches on form_key, so every rule row of that form gets the same shownTimestamp, not just
    // one rule.
    this.__preparedStmtOfUpdateShownTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE form_rules_entity SET shownTimestamp = ? WHERE form_key = ?";
        return _query;
      }
    };
    // Empties form_entity only; rules and feedback are left in place.
    this.__preparedStmtOfDeleteAllForms = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM form_entity";
        return _query;
      }
    };
    // Empties feedback_entity only; forms and rules are left in place.
    this.__preparedStmtOfDeleteAllFeedback = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM feedback_entity";
        return _query;
      }
    };
    // The insert half uses a plain INSERT with no conflict clause, so a duplicate key raises the
    // constraint error that the upsertion adapter catches before it runs the update half.
    this.__upsertionAdapterOfFormEntity = new EntityUpsertionAdapter<FormEntity>(new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // 18 columns and 18 placeholders; the binding below fills them in this order.
        return "INSERT INTO `form_entity` (`localID`,`blockRules`,`blocks`,`cip`,`errors`,`host`,`layout`,`pageMap`,`streamProperties`,`requiredMap`,`sendOptions`,`surveyKey`,`text`,`theme`,`themeCustomLight`,`themeCustomDark`,`themeVariants`,`dateTimeFormAdded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormEntity entity) {
        // localID is bound without a null check and is also the key the update half matches on, so
        // a FormEntity must always carry one.
        statement.bindString(1, entity.getLocalID());
        // The JSON-object converter is called even for null fields, so its null handling decides
        // whether blockRules, blocks, pageMap and requiredMap are stored as NULL.
        final String _tmp = __converters.fromJsonObject(entity.getBlockRules());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.fromJsonObject(entity.getBlocks());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getCip() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCip());
        }
        // errors, layout, streamProperties and sendOptions short-circuit to NULL before their
        // converters run, so those converters only ever see non-null values here.
        final String _tmp_2;
        if (entity.getErrors() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = __converters.fromObjectList(entity.getErrors());
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHost());
        }
        final String _tmp_3;
        if (entity.getLayout() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.fromIntList(entity.getLayout());
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __converters.fromJsonObject(entity.getPageMap());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getStreamProperties() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __converters.fromStreamProperties(entity.getStreamProperties());
        }
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_5);
        }
        final String _tmp_6 = __converters.fromJsonObject(entity.getRequiredMap());
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_6);
        }
        final String _tmp_7;
        if (entity.getSendOptions() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = __converters.fromSendOptions(entity.getSendOptions());
        }
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_7);
        }
        if (entity.getSurveyKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSurveyKey());
        }
        if (entity.getText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getText());
        }
        if (entity.getTheme() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getTheme());
        }
        final String _tmp_8 = __converters.fromThemeModel(entity.getThemeCustomLight());
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_8);
        }
        final String _tmp_9 = __converters.fromThemeModel(entity.getThemeCustomDark());
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_9);
        }
        // themeVariants is bound with no null check, so fromThemeVariants must always return a
        // string for this row to be written; dateTimeFormAdded has the same rule.
        final String _tmp_10 = __converters.fromThemeVariants(entity.getThemeVariants());
        statement.bindString(17, _tmp_10);
        statement.bindString(18, entity.getDateTimeFormAdded());
      }
    }, new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      // 19 placeholders: the 18 SET values in the insert's column order, then the localID of the
      // WHERE clause.
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `form_entity` SET `localID` = ?,`blockRules` = ?,`blocks` = ?,`cip` = ?,`errors` = ?,`host` = ?,`layout` = ?,`pageMap` = ?,`streamProperties` = ?,`requiredMap` = ?,`sendOptions` = ?,`surveyKey` = ?,`text` = ?,`theme` = ?,`themeCustomLight` = ?,`themeCustomDark` = ?,`themeVariants` = ?,`dateTimeFormAdded` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormEntity entity) {
        // Positions 1 to 18 repeat the insert binding exactly; if a column is added or reordered,
        // both bind methods and both SQL strings must change together.
        statement.bindString(1, entity.getLocalID());
        final String _tmp = __converters.fromJsonObject(entity.getBlockRules());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.fromJsonObject(entity.getBlocks());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getCip() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCip());
        }
        final String _tmp_2;
        if (entity.getErrors() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = __converters.fromObjectList(entity.getErrors());
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHost());
        }
        final String _tmp_3;
        if (entity.getLayout() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.fromIntList(entity.getLayout());
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __converters.fromJsonObject(entity.getPageMap());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getStreamProperties() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __converters.fromStreamProperties(entity.getStreamProperties());
        }
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_5);
        }
        final String _tmp_6 = __converters.fromJsonObject(entity.getRequiredMap());
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_6);
        }
        final String _tmp_7;
        if (entity.getSendOptions() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = __converters.fromSendOptions(entity.getSendOptions());
        }
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_7);
        }
        if (entity.getSurveyKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSurveyKey());
        }
        if (entity.getText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getText());
        }
        if (entity.getTheme() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getTheme());
        }
        final String _tmp_8 = __converters.fromThemeModel(entity.getThemeCustomLight());
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_8);
        }
        final String _tmp_9 = __converters.fromThemeModel(entity.getThemeCustomDark());
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_9);
        }
        final String _tmp_10 = __converters.fromThemeVariants(entity.getThemeVariants());
        statement.bindString(17, _tmp_10);
        statement.bindString(18, entity.getDateTimeFormAdded());
        // The WHERE key is the entity's own localID; because position 1 sets localID to the same
        // value, the row keeps its key and every other column is overwritten.
        statement.bindString(19, entity.getLocalID());
      }
    });
  }

  // Accessors for the standalone callable in this package.
  static RoomDatabase database(DeploymentDao_Impl impl) {
    return impl.__db;
  }

  // Gives the list-insert callable the same adapter that insertRule uses, so single and list
  // inserts share one INSERT OR REPLACE statement.
  static EntityInsertionAdapter<FormRuleEntity> formRuleInsertionAdapter(DeploymentDao_Impl impl) {
    return impl.__insertionAdapterOfFormRuleEntity;
  }

  // Returns the suspend result through the continuation; passing true tells CoroutinesRoom to run
  // the callable in the database's transaction context.
  @Override
  public Object insertRule(final FormRuleEntity rule, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction commits only when setTransactionSuccessful was reached, so if the insert
        // throws, the finally block rolls the write back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFormRuleEntity.insert(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Stores one feedback row in its own transaction; with INSERT OR REPLACE an existing row with
  // the same key is overwritten.
  @Override
  public Object insertFeedback(final FeedbackEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFeedbackEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteRuleById(final String ruleId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the transaction starts; the outer finally releases the
        // statement even when beginTransaction or the delete throws, so it is never left checked
        // out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRuleById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ruleId);
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is ignored, so deleting an unknown rule id completes
            // normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRuleById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Rewrites every mutable column of the rule rows with this rule_id in one transaction; if no row
  // has that id nothing changes and no error is reported.
  @Override
  public Object updateRule(final String ruleId, final String formKey, final String percentage,
      final String trigger, final int session, final List<Target> target, final Date date,
      final Clock clock, final Boolean isWebView, final List<String> events, final String domain,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRule.acquire();
        int _argIndex = 1;
        // formKey, trigger, domain and ruleId are bound with no null check, matching the non-null
        // columns the insert adapter writes.
        _stmt.bindString(_argIndex, formKey);
        _argIndex = 2;
        if (percentage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, percentage);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, trigger);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, session);
        _argIndex = 5;
        // target, date, clock and events go through the same converters as the insert adapter, so
        // an updated row reads back the same way as an inserted one.
        final String _tmp = __converters.fromTargets(target);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 6;
        final String _tmp_1 = __converters.fromDate(date);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 7;
        final String _tmp_2 = __converters.fromClock(clock);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 8;
        // Same three-state mapping as the insert: true is 1, false is 0, null is NULL.
        final Integer _tmp_3;
        if (isWebView == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = isWebView ? 1 : 0;
        }
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_3);
        }
        _argIndex = 9;
        final String _tmp_4 = __converters.fromStringList(events);
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_4);
        }
        _argIndex = 10;
        _stmt.bindString(_argIndex, domain);
        _argIndex = 11;
        // Position 11 is the WHERE rule_id placeholder; the ten SET positions come before it in
        // the order of the SQL string.
        _stmt.bindString(_argIndex, ruleId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateRule.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stamps the shown time on all rules of one form in a single transaction; a form key with no
  // rules changes nothing.
  @Override
  public Object updateShownTimestamp(final String formKey, final String timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShownTimestamp.acquire();
        int _argIndex = 1;
        // The timestamp goes to placeholder 1 (SET) and the form key to placeholder 2 (WHERE);
        // swapping them would write the key into shownTimestamp and match on the timestamp.
        _stmt.bindString(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, formKey);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateShownTimestamp.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every stored form in one statement and transaction; the shared statement is released
  // in the outer finally whatever happens.
  @Override
  public Object deleteAllForms(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForms.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllForms.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every stored feedback row; getLatestFeedback returns null until new feedback is
  // inserted.
  @Override
  public Object deleteAllFeedback(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeedback.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllFeedback.release(_stmt);
        }
      }
    }, $completion);
  }

  // The transaction covers both the insert attempt and any fallback update, so a failure in either
  // leaves form_entity unchanged.
  @Override
  public Object upsertForm(final FormEntity form, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFormEntity.upsert(form);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // A read with no transaction flag; the cancellation signal lets CoroutinesRoom react when the
  // calling coroutine is cancelled.
  @Override
  public Object getAllForms(final Continuation<? super List<FormEntity>> $completion) {
    final String _sql = "SELECT * FROM form_entity";
    // Takes a query with zero bind arguments from Room's pool; the finally block in the callable
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormEntity>>() {
      @Override
      @NonNull
      public List<FormEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, so the SELECT * column
          // order does not matter, but a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
          final int _cursorIndexOfBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "blockRules");
          final int _cursorIndexOfBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "blocks");
          final int _cursorIndexOfCip = CursorUtil.getColumnIndexOrThrow(_cursor, "cip");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfPageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMap");
          final int _cursorIndexOfStreamProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "streamProperties");
          final int _cursorIndexOfRequiredMap = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMap");
          final int _cursorIndexOfSendOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "sendOptions");
          final int _cursorIndexOfSurveyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyKey");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfThemeCustomLight = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomLight");
          final int _cursorIndexOfThemeCustomDark = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomDark");
          final int _cursorIndexOfThemeVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "themeVariants");
          final int _cursorIndexOfDateTimeFormAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeFormAdded");
          // The list is sized from the cursor's row count, so an empty table returns an empty list
          // rather than null.
          final List<FormEntity> _result = new ArrayList<FormEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FormEntity _item;
            final String _tmpLocalID;
            // localID is read without an isNull check, matching its non-null binding on write.
            _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
            final JsonObject _tmpBlockRules;
            final String _tmp;
            // Each nullable text column is read as null when the cell is NULL, then passed to its
            // converter; toJsonObject therefore receives null directly for empty cells.
            if (_cursor.isNull(_cursorIndexOfBlockRules)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBlockRules);
            }
            _tmpBlockRules = __converters.toJsonObject(_tmp);
            final JsonObject _tmpBlocks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBlocks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBlocks);
            }
            _tmpBlocks = __converters.toJsonObject(_tmp_1);
            final String _tmpCip;
            if (_cursor.isNull(_cursorIndexOfCip)) {
              _tmpCip = null;
            } else {
              _tmpCip = _cursor.getString(_cursorIndexOfCip);
            }
            final List<Object> _tmpErrors;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfErrors)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfErrors);
            }
            _tmpErrors = __converters.toObjectList(_tmp_2);
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            final List<Integer> _tmpLayout;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLayout);
            }
            _tmpLayout = __converters.toIntList(_tmp_3);
            final JsonObject _tmpPageMap;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPageMap)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPageMap);
            }
            _tmpPageMap = __converters.toJsonObject(_tmp_4);
            final StreamProperties _tmpStreamProperties;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStreamProperties)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStreamProperties);
            }
            // streamProperties and sendOptions skip the converter for NULL cells, so a NULL column
            // yields a null field without calling toStreamProperties.
            if (_tmp_5 == null) {
              _tmpStreamProperties = null;
            } else {
              _tmpStreamProperties = __converters.toStreamProperties(_tmp_5);
            }
            final JsonObject _tmpRequiredMap;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredMap)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredMap);
            }
            _tmpRequiredMap = __converters.toJsonObject(_tmp_6);
            final SendOptions _tmpSendOptions;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSendOptions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSendOptions);
            }
            if (_tmp_7 == null) {
              _tmpSendOptions = null;
            } else {
              _tmpSendOptions = __converters.toSendOptions(_tmp_7);
            }
            final String _tmpSurveyKey;
            if (_cursor.isNull(_cursorIndexOfSurveyKey)) {
              _tmpSurveyKey = null;
            } else {
              _tmpSurveyKey = _cursor.getString(_cursorIndexOfSurveyKey);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpTheme;
            if (_cursor.isNull(_cursorIndexOfTheme)) {
              _tmpTheme = null;
            } else {
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            }
            final ThemeModel _tmpThemeCustomLight;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfThemeCustomLight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfThemeCustomLight);
            }
            _tmpThemeCustomLight = __converters.toThemeModel(_tmp_8);
            final ThemeModel _tmpThemeCustomDark;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfThemeCustomDark)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfThemeCustomDark);
            }
            _tmpThemeCustomDark = __converters.toThemeModel(_tmp_9);
            final List<ThemeVariantModel> _tmpThemeVariants;
            final String _tmp_10;
            // themeVariants and dateTimeFormAdded are read with no isNull check, since the writers
            // always bind text for them.
            _tmp_10 = _cursor.getString(_cursorIndexOfThemeVariants);
            _tmpThemeVariants = __converters.toThemeVariants(_tmp_10);
            final String _tmpDateTimeFormAdded;
            _tmpDateTimeFormAdded = _cursor.getString(_cursorIndexOfDateTimeFormAdded);
            // The 18 constructor arguments follow the column order of the table, from localID to
            // dateTimeFormAdded; this order must match FormEntity's constructor.
            _item = new FormEntity(_tmpLocalID,_tmpBlockRules,_tmpBlocks,_tmpCip,_tmpErrors,_tmpHost,_tmpLayout,_tmpPageMap,_tmpStreamProperties,_tmpRequiredMap,_tmpSendOptions,_tmpSurveyKey,_tmpText,_tmpTheme,_tmpThemeCustomLight,_tmpThemeCustomDark,_tmpThemeVariants,_tmpDateTimeFormAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool; the same order is used by
          // every read below.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The surveyKey is bound before execution; the result is null when no form has that key, and
  // when several rows share it the first one the cursor yields is used, which the query leaves
  // unordered.
  @Override
  public Object getForm(final String surveyKey, final Continuation<? super FormEntity> $completion) {
    final String _sql = "SELECT * FROM form_entity WHERE surveyKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, surveyKey);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormEntity>() {
      @Override
      @Nullable
      public FormEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
          final int _cursorIndexOfBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "blockRules");
          final int _cursorIndexOfBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "blocks");
          final int _cursorIndexOfCip = CursorUtil.getColumnIndexOrThrow(_cursor, "cip");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfPageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMap");
          final int _cursorIndexOfStreamProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "streamProperties");
          final int _cursorIndexOfRequiredMap = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMap");
          final int _cursorIndexOfSendOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "sendOptions");
          final int _cursorIndexOfSurveyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyKey");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfThemeCustomLight = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomLight");
          final int _cursorIndexOfThemeCustomDark = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomDark");
          final int _cursorIndexOfThemeVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "themeVariants");
          final int _cursorIndexOfDateTimeFormAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeFormAdded");
          final FormEntity _result;
          // Only the first row is mapped, and an empty result gives null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalID;
            _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
            final JsonObject _tmpBlockRules;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBlockRules)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBlockRules);
            }
            _tmpBlockRules = __converters.toJsonObject(_tmp);
            final JsonObject _tmpBlocks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBlocks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBlocks);
            }
            _tmpBlocks = __converters.toJsonObject(_tmp_1);
            final String _tmpCip;
            if (_cursor.isNull(_cursorIndexOfCip)) {
              _tmpCip = null;
            } else {
              _tmpCip = _cursor.getString(_cursorIndexOfCip);
            }
            final List<Object> _tmpErrors;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfErrors)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfErrors);
            }
            _tmpErrors = __converters.toObjectList(_tmp_2);
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            final List<Integer> _tmpLayout;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLayout);
            }
            _tmpLayout = __converters.toIntList(_tmp_3);
            final JsonObject _tmpPageMap;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPageMap)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPageMap);
            }
            _tmpPageMap = __converters.toJsonObject(_tmp_4);
            final StreamProperties _tmpStreamProperties;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStreamProperties)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStreamProperties);
            }
            if (_tmp_5 == null) {
              _tmpStreamProperties = null;
            } else {
              _tmpStreamProperties = __converters.toStreamProperties(_tmp_5);
            }
            final JsonObject _tmpRequiredMap;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredMap)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredMap);
            }
            _tmpRequiredMap = __converters.toJsonObject(_tmp_6);
            final SendOptions _tmpSendOptions;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSendOptions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSendOptions);
            }
            if (_tmp_7 == null) {
              _tmpSendOptions = null;
            } else {
              _tmpSendOptions = __converters.toSendOptions(_tmp_7);
            }
            final String _tmpSurveyKey;
            if (_cursor.isNull(_cursorIndexOfSurveyKey)) {
              _tmpSurveyKey = null;
            } else {
              _tmpSurveyKey = _cursor.getString(_cursorIndexOfSurveyKey);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpTheme;
            if (_cursor.isNull(_cursorIndexOfTheme)) {
              _tmpTheme = null;
            } else {
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            }
            final ThemeModel _tmpThemeCustomLight;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfThemeCustomLight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfThemeCustomLight);
            }
            _tmpThemeCustomLight = __converters.toThemeModel(_tmp_8);
            final ThemeModel _tmpThemeCustomDark;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfThemeCustomDark)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfThemeCustomDark);
            }
            _tmpThemeCustomDark = __converters.toThemeModel(_tmp_9);
            final List<ThemeVariantModel> _tmpThemeVariants;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfThemeVariants);
            _tmpThemeVariants = __converters.toThemeVariants(_tmp_10);
            final String _tmpDateTimeFormAdded;
            _tmpDateTimeFormAdded = _cursor.getString(_cursorIndexOfDateTimeFormAdded);
            _result = new FormEntity(_tmpLocalID,_tmpBlockRules,_tmpBlocks,_tmpCip,_tmpErrors,_tmpHost,_tmpLayout,_tmpPageMap,_tmpStreamProperties,_tmpRequiredMap,_tmpSendOptions,_tmpSurveyKey,_tmpText,_tmpTheme,_tmpThemeCustomLight,_tmpThemeCustomDark,_tmpThemeVariants,_tmpDateTimeFormAdded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every rule row into a list, converting stored text back into targets, date, clock and
  // events; an empty table yields an empty list.
  @Override
  public Object getAllRules(final Continuation<? super List<FormRuleEntity>> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormRuleEntity>>() {
      @Override
      @NonNull
      public List<FormRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The rule table spells its key localId while the form table uses localID; lookups must
          // use the exact stored names.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final List<FormRuleEntity> _result = new ArrayList<FormRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FormRuleEntity _item;
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            // session is read as an int with no null check, matching the bindLong on write.
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            // A NULL target cell stays null without calling toTargets; date is handled the same
            // way.
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.toTargets(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.toDate(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            // Unlike target and date, toClock is called even for a NULL cell, so the converter
            // decides what a missing clock becomes.
            _tmpClock = __converters.toClock(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            // Any non-zero integer reads as true: 1 gives true, 0 gives false and NULL gives null.
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            // A null events list is rejected with IllegalStateException, and because this happens
            // inside the loop, one such row makes the whole call fail instead of skipping that
            // row.
            _tmpEvents = __converters.toStringList(_tmp_4);
            if (_tmpEvents == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            // The 13 arguments follow the same order as the insert adapter's column list, from
            // localId to domain.
            _item = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Several rules can share a form_key, as updateShownTimestamp shows, so this returns only the
  // first row the cursor yields, or null when none match.
  @Override
  public Object getRuleByFormKey(final String formKey,
      final Continuation<? super FormRuleEntity> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity WHERE form_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, formKey);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRuleEntity>() {
      @Override
      @Nullable
      public FormRuleEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRuleEntity _result;
          // Mapping here matches getAllRules field for field, including the exception for a null
          // events list.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.toTargets(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.toDate(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            _tmpClock = __converters.toClock(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            _tmpEvents = __converters.toStringList(_tmp_4);
            if (_tmpEvents == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            _result = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up a rule by rule_id and returns the first matching row, or null when none exist;
  // mapping is the same as in getAllRules.
  @Override
  public Object getRuleByRuleId(final String ruleId,
      final Continuation<? super FormRuleEntity> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity WHERE rule_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ruleId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRuleEntity>() {
      @Override
      @Nullable
      public FormRuleEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRuleEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.toTargets(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.toDate(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            _tmpClock = __converters.toClock(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            _tmpEvents = __converters.toStringList(_tmp_4);
            if (_tmpEvents == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            _result = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // EXISTS always yields a single row holding 0 or 1, so this answers true or false without
  // loading any rule columns.
  @Override
  public Object existsRuleByLocalId(final String localId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM form_rules_entity WHERE localId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            // The lone result column has no name to look up, so it is read by position 0; 1
            // becomes true and 0 becomes false.
            _result = _cursor.getInt(0) != 0;
          } else {
            // Only reached if the cursor has no row at all, where the answer falls back to false.
            _result = Boolean.FALSE;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Ordering by id descending with LIMIT 1 returns the row with the highest id, or null when the
  // table is empty; SQLite sorts NULL ids lowest, so they come last here.
  @Override
  public Object getLatestFeedback(final Continuation<? super FeedbackEntity> $completion) {
    final String _sql = "SELECT * FROM feedback_entity ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FeedbackEntity>() {
      @Override
      @Nullable
      public FeedbackEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
          final FeedbackEntity _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // A NULL id stays null in the entity rather than reading as 0.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Feedback _tmpFeedback;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFeedback)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFeedback);
            }
            if (_tmp == null) {
              _tmpFeedback = null;
            } else {
              _tmpFeedback = __converters.toFeedback(_tmp);
            }
            // A row whose feedback column is NULL, or converts to null, makes the read throw
            // instead of returning a partial entity.
            if (_tmpFeedback == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oblanor.domain.models.post.Feedback', but it was NULL.");
            }
            _result = new FeedbackEntity(_tmpId,_tmpFeedback);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so the database has no converter instances to supply; this class
  // creates its own Converters at construction.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
