/*
 * Stores and reads entries of the log_delete table, and runs caller-supplied queries that return a
 * single value. insertLogDelete writes one entry inside a transaction through a reusable insertion
 * adapter. selectLogDelete and delete each return a Maybe whose query runs only when subscribed.
 * selectLogDelete reads every row with a fixed query, while delete runs whatever query it is given
 * and keeps the first column of the first row as text.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.connect.reponses.LogDelete;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LogDeleteDao_Impl implements LogDeleteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogDelete> __insertionAdapterOfLogDelete;

  public LogDeleteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogDelete = new EntityInsertionAdapter<LogDelete>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the table assigns a new id. Any other id is written
        // as given and is skipped if a row already holds it. Example: id 0 adds a row, id 7
        // keeps a stored row 7.
        return "INSERT OR IGNORE INTO `log_delete` (`id`,`id_pic`,`delivery_id`,`order_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogDelete value) {
        // id is a primitive and is always bound as a number; 0 is the value the SQL above turns
        // into NULL.
        stmt.bindLong(1, value.getId());
        // The other three fields are nullable and bind SQL NULL when absent.
        if (value.getId_pic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId_pic());
        }
        if (value.getDelivery_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDelivery_id());
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder_id());
        }
      }
    };
  }

  @Override
  public void insertLogDelete(final LogDelete logDelete) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogDelete.insert(logDelete);
      // Nothing commits unless the insert returns normally; an exception leaves the transaction to
      // be rolled back in finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<LogDelete>> selectLogDelete() {
    final String _sql = "select * from log_delete";
    // A pooled statement with zero bind arguments. It stays held until the callable below is
    // finalized, so subscribing again reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<LogDelete>>() {
      @Override
      public List<LogDelete> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The OrThrow lookups differ from the caller-built queries: this fixed select * must
          // contain every column, and a missing one throws, which reaches the subscriber as an
          // error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdPic = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pic");
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final List<LogDelete> _result = new ArrayList<LogDelete>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LogDelete _item;
            final int _tmpId;
            // id is read with no null check because LogDelete takes it as an int.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpId_pic;
            if (_cursor.isNull(_cursorIndexOfIdPic)) {
              _tmpId_pic = null;
            } else {
              _tmpId_pic = _cursor.getInt(_cursorIndexOfIdPic);
            }
            final Integer _tmpDelivery_id;
            if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
              _tmpDelivery_id = null;
            } else {
              _tmpDelivery_id = _cursor.getInt(_cursorIndexOfDeliveryId);
            }
            final Integer _tmpOrder_id;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrder_id = null;
            } else {
              _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            }
            _item = new LogDelete(_tmpId,_tmpId_pic,_tmpDelivery_id,_tmpOrder_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when the callable is garbage-collected, not
        // after each run, because the Maybe may be subscribed again.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<String> delete(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // The given statement runs through the query path and its cursor is read for a single
        // value.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final String _result;
          // Only the first row and first column are used. Example: a cursor with rows 'a' and 'b'
          // yields 'a'. An empty cursor gives null, which makes the Maybe complete without a value
          // instead of emitting one.
          if (_cursor.moveToFirst()) {
            final String _tmp;
            _tmp = _cursor.getString(0);
            _result = _tmp;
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
}
