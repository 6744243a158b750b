/*
 * Defines the Room-backed SQLite database for the app. It creates twelve tables plus Room's master
 * table, checks an existing file's schema against expected column and index descriptions, and
 * hands out one lazily built DAO per DAO type. createOpenHelper plugs a RoomOpenHelper delegate
 * into the SupportSQLiteOpenHelper that Room opens. On first access the helper creates tables for
 * a new file or runs migrations on a version change, then checks the stored identity hash and
 * calls onOpen, which records the connection and starts invalidation tracking. createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables each hardcode
 * their own copy of the table list, so those copies must stay in step.
 */
package com.dorlevia.soc_epod.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorlevia.soc_epod.database.dao.CloseLoadDao;
import com.dorlevia.soc_epod.database.dao.CloseLoadDao_Impl;
import com.dorlevia.soc_epod.database.dao.DeliveryDao;
import com.dorlevia.soc_epod.database.dao.DeliveryDao_Impl;
import com.dorlevia.soc_epod.database.dao.DropDao;
import com.dorlevia.soc_epod.database.dao.DropDao_Impl;
import com.dorlevia.soc_epod.database.dao.InvoiceDao;
import com.dorlevia.soc_epod.database.dao.InvoiceDao_Impl;
import com.dorlevia.soc_epod.database.dao.LogDeleteDao;
import com.dorlevia.soc_epod.database.dao.LogDeleteDao_Impl;
import com.dorlevia.soc_epod.database.dao.OrderDao;
import com.dorlevia.soc_epod.database.dao.OrderDao_Impl;
import com.dorlevia.soc_epod.database.dao.PickupDao;
import com.dorlevia.soc_epod.database.dao.PickupDao_Impl;
import com.dorlevia.soc_epod.database.dao.PlanDao;
import com.dorlevia.soc_epod.database.dao.PlanDao_Impl;
import com.dorlevia.soc_epod.database.dao.PlanHeaderDao;
import com.dorlevia.soc_epod.database.dao.PlanHeaderDao_Impl;
import com.dorlevia.soc_epod.database.dao.QuestionDao;
import com.dorlevia.soc_epod.database.dao.QuestionDao_Impl;
import com.dorlevia.soc_epod.database.dao.RemarkDao;
import com.dorlevia.soc_epod.database.dao.RemarkDao_Impl;
import com.dorlevia.soc_epod.database.dao.SignatureDao;
import com.dorlevia.soc_epod.database.dao.SignatureDao_Impl;
import com.dorlevia.soc_epod.database.dao.UserDao;
import com.dorlevia.soc_epod.database.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete SocDatabase supplying the pieces Room asks a database for: the open helper, the
 * invalidation tracker, a bulk clear and the DAO accessors. The annotation silences unchecked and
 * deprecation warnings that the body would otherwise raise.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SocDatabase_Impl extends SocDatabase {
  // Each DAO field starts null and its getter fills it at most once. volatile lets the getter's
  // unlocked first read see a DAO that another thread fully built under the lock, not a
  // half-constructed one.
  private volatile UserDao _userDao;

  private volatile PlanDao _planDao;

  private volatile OrderDao _orderDao;

  private volatile QuestionDao _questionDao;

  private volatile InvoiceDao _invoiceDao;

  private volatile DropDao _dropDao;

  private volatile PickupDao _pickupDao;

  private volatile DeliveryDao _deliveryDao;

  private volatile CloseLoadDao _closeLoadDao;

  private volatile RemarkDao _remarkDao;

  private volatile SignatureDao _signatureDao;

  private volatile LogDeleteDao _logDeleteDao;

  // Last of the thirteen cached DAO fields. Every one is filled by the same double-checked getter,
  // so adding a DAO means adding both a field and a getter in this shape.
  private volatile PlanHeaderDao _planHeaderDao;

  // Room calls this while the database object is being initialized. It builds the RoomOpenHelper
  // callback, wraps it in a SupportSQLiteOpenHelper configuration that uses the file name from the
  // DatabaseConfiguration, and lets the configured factory create the helper. Nothing is opened
  // here; create, migrate, validate and onOpen run only when a readable or writable database is
  // first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 4. The first string after the delegate is the identity
    // hash, and it must equal the value createAllTables writes into room_master_table; the second
    // is a legacy hash that Room also accepts. A stored hash that matches neither makes
    // RoomOpenHelper throw on open. Any change to the CREATE statements therefore needs a new
    // version, a new hash and an updated validator together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs only when the file is new, inside the helper's create step. IF NOT EXISTS stops a
      // statement from failing when its table or index is already there. Every column list here
      // must match the expected TableInfo built in onValidateSchema, because files that were
      // migrated are checked against that description, not against these statements.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user has a nullable INTEGER primary key, so SQLite uses id as the rowid alias and
        // assigns a value when an insert leaves it null. The validator records it as key position
        // 1 with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER, `username` TEXT, `pass` TEXT, `serial` TEXT, `driver_name` TEXT, `type_id` INTEGER, `status_login` INTEGER, `get_db` INTEGER, `status_tracking` INTEGER, PRIMARY KEY(`id`))");
        // plan is the widest table, with 52 columns. Unlike user, its id is declared NOT NULL, and
        // the validator expects notNull true for that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan` (`id` INTEGER NOT NULL, `delivery_date` TEXT, `vehicle_id` INTEGER, `vehicle_name` TEXT, `delivery_id` INTEGER, `delivery_no` TEXT, `order_id` INTEGER, `order_no` TEXT, `customer_code` TEXT, `customer_name` TEXT, `plan_seq` INTEGER, `station_code` TEXT, `station_name` TEXT, `station_address` TEXT, `station_lat` REAL, `station_lon` REAL, `station_area` INTEGER, `order_item_id` INTEGER, `product_code` TEXT, `product_name` TEXT, `product_unit_id` TEXT, `product_unit_name` TEXT, `product_qty` REAL, `product_price` REAL, `product_weight` REAL, `product_width` REAL, `product_length` REAL, `product_height` REAL, `plan_in` TEXT, `plan_out` TEXT, `activity_type` TEXT, `actual_seq` INTEGER, `actual_lat` REAL, `actual_lon` REAL, `time_actual_in` TEXT, `time_actual_out` TEXT, `time_begin` TEXT, `time_end` TEXT, `signature` TEXT, `is_scanned` INTEGER, `is_save` INTEGER, `comment` TEXT, `picture1` TEXT, `picture2` TEXT, `picture3` TEXT, `status_upload` INTEGER, `status_work` INTEGER, `driver_id` INTEGER, `driver_code` TEXT, `driver_name` TEXT, `modified_date` TEXT, `trash` INTEGER, PRIMARY KEY(`id`))");
        // orders is keyed by delivery_id alone, so the table holds at most one row per delivery_id
        // even though each row also carries order and item ids. A second row with delivery_id 10
        // conflicts with the first. product_unit_id is INTEGER here, while plan stores its column
        // of the same name as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`delivery_id` INTEGER, `delivery_no` TEXT, `order_id` INTEGER, `order_no` TEXT, `order_item_id` INTEGER, `product_code` TEXT, `product_name` TEXT, `product_unit_id` INTEGER, `product_unit_name` TEXT, `product_qty` REAL, `product_price` REAL, `product_weight` REAL, `product_width` REAL, `product_length` REAL, `product_height` REAL, PRIMARY KEY(`delivery_id`))");
        // question uses the same nullable INTEGER key shape as user, so a null id gets a rowid
        // assigned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question` (`id` INTEGER, `question_id` INTEGER, `question_name` TEXT, `answer_id` INTEGER, `answers` TEXT, `txt_check` TEXT, `default_check` TEXT, `emo_check` INTEGER, `trash` INTEGER, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite record the highest id handed out in sqlite_sequence and never
        // reuse an id after deletes. If the last invoice id was 57 and every row is deleted, the
        // next insert still gets 58.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `consignment_no` TEXT, `order_no` TEXT, `invoice_no` TEXT, `pic_sign_load` TEXT, `pic_sign_unload` TEXT, `date_sign_unload` TEXT, `delivery_no` TEXT, `status_load` TEXT, `status_unload` TEXT, `status_upload_invoice` TEXT, `status_delete` TEXT, `create_date` TEXT)");
        // The unique index spans four columns. A second invoice with the same consignment_no,
        // order_no, invoice_no and delivery_no is rejected or resolved by the DAO's conflict
        // strategy. SQLite treats NULLs as distinct in a unique index, so inserting
        // ('C1','O1',NULL,'D1') twice does not collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoice_consignment_no_order_no_invoice_no_delivery_no` ON `invoice` (`consignment_no`, `order_no`, `invoice_no`, `delivery_no`)");
        // remark declares its id NOT NULL, and the validator expects notNull true for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remark` (`id` INTEGER NOT NULL, `name` TEXT, `trash` INTEGER, PRIMARY KEY(`id`))");
        // sign keeps load and unload picture names and dates in pairs, plus integer status flags.
        // Its own id is a nullable rowid key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sign` (`id` INTEGER, `delivery_id` INTEGER, `order_id` INTEGER, `pic_load` TEXT, `date_load` TEXT, `pic_load2` TEXT, `date_load2` TEXT, `pic_unload` TEXT, `date_unload` TEXT, `pic_unload2` TEXT, `date_unload2` TEXT, `customer_name` TEXT, `status_load` INTEGER, `status_unload` INTEGER, `status_answer` INTEGER, `status_upload` INTEGER, PRIMARY KEY(`id`))");
        // Allows only one sign row per (delivery_id, order_id) pair. Two rows for delivery 10 and
        // order 3 collide even when their ids differ.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sign_delivery_id_order_id` ON `sign` (`delivery_id`, `order_id`)");
        // answer rows tie a question_id and an answer_id to a delivery and an order, with a
        // free-text remark and timestamps stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answer` (`id` INTEGER, `delivery_id` INTEGER, `order_id` INTEGER, `question_id` INTEGER, `answer_id` INTEGER, `remark` TEXT, `created_at` TEXT, `updated_at` TEXT, `trash` INTEGER, PRIMARY KEY(`id`))");
        // The three-column unique index allows at most one answer per question for each delivery
        // and order. For example, (10, 3, 7) may appear only once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_answer_delivery_id_order_id_question_id` ON `answer` (`delivery_id`, `order_id`, `question_id`)");
        // image has an AUTOINCREMENT id and nullable other columns, so an insert may omit any
        // field but id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name_img` TEXT, `status_img` INTEGER, `create_date` TEXT)");
        // Every column except id is NOT NULL, matching notNull true in the validator. An insert
        // with a null name_img_a or create_date fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_signature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name_img_a` TEXT NOT NULL, `name_img_b` TEXT NOT NULL, `status_upload` INTEGER NOT NULL, `create_date` TEXT NOT NULL)");
        // log_delete combines AUTOINCREMENT with NOT NULL on its key, and the validator expects
        // notNull true for id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_delete` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_pic` INTEGER, `delivery_id` INTEGER, `order_id` INTEGER)");
        // delivery_id and count_plan are TEXT here, unlike the INTEGER delivery_id columns of the
        // other tables. The validator also expects TEXT, so changing either column needs a
        // migration and a matching validator edit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan_header` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `delivery_id` TEXT, `delivery_no` TEXT, `count_plan` TEXT)");
        // room_master_table holds the identity hash that Room reads back on every open. It is left
        // out of dropAllTables, clearAllTables and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so creating the tables again
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '837dbd6942935340e8268a902f54d981')");
      }

      // Room calls this during destructive migration, before createAllTables runs again. It drops
      // the twelve entity tables, whose indices go with them, and only then notifies each
      // registered callback of the destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `plan`");
        _db.execSQL("DROP TABLE IF EXISTS `orders`");
        _db.execSQL("DROP TABLE IF EXISTS `question`");
        _db.execSQL("DROP TABLE IF EXISTS `invoice`");
        _db.execSQL("DROP TABLE IF EXISTS `remark`");
        _db.execSQL("DROP TABLE IF EXISTS `sign`");
        _db.execSQL("DROP TABLE IF EXISTS `answer`");
        _db.execSQL("DROP TABLE IF EXISTS `image`");
        _db.execSQL("DROP TABLE IF EXISTS `image_signature`");
        _db.execSQL("DROP TABLE IF EXISTS `log_delete`");
        _db.execSQL("DROP TABLE IF EXISTS `plan_header`");
        // mCallbacks is the inherited list of callbacks from the builder and may be null when none
        // were added. The indexed loop visits them in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks can seed data into tables that
      // already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Reached on every open, after any creation or migration and the identity check. The
      // connection is stored in the inherited mDatabase first, then tracker setup and the
      // callbacks run against the same connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the InvalidationTracker's bookkeeping on this connection. Observers of the
        // twelve tracked tables get no change notices until this has run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step runs, this removes the content-sync triggers Room keeps for FTS
      // tables. None of the tables created here are FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to rebuild after migration, because no FTS tables or views are declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Confirms that the file matches the entity definitions. For each table it builds the
      // expected TableInfo, reads the actual one from the file and returns at the first mismatch,
      // so each run reports only one bad table. A false result makes RoomOpenHelper throw, and the
      // open fails.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, the declared type, the notNull flag, the primary-key
        // position (0 for non-key columns, 1 for the first key column), the default value and the
        // origin marker. Here id is nullable and is the only key column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("pass", new TableInfo.Column("pass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("driver_name", new TableInfo.Column("driver_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("type_id", new TableInfo.Column("type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("status_login", new TableInfo.Column("status_login", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("get_db", new TableInfo.Column("get_db", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("status_tracking", new TableInfo.Column("status_tracking", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user declares no foreign keys and no indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // On mismatch, the message names the table and its entity class and prints both
        // descriptions, so Expected can be compared line by line with Found.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.dorlevia.soc_epod.database.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // 52 expected columns, matching the plan CREATE statement. id is the only entry with
        // notNull true and key position 1.
        final HashMap<String, TableInfo.Column> _columnsPlan = new HashMap<String, TableInfo.Column>(52);
        _columnsPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("delivery_date", new TableInfo.Column("delivery_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("vehicle_name", new TableInfo.Column("vehicle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("delivery_id", new TableInfo.Column("delivery_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("delivery_no", new TableInfo.Column("delivery_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("customer_code", new TableInfo.Column("customer_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("plan_seq", new TableInfo.Column("plan_seq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_code", new TableInfo.Column("station_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_name", new TableInfo.Column("station_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_address", new TableInfo.Column("station_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_lat", new TableInfo.Column("station_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_lon", new TableInfo.Column("station_lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("station_area", new TableInfo.Column("station_area", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("order_item_id", new TableInfo.Column("order_item_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_code", new TableInfo.Column("product_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // plan expects product_unit_id as TEXT, while the orders check expects INTEGER for its
        // column of that name. Each check looks only at its own table.
        _columnsPlan.put("product_unit_id", new TableInfo.Column("product_unit_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_unit_name", new TableInfo.Column("product_unit_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_qty", new TableInfo.Column("product_qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_price", new TableInfo.Column("product_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_weight", new TableInfo.Column("product_weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_width", new TableInfo.Column("product_width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_length", new TableInfo.Column("product_length", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("product_height", new TableInfo.Column("product_height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("plan_in", new TableInfo.Column("plan_in", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("plan_out", new TableInfo.Column("plan_out", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("activity_type", new TableInfo.Column("activity_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("actual_seq", new TableInfo.Column("actual_seq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("actual_lat", new TableInfo.Column("actual_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("actual_lon", new TableInfo.Column("actual_lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("time_actual_in", new TableInfo.Column("time_actual_in", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("time_actual_out", new TableInfo.Column("time_actual_out", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("time_begin", new TableInfo.Column("time_begin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("time_end", new TableInfo.Column("time_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("is_scanned", new TableInfo.Column("is_scanned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("is_save", new TableInfo.Column("is_save", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("picture1", new TableInfo.Column("picture1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("picture2", new TableInfo.Column("picture2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("picture3", new TableInfo.Column("picture3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("status_upload", new TableInfo.Column("status_upload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("status_work", new TableInfo.Column("status_work", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("driver_id", new TableInfo.Column("driver_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("driver_code", new TableInfo.Column("driver_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("driver_name", new TableInfo.Column("driver_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("trash", new TableInfo.Column("trash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlan = new TableInfo("plan", _columnsPlan, _foreignKeysPlan, _indicesPlan);
        final TableInfo _existingPlan = TableInfo.read(_db, "plan");
        if (! _infoPlan.equals(_existingPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "plan(com.dorlevia.soc_epod.database.entity.plan.Plan).\n"
                  + " Expected:\n" + _infoPlan + "\n"
                  + " Found:\n" + _existingPlan);
        }
        // orders is expected with delivery_id as the only key column and no indices.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(15);
        _columnsOrders.put("delivery_id", new TableInfo.Column("delivery_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("delivery_no", new TableInfo.Column("delivery_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_item_id", new TableInfo.Column("order_item_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_code", new TableInfo.Column("product_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_unit_id", new TableInfo.Column("product_unit_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_unit_name", new TableInfo.Column("product_unit_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_qty", new TableInfo.Column("product_qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_price", new TableInfo.Column("product_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_weight", new TableInfo.Column("product_weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_width", new TableInfo.Column("product_width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_length", new TableInfo.Column("product_length", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("product_height", new TableInfo.Column("product_height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(_db, "orders");
        if (! _infoOrders.equals(_existingOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "orders(com.dorlevia.soc_epod.database.entity.order.Order).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // question mirrors user's layout: a nullable id at key position 1 and no indices.
        final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(9);
        _columnsQuestion.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("question_id", new TableInfo.Column("question_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("question_name", new TableInfo.Column("question_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("answer_id", new TableInfo.Column("answer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("answers", new TableInfo.Column("answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("txt_check", new TableInfo.Column("txt_check", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("default_check", new TableInfo.Column("default_check", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("emo_check", new TableInfo.Column("emo_check", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("trash", new TableInfo.Column("trash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo("question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final TableInfo _existingQuestion = TableInfo.read(_db, "question");
        if (! _infoQuestion.equals(_existingQuestion)) {
          return new RoomOpenHelper.ValidationResult(false, "question(com.dorlevia.soc_epod.database.entity.question.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        // invoice's id is checked as INTEGER at key position 1 with notNull false. AUTOINCREMENT
        // itself is not part of the column description.
        final HashMap<String, TableInfo.Column> _columnsInvoice = new HashMap<String, TableInfo.Column>(13);
        _columnsInvoice.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("consignment_no", new TableInfo.Column("consignment_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("invoice_no", new TableInfo.Column("invoice_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("pic_sign_load", new TableInfo.Column("pic_sign_load", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("pic_sign_unload", new TableInfo.Column("pic_sign_unload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("date_sign_unload", new TableInfo.Column("date_sign_unload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("delivery_no", new TableInfo.Column("delivery_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("status_load", new TableInfo.Column("status_load", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("status_unload", new TableInfo.Column("status_unload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("status_upload_invoice", new TableInfo.Column("status_upload_invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("status_delete", new TableInfo.Column("status_delete", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoice = new HashSet<TableInfo.ForeignKey>(0);
        // invoice must carry exactly one index, the four-column unique one added next.
        final HashSet<TableInfo.Index> _indicesInvoice = new HashSet<TableInfo.Index>(1);
        // Index equality compares uniqueness, column order and name. An index built on the same
        // columns in another order, or a non-unique one, fails validation.
        _indicesInvoice.add(new TableInfo.Index("index_invoice_consignment_no_order_no_invoice_no_delivery_no", true, Arrays.asList("consignment_no","order_no","invoice_no","delivery_no")));
        final TableInfo _infoInvoice = new TableInfo("invoice", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice);
        final TableInfo _existingInvoice = TableInfo.read(_db, "invoice");
        if (! _infoInvoice.equals(_existingInvoice)) {
          return new RoomOpenHelper.ValidationResult(false, "invoice(com.dorlevia.soc_epod.database.entity.Invoice).\n"
                  + " Expected:\n" + _infoInvoice + "\n"
                  + " Found:\n" + _existingInvoice);
        }
        // remark is one of the tables whose id is expected with notNull true, matching its NOT
        // NULL declaration.
        final HashMap<String, TableInfo.Column> _columnsRemark = new HashMap<String, TableInfo.Column>(3);
        _columnsRemark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemark.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemark.put("trash", new TableInfo.Column("trash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemark = new TableInfo("remark", _columnsRemark, _foreignKeysRemark, _indicesRemark);
        final TableInfo _existingRemark = TableInfo.read(_db, "remark");
        if (! _infoRemark.equals(_existingRemark)) {
          return new RoomOpenHelper.ValidationResult(false, "remark(com.dorlevia.soc_epod.connect.reponses.Remark).\n"
                  + " Expected:\n" + _infoRemark + "\n"
                  + " Found:\n" + _existingRemark);
        }
        // sign expects 16 columns, including the paired pic/date columns for load and unload.
        final HashMap<String, TableInfo.Column> _columnsSign = new HashMap<String, TableInfo.Column>(16);
        _columnsSign.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("delivery_id", new TableInfo.Column("delivery_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("pic_load", new TableInfo.Column("pic_load", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("date_load", new TableInfo.Column("date_load", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("pic_load2", new TableInfo.Column("pic_load2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("date_load2", new TableInfo.Column("date_load2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("pic_unload", new TableInfo.Column("pic_unload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("date_unload", new TableInfo.Column("date_unload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("pic_unload2", new TableInfo.Column("pic_unload2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("date_unload2", new TableInfo.Column("date_unload2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("status_load", new TableInfo.Column("status_load", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("status_unload", new TableInfo.Column("status_unload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("status_answer", new TableInfo.Column("status_answer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSign.put("status_upload", new TableInfo.Column("status_upload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSign = new HashSet<TableInfo.Index>(1);
        // Expects the unique (delivery_id, order_id) index in that column order.
        _indicesSign.add(new TableInfo.Index("index_sign_delivery_id_order_id", true, Arrays.asList("delivery_id","order_id")));
        final TableInfo _infoSign = new TableInfo("sign", _columnsSign, _foreignKeysSign, _indicesSign);
        final TableInfo _existingSign = TableInfo.read(_db, "sign");
        if (! _infoSign.equals(_existingSign)) {
          return new RoomOpenHelper.ValidationResult(false, "sign(com.dorlevia.soc_epod.connect.reponses.Signature).\n"
                  + " Expected:\n" + _infoSign + "\n"
                  + " Found:\n" + _existingSign);
        }
        // answer expects nine columns with a nullable id key.
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(9);
        _columnsAnswer.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("delivery_id", new TableInfo.Column("delivery_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("question_id", new TableInfo.Column("question_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer_id", new TableInfo.Column("answer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("trash", new TableInfo.Column("trash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(1);
        // Expects the unique index over delivery_id, order_id and question_id, in that order.
        _indicesAnswer.add(new TableInfo.Index("index_answer_delivery_id_order_id_question_id", true, Arrays.asList("delivery_id","order_id","question_id")));
        final TableInfo _infoAnswer = new TableInfo("answer", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(_db, "answer");
        if (! _infoAnswer.equals(_existingAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "answer(com.dorlevia.soc_epod.connect.reponses.Answers).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
        // image expects four columns, all nullable, and no indices.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(4);
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("name_img", new TableInfo.Column("name_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("status_img", new TableInfo.Column("status_img", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "image");
        if (! _infoImage.equals(_existingImage)) {
          return new RoomOpenHelper.ValidationResult(false, "image(com.dorlevia.soc_epod.database.entity.pickup.ImageScan).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        // image_signature is the only table whose non-key columns are expected with notNull true.
        final HashMap<String, TableInfo.Column> _columnsImageSignature = new HashMap<String, TableInfo.Column>(5);
        _columnsImageSignature.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageSignature.put("name_img_a", new TableInfo.Column("name_img_a", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageSignature.put("name_img_b", new TableInfo.Column("name_img_b", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageSignature.put("status_upload", new TableInfo.Column("status_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageSignature.put("create_date", new TableInfo.Column("create_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageSignature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageSignature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageSignature = new TableInfo("image_signature", _columnsImageSignature, _foreignKeysImageSignature, _indicesImageSignature);
        final TableInfo _existingImageSignature = TableInfo.read(_db, "image_signature");
        if (! _infoImageSignature.equals(_existingImageSignature)) {
          return new RoomOpenHelper.ValidationResult(false, "image_signature(com.dorlevia.soc_epod.database.entity.signature.ImageSignature).\n"
                  + " Expected:\n" + _infoImageSignature + "\n"
                  + " Found:\n" + _existingImageSignature);
        }
        // log_delete expects id with notNull true, matching its AUTOINCREMENT NOT NULL
        // declaration.
        final HashMap<String, TableInfo.Column> _columnsLogDelete = new HashMap<String, TableInfo.Column>(4);
        _columnsLogDelete.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDelete.put("id_pic", new TableInfo.Column("id_pic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDelete.put("delivery_id", new TableInfo.Column("delivery_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDelete.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogDelete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogDelete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogDelete = new TableInfo("log_delete", _columnsLogDelete, _foreignKeysLogDelete, _indicesLogDelete);
        final TableInfo _existingLogDelete = TableInfo.read(_db, "log_delete");
        if (! _infoLogDelete.equals(_existingLogDelete)) {
          return new RoomOpenHelper.ValidationResult(false, "log_delete(com.dorlevia.soc_epod.connect.reponses.LogDelete).\n"
                  + " Expected:\n" + _infoLogDelete + "\n"
                  + " Found:\n" + _existingLogDelete);
        }
        // plan_header expects delivery_id, delivery_no and count_plan as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPlanHeader = new HashMap<String, TableInfo.Column>(4);
        _columnsPlanHeader.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanHeader.put("delivery_id", new TableInfo.Column("delivery_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanHeader.put("delivery_no", new TableInfo.Column("delivery_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanHeader.put("count_plan", new TableInfo.Column("count_plan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanHeader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanHeader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanHeader = new TableInfo("plan_header", _columnsPlanHeader, _foreignKeysPlanHeader, _indicesPlanHeader);
        final TableInfo _existingPlanHeader = TableInfo.read(_db, "plan_header");
        if (! _infoPlanHeader.equals(_existingPlanHeader)) {
          return new RoomOpenHelper.ValidationResult(false, "plan_header(com.dorlevia.soc_epod.database.entity.plan.PlanHeader).\n"
                  + " Expected:\n" + _infoPlanHeader + "\n"
                  + " Found:\n" + _existingPlanHeader);
        }
        // Reached only when all twelve tables matched. A passing result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "837dbd6942935340e8268a902f54d981", "7777d38e833c8245972520cc51e6bc28");
    // The context and file name come from the DatabaseConfiguration. A null name gives an
    // in-memory database, which is how Room's in-memory builder configures it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the helper type depends on how the database was
    // built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Watches the twelve entity tables so that observers are told when writes touch them. The maps
  // for FTS shadow tables and views are empty because neither kind is declared. A table missing
  // from this list would never trigger observer updates.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","plan","orders","question","invoice","remark","sign","answer","image","image_signature","log_delete","plan_header");
  }

  // Deletes every row from the twelve tables but keeps the schema, the indices and the identity
  // hash. AUTOINCREMENT counters in sqlite_sequence are not reset, so ids continue from their
  // previous highest values.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database may first trigger creation, migration and validation if the
    // file has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All twelve deletes share one transaction. If any DELETE throws, setTransactionSuccessful
      // is skipped and endTransaction rolls everything back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `plan`");
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `question`");
      _db.execSQL("DELETE FROM `invoice`");
      _db.execSQL("DELETE FROM `remark`");
      _db.execSQL("DELETE FROM `sign`");
      _db.execSQL("DELETE FROM `answer`");
      _db.execSQL("DELETE FROM `image`");
      _db.execSQL("DELETE FROM `image_signature`");
      _db.execSQL("DELETE FROM `log_delete`");
      _db.execSQL("DELETE FROM `plan_header`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when the caller already holds an
      // outer transaction on this connection, and then the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: an unlocked read serves later calls, and only the first callers
  // contend for the lock. The DAO is built with this database so that it runs its queries through
  // it.
  @Override
  public UserDao getUserDao() {
    // Fast path: once the field is set, it is returned without locking.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database instance itself, the same monitor used by every other DAO getter, so
      // creating different DAOs also serializes on one lock.
      synchronized(this) {
        // Re-checks under the lock because another thread may have created the DAO while this one
        // waited. Without the re-check, two instances could be built and one overwritten.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same double-checked pattern, caching a single PlanDao_Impl for this database.
  @Override
  public PlanDao getPlanDao() {
    if (_planDao != null) {
      return _planDao;
    } else {
      synchronized(this) {
        if(_planDao == null) {
          _planDao = new PlanDao_Impl(this);
        }
        return _planDao;
      }
    }
  }

  // Same double-checked pattern, caching a single OrderDao_Impl.
  @Override
  public OrderDao getOrderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  // Same double-checked pattern, caching a single QuestionDao_Impl.
  @Override
  public QuestionDao getQuestionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  // Same double-checked pattern, caching a single InvoiceDao_Impl.
  @Override
  public InvoiceDao getInvoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    } else {
      synchronized(this) {
        if(_invoiceDao == null) {
          _invoiceDao = new InvoiceDao_Impl(this);
        }
        return _invoiceDao;
      }
    }
  }

  // Same double-checked pattern, caching a single DropDao_Impl. No table in this schema is named
  // after it.
  @Override
  public DropDao getDropDao() {
    if (_dropDao != null) {
      return _dropDao;
    } else {
      synchronized(this) {
        if(_dropDao == null) {
          _dropDao = new DropDao_Impl(this);
        }
        return _dropDao;
      }
    }
  }

  // Same double-checked pattern, caching a single PickupDao_Impl.
  @Override
  public PickupDao getPickupDao() {
    if (_pickupDao != null) {
      return _pickupDao;
    } else {
      synchronized(this) {
        if(_pickupDao == null) {
          _pickupDao = new PickupDao_Impl(this);
        }
        return _pickupDao;
      }
    }
  }

  // Same double-checked pattern, caching a single DeliveryDao_Impl.
  @Override
  public DeliveryDao getDeliveryDao() {
    if (_deliveryDao != null) {
      return _deliveryDao;
    } else {
      synchronized(this) {
        if(_deliveryDao == null) {
          _deliveryDao = new DeliveryDao_Impl(this);
        }
        return _deliveryDao;
      }
    }
  }

  // Same double-checked pattern, caching a single CloseLoadDao_Impl.
  @Override
  public CloseLoadDao getCloseLoadDao() {
    if (_closeLoadDao != null) {
      return _closeLoadDao;
    } else {
      synchronized(this) {
        if(_closeLoadDao == null) {
          _closeLoadDao = new CloseLoadDao_Impl(this);
        }
        return _closeLoadDao;
      }
    }
  }

  // Same double-checked pattern, caching a single RemarkDao_Impl.
  @Override
  public RemarkDao getRemarkDao() {
    if (_remarkDao != null) {
      return _remarkDao;
    } else {
      synchronized(this) {
        if(_remarkDao == null) {
          _remarkDao = new RemarkDao_Impl(this);
        }
        return _remarkDao;
      }
    }
  }

  // Same double-checked pattern, caching a single SignatureDao_Impl.
  @Override
  public SignatureDao getSignatureDao() {
    if (_signatureDao != null) {
      return _signatureDao;
    } else {
      synchronized(this) {
        if(_signatureDao == null) {
          _signatureDao = new SignatureDao_Impl(this);
        }
        return _signatureDao;
      }
    }
  }

  // Same double-checked pattern, caching a single LogDeleteDao_Impl.
  @Override
  public LogDeleteDao getLogDeleteDao() {
    if (_logDeleteDao != null) {
      return _logDeleteDao;
    } else {
      synchronized(this) {
        if(_logDeleteDao == null) {
          _logDeleteDao = new LogDeleteDao_Impl(this);
        }
        return _logDeleteDao;
      }
    }
  }

  // Last getter, with the same double-checked pattern, caching a single PlanHeaderDao_Impl.
  @Override
  public PlanHeaderDao getPlanHeaderDao() {
    if (_planHeaderDao != null) {
      return _planHeaderDao;
    } else {
      synchronized(this) {
        if(_planHeaderDao == null) {
          _planHeaderDao = new PlanHeaderDao_Impl(this);
        }
        return _planHeaderDao;
      }
    }
  }
}
