/*
 * Maps the rows of queries built by the caller into three delivery view types: grouped order rows,
 * per-product child rows, and reason names. Each method returns a Maybe made with fromCallable, so
 * the query runs lazily on the subscribing thread and the Maybe emits a list, possibly empty, or
 * an error. In each method a cursor from DBUtil.query has its column indexes looked up by name
 * before the row loop, is read row by row into the result list, and is closed in finally. A
 * missing column becomes null, and numeric columns also become null on SQL NULL, while text
 * columns take whatever getString returns.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery;
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery;
import com.dorlevia.soc_epod.database.entity.delivery.ReasonDelivery;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Depends only on the RoomDatabase it is given, so the three queries share no other state and can
 * be subscribed independently.
 */
public final class DeliveryDao_Impl implements DeliveryDao {
  private final RoomDatabase db;

  public DeliveryDao_Impl(RoomDatabase db) {
    this.db = db;
  }

  @Override
  public Maybe<List<GroupViewDelivery>> selectGroup(final SupportSQLiteQuery sqlQuery) {
    // Each row becomes one GroupViewDelivery. The caller's SELECT must name its columns exactly
    // order_no, product_total, product_scanning_total, is_complete, delivery_no and plan_seq,
    // because a misspelt alias gives -1 and the field becomes null without any error.
    return Maybe.fromCallable(new Callable<List<GroupViewDelivery>>() {
      @Override
      public List<GroupViewDelivery> call() throws Exception {
        // Passing false asks DBUtil not to copy the cursor, and null supplies no cancellation
        // signal to the query.
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
          final int _cursorIndexOfProductTotal = CursorUtil.getColumnIndex(_cursor, "product_total");
          final int _cursorIndexOfProductScanningTotal = CursorUtil.getColumnIndex(_cursor, "product_scanning_total");
          final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndex(_cursor, "is_complete");
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
          final int _cursorIndexOfPlanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          // The list is presized to the row count, and an empty result gives an empty list, which
          // the Maybe still emits.
          final List<GroupViewDelivery> _result = new ArrayList<GroupViewDelivery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupViewDelivery _item;
            final String _tmpOrderNo;
            if (_cursorIndexOfOrderNo == -1) {
              _tmpOrderNo = null;
            } else {
              _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
            }
            final Integer _tmpProductTotal;
            // The totals are boxed, so a NULL stays null instead of reading as a number. For
            // example, a row with product_total 5 and product_scanning_total NULL gives 5 and
            // null.
            if (_cursorIndexOfProductTotal == -1 || _cursor.isNull(_cursorIndexOfProductTotal)) {
              _tmpProductTotal = null;
            } else {
              _tmpProductTotal = _cursor.getInt(_cursorIndexOfProductTotal);
            }
            final Integer _tmpProductScanningTotal;
            if (_cursorIndexOfProductScanningTotal == -1 || _cursor.isNull(_cursorIndexOfProductScanningTotal)) {
              _tmpProductScanningTotal = null;
            } else {
              _tmpProductScanningTotal = _cursor.getInt(_cursorIndexOfProductScanningTotal);
            }
            final Integer _tmpIsComplete;
            if (_cursorIndexOfIsComplete == -1 || _cursor.isNull(_cursorIndexOfIsComplete)) {
              _tmpIsComplete = null;
            } else {
              _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
            }
            final String _tmpDeliveryNo;
            if (_cursorIndexOfDeliveryNo == -1) {
              _tmpDeliveryNo = null;
            } else {
              _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
            }
            final Integer _tmpPlanSeq;
            // plan_seq follows the same rule as the totals: null when the column is missing or the
            // cell is NULL.
            if (_cursorIndexOfPlanSeq == -1 || _cursor.isNull(_cursorIndexOfPlanSeq)) {
              _tmpPlanSeq = null;
            } else {
              _tmpPlanSeq = _cursor.getInt(_cursorIndexOfPlanSeq);
            }
            // There are six positional arguments in the order the indexes were looked up. The four
            // Integer values, product_total, product_scanning_total, is_complete and plan_seq,
            // must stay in step with the constructor's parameters.
            _item = new GroupViewDelivery(_tmpOrderNo,_tmpProductTotal,_tmpProductScanningTotal,_tmpIsComplete,_tmpDeliveryNo,_tmpPlanSeq);
            _result.add(_item);
          }
          return _result;
        } finally {
          // This runs even if a row fails to map, so the cursor is released on every path out of
          // the try.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads eighteen columns per row. Text columns use getString, integer flags use getInt, and the
   * two coordinates and the weight use getDouble. If the caller's query changes a column's type,
   * the matching getter and variable type here must change with it.
   */
  @Override
  public Maybe<List<ChildViewDelivery>> selectChild(final SupportSQLiteQuery sqlQuery) {
    return Maybe.fromCallable(new Callable<List<ChildViewDelivery>>() {
      @Override
      public List<ChildViewDelivery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
          final int _cursorIndexOfPlanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(_cursor, "product_name");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndex(_cursor, "product_code");
          final int _cursorIndexOfIsScanned = CursorUtil.getColumnIndex(_cursor, "is_scanned");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndex(_cursor, "comment");
          final int _cursorIndexOfPicture1 = CursorUtil.getColumnIndex(_cursor, "picture1");
          final int _cursorIndexOfPicture2 = CursorUtil.getColumnIndex(_cursor, "picture2");
          final int _cursorIndexOfPicture3 = CursorUtil.getColumnIndex(_cursor, "picture3");
          final int _cursorIndexOfTimeBegin = CursorUtil.getColumnIndex(_cursor, "time_begin");
          final int _cursorIndexOfIsSave = CursorUtil.getColumnIndex(_cursor, "is_save");
          final int _cursorIndexOfActualLat = CursorUtil.getColumnIndex(_cursor, "actual_lat");
          final int _cursorIndexOfActualLon = CursorUtil.getColumnIndex(_cursor, "actual_lon");
          final int _cursorIndexOfStatusUpload = CursorUtil.getColumnIndex(_cursor, "status_upload");
          final int _cursorIndexOfProductWeight = CursorUtil.getColumnIndex(_cursor, "product_weight");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "order_id");
          final int _cursorIndexOfStatusWork = CursorUtil.getColumnIndex(_cursor, "status_work");
          // The list is presized to the row count, so a query that matches nothing still emits an
          // empty list rather than completing empty.
          final List<ChildViewDelivery> _result = new ArrayList<ChildViewDelivery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChildViewDelivery _item;
            final String _tmpDeliveryNo;
            if (_cursorIndexOfDeliveryNo == -1) {
              _tmpDeliveryNo = null;
            } else {
              _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
            }
            final Integer _tmpPlanSeq;
            if (_cursorIndexOfPlanSeq == -1 || _cursor.isNull(_cursorIndexOfPlanSeq)) {
              _tmpPlanSeq = null;
            } else {
              _tmpPlanSeq = _cursor.getInt(_cursorIndexOfPlanSeq);
            }
            final String _tmpProductName;
            if (_cursorIndexOfProductName == -1) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpProductCode;
            if (_cursorIndexOfProductCode == -1) {
              _tmpProductCode = null;
            } else {
              _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
            }
            // is_scanned is read with getString, so whatever the query returns in that column
            // reaches ChildViewDelivery as a String.
            final String _tmpIsScanned;
            if (_cursorIndexOfIsScanned == -1) {
              _tmpIsScanned = null;
            } else {
              _tmpIsScanned = _cursor.getString(_cursorIndexOfIsScanned);
            }
            final String _tmpComment;
            if (_cursorIndexOfComment == -1) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            // The three picture columns are independent text fields. Each is null only when its
            // column is missing from the result; otherwise it is whatever getString returns.
            final String _tmpPicture1;
            if (_cursorIndexOfPicture1 == -1) {
              _tmpPicture1 = null;
            } else {
              _tmpPicture1 = _cursor.getString(_cursorIndexOfPicture1);
            }
            final String _tmpPicture2;
            if (_cursorIndexOfPicture2 == -1) {
              _tmpPicture2 = null;
            } else {
              _tmpPicture2 = _cursor.getString(_cursorIndexOfPicture2);
            }
            final String _tmpPicture3;
            if (_cursorIndexOfPicture3 == -1) {
              _tmpPicture3 = null;
            } else {
              _tmpPicture3 = _cursor.getString(_cursorIndexOfPicture3);
            }
            final String _tmpTimeBegin;
            if (_cursorIndexOfTimeBegin == -1) {
              _tmpTimeBegin = null;
            } else {
              _tmpTimeBegin = _cursor.getString(_cursorIndexOfTimeBegin);
            }
            final Integer _tmpIsSave;
            if (_cursorIndexOfIsSave == -1 || _cursor.isNull(_cursorIndexOfIsSave)) {
              _tmpIsSave = null;
            } else {
              _tmpIsSave = _cursor.getInt(_cursorIndexOfIsSave);
            }
            // The coordinates use getDouble into a boxed Double, so a NULL stays null instead of
            // becoming 0.0. For example, a NULL actual_lat with an actual_lon of 100.5 gives null
            // and 100.5.
            final Double _tmpActualLat;
            if (_cursorIndexOfActualLat == -1 || _cursor.isNull(_cursorIndexOfActualLat)) {
              _tmpActualLat = null;
            } else {
              _tmpActualLat = _cursor.getDouble(_cursorIndexOfActualLat);
            }
            final Double _tmpActualLon;
            if (_cursorIndexOfActualLon == -1 || _cursor.isNull(_cursorIndexOfActualLon)) {
              _tmpActualLon = null;
            } else {
              _tmpActualLon = _cursor.getDouble(_cursorIndexOfActualLon);
            }
            final Integer _tmpStatusUpload;
            if (_cursorIndexOfStatusUpload == -1 || _cursor.isNull(_cursorIndexOfStatusUpload)) {
              _tmpStatusUpload = null;
            } else {
              _tmpStatusUpload = _cursor.getInt(_cursorIndexOfStatusUpload);
            }
            // product_weight follows the same rule as the coordinates: null when the column is
            // missing or the cell is NULL, otherwise a double.
            final Double _tmpProductWeight;
            if (_cursorIndexOfProductWeight == -1 || _cursor.isNull(_cursorIndexOfProductWeight)) {
              _tmpProductWeight = null;
            } else {
              _tmpProductWeight = _cursor.getDouble(_cursorIndexOfProductWeight);
            }
            final String _tmpOrderNo;
            if (_cursorIndexOfOrderNo == -1) {
              _tmpOrderNo = null;
            } else {
              _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
            }
            // order_id is read with getString and passed on as a String, unlike the integer
            // order_id read in CloseLoadDao_Impl.
            final String _tmpOrderId;
            if (_cursorIndexOfOrderId == -1) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final Integer _tmpStatusWork;
            if (_cursorIndexOfStatusWork == -1 || _cursor.isNull(_cursorIndexOfStatusWork)) {
              _tmpStatusWork = null;
            } else {
              _tmpStatusWork = _cursor.getInt(_cursorIndexOfStatusWork);
            }
            // There are eighteen positional arguments in the same order as the index lookups
            // above. Neighbouring String and Integer arguments can be swapped without a compile
            // error, so check this order against the ChildViewDelivery constructor.
            _item = new ChildViewDelivery(_tmpDeliveryNo,_tmpPlanSeq,_tmpProductName,_tmpProductCode,_tmpIsScanned,_tmpComment,_tmpPicture1,_tmpPicture2,_tmpPicture3,_tmpTimeBegin,_tmpIsSave,_tmpActualLat,_tmpActualLon,_tmpStatusUpload,_tmpProductWeight,_tmpOrderNo,_tmpOrderId,_tmpStatusWork);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed here on both success and error, after the list has been fully
          // built.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads only the name column, creating one ReasonDelivery per row in the order the caller's
   * query returns them, and ignores any other selected columns. If the result has no name column,
   * every item gets a null name. With no rows, the Maybe emits an empty list.
   */
  @Override
  public Maybe<List<ReasonDelivery>> selectReason(final SupportSQLiteQuery sqlQuery) {
    return Maybe.fromCallable(new Callable<List<ReasonDelivery>>() {
      @Override
      public List<ReasonDelivery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, sqlQuery, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final List<ReasonDelivery> _result = new ArrayList<ReasonDelivery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReasonDelivery _item;
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new ReasonDelivery(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether or not mapping succeeds, just as in the other two
          // queries.
          _cursor.close();
        }
      }
    });
  }
}
