/*
 * Stores and reads delivery data for a Room database behind the PlanDao interface. The only write,
 * insertPlan, upserts one Plan into the plan table, covering all 52 columns in a single
 * transaction. The nine read methods each run a SupportSQLiteQuery supplied by the caller and map
 * every cursor row by column name into DeliveryPlan, Plan, Answers, Signature, ImagePlan,
 * ResponseImageSignature or CloseJob, or return a single String. Seven reads are wrapped in RxJava
 * Maybe and one in Single, so their SQL runs only when subscribed. allPlanBlocking runs at once on
 * the calling thread. Every read closes its cursor in a finally block, and the Plan, Answers and
 * Signature converters are shared by the list methods.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.connect.reponses.Answers;
import com.dorlevia.soc_epod.connect.reponses.Signature;
import com.dorlevia.soc_epod.database.entity.plan.CloseJob;
import com.dorlevia.soc_epod.database.entity.plan.DeliveryPlan;
import com.dorlevia.soc_epod.database.entity.plan.ImagePlan;
import com.dorlevia.soc_epod.database.entity.plan.Plan;
import com.dorlevia.soc_epod.database.entity.signature.ResponseImageSignature;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanDao_Impl implements PlanDao {
  // Every query and the insert adapter run against this one database. The transaction calls in
  // insertPlan act on it, so a caller's own open transaction on the same database also covers this
  // DAO's writes.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insertPlan call. It holds the SQL from
  // createQuery and copies a Plan's fields into it through bind.
  private final EntityInsertionAdapter<Plan> __insertionAdapterOfPlan;

  // The adapter is tied to the same database passed here, so reads and writes always share one
  // connection pool and one transaction state.
  public PlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlan = new EntityInsertionAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts on a key or unique constraint is deleted
        // and the new row inserted in its place. Saving a Plan whose key already exists therefore
        // overwrites every one of its 52 columns, including ones the caller left null. The column
        // list and the 52 placeholders are matched by position against the bind indexes below, so
        // adding a column means changing the list, the placeholder count and bind together.
        return "INSERT OR REPLACE INTO `plan` (`id`,`delivery_date`,`vehicle_id`,`vehicle_name`,`delivery_id`,`delivery_no`,`order_id`,`order_no`,`customer_code`,`customer_name`,`plan_seq`,`station_code`,`station_name`,`station_address`,`station_lat`,`station_lon`,`station_area`,`order_item_id`,`product_code`,`product_name`,`product_unit_id`,`product_unit_name`,`product_qty`,`product_price`,`product_weight`,`product_width`,`product_length`,`product_height`,`plan_in`,`plan_out`,`activity_type`,`actual_seq`,`actual_lat`,`actual_lon`,`time_actual_in`,`time_actual_out`,`time_begin`,`time_end`,`signature`,`is_scanned`,`is_save`,`comment`,`picture1`,`picture2`,`picture3`,`status_upload`,`status_work`,`driver_id`,`driver_code`,`driver_name`,`modified_date`,`trash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plan value) {
        // The id is bound directly with no null branch, unlike every other column, so the insert
        // relies on the Plan always carrying an id value.
        stmt.bindLong(1, value.getId());
        // Text columns follow one pattern: a null getter result becomes SQL NULL through bindNull,
        // and any other value is bound as a string. Null is checked first because bindString does
        // not accept a null value.
        if (value.getDelivery_date() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDelivery_date());
        }
        // Whole-number wrapper fields are widened to long for bindLong. The null check comes first
        // so that a missing value is stored as NULL rather than failing on unboxing.
        if (value.getVehicle_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVehicle_id());
        }
        if (value.getVehicle_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicle_name());
        }
        if (value.getDelivery_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDelivery_id());
        }
        if (value.getDelivery_no() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDelivery_no());
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getOrder_id());
        }
        if (value.getOrder_no() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder_no());
        }
        if (value.getCustomer_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomer_code());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomer_name());
        }
        if (value.getPlan_seq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPlan_seq());
        }
        if (value.getStation_code() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStation_code());
        }
        if (value.getStation_name() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStation_name());
        }
        if (value.getStation_address() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStation_address());
        }
        // Coordinates and other decimal fields go through bindDouble. As with the integers, null
        // is tested before unboxing, so an unknown position is stored as NULL, not as 0.0.
        if (value.getStation_lat() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getStation_lat());
        }
        if (value.getStation_lon() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getStation_lon());
        }
        if (value.getStation_area() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getStation_area());
        }
        if (value.getOrder_item_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOrder_item_id());
        }
        if (value.getProduct_code() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProduct_code());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProduct_name());
        }
        // product_unit_id is bound as text, not as a number. The converter below reads it back
        // with getString, so the two stay consistent.
        if (value.getProduct_unit_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProduct_unit_id());
        }
        if (value.getProduct_unit_name() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getProduct_unit_name());
        }
        // Product quantity, price, weight and the three size fields are all stored as doubles.
        // This lets fractional values such as a quantity of 2.5 survive the round trip unchanged.
        if (value.getProduct_qty() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getProduct_qty());
        }
        if (value.getProduct_price() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getProduct_price());
        }
        if (value.getProduct_weight() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getProduct_weight());
        }
        if (value.getProduct_width() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getProduct_width());
        }
        if (value.getProduct_length() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getProduct_length());
        }
        if (value.getProduct_height() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getProduct_height());
        }
        if (value.getPlan_in() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPlan_in());
        }
        if (value.getPlan_out() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPlan_out());
        }
        if (value.getActivity_type() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getActivity_type());
        }
        if (value.getActual_seq() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getActual_seq());
        }
        if (value.getActual_lat() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getActual_lat());
        }
        if (value.getActual_lon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getActual_lon());
        }
        if (value.getTime_actual_in() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getTime_actual_in());
        }
        if (value.getTime_actual_out() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTime_actual_out());
        }
        if (value.getTime_begin() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTime_begin());
        }
        if (value.getTime_end() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTime_end());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getSignature());
        }
        // The is_scanned and is_save flags use is_ accessors, but they are nullable integers bound
        // with bindLong. They are not Java booleans, so any integer value, not just 0 or 1, is
        // stored as given.
        if (value.is_scanned() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.is_scanned());
        }
        if (value.is_save() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.is_save());
        }
        if (value.getComment() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getComment());
        }
        if (value.getPicture1() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getPicture1());
        }
        if (value.getPicture2() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getPicture2());
        }
        if (value.getPicture3() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getPicture3());
        }
        // The status_upload and status_work codes are stored as plain integers. This DAO attaches
        // no meaning to particular values; it only preserves them.
        if (value.getStatus_upload() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getStatus_upload());
        }
        if (value.getStatus_work() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getStatus_work());
        }
        if (value.getDriver_id() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getDriver_id());
        }
        if (value.getDriver_code() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getDriver_code());
        }
        if (value.getDriver_name() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getDriver_name());
        }
        if (value.getModified_date() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getModified_date());
        }
        // trash fills the last placeholder, 52. Any new column appended to the INSERT list needs
        // index 53 here.
        if (value.getTrash() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getTrash());
        }
      }
    };
  }

  @Override
  public void insertPlan(final Plan plan) {
    // Room's guard that rejects this blocking call when it is made from inside a suspending
    // transaction. It is checked before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, control skips setTransactionSuccessful. endTransaction in the finally
      // block then rolls the write back and the exception reaches the caller.
      __insertionAdapterOfPlan.insert(plan);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction must run on every path, otherwise the database would stay locked in an open
      // transaction. It commits only when setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<DeliveryPlan>> selectDeliveryPlan(final SupportSQLiteQuery _internalQuery) {
    // RxRoom.createSingle runs the callable once per subscription and emits its result. The list
    // built below is never null, so a query with no matching rows emits an empty list instead of
    // an error.
    return RxRoom.createSingle(new Callable<List<DeliveryPlan>>() {
      @Override
      public List<DeliveryPlan> call() throws Exception {
        // This passes no cancellation signal and does not copy the cursor, so rows are read
        // straight from the live query result.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // Indexes are resolved once per query rather than per row. A column the query does not
          // return yields -1, and each field check below treats -1 as missing.
          final int _cursorIndexOfDeliveryNo = CursorUtil.getColumnIndex(_cursor, "delivery_no");
          final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndex(_cursor, "delivery_id");
          final int _cursorIndexOfVehicleName = CursorUtil.getColumnIndex(_cursor, "vehicle_name");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndex(_cursor, "customer_name");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndex(_cursor, "delivery_date");
          final int _cursorIndexOfPlanSeq = CursorUtil.getColumnIndex(_cursor, "plan_seq");
          // picked, delivery, finnish and type_user are not among the plan columns written by
          // insertPlan. The caller's SQL must therefore produce them, for example as aliased
          // expressions; if it does not, these fields are null for every row.
          final int _cursorIndexOfPicked = CursorUtil.getColumnIndex(_cursor, "picked");
          final int _cursorIndexOfDelivery = CursorUtil.getColumnIndex(_cursor, "delivery");
          final int _cursorIndexOfFinnish = CursorUtil.getColumnIndex(_cursor, "finnish");
          final int _cursorIndexOfTypeUser = CursorUtil.getColumnIndex(_cursor, "type_user");
          // The list is presized to the cursor's row count. For zero rows the loop body never runs
          // and the result is an empty list.
          final List<DeliveryPlan> _result = new ArrayList<DeliveryPlan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryPlan _item;
            final String _tmpDelivery_no;
            // A String column only needs the missing-column check: getString already returns null
            // for an SQL NULL, so a NULL and an absent column both end up null.
            if (_cursorIndexOfDeliveryNo == -1) {
              _tmpDelivery_no = null;
            } else {
              _tmpDelivery_no = _cursor.getString(_cursorIndexOfDeliveryNo);
            }
            final Integer _tmpDelivery_id;
            // Integer columns also need isNull, because getInt returns 0 for an SQL NULL. Without
            // that check, a NULL delivery_id would arrive as 0 and be indistinguishable from a
            // real id of 0.
            if (_cursorIndexOfDeliveryId == -1 || _cursor.isNull(_cursorIndexOfDeliveryId)) {
              _tmpDelivery_id = null;
            } else {
              _tmpDelivery_id = _cursor.getInt(_cursorIndexOfDeliveryId);
            }
            final String _tmpVehicle_name;
            if (_cursorIndexOfVehicleName == -1) {
              _tmpVehicle_name = null;
            } else {
              _tmpVehicle_name = _cursor.getString(_cursorIndexOfVehicleName);
            }
            final String _tmpCustomer_name;
            if (_cursorIndexOfCustomerName == -1) {
              _tmpCustomer_name = null;
            } else {
              _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
            }
            final String _tmpDelivery_date;
            if (_cursorIndexOfDeliveryDate == -1) {
              _tmpDelivery_date = null;
            } else {
              _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final Integer _tmpPlan_seq;
            if (_cursorIndexOfPlanSeq == -1 || _cursor.isNull(_cursorIndexOfPlanSeq)) {
              _tmpPlan_seq = null;
            } else {
              _tmpPlan_seq = _cursor.getInt(_cursorIndexOfPlanSeq);
            }
            final Integer _tmpPicked;
            if (_cursorIndexOfPicked == -1 || _cursor.isNull(_cursorIndexOfPicked)) {
              _tmpPicked = null;
            } else {
              _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
            }
            final Integer _tmpDelivery;
            if (_cursorIndexOfDelivery == -1 || _cursor.isNull(_cursorIndexOfDelivery)) {
              _tmpDelivery = null;
            } else {
              _tmpDelivery = _cursor.getInt(_cursorIndexOfDelivery);
            }
            final Integer _tmpFinnish;
            if (_cursorIndexOfFinnish == -1 || _cursor.isNull(_cursorIndexOfFinnish)) {
              _tmpFinnish = null;
            } else {
              _tmpFinnish = _cursor.getInt(_cursorIndexOfFinnish);
            }
            final Integer _tmpTypeUser;
            if (_cursorIndexOfTypeUser == -1 || _cursor.isNull(_cursorIndexOfTypeUser)) {
              _tmpTypeUser = null;
            } else {
              _tmpTypeUser = _cursor.getInt(_cursorIndexOfTypeUser);
            }
            // Arguments are positional and must follow the DeliveryPlan constructor's parameter
            // order. Two adjacent Integer parameters, such as picked and delivery, would compile
            // fine if swapped but silently exchange their values.
            _item = new DeliveryPlan(_tmpDelivery_no,_tmpDelivery_id,_tmpVehicle_name,_tmpCustomer_name,_tmpDelivery_date,_tmpPlan_seq,_tmpPicked,_tmpDelivery,_tmpFinnish,_tmpTypeUser);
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
  public Maybe<List<Plan>> allPlan(final SupportSQLiteQuery _internalQuery) {
    // Maybe.fromCallable runs the query on each subscription, on whatever thread subscribes unless
    // a scheduler is applied. A non-null list always produces onSuccess, even when empty, and a
    // query error produces onError.
    return Maybe.fromCallable(new Callable<List<Plan>>() {
      @Override
      public List<Plan> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Plan _item;
            // The converter is called once per row and looks up all 52 column indexes again each
            // time. This is correct but repeats the name lookups for every row of a large result.
            _item = __entityCursorConverter_comEpodSocEpodDatabaseEntityPlanPlan(_cursor);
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
  public List<Plan> allPlanBlocking(final SupportSQLiteQuery _internalQuery) {
    // Unlike the Maybe-based reads, this path checks that it is not inside a suspending
    // transaction before running its query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      // Reading happens outside any transaction, so a concurrent insertPlan may or may not be
      // visible depending on when it commits relative to this query.
      final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Plan _item;
        _item = __entityCursorConverter_comEpodSocEpodDatabaseEntityPlanPlan(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Maybe<List<Answers>> allAnswer(final SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<Answers>>() {
      @Override
      public List<Answers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Answers _item;
            // Each row is converted independently, so a duplicate row in the result becomes a
            // separate, equal Answers object rather than being merged.
            _item = __entityCursorConverter_comEpodSocEpodConnectReponsesAnswers(_cursor);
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
  public Maybe<List<Signature>> allSignature(final SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<Signature>>() {
      @Override
      public List<Signature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<Signature> _result = new ArrayList<Signature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Signature _item;
            // Any of the 16 Signature columns may be absent; the converter tolerates partial
            // selections, such as a query returning only id and status_upload.
            _item = __entityCursorConverter_comEpodSocEpodConnectReponsesSignature(_cursor);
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
  public Maybe<List<ImagePlan>> imagePlan(final SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<ImagePlan>>() {
      @Override
      public List<ImagePlan> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfPicture1 = CursorUtil.getColumnIndex(_cursor, "picture1");
          final int _cursorIndexOfPicture2 = CursorUtil.getColumnIndex(_cursor, "picture2");
          final int _cursorIndexOfPicture3 = CursorUtil.getColumnIndex(_cursor, "picture3");
          final List<ImagePlan> _result = new ArrayList<ImagePlan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImagePlan _item;
            final int _tmpId;
            // The id here is a primitive int, so a missing id column gives 0. A NULL id also gives
            // 0, because there is no isNull check, so 0 cannot tell "no id" apart from id 0.
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpPicture1;
            // Picture columns are plain strings. An absent column and an SQL NULL both produce
            // null, which callers must handle before using the value.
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
            _item = new ImagePlan(_tmpId,_tmpPicture1,_tmpPicture2,_tmpPicture3);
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
  public Maybe<List<ResponseImageSignature>> imageSignature(
      final SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<ResponseImageSignature>>() {
      @Override
      public List<ResponseImageSignature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfPicLoad = CursorUtil.getColumnIndex(_cursor, "pic_load");
          final int _cursorIndexOfPicLoad2 = CursorUtil.getColumnIndex(_cursor, "pic_load2");
          final int _cursorIndexOfPicUnload = CursorUtil.getColumnIndex(_cursor, "pic_unload");
          final int _cursorIndexOfPicUnload2 = CursorUtil.getColumnIndex(_cursor, "pic_unload2");
          final List<ResponseImageSignature> _result = new ArrayList<ResponseImageSignature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ResponseImageSignature _item;
            final Integer _tmpId;
            // Unlike ImagePlan, this id is a nullable Integer with an isNull check, so a NULL id
            // stays null instead of turning into 0.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpPic_load;
            if (_cursorIndexOfPicLoad == -1) {
              _tmpPic_load = null;
            } else {
              _tmpPic_load = _cursor.getString(_cursorIndexOfPicLoad);
            }
            final String _tmpPic_load2;
            if (_cursorIndexOfPicLoad2 == -1) {
              _tmpPic_load2 = null;
            } else {
              _tmpPic_load2 = _cursor.getString(_cursorIndexOfPicLoad2);
            }
            final String _tmpPic_unload;
            if (_cursorIndexOfPicUnload == -1) {
              _tmpPic_unload = null;
            } else {
              _tmpPic_unload = _cursor.getString(_cursorIndexOfPicUnload);
            }
            final String _tmpPic_unload2;
            if (_cursorIndexOfPicUnload2 == -1) {
              _tmpPic_unload2 = null;
            } else {
              _tmpPic_unload2 = _cursor.getString(_cursorIndexOfPicUnload2);
            }
            _item = new ResponseImageSignature(_tmpId,_tmpPic_load,_tmpPic_load2,_tmpPic_unload,_tmpPic_unload2);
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
  public Maybe<List<CloseJob>> queryCloseJob(final SupportSQLiteQuery _internalQuery) {
    return Maybe.fromCallable(new Callable<List<CloseJob>>() {
      @Override
      public List<CloseJob> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndex(_cursor, "quantity");
          final List<CloseJob> _result = new ArrayList<CloseJob>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloseJob _item;
            final String _tmpQuantity;
            // quantity is read as a String whatever its SQL type. SQLite turns a numeric value
            // into its text form, so a row where quantity is 3, such as a COUNT result aliased as
            // quantity, becomes "3". A missing column or a NULL value yields null.
            if (_cursorIndexOfQuantity == -1) {
              _tmpQuantity = null;
            } else {
              _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            }
            _item = new CloseJob(_tmpQuantity);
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
  public Maybe<String> deletePlanDetail(final SupportSQLiteQuery _internalQuery) {
    // Maybe.fromCallable treats a null return as empty. If the query yields no rows, or the first
    // cell is NULL, the Maybe completes without a value instead of emitting null.
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final String _result;
          // moveToFirst returns false on an empty result, which is how the no-row case is
          // detected. Rows after the first are never read.
          if(_cursor.moveToFirst()) {
            // Column 0 is taken by position, not by name, so the query's first selected expression
            // decides the result whatever it is called.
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

  // Turns the cursor's current row into a Plan. The caller must have already moved the cursor to a
  // valid row; this method never advances it. Columns are located with Cursor.getColumnIndex,
  // which returns -1 when a name is absent.
  private Plan __entityCursorConverter_comEpodSocEpodDatabaseEntityPlanPlan(
      final Cursor cursor) {
    final Plan _entity;
    // All 52 lookups run on every call, so a query selecting only a few plan columns still
    // produces a Plan, with nulls in every unselected field.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDeliveryDate = cursor.getColumnIndex("delivery_date");
    final int _cursorIndexOfVehicleId = cursor.getColumnIndex("vehicle_id");
    final int _cursorIndexOfVehicleName = cursor.getColumnIndex("vehicle_name");
    final int _cursorIndexOfDeliveryId = cursor.getColumnIndex("delivery_id");
    final int _cursorIndexOfDeliveryNo = cursor.getColumnIndex("delivery_no");
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    final int _cursorIndexOfOrderNo = cursor.getColumnIndex("order_no");
    final int _cursorIndexOfCustomerCode = cursor.getColumnIndex("customer_code");
    final int _cursorIndexOfCustomerName = cursor.getColumnIndex("customer_name");
    final int _cursorIndexOfPlanSeq = cursor.getColumnIndex("plan_seq");
    final int _cursorIndexOfStationCode = cursor.getColumnIndex("station_code");
    final int _cursorIndexOfStationName = cursor.getColumnIndex("station_name");
    final int _cursorIndexOfStationAddress = cursor.getColumnIndex("station_address");
    final int _cursorIndexOfStationLat = cursor.getColumnIndex("station_lat");
    final int _cursorIndexOfStationLon = cursor.getColumnIndex("station_lon");
    final int _cursorIndexOfStationArea = cursor.getColumnIndex("station_area");
    final int _cursorIndexOfOrderItemId = cursor.getColumnIndex("order_item_id");
    final int _cursorIndexOfProductCode = cursor.getColumnIndex("product_code");
    final int _cursorIndexOfProductName = cursor.getColumnIndex("product_name");
    final int _cursorIndexOfProductUnitId = cursor.getColumnIndex("product_unit_id");
    final int _cursorIndexOfProductUnitName = cursor.getColumnIndex("product_unit_name");
    final int _cursorIndexOfProductQty = cursor.getColumnIndex("product_qty");
    final int _cursorIndexOfProductPrice = cursor.getColumnIndex("product_price");
    final int _cursorIndexOfProductWeight = cursor.getColumnIndex("product_weight");
    final int _cursorIndexOfProductWidth = cursor.getColumnIndex("product_width");
    final int _cursorIndexOfProductLength = cursor.getColumnIndex("product_length");
    final int _cursorIndexOfProductHeight = cursor.getColumnIndex("product_height");
    final int _cursorIndexOfPlanIn = cursor.getColumnIndex("plan_in");
    final int _cursorIndexOfPlanOut = cursor.getColumnIndex("plan_out");
    final int _cursorIndexOfActivityType = cursor.getColumnIndex("activity_type");
    final int _cursorIndexOfActualSeq = cursor.getColumnIndex("actual_seq");
    final int _cursorIndexOfActualLat = cursor.getColumnIndex("actual_lat");
    final int _cursorIndexOfActualLon = cursor.getColumnIndex("actual_lon");
    final int _cursorIndexOfTimeActualIn = cursor.getColumnIndex("time_actual_in");
    final int _cursorIndexOfTimeActualOut = cursor.getColumnIndex("time_actual_out");
    final int _cursorIndexOfTimeBegin = cursor.getColumnIndex("time_begin");
    final int _cursorIndexOfTimeEnd = cursor.getColumnIndex("time_end");
    final int _cursorIndexOfSignature = cursor.getColumnIndex("signature");
    final int _cursorIndexOfIsScanned = cursor.getColumnIndex("is_scanned");
    final int _cursorIndexOfIsSave = cursor.getColumnIndex("is_save");
    final int _cursorIndexOfComment = cursor.getColumnIndex("comment");
    final int _cursorIndexOfPicture1 = cursor.getColumnIndex("picture1");
    final int _cursorIndexOfPicture2 = cursor.getColumnIndex("picture2");
    final int _cursorIndexOfPicture3 = cursor.getColumnIndex("picture3");
    final int _cursorIndexOfStatusUpload = cursor.getColumnIndex("status_upload");
    final int _cursorIndexOfStatusWork = cursor.getColumnIndex("status_work");
    final int _cursorIndexOfDriverId = cursor.getColumnIndex("driver_id");
    final int _cursorIndexOfDriverCode = cursor.getColumnIndex("driver_code");
    final int _cursorIndexOfDriverName = cursor.getColumnIndex("driver_name");
    final int _cursorIndexOfModifiedDate = cursor.getColumnIndex("modified_date");
    final int _cursorIndexOfTrash = cursor.getColumnIndex("trash");
    final int _tmpId;
    // id is a primitive int: an absent id column gives 0, and an SQL NULL also reads as 0 through
    // getInt, since there is no isNull check.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpDelivery_date;
    if (_cursorIndexOfDeliveryDate == -1) {
      _tmpDelivery_date = null;
    } else {
      _tmpDelivery_date = cursor.getString(_cursorIndexOfDeliveryDate);
    }
    final Integer _tmpVehicle_id;
    // Nullable integer fields use both checks. A vehicle_id of NULL stays null, whereas getInt
    // alone would have returned 0.
    if (_cursorIndexOfVehicleId == -1 || cursor.isNull(_cursorIndexOfVehicleId)) {
      _tmpVehicle_id = null;
    } else {
      _tmpVehicle_id = cursor.getInt(_cursorIndexOfVehicleId);
    }
    final String _tmpVehicle_name;
    if (_cursorIndexOfVehicleName == -1) {
      _tmpVehicle_name = null;
    } else {
      _tmpVehicle_name = cursor.getString(_cursorIndexOfVehicleName);
    }
    final Integer _tmpDelivery_id;
    if (_cursorIndexOfDeliveryId == -1 || cursor.isNull(_cursorIndexOfDeliveryId)) {
      _tmpDelivery_id = null;
    } else {
      _tmpDelivery_id = cursor.getInt(_cursorIndexOfDeliveryId);
    }
    final String _tmpDelivery_no;
    if (_cursorIndexOfDeliveryNo == -1) {
      _tmpDelivery_no = null;
    } else {
      _tmpDelivery_no = cursor.getString(_cursorIndexOfDeliveryNo);
    }
    final Integer _tmpOrder_id;
    if (_cursorIndexOfOrderId == -1 || cursor.isNull(_cursorIndexOfOrderId)) {
      _tmpOrder_id = null;
    } else {
      _tmpOrder_id = cursor.getInt(_cursorIndexOfOrderId);
    }
    final String _tmpOrder_no;
    if (_cursorIndexOfOrderNo == -1) {
      _tmpOrder_no = null;
    } else {
      _tmpOrder_no = cursor.getString(_cursorIndexOfOrderNo);
    }
    final String _tmpCustomer_code;
    if (_cursorIndexOfCustomerCode == -1) {
      _tmpCustomer_code = null;
    } else {
      _tmpCustomer_code = cursor.getString(_cursorIndexOfCustomerCode);
    }
    final String _tmpCustomer_name;
    if (_cursorIndexOfCustomerName == -1) {
      _tmpCustomer_name = null;
    } else {
      _tmpCustomer_name = cursor.getString(_cursorIndexOfCustomerName);
    }
    final Integer _tmpPlan_seq;
    if (_cursorIndexOfPlanSeq == -1 || cursor.isNull(_cursorIndexOfPlanSeq)) {
      _tmpPlan_seq = null;
    } else {
      _tmpPlan_seq = cursor.getInt(_cursorIndexOfPlanSeq);
    }
    final String _tmpStation_code;
    if (_cursorIndexOfStationCode == -1) {
      _tmpStation_code = null;
    } else {
      _tmpStation_code = cursor.getString(_cursorIndexOfStationCode);
    }
    final String _tmpStation_name;
    if (_cursorIndexOfStationName == -1) {
      _tmpStation_name = null;
    } else {
      _tmpStation_name = cursor.getString(_cursorIndexOfStationName);
    }
    final String _tmpStation_address;
    if (_cursorIndexOfStationAddress == -1) {
      _tmpStation_address = null;
    } else {
      _tmpStation_address = cursor.getString(_cursorIndexOfStationAddress);
    }
    final Double _tmpStation_lat;
    // Coordinates go through getDouble only when the cell is non-NULL, so an unknown position
    // stays null rather than becoming 0.0, which is a real latitude.
    if (_cursorIndexOfStationLat == -1 || cursor.isNull(_cursorIndexOfStationLat)) {
      _tmpStation_lat = null;
    } else {
      _tmpStation_lat = cursor.getDouble(_cursorIndexOfStationLat);
    }
    final Double _tmpStation_lon;
    if (_cursorIndexOfStationLon == -1 || cursor.isNull(_cursorIndexOfStationLon)) {
      _tmpStation_lon = null;
    } else {
      _tmpStation_lon = cursor.getDouble(_cursorIndexOfStationLon);
    }
    final Integer _tmpStation_area;
    if (_cursorIndexOfStationArea == -1 || cursor.isNull(_cursorIndexOfStationArea)) {
      _tmpStation_area = null;
    } else {
      _tmpStation_area = cursor.getInt(_cursorIndexOfStationArea);
    }
    final Integer _tmpOrder_item_id;
    if (_cursorIndexOfOrderItemId == -1 || cursor.isNull(_cursorIndexOfOrderItemId)) {
      _tmpOrder_item_id = null;
    } else {
      _tmpOrder_item_id = cursor.getInt(_cursorIndexOfOrderItemId);
    }
    final String _tmpProduct_code;
    if (_cursorIndexOfProductCode == -1) {
      _tmpProduct_code = null;
    } else {
      _tmpProduct_code = cursor.getString(_cursorIndexOfProductCode);
    }
    final String _tmpProduct_name;
    if (_cursorIndexOfProductName == -1) {
      _tmpProduct_name = null;
    } else {
      _tmpProduct_name = cursor.getString(_cursorIndexOfProductName);
    }
    final String _tmpProduct_unit_id;
    // product_unit_id comes back as a String, matching how bind stores it, so a value saved as
    // "12" reads back as "12".
    if (_cursorIndexOfProductUnitId == -1) {
      _tmpProduct_unit_id = null;
    } else {
      _tmpProduct_unit_id = cursor.getString(_cursorIndexOfProductUnitId);
    }
    final String _tmpProduct_unit_name;
    if (_cursorIndexOfProductUnitName == -1) {
      _tmpProduct_unit_name = null;
    } else {
      _tmpProduct_unit_name = cursor.getString(_cursorIndexOfProductUnitName);
    }
    final Double _tmpProduct_qty;
    if (_cursorIndexOfProductQty == -1 || cursor.isNull(_cursorIndexOfProductQty)) {
      _tmpProduct_qty = null;
    } else {
      _tmpProduct_qty = cursor.getDouble(_cursorIndexOfProductQty);
    }
    final Double _tmpProduct_price;
    if (_cursorIndexOfProductPrice == -1 || cursor.isNull(_cursorIndexOfProductPrice)) {
      _tmpProduct_price = null;
    } else {
      _tmpProduct_price = cursor.getDouble(_cursorIndexOfProductPrice);
    }
    final Double _tmpProduct_weight;
    if (_cursorIndexOfProductWeight == -1 || cursor.isNull(_cursorIndexOfProductWeight)) {
      _tmpProduct_weight = null;
    } else {
      _tmpProduct_weight = cursor.getDouble(_cursorIndexOfProductWeight);
    }
    final Double _tmpProduct_width;
    if (_cursorIndexOfProductWidth == -1 || cursor.isNull(_cursorIndexOfProductWidth)) {
      _tmpProduct_width = null;
    } else {
      _tmpProduct_width = cursor.getDouble(_cursorIndexOfProductWidth);
    }
    final Double _tmpProduct_length;
    if (_cursorIndexOfProductLength == -1 || cursor.isNull(_cursorIndexOfProductLength)) {
      _tmpProduct_length = null;
    } else {
      _tmpProduct_length = cursor.getDouble(_cursorIndexOfProductLength);
    }
    final Double _tmpProduct_height;
    if (_cursorIndexOfProductHeight == -1 || cursor.isNull(_cursorIndexOfProductHeight)) {
      _tmpProduct_height = null;
    } else {
      _tmpProduct_height = cursor.getDouble(_cursorIndexOfProductHeight);
    }
    final String _tmpPlan_in;
    if (_cursorIndexOfPlanIn == -1) {
      _tmpPlan_in = null;
    } else {
      _tmpPlan_in = cursor.getString(_cursorIndexOfPlanIn);
    }
    final String _tmpPlan_out;
    if (_cursorIndexOfPlanOut == -1) {
      _tmpPlan_out = null;
    } else {
      _tmpPlan_out = cursor.getString(_cursorIndexOfPlanOut);
    }
    final String _tmpActivity_type;
    if (_cursorIndexOfActivityType == -1) {
      _tmpActivity_type = null;
    } else {
      _tmpActivity_type = cursor.getString(_cursorIndexOfActivityType);
    }
    final Integer _tmpActual_seq;
    if (_cursorIndexOfActualSeq == -1 || cursor.isNull(_cursorIndexOfActualSeq)) {
      _tmpActual_seq = null;
    } else {
      _tmpActual_seq = cursor.getInt(_cursorIndexOfActualSeq);
    }
    final Double _tmpActual_lat;
    if (_cursorIndexOfActualLat == -1 || cursor.isNull(_cursorIndexOfActualLat)) {
      _tmpActual_lat = null;
    } else {
      _tmpActual_lat = cursor.getDouble(_cursorIndexOfActualLat);
    }
    final Double _tmpActual_lon;
    if (_cursorIndexOfActualLon == -1 || cursor.isNull(_cursorIndexOfActualLon)) {
      _tmpActual_lon = null;
    } else {
      _tmpActual_lon = cursor.getDouble(_cursorIndexOfActualLon);
    }
    final String _tmpTime_actual_in;
    if (_cursorIndexOfTimeActualIn == -1) {
      _tmpTime_actual_in = null;
    } else {
      _tmpTime_actual_in = cursor.getString(_cursorIndexOfTimeActualIn);
    }
    final String _tmpTime_actual_out;
    if (_cursorIndexOfTimeActualOut == -1) {
      _tmpTime_actual_out = null;
    } else {
      _tmpTime_actual_out = cursor.getString(_cursorIndexOfTimeActualOut);
    }
    final String _tmpTime_begin;
    if (_cursorIndexOfTimeBegin == -1) {
      _tmpTime_begin = null;
    } else {
      _tmpTime_begin = cursor.getString(_cursorIndexOfTimeBegin);
    }
    final String _tmpTime_end;
    if (_cursorIndexOfTimeEnd == -1) {
      _tmpTime_end = null;
    } else {
      _tmpTime_end = cursor.getString(_cursorIndexOfTimeEnd);
    }
    final String _tmpSignature;
    if (_cursorIndexOfSignature == -1) {
      _tmpSignature = null;
    } else {
      _tmpSignature = cursor.getString(_cursorIndexOfSignature);
    }
    final Integer _tmpIs_scanned;
    // The is_scanned and is_save flags are read as nullable Integers. A NULL flag therefore stays
    // null and is not treated as 0.
    if (_cursorIndexOfIsScanned == -1 || cursor.isNull(_cursorIndexOfIsScanned)) {
      _tmpIs_scanned = null;
    } else {
      _tmpIs_scanned = cursor.getInt(_cursorIndexOfIsScanned);
    }
    final Integer _tmpIs_save;
    if (_cursorIndexOfIsSave == -1 || cursor.isNull(_cursorIndexOfIsSave)) {
      _tmpIs_save = null;
    } else {
      _tmpIs_save = cursor.getInt(_cursorIndexOfIsSave);
    }
    final String _tmpComment;
    if (_cursorIndexOfComment == -1) {
      _tmpComment = null;
    } else {
      _tmpComment = cursor.getString(_cursorIndexOfComment);
    }
    final String _tmpPicture1;
    if (_cursorIndexOfPicture1 == -1) {
      _tmpPicture1 = null;
    } else {
      _tmpPicture1 = cursor.getString(_cursorIndexOfPicture1);
    }
    final String _tmpPicture2;
    if (_cursorIndexOfPicture2 == -1) {
      _tmpPicture2 = null;
    } else {
      _tmpPicture2 = cursor.getString(_cursorIndexOfPicture2);
    }
    final String _tmpPicture3;
    if (_cursorIndexOfPicture3 == -1) {
      _tmpPicture3 = null;
    } else {
      _tmpPicture3 = cursor.getString(_cursorIndexOfPicture3);
    }
    final Integer _tmpStatus_upload;
    if (_cursorIndexOfStatusUpload == -1 || cursor.isNull(_cursorIndexOfStatusUpload)) {
      _tmpStatus_upload = null;
    } else {
      _tmpStatus_upload = cursor.getInt(_cursorIndexOfStatusUpload);
    }
    final Integer _tmpStatus_work;
    if (_cursorIndexOfStatusWork == -1 || cursor.isNull(_cursorIndexOfStatusWork)) {
      _tmpStatus_work = null;
    } else {
      _tmpStatus_work = cursor.getInt(_cursorIndexOfStatusWork);
    }
    final Integer _tmpDriver_id;
    if (_cursorIndexOfDriverId == -1 || cursor.isNull(_cursorIndexOfDriverId)) {
      _tmpDriver_id = null;
    } else {
      _tmpDriver_id = cursor.getInt(_cursorIndexOfDriverId);
    }
    final String _tmpDriver_code;
    if (_cursorIndexOfDriverCode == -1) {
      _tmpDriver_code = null;
    } else {
      _tmpDriver_code = cursor.getString(_cursorIndexOfDriverCode);
    }
    final String _tmpDriver_name;
    if (_cursorIndexOfDriverName == -1) {
      _tmpDriver_name = null;
    } else {
      _tmpDriver_name = cursor.getString(_cursorIndexOfDriverName);
    }
    final String _tmpModified_date;
    if (_cursorIndexOfModifiedDate == -1) {
      _tmpModified_date = null;
    } else {
      _tmpModified_date = cursor.getString(_cursorIndexOfModifiedDate);
    }
    final Integer _tmpTrash;
    // trash is the last plan column and, like the other integer fields, stays null when the stored
    // value is NULL.
    if (_cursorIndexOfTrash == -1 || cursor.isNull(_cursorIndexOfTrash)) {
      _tmpTrash = null;
    } else {
      _tmpTrash = cursor.getInt(_cursorIndexOfTrash);
    }
    // All 52 arguments are positional and follow the same order as the INSERT column list. A Plan
    // saved by insertPlan and read back with every column selected therefore gets each value in
    // the same field, provided the Plan constructor's parameters follow that order too.
    _entity = new Plan(_tmpId,_tmpDelivery_date,_tmpVehicle_id,_tmpVehicle_name,_tmpDelivery_id,_tmpDelivery_no,_tmpOrder_id,_tmpOrder_no,_tmpCustomer_code,_tmpCustomer_name,_tmpPlan_seq,_tmpStation_code,_tmpStation_name,_tmpStation_address,_tmpStation_lat,_tmpStation_lon,_tmpStation_area,_tmpOrder_item_id,_tmpProduct_code,_tmpProduct_name,_tmpProduct_unit_id,_tmpProduct_unit_name,_tmpProduct_qty,_tmpProduct_price,_tmpProduct_weight,_tmpProduct_width,_tmpProduct_length,_tmpProduct_height,_tmpPlan_in,_tmpPlan_out,_tmpActivity_type,_tmpActual_seq,_tmpActual_lat,_tmpActual_lon,_tmpTime_actual_in,_tmpTime_actual_out,_tmpTime_begin,_tmpTime_end,_tmpSignature,_tmpIs_scanned,_tmpIs_save,_tmpComment,_tmpPicture1,_tmpPicture2,_tmpPicture3,_tmpStatus_upload,_tmpStatus_work,_tmpDriver_id,_tmpDriver_code,_tmpDriver_name,_tmpModified_date,_tmpTrash);
    return _entity;
  }

  // Turns the current row into an Answers value, reading nine named columns. The caller positions
  // the cursor before calling, and the cursor is not moved here.
  private Answers __entityCursorConverter_comEpodSocEpodConnectReponsesAnswers(
      final Cursor cursor) {
    final Answers _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDeliveryId = cursor.getColumnIndex("delivery_id");
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    final int _cursorIndexOfQuestionId = cursor.getColumnIndex("question_id");
    final int _cursorIndexOfAnswerId = cursor.getColumnIndex("answer_id");
    final int _cursorIndexOfRemark = cursor.getColumnIndex("remark");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("created_at");
    final int _cursorIndexOfUpdatedAt = cursor.getColumnIndex("updated_at");
    final int _cursorIndexOfTrash = cursor.getColumnIndex("trash");
    final Integer _tmpId;
    // Here id is a nullable Integer, unlike the Plan converter's primitive id, so a missing or
    // NULL id column yields null rather than 0.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpDelivery_id;
    if (_cursorIndexOfDeliveryId == -1 || cursor.isNull(_cursorIndexOfDeliveryId)) {
      _tmpDelivery_id = null;
    } else {
      _tmpDelivery_id = cursor.getInt(_cursorIndexOfDeliveryId);
    }
    final Integer _tmpOrder_id;
    if (_cursorIndexOfOrderId == -1 || cursor.isNull(_cursorIndexOfOrderId)) {
      _tmpOrder_id = null;
    } else {
      _tmpOrder_id = cursor.getInt(_cursorIndexOfOrderId);
    }
    final Integer _tmpQuestion_id;
    if (_cursorIndexOfQuestionId == -1 || cursor.isNull(_cursorIndexOfQuestionId)) {
      _tmpQuestion_id = null;
    } else {
      _tmpQuestion_id = cursor.getInt(_cursorIndexOfQuestionId);
    }
    final Integer _tmpAnswer_id;
    if (_cursorIndexOfAnswerId == -1 || cursor.isNull(_cursorIndexOfAnswerId)) {
      _tmpAnswer_id = null;
    } else {
      _tmpAnswer_id = cursor.getInt(_cursorIndexOfAnswerId);
    }
    final String _tmpRemark;
    // remark and the created_at and updated_at columns are read as raw strings; no parsing or date
    // conversion happens in this layer.
    if (_cursorIndexOfRemark == -1) {
      _tmpRemark = null;
    } else {
      _tmpRemark = cursor.getString(_cursorIndexOfRemark);
    }
    final String _tmpCreated_at;
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreated_at = null;
    } else {
      _tmpCreated_at = cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdated_at;
    if (_cursorIndexOfUpdatedAt == -1) {
      _tmpUpdated_at = null;
    } else {
      _tmpUpdated_at = cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final Integer _tmpTrash;
    if (_cursorIndexOfTrash == -1 || cursor.isNull(_cursorIndexOfTrash)) {
      _tmpTrash = null;
    } else {
      _tmpTrash = cursor.getInt(_cursorIndexOfTrash);
    }
    // Arguments are positional, in the order the Answers constructor declares them. Reordering its
    // parameters without changing this call would misplace values of the same type.
    _entity = new Answers(_tmpId,_tmpDelivery_id,_tmpOrder_id,_tmpQuestion_id,_tmpAnswer_id,_tmpRemark,_tmpCreated_at,_tmpUpdated_at,_tmpTrash);
    return _entity;
  }

  // Turns the current row into a Signature from 16 named columns. It tolerates any subset being
  // absent, each absent column leaving its field null.
  private Signature __entityCursorConverter_comEpodSocEpodConnectReponsesSignature(
      final Cursor cursor) {
    final Signature _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDeliveryId = cursor.getColumnIndex("delivery_id");
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    final int _cursorIndexOfPicLoad = cursor.getColumnIndex("pic_load");
    final int _cursorIndexOfDateLoad = cursor.getColumnIndex("date_load");
    final int _cursorIndexOfPicLoad2 = cursor.getColumnIndex("pic_load2");
    final int _cursorIndexOfDateLoad2 = cursor.getColumnIndex("date_load2");
    final int _cursorIndexOfPicUnload = cursor.getColumnIndex("pic_unload");
    final int _cursorIndexOfDateUnload = cursor.getColumnIndex("date_unload");
    final int _cursorIndexOfPicUnload2 = cursor.getColumnIndex("pic_unload2");
    final int _cursorIndexOfDateUnload2 = cursor.getColumnIndex("date_unload2");
    final int _cursorIndexOfCustomerName = cursor.getColumnIndex("customer_name");
    final int _cursorIndexOfStatusLoad = cursor.getColumnIndex("status_load");
    final int _cursorIndexOfStatusUnload = cursor.getColumnIndex("status_unload");
    final int _cursorIndexOfStatusAnswer = cursor.getColumnIndex("status_answer");
    final int _cursorIndexOfStatusUpload = cursor.getColumnIndex("status_upload");
    final Integer _tmpId;
    // The integer id, delivery_id and order_id fields all use the combined missing-or-NULL check,
    // so none of them ever defaults to 0.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpDelivery_id;
    if (_cursorIndexOfDeliveryId == -1 || cursor.isNull(_cursorIndexOfDeliveryId)) {
      _tmpDelivery_id = null;
    } else {
      _tmpDelivery_id = cursor.getInt(_cursorIndexOfDeliveryId);
    }
    final Integer _tmpOrder_id;
    if (_cursorIndexOfOrderId == -1 || cursor.isNull(_cursorIndexOfOrderId)) {
      _tmpOrder_id = null;
    } else {
      _tmpOrder_id = cursor.getInt(_cursorIndexOfOrderId);
    }
    final String _tmpPic_load;
    // Each picture column is paired with a date column (pic_load with date_load, and so on). Both
    // are read as plain strings, and one may be present while its partner is null.
    if (_cursorIndexOfPicLoad == -1) {
      _tmpPic_load = null;
    } else {
      _tmpPic_load = cursor.getString(_cursorIndexOfPicLoad);
    }
    final String _tmpDate_load;
    if (_cursorIndexOfDateLoad == -1) {
      _tmpDate_load = null;
    } else {
      _tmpDate_load = cursor.getString(_cursorIndexOfDateLoad);
    }
    final String _tmpPic_load2;
    if (_cursorIndexOfPicLoad2 == -1) {
      _tmpPic_load2 = null;
    } else {
      _tmpPic_load2 = cursor.getString(_cursorIndexOfPicLoad2);
    }
    final String _tmpDate_load2;
    if (_cursorIndexOfDateLoad2 == -1) {
      _tmpDate_load2 = null;
    } else {
      _tmpDate_load2 = cursor.getString(_cursorIndexOfDateLoad2);
    }
    final String _tmpPic_unload;
    if (_cursorIndexOfPicUnload == -1) {
      _tmpPic_unload = null;
    } else {
      _tmpPic_unload = cursor.getString(_cursorIndexOfPicUnload);
    }
    final String _tmpDate_unload;
    if (_cursorIndexOfDateUnload == -1) {
      _tmpDate_unload = null;
    } else {
      _tmpDate_unload = cursor.getString(_cursorIndexOfDateUnload);
    }
    final String _tmpPic_unload2;
    if (_cursorIndexOfPicUnload2 == -1) {
      _tmpPic_unload2 = null;
    } else {
      _tmpPic_unload2 = cursor.getString(_cursorIndexOfPicUnload2);
    }
    final String _tmpDate_unload2;
    if (_cursorIndexOfDateUnload2 == -1) {
      _tmpDate_unload2 = null;
    } else {
      _tmpDate_unload2 = cursor.getString(_cursorIndexOfDateUnload2);
    }
    final String _tmpCustomer_name;
    if (_cursorIndexOfCustomerName == -1) {
      _tmpCustomer_name = null;
    } else {
      _tmpCustomer_name = cursor.getString(_cursorIndexOfCustomerName);
    }
    final Integer _tmpStatus_load;
    // The four status columns (load, unload, answer, upload) are nullable integers. A row without
    // a status therefore stays null rather than reading as status 0.
    if (_cursorIndexOfStatusLoad == -1 || cursor.isNull(_cursorIndexOfStatusLoad)) {
      _tmpStatus_load = null;
    } else {
      _tmpStatus_load = cursor.getInt(_cursorIndexOfStatusLoad);
    }
    final Integer _tmpStatus_unload;
    if (_cursorIndexOfStatusUnload == -1 || cursor.isNull(_cursorIndexOfStatusUnload)) {
      _tmpStatus_unload = null;
    } else {
      _tmpStatus_unload = cursor.getInt(_cursorIndexOfStatusUnload);
    }
    final Integer _tmpStatus_answer;
    if (_cursorIndexOfStatusAnswer == -1 || cursor.isNull(_cursorIndexOfStatusAnswer)) {
      _tmpStatus_answer = null;
    } else {
      _tmpStatus_answer = cursor.getInt(_cursorIndexOfStatusAnswer);
    }
    final Integer _tmpStatus_upload;
    if (_cursorIndexOfStatusUpload == -1 || cursor.isNull(_cursorIndexOfStatusUpload)) {
      _tmpStatus_upload = null;
    } else {
      _tmpStatus_upload = cursor.getInt(_cursorIndexOfStatusUpload);
    }
    // The 16 constructor arguments are positional. The picture and date strings alternate, so
    // swapping any two of them would compile but store, for example, a date in a picture field.
    _entity = new Signature(_tmpId,_tmpDelivery_id,_tmpOrder_id,_tmpPic_load,_tmpDate_load,_tmpPic_load2,_tmpDate_load2,_tmpPic_unload,_tmpDate_unload,_tmpPic_unload2,_tmpDate_unload2,_tmpCustomer_name,_tmpStatus_load,_tmpStatus_unload,_tmpStatus_answer,_tmpStatus_upload);
    return _entity;
  }
}
