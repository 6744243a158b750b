/*
 * Runs caller-built SQL queries and turns each result row into a DropMap, DropSending or
 * JobOperationPoJo. Each of the three methods wraps its work in a Maybe, so the database is only
 * read when a subscriber subscribes, on whatever thread that subscription uses. All three share
 * one pattern: look up the column indexes by name once, walk the cursor row by row building one
 * object per row, and close the cursor in a finally block. Because columns are found by name, a
 * query may leave any column out or return columns in any order, and absent columns become null
 * fields.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorlevia.soc_epod.database.entity.drop.DropMap;
import com.dorlevia.soc_epod.database.entity.drop.DropSending;
import com.dorlevia.soc_epod.database.entity.job.JobOperationPoJo;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DropDao_Impl implements DropDao {
  /**
   * Database handle shared by all three queries; every cursor below is opened through it.
   */
  private final RoomDatabase __db;

  public DropDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Maybe<List<DropMap>> selectDropMap(final SupportSQLiteQuery query) {
    // The query is held by the callable and run at subscription time, so each new subscription
    // runs it again and yields a fresh list. The list itself is never null, so on success the
    // Maybe always emits a value, possibly an empty list, and any SQL or cursor exception reaches
    // the subscriber as an error.
    return Maybe.fromCallable(new Callable<List<DropMap>>() {
      @Override
      public List<DropMap> call() throws Exception {
        // The sort flag is false and there is no cancellation signal, so rows come back in the
        // order the query gives and the read cannot be stopped part way.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // getColumnIndex returns -1 for a column the query did not select instead of throwing.
          // That is what lets every field below fall back to null when its column is absent.
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "station_lat");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "station_lon");
          final int _cursorIndexOfPLanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndex(_cursor, "station_name");
          // Sized from the row count so that adding each row never regrows the list.
          final List<DropMap> _result = new ArrayList<DropMap>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DropMap _item;
            final Double _tmpLatitude;
            // Numeric columns need both checks: a missing column (-1) and a SQL NULL both give
            // null. Example: a row with station_lat NULL and station_lon 100.5 maps to latitude
            // null and longitude 100.5.
            if (_cursorIndexOfLatitude == -1 || _cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursorIndexOfLongitude == -1 || _cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpDeliveryNo;
            // Text columns are checked only for absence, and a present column is read with
            // getString. Here plan_seq is read as text and passed in the third constructor slot.
            if (_cursorIndexOfPLanSeq == -1) {
              _tmpDeliveryNo = null;
            } else {
              _tmpDeliveryNo = _cursor.getString(_cursorIndexOfPLanSeq);
            }
            final String _tmpStationName;
            if (_cursorIndexOfStationName == -1) {
              _tmpStationName = null;
            } else {
              _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            }
            // Arguments follow DropMap's constructor order: latitude, longitude, the plan_seq
            // text, then station name.
            _item = new DropMap(_tmpLatitude,_tmpLongitude,_tmpDeliveryNo,_tmpStationName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a read throws partway through the
          // rows.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<DropSending>> selectDropSending(final SupportSQLiteQuery query) {
    // Same flow as selectDropMap, but it reads thirteen columns, and here plan_seq is read as a
    // nullable integer rather than as text.
    return Maybe.fromCallable(new Callable<List<DropSending>>() {
      @Override
      public List<DropSending> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Indexes are looked up once before the loop, not per row; each is -1 when the query
          // leaves that column out.
          final int _cursorIndexOfPLanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndex(_cursor, "station_name");
          final int _cursorIndexOfStationAddress = CursorUtil.getColumnIndex(_cursor, "station_address");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndex(_cursor, "delivery_date");
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "station_lat");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "station_lon");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndex(_cursor, "station_code");
          final int _cursorIndexOfPick = CursorUtil.getColumnIndex(_cursor, "pick");
          final int _cursorIndexOfPicked = CursorUtil.getColumnIndex(_cursor, "picked");
          final int _cursorIndexOfDeliver = CursorUtil.getColumnIndex(_cursor, "delivery");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndex(_cursor, "delivered");
          final List<DropSending> _result = new ArrayList<DropSending>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DropSending _item;
            final Integer _tmpPLanSeq;
            if (_cursorIndexOfPLanSeq == -1 || _cursor.isNull(_cursorIndexOfPLanSeq)) {
              _tmpPLanSeq = null;
            } else {
              _tmpPLanSeq = _cursor.getInt(_cursorIndexOfPLanSeq);
            }
            final String _tmpStationName;
            if (_cursorIndexOfStationName == -1) {
              _tmpStationName = null;
            } else {
              _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            }
            final String _tmpStationAddress;
            if (_cursorIndexOfStationAddress == -1) {
              _tmpStationAddress = null;
            } else {
              _tmpStationAddress = _cursor.getString(_cursorIndexOfStationAddress);
            }
            final String _tmpDeliveryDate;
            if (_cursorIndexOfDeliveryDate == -1) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpDeliveryNo;
            if (_cursorIndexOfDeliveryNo == -1) {
              _tmpDeliveryNo = null;
            } else {
              _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
            }
            final String _tmpOrderNo;
            if (_cursorIndexOfOrderNo == -1) {
              _tmpOrderNo = null;
            } else {
              _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final Double _tmpLatitude;
            if (_cursorIndexOfLatitude == -1 || _cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursorIndexOfLongitude == -1 || _cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpStationCode;
            if (_cursorIndexOfStationCode == -1) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            // pick, picked, delivery and delivered are read as nullable integers, so a NULL value
            // stays null rather than becoming 0.
            final Integer _tmpPick;
            if (_cursorIndexOfPick == -1 || _cursor.isNull(_cursorIndexOfPick)) {
              _tmpPick = null;
            } else {
              _tmpPick = _cursor.getInt(_cursorIndexOfPick);
            }
            final Integer _tmpPicked;
            if (_cursorIndexOfPicked == -1 || _cursor.isNull(_cursorIndexOfPicked)) {
              _tmpPicked = null;
            } else {
              _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
            }
            final Integer _tmpDeliver;
            if (_cursorIndexOfDeliver == -1 || _cursor.isNull(_cursorIndexOfDeliver)) {
              _tmpDeliver = null;
            } else {
              _tmpDeliver = _cursor.getInt(_cursorIndexOfDeliver);
            }
            final Integer _tmpDelivered;
            if (_cursorIndexOfDelivered == -1 || _cursor.isNull(_cursorIndexOfDelivered)) {
              _tmpDelivered = null;
            } else {
              _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            }
            // The thirteen values are passed by position, so this order must track DropSending's
            // constructor exactly. Swapping two String arguments would still compile but would put
            // values in the wrong fields.
            _item = new DropSending(_tmpPLanSeq,_tmpStationName,_tmpStationAddress,_tmpDeliveryDate,_tmpDeliveryNo,_tmpOrderNo,_tmpLatitude,_tmpLongitude,_tmpStationCode,_tmpPick,_tmpPicked,_tmpDeliver,_tmpDelivered);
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
  public Maybe<List<JobOperationPoJo>> selectJobOperation(final SupportSQLiteQuery query) {
    // Reads per-row pick and delivery totals. The query must name its columns order_pick,
    // order_deli, boxes_pick, boxes_deli, delivery_no and plan_seq, for example with AS aliases on
    // aggregate expressions, or those fields come back null.
    return Maybe.fromCallable(new Callable<List<JobOperationPoJo>>() {
      @Override
      public List<JobOperationPoJo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final int _cursorIndexOfSumOrderPick = CursorUtil.getColumnIndex(_cursor, "order_pick");
          final int _cursorIndexOfSumOrderDeli = CursorUtil.getColumnIndex(_cursor, "order_deli");
          final int _cursorIndexOfSumBoxesPick = CursorUtil.getColumnIndex(_cursor, "boxes_pick");
          final int _cursorIndexOfSumBoxesDeli = CursorUtil.getColumnIndex(_cursor, "boxes_deli");
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
          final int _cursorIndexOfPLanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          final List<JobOperationPoJo> _result = new ArrayList<JobOperationPoJo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final JobOperationPoJo _item;
            final Integer _tmpSumOrderPick;
            // If the query computes these totals with SUM, a group with no rows gives SQL NULL,
            // which lands here as null rather than 0, so callers must allow for a null total.
            if (_cursorIndexOfSumOrderPick == -1 || _cursor.isNull(_cursorIndexOfSumOrderPick)) {
              _tmpSumOrderPick = null;
            } else {
              _tmpSumOrderPick = _cursor.getInt(_cursorIndexOfSumOrderPick);
            }
            final Integer _tmpSumOrderDeli;
            if (_cursorIndexOfSumOrderDeli == -1 || _cursor.isNull(_cursorIndexOfSumOrderDeli)) {
              _tmpSumOrderDeli = null;
            } else {
              _tmpSumOrderDeli = _cursor.getInt(_cursorIndexOfSumOrderDeli);
            }
            final Integer _tmpSumBoxesPick;
            if (_cursorIndexOfSumBoxesPick == -1 || _cursor.isNull(_cursorIndexOfSumBoxesPick)) {
              _tmpSumBoxesPick = null;
            } else {
              _tmpSumBoxesPick = _cursor.getInt(_cursorIndexOfSumBoxesPick);
            }
            final Integer _tmpSumBoxesDeli;
            if (_cursorIndexOfSumBoxesDeli == -1 || _cursor.isNull(_cursorIndexOfSumBoxesDeli)) {
              _tmpSumBoxesDeli = null;
            } else {
              _tmpSumBoxesDeli = _cursor.getInt(_cursorIndexOfSumBoxesDeli);
            }
            final String _tmpDeliveryNo;
            if (_cursorIndexOfDeliveryNo == -1) {
              _tmpDeliveryNo = null;
            } else {
              _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
            }
            final Integer _tmpPLanSeq;
            if (_cursorIndexOfPLanSeq == -1 || _cursor.isNull(_cursorIndexOfPLanSeq)) {
              _tmpPLanSeq = null;
            } else {
              _tmpPLanSeq = _cursor.getInt(_cursorIndexOfPLanSeq);
            }
            // Argument order: the four totals, then delivery_no, then plan_seq.
            _item = new JobOperationPoJo(_tmpSumOrderPick,_tmpSumOrderDeli,_tmpSumBoxesPick,_tmpSumBoxesDeli,_tmpDeliveryNo,_tmpPLanSeq);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether the loop finishes or throws.
          _cursor.close();
        }
      }
    });
  }
}
