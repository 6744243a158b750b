/*
 * Inserts single Order rows into the orders table, mapping fifteen fields of an order line onto
 * the statement's placeholders: delivery, order and item ids, product details and measurements.
 * The constructor builds one insertion adapter, and insertOrder reuses it on every call inside its
 * own transaction.
 */
package com.dorlevia.soc_epod.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.database.entity.order.Order;

public final class OrderDao_Impl implements OrderDao {
  private final RoomDatabase __db;

  /**
   * Built once and shared by every insertOrder call, so the SQL text and the binding logic live in
   * one place.
   */
  private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;

  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a clash on an existing key skips this row and keeps the stored one.
        return "INSERT OR IGNORE INTO `orders` (`delivery_id`,`delivery_no`,`order_id`,`order_no`,`order_item_id`,`product_code`,`product_name`,`product_unit_id`,`product_unit_name`,`product_qty`,`product_price`,`product_weight`,`product_width`,`product_length`,`product_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // Placeholders 1 to 15 follow the column order in createQuery. Reordering one side without
        // the other would write values into the wrong columns without any error.
        if (value.getDelivery_id() == null) {
          stmt.bindNull(1);
        } else {
          // Id fields bind through bindLong, and text fields such as delivery_no bind through
          // bindString.
          stmt.bindLong(1, value.getDelivery_id());
        }
        if (value.getDelivery_no() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDelivery_no());
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getOrder_id());
        }
        if (value.getOrder_no() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrder_no());
        }
        if (value.getOrder_item_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder_item_id());
        }
        if (value.getProduct_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProduct_code());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProduct_name());
        }
        if (value.getProduct_unit_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getProduct_unit_id());
        }
        if (value.getProduct_unit_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProduct_unit_name());
        }
        // Quantity, price, weight and the three dimensions bind as doubles. A null getter stores
        // SQL NULL, not 0.
        if (value.getProduct_qty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getProduct_qty());
        }
        if (value.getProduct_price() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getProduct_price());
        }
        if (value.getProduct_weight() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getProduct_weight());
        }
        if (value.getProduct_width() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getProduct_width());
        }
        if (value.getProduct_length() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getProduct_length());
        }
        if (value.getProduct_height() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getProduct_height());
        }
      }
    };
  }

  @Override
  public void insertOrder(final Order order) {
    // Room throws here if this blocking insert is made during a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrder.insert(order);
      // OR IGNORE skips a clashing row without raising an error, so this point is reached and the
      // transaction commits even when no row was written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
