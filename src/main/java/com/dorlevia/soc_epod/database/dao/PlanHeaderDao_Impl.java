/*
 * Stores and reads rows of the plan_header table through RxJava types. Inserts go through one
 * EntityInsertionAdapter inside a transaction. getPlanHeader returns a Flowable that reruns its
 * query whenever plan_header changes, so an insertPlanHeader call pushes a fresh list to its
 * subscribers. The fixed-SQL reads use getColumnIndexOrThrow and fail on a missing column, while
 * the methods taking caller-built queries map whatever columns are present and fill absent ones
 * with 0 or null.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail;
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanHeaderDao_Impl implements PlanHeaderDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so the INSERT statement text and
  // binding logic live in one place.
  private final EntityInsertionAdapter<PlanHeader> __insertionAdapterOfPlanHeader;

  public PlanHeaderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanHeader = new EntityInsertionAdapter<PlanHeader>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so when id is an INTEGER PRIMARY KEY, SQLite
        // chooses the key instead of storing 0. OR IGNORE skips a header that conflicts on a
        // unique key, so reusing an existing id keeps the stored row.
        return "INSERT OR IGNORE INTO `plan_header` (`id`,`delivery_id`,`delivery_no`,`count_plan`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanHeader value) {
        // The id is bound as a plain long, so a PlanHeader left at id 0 reaches the nullif in the
        // SQL as 0 and becomes NULL there.
        stmt.bindLong(1, value.getId());
        if (value.getDelivery_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDelivery_id());
        }
        if (value.getDelivery_no() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDelivery_no());
        }
        if (value.getCount_plan() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCount_plan());
        }
      }
    };
  }

  @Override
  public void insertPlanHeader(PlanHeader planHeader) {
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the insert back instead of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanHeader.insert(planHeader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<PlanHeader>> getPlanHeader() {
    // Rows come back with the largest count_plan first, which is the order getPlanHeader
    // subscribers see.
    final String _sql = "select * from plan_header order by count_plan desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing plan_header as the observed table makes Room rerun the Callable after any write to
    // that table, and each rerun emits a new list; the false flag means the query is not wrapped
    // in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"plan_header"}, new Callable<List<PlanHeader>>() {
      @Override
      public List<PlanHeader> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast if the table lacks one of these columns, which a
          // select * on a matching schema always returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_no");
          final int _cursorIndexOfCountPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "count_plan");
          final List<PlanHeader> _result = new ArrayList<PlanHeader>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlanHeader _item;
            final int _tmpId;
            // id is read with getInt into a primitive, so a NULL id would read as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDelivery_id;
            _tmpDelivery_id = _cursor.getString(_cursorIndexOfDeliveryId);
            final String _tmpDelivery_no;
            _tmpDelivery_no = _cursor.getString(_cursorIndexOfDeliveryNo);
            final String _tmpCount_plan;
            _tmpCount_plan = _cursor.getString(_cursorIndexOfCountPlan);
            _item = new PlanHeader(_tmpId,_tmpDelivery_id,_tmpDelivery_no,_tmpCount_plan);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement is reused every time the Flowable reruns its query, so it is released
      // back to the pool only when the Callable itself is garbage-collected, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PlanHeader>> allPlanHeader(String deliveryId) {
    final String _sql = "select * from plan_header where delivery_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound once here, before the Single exists, and each subscription reuses that
    // bound statement.
    int _argIndex = 1;
    if (deliveryId == null) {
      // A null deliveryId binds NULL, and since delivery_id = NULL is never true in SQL, the
      // Single then emits an empty list instead of the rows whose delivery_id is NULL.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deliveryId);
    }
    // The list is never null, so the Single always emits a list, possibly empty, or errors if the
    // query fails.
    return RxRoom.createSingle(new Callable<List<PlanHeader>>() {
      @Override
      public List<PlanHeader> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_no");
          final int _cursorIndexOfCountPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "count_plan");
          final List<PlanHeader> _result = new ArrayList<PlanHeader>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlanHeader _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDelivery_id;
            _tmpDelivery_id = _cursor.getString(_cursorIndexOfDeliveryId);
            final String _tmpDelivery_no;
            _tmpDelivery_no = _cursor.getString(_cursorIndexOfDeliveryNo);
            final String _tmpCount_plan;
            _tmpCount_plan = _cursor.getString(_cursorIndexOfCountPlan);
            _item = new PlanHeader(_tmpId,_tmpDelivery_id,_tmpDelivery_no,_tmpCount_plan);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<PlanHeader>> selectPlanHeader(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<PlanHeader>>() {
          @Override
          public List<PlanHeader> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // Mapping goes through the private converter below, which tolerates a caller's query
              // returning only some of the plan_header columns.
              final List<PlanHeader> _result = new ArrayList<PlanHeader>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comEpodSocEpodDatabaseEntityPlanPlanHeader(_cursor));
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  @Override
  public Maybe<List<PlanCountDetail>> getPlanCountDetail(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<PlanCountDetail>>() {
          @Override
          public List<PlanCountDetail> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // These are primitive ints, so a missing countDel or id column gives 0, and a SQL
              // NULL also reads as 0 through getInt.
              final int _cursorIndexOfCountDel = CursorUtil.getColumnIndex(_cursor, "countDel");
              final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
              final List<PlanCountDetail> _result = new ArrayList<PlanCountDetail>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final PlanCountDetail _item;
                final int _tmpCountDel;
                if (_cursorIndexOfCountDel == -1) {
                  _tmpCountDel = 0;
                } else {
                  _tmpCountDel = _cursor.getInt(_cursorIndexOfCountDel);
                }
                final int _tmpId;
                if (_cursorIndexOfId == -1) {
                  _tmpId = 0;
                } else {
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item = new PlanCountDetail(_tmpCountDel,_tmpId);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  @Override
  public Maybe<String> updateHeader(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            // The first column of the first row becomes the result; no rows or a NULL value yields
            // null, and the Maybe completes empty.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              final String _result;
              if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  // Builds one PlanHeader from the cursor's current row without moving it; the column lookups run
  // again for every row it is called on.
  private PlanHeader __entityCursorConverter_comEpodSocEpodDatabaseEntityPlanPlanHeader(
      Cursor cursor) {
    final PlanHeader entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDelivery_id = cursor.getColumnIndex("delivery_id");
    final int _cursorIndexOfDelivery_no = cursor.getColumnIndex("delivery_no");
    final int _cursorIndexOfCount_plan = cursor.getColumnIndex("count_plan");
    final int _tmpId;
    // An absent id column gives 0 rather than failing, matching the 0 that the insert path treats
    // as no id.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpDelivery_id;
    if (_cursorIndexOfDelivery_id == -1) {
      _tmpDelivery_id = null;
    } else {
      _tmpDelivery_id = cursor.getString(_cursorIndexOfDelivery_id);
    }
    final String _tmpDelivery_no;
    if (_cursorIndexOfDelivery_no == -1) {
      _tmpDelivery_no = null;
    } else {
      _tmpDelivery_no = cursor.getString(_cursorIndexOfDelivery_no);
    }
    final String _tmpCount_plan;
    if (_cursorIndexOfCount_plan == -1) {
      _tmpCount_plan = null;
    } else {
      _tmpCount_plan = cursor.getString(_cursorIndexOfCount_plan);
    }
    entity = new PlanHeader(_tmpId,_tmpDelivery_id,_tmpDelivery_no,_tmpCount_plan);
    return entity;
  }
}
