/*
 * Turns the rows of caller-supplied SQL queries into pickup objects and hands each result back as
 * an RxJava Maybe, so nothing touches the database until a subscriber arrives. Every method wraps
 * the same steps in a Callable: run the query through DBUtil.query on the shared RoomDatabase,
 * look up column positions by name, copy each row into a new object, and close the cursor in a
 * finally block. A column missing from the result and a SQL NULL value both become null in the
 * object. The four String-returning methods read only the first column of the first row, and the
 * Maybe completes without a value when there are no rows.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup;
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup;
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup;
import com.dorlevia.soc_epod.database.entity.pickup.RemarkPickup;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PickupDao_Impl implements PickupDao {
  // The one database handle every query runs against; each call opens a cursor and closes it
  // before returning, so no cursor outlives a subscription.
  private final RoomDatabase __db;
  public PickupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Maybe<List<GroupViewPickup>> selectGroup(SupportSQLiteQuery _internalQuery) {
    // Maybe.fromCallable defers the query to subscription time and on the subscriber's scheduler,
    // and any exception from the query arrives as onError. Because the returned list is never
    // null, this Maybe emits a list even when no rows match, for example an empty list for zero
    // rows, rather than completing empty.
    return Maybe.fromCallable(new Callable<List<GroupViewPickup>>() {
          @Override
          public List<GroupViewPickup> call() throws Exception {
            // The false flag asks DBUtil not to copy the cursor into memory first, and the null
            // passes no cancellation signal, so the query runs to completion once started.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // getColumnIndex returns -1 instead of throwing when a column is absent, so a
              // caller's SELECT may return any subset of these six columns; every absent column
              // maps to null in each row.
              final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(_cursor, "order_no");
              final int _cursorIndexOfProductTotal = CursorUtil.getColumnIndex(_cursor, "product_total");
              final int _cursorIndexOfProductScanningTotal = CursorUtil.getColumnIndex(_cursor, "product_scanning_total");
              final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndex(_cursor, "is_complete");
              final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
              final int _cursorIndexOfPlanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
              // Sizing the list to the row count up front avoids regrowing it while the loop adds
              // one object per row.
              final List<GroupViewPickup> _result = new ArrayList<GroupViewPickup>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final GroupViewPickup _item;
                final String _tmpOrderNo;
                // String columns need no isNull check, because getString already returns null for
                // a SQL NULL.
                if (_cursorIndexOfOrderNo == -1) {
                  _tmpOrderNo = null;
                } else {
                  _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
                }
                final Integer _tmpProductTotal;
                if (_cursorIndexOfProductTotal == -1) {
                  _tmpProductTotal = null;
                } else {
                  // getInt would turn a SQL NULL into 0, so the isNull check is what keeps an
                  // unknown total distinct from a real total of 0; a NULL product_total becomes
                  // null, not 0.
                  if (_cursor.isNull(_cursorIndexOfProductTotal)) {
                    _tmpProductTotal = null;
                  } else {
                    _tmpProductTotal = _cursor.getInt(_cursorIndexOfProductTotal);
                  }
                }
                final Integer _tmpProductScanningTotal;
                if (_cursorIndexOfProductScanningTotal == -1) {
                  _tmpProductScanningTotal = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfProductScanningTotal)) {
                    _tmpProductScanningTotal = null;
                  } else {
                    _tmpProductScanningTotal = _cursor.getInt(_cursorIndexOfProductScanningTotal);
                  }
                }
                final Integer _tmpIsComplete;
                if (_cursorIndexOfIsComplete == -1) {
                  _tmpIsComplete = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfIsComplete)) {
                    _tmpIsComplete = null;
                  } else {
                    _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                  }
                }
                final String _tmpDeliveryNo;
                if (_cursorIndexOfDeliveryNo == -1) {
                  _tmpDeliveryNo = null;
                } else {
                  _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
                }
                final Integer _tmpPlanSeq;
                if (_cursorIndexOfPlanSeq == -1) {
                  _tmpPlanSeq = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfPlanSeq)) {
                    _tmpPlanSeq = null;
                  } else {
                    _tmpPlanSeq = _cursor.getInt(_cursorIndexOfPlanSeq);
                  }
                }
                // The six values must stay in the order the GroupViewPickup constructor declares
                // them, because the two String fields and the four Integer fields can be swapped
                // without a compile error.
                _item = new GroupViewPickup(_tmpOrderNo,_tmpProductTotal,_tmpProductScanningTotal,_tmpIsComplete,_tmpDeliveryNo,_tmpPlanSeq);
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
  public Maybe<List<ChildViewPickup>> selectChild(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<ChildViewPickup>>() {
          @Override
          public List<ChildViewPickup> call() throws Exception {
            // Same query, mapping and cursor-closing steps as selectGroup, here spread over
            // nineteen columns for each scanned-product row.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // Each of these lookups may return -1 on its own, so a caller's query can leave out,
              // for example, the picture columns and still map, with those fields null.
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
              final int _cursorIndexOfActivityType = CursorUtil.getColumnIndex(_cursor, "activity_type");
              final int _cursorIndexOfStatusWork = CursorUtil.getColumnIndex(_cursor, "status_work");
              final List<ChildViewPickup> _result = new ArrayList<ChildViewPickup>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final ChildViewPickup _item;
                final String _tmpDeliveryNo;
                if (_cursorIndexOfDeliveryNo == -1) {
                  _tmpDeliveryNo = null;
                } else {
                  _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
                }
                final Integer _tmpPlanSeq;
                if (_cursorIndexOfPlanSeq == -1) {
                  _tmpPlanSeq = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfPlanSeq)) {
                    _tmpPlanSeq = null;
                  } else {
                    _tmpPlanSeq = _cursor.getInt(_cursorIndexOfPlanSeq);
                  }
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
                // is_scanned is read as text, so a numeric value stored in the column arrives as
                // its string form, such as 1 becoming "1", and callers must compare strings.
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
                // is_save goes through the same isNull check as the other Integer fields, so an
                // unset flag stays null instead of reading as 0.
                final Integer _tmpIsSave;
                if (_cursorIndexOfIsSave == -1) {
                  _tmpIsSave = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfIsSave)) {
                    _tmpIsSave = null;
                  } else {
                    _tmpIsSave = _cursor.getInt(_cursorIndexOfIsSave);
                  }
                }
                // Latitude and longitude keep SQL NULL as null rather than 0.0, which matters
                // because 0.0 is itself a valid coordinate and could not be told apart from a
                // missing position.
                final Double _tmpActualLat;
                if (_cursorIndexOfActualLat == -1) {
                  _tmpActualLat = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfActualLat)) {
                    _tmpActualLat = null;
                  } else {
                    _tmpActualLat = _cursor.getDouble(_cursorIndexOfActualLat);
                  }
                }
                final Double _tmpActualLon;
                if (_cursorIndexOfActualLon == -1) {
                  _tmpActualLon = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfActualLon)) {
                    _tmpActualLon = null;
                  } else {
                    _tmpActualLon = _cursor.getDouble(_cursorIndexOfActualLon);
                  }
                }
                // A NULL status_upload stays null, so callers can tell a row with no upload status
                // from one whose status is 0.
                final Integer _tmpStatusUpload;
                if (_cursorIndexOfStatusUpload == -1) {
                  _tmpStatusUpload = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfStatusUpload)) {
                    _tmpStatusUpload = null;
                  } else {
                    _tmpStatusUpload = _cursor.getInt(_cursorIndexOfStatusUpload);
                  }
                }
                // getDouble would read a NULL weight as 0.0, so the isNull check is what leaves an
                // unrecorded weight null.
                final Double _tmpProductWeight;
                if (_cursorIndexOfProductWeight == -1) {
                  _tmpProductWeight = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfProductWeight)) {
                    _tmpProductWeight = null;
                  } else {
                    _tmpProductWeight = _cursor.getDouble(_cursorIndexOfProductWeight);
                  }
                }
                final String _tmpOrderNo;
                if (_cursorIndexOfOrderNo == -1) {
                  _tmpOrderNo = null;
                } else {
                  _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
                }
                final String _tmpOrderId;
                if (_cursorIndexOfOrderId == -1) {
                  _tmpOrderId = null;
                } else {
                  _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                final String _tmpActivityType;
                if (_cursorIndexOfActivityType == -1) {
                  _tmpActivityType = null;
                } else {
                  _tmpActivityType = _cursor.getString(_cursorIndexOfActivityType);
                }
                // status_work is the last field and follows the same NULL-to-null rule as the
                // other Integer columns.
                final Integer _tmpStatusWork;
                if (_cursorIndexOfStatusWork == -1) {
                  _tmpStatusWork = null;
                } else {
                  if (_cursor.isNull(_cursorIndexOfStatusWork)) {
                    _tmpStatusWork = null;
                  } else {
                    _tmpStatusWork = _cursor.getInt(_cursorIndexOfStatusWork);
                  }
                }
                // There are nineteen positional arguments, and their order must match the
                // ChildViewPickup constructor. Neighbours of the same type, such as picture1 to
                // picture3 or lat and lon, would swap without a compile error.
                _item = new ChildViewPickup(_tmpDeliveryNo,_tmpPlanSeq,_tmpProductName,_tmpProductCode,_tmpIsScanned,_tmpComment,_tmpPicture1,_tmpPicture2,_tmpPicture3,_tmpTimeBegin,_tmpIsSave,_tmpActualLat,_tmpActualLon,_tmpStatusUpload,_tmpProductWeight,_tmpOrderNo,_tmpOrderId,_tmpActivityType,_tmpStatusWork);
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
  public Maybe<List<RemarkPickup>> selectReason(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<RemarkPickup>>() {
          @Override
          public List<RemarkPickup> call() throws Exception {
            // selectReason uses the same query-and-close steps, but each row carries only one
            // value.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // Only the name column is mapped; if the query does not return a column called name,
              // every RemarkPickup gets null, yet one object is still made per row.
              final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
              final List<RemarkPickup> _result = new ArrayList<RemarkPickup>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final RemarkPickup _item;
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item = new RemarkPickup(_tmpName);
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
  public Maybe<List<DataQRCodePickup>> selectDataQRCode(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<DataQRCodePickup>>() {
          @Override
          public List<DataQRCodePickup> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // All six fields are Strings, so none of them needs an isNull check; absent columns
              // and SQL NULL both end up as null through getString or the -1 branch.
              final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
              final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndex(_cursor, "customer_code");
              final int _cursorIndexOfProductCode = CursorUtil.getColumnIndex(_cursor, "product_code");
              final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(_cursor, "product_name");
              final int _cursorIndexOfDriverCode = CursorUtil.getColumnIndex(_cursor, "driver_code");
              final int _cursorIndexOfVehicleName = CursorUtil.getColumnIndex(_cursor, "vehicle_name");
              final List<DataQRCodePickup> _result = new ArrayList<DataQRCodePickup>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final DataQRCodePickup _item;
                final String _tmpDeliveryNo;
                if (_cursorIndexOfDeliveryNo == -1) {
                  _tmpDeliveryNo = null;
                } else {
                  _tmpDeliveryNo = _cursor.getString(_cursorIndexOfDeliveryNo);
                }
                final String _tmpCustomerCode;
                if (_cursorIndexOfCustomerCode == -1) {
                  _tmpCustomerCode = null;
                } else {
                  _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
                }
                final String _tmpProductCode;
                if (_cursorIndexOfProductCode == -1) {
                  _tmpProductCode = null;
                } else {
                  _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
                }
                final String _tmpProductName;
                if (_cursorIndexOfProductName == -1) {
                  _tmpProductName = null;
                } else {
                  _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                }
                final String _tmpDriverCode;
                if (_cursorIndexOfDriverCode == -1) {
                  _tmpDriverCode = null;
                } else {
                  _tmpDriverCode = _cursor.getString(_cursorIndexOfDriverCode);
                }
                final String _tmpVehicleName;
                if (_cursorIndexOfVehicleName == -1) {
                  _tmpVehicleName = null;
                } else {
                  _tmpVehicleName = _cursor.getString(_cursorIndexOfVehicleName);
                }
                // The arguments follow the DataQRCodePickup constructor's order, and since all six
                // are Strings, a change in order would compile and silently shuffle the values.
                _item = new DataQRCodePickup(_tmpDeliveryNo,_tmpCustomerCode,_tmpProductCode,_tmpProductName,_tmpDriverCode,_tmpVehicleName);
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
  public Maybe<String> upDateJob(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            // The caller's statement goes through the read path as a query, so only what it
            // returns matters here; a statement that produces no rows yields a null result.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              final String _result;
              // Only column 0 of the first row is read and any further rows are ignored; if
              // moveToFirst fails, the null result makes the Maybe complete without emitting.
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

  @Override
  public Maybe<String> savePicture1(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            // Same first-row, first-column pattern as upDateJob: one row gives one String, and
            // zero rows complete the Maybe empty.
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

  @Override
  public Maybe<String> savePicture2(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            // Same steps as savePicture1; a NULL in column 0 of the first row also yields null,
            // which fromCallable likewise turns into an empty completion.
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

  @Override
  public Maybe<String> savePicture3(SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            // Same steps as savePicture1 and savePicture2, which share everything except the
            // caller-built query passed in.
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
}
