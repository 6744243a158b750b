/*
 * Runs queries built by the caller against the Room database and turns the result into close-job
 * objects, or into a single String read from the first column of the first row. Each method wraps
 * its work in Maybe.fromCallable, so the database is not touched until someone subscribes, and the
 * query then runs on the subscribing thread. Inside, a cursor from DBUtil.query is opened, column
 * positions are looked up by name once, every row is mapped, and the cursor is closed in a finally
 * block. A column missing from the query's result is tolerated and gives a default value instead
 * of an exception.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo;
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only the RoomDatabase passed in, so the methods share no other state and can be subscribed
 * in any order or more than once.
 */
public final class CloseLoadDao_Impl implements CloseLoadDao {
  private final RoomDatabase db;

  public CloseLoadDao_Impl(RoomDatabase db) {
    this.db = db;
  }

  @Override
  public Maybe<List<CloseLoadPoJo>> selectViewLoad(final SupportSQLiteQuery sqlQuery) {
    // The returned list is never null, so this Maybe emits a list, possibly empty, on success, or
    // an error if the query or the mapping throws. It never completes without a value.
    return Maybe.fromCallable(new Callable<List<CloseLoadPoJo>>() {
      @Override
      public List<CloseLoadPoJo> call() throws Exception {
        // Passing false asks DBUtil not to copy the cursor, and null supplies no cancellation
        // signal. The SQL and its bindings come entirely from the caller's query.
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          // Positions are found by name, so column order in the caller's SELECT does not matter. A
          // name absent from the result gives -1, and each field below turns that into null, or
          // into 0 for reject.
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndex(_cursor, "delivery_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "order_id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
          final int _cursorIndexOfActivityType = CursorUtil.getColumnIndex(_cursor, "activity_type");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "signature");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfComplete = CursorUtil.getColumnIndex(_cursor, "complete");
          final int _cursorIndexOfReject = CursorUtil.getColumnIndex(_cursor, "reject");
          // The list is presized to the row count, and an empty result gives an empty list rather
          // than null.
          final List<CloseLoadPoJo> _result = new ArrayList<CloseLoadPoJo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloseLoadPoJo _item;
            final Integer _tmpDeliveryId;
            // Numeric fields check for both -1 and SQL NULL before reading, so a NULL becomes null
            // and not the cursor's numeric default. For example, a row whose delivery_id is NULL
            // and whose order_id is 7 gives null and 7.
            if (_cursorIndexOfDeliveryId == -1 || _cursor.isNull(_cursorIndexOfDeliveryId)) {
              _tmpDeliveryId = null;
            } else {
              _tmpDeliveryId = _cursor.getInt(_cursorIndexOfDeliveryId);
            }
            final Integer _tmpOrderId;
            if (_cursorIndexOfOrderId == -1 || _cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            }
            final String _tmpOrderNo;
            // Text fields check only for a missing column, with no separate isNull test, so the
            // value is whatever getString returns for that cell.
            if (_cursorIndexOfOrderNo == -1) {
              _tmpOrderNo = null;
            } else {
              _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final String _tmpActivityType;
            if (_cursorIndexOfActivityType == -1) {
              _tmpActivityType = null;
            } else {
              _tmpActivityType = _cursor.getString(_cursorIndexOfActivityType);
            }
            final String _tmpSignature;
            if (_cursorIndexOfSignature == -1) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final Integer _tmpStatus;
            if (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Integer _tmpComplete;
            if (_cursorIndexOfComplete == -1 || _cursor.isNull(_cursorIndexOfComplete)) {
              _tmpComplete = null;
            } else {
              _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
            }
            final int _tmpReject;
            // reject is a primitive int, so a missing column becomes 0. There is no isNull check,
            // so a NULL cell gives whatever getInt returns for it.
            if (_cursorIndexOfReject == -1) {
              _tmpReject = 0;
            } else {
              _tmpReject = _cursor.getInt(_cursorIndexOfReject);
            }
            // The eight arguments are positional, so the two adjacent Integer values, status and
            // complete, could be swapped without a compile error.
            _item = new CloseLoadPoJo(_tmpDeliveryId,_tmpOrderId,_tmpOrderNo,_tmpActivityType,_tmpSignature,_tmpStatus,_tmpComplete,_tmpReject);
            _result.add(_item);
          }
          return _result;
        } finally {
          // This runs whether the loop finishes or throws, so a mapping failure does not leave the
          // cursor open.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Works the same way as selectViewLoad, but also reads two nullable integer columns: answers,
   * placed after signature, and status_answer, placed after status.
   */
  @Override
  public Maybe<List<CloseUnLoadPoJo>> selectViewUnLoad(final SupportSQLiteQuery sqlQuery) {
    return Maybe.fromCallable(new Callable<List<CloseUnLoadPoJo>>() {
      @Override
      public List<CloseUnLoadPoJo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndex(_cursor, "delivery_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "order_id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
          final int _cursorIndexOfActivityType = CursorUtil.getColumnIndex(_cursor, "activity_type");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "signature");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndex(_cursor, "answers");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfStatusAnswer = CursorUtil.getColumnIndex(_cursor, "status_answer");
          final int _cursorIndexOfComplete = CursorUtil.getColumnIndex(_cursor, "complete");
          final int _cursorIndexOfReject = CursorUtil.getColumnIndex(_cursor, "reject");
          // The list is presized to the row count. With no rows, the Maybe still emits an empty
          // list.
          final List<CloseUnLoadPoJo> _result = new ArrayList<CloseUnLoadPoJo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloseUnLoadPoJo _item;
            final Integer _tmpDeliveryId;
            if (_cursorIndexOfDeliveryId == -1 || _cursor.isNull(_cursorIndexOfDeliveryId)) {
              _tmpDeliveryId = null;
            } else {
              _tmpDeliveryId = _cursor.getInt(_cursorIndexOfDeliveryId);
            }
            final Integer _tmpOrderId;
            if (_cursorIndexOfOrderId == -1 || _cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            }
            final String _tmpOrderNo;
            if (_cursorIndexOfOrderNo == -1) {
              _tmpOrderNo = null;
            } else {
              _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final String _tmpActivityType;
            if (_cursorIndexOfActivityType == -1) {
              _tmpActivityType = null;
            } else {
              _tmpActivityType = _cursor.getString(_cursorIndexOfActivityType);
            }
            final String _tmpSignature;
            if (_cursorIndexOfSignature == -1) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final Integer _tmpAnswers;
            if (_cursorIndexOfAnswers == -1 || _cursor.isNull(_cursorIndexOfAnswers)) {
              _tmpAnswers = null;
            } else {
              _tmpAnswers = _cursor.getInt(_cursorIndexOfAnswers);
            }
            final Integer _tmpStatus;
            if (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Integer _tmpStatusAnswer;
            if (_cursorIndexOfStatusAnswer == -1 || _cursor.isNull(_cursorIndexOfStatusAnswer)) {
              _tmpStatusAnswer = null;
            } else {
              _tmpStatusAnswer = _cursor.getInt(_cursorIndexOfStatusAnswer);
            }
            final Integer _tmpComplete;
            if (_cursorIndexOfComplete == -1 || _cursor.isNull(_cursorIndexOfComplete)) {
              _tmpComplete = null;
            } else {
              _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
            }
            final int _tmpReject;
            // The same default as in selectViewLoad applies: 0 when the column is missing.
            if (_cursorIndexOfReject == -1) {
              _tmpReject = 0;
            } else {
              _tmpReject = _cursor.getInt(_cursorIndexOfReject);
            }
            // There are ten positional arguments with four Integer values in a row from answers to
            // complete, so their order must match what the constructor expects.
            _item = new CloseUnLoadPoJo(_tmpDeliveryId,_tmpOrderId,_tmpOrderNo,_tmpActivityType,_tmpSignature,_tmpAnswers,_tmpStatus,_tmpStatusAnswer,_tmpComplete,_tmpReject);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads the first column of the first row as text, whatever that column is called. If there are
   * no rows, or that value is SQL NULL, the callable returns null and Maybe.fromCallable completes
   * empty instead of emitting, so subscribers must handle completion without a value.
   */
  @Override
  public Maybe<String> updateSignature(final SupportSQLiteQuery sqlQuery) {
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final String _result;
          // moveToFirst returns false on an empty result. Only the first row is read, and any
          // further rows are ignored.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  /**
   * Uses the same single-value read as updateSignature: the Maybe emits the first column of the
   * first row as a String, or completes empty when there is no row or the value is NULL.
   */
  @Override
  public Maybe<String> deleteAnswer(final SupportSQLiteQuery sqlQuery) {
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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
