/*
 * Writes one Invoice per call into the invoice table, replacing any stored row whose key matches.
 * The constructor builds a single insertion adapter that holds the SQL text and a binder mapping
 * thirteen getters onto numbered placeholders. insertInvoice runs that adapter inside a
 * transaction.
 */
package com.dorlevia.soc_epod.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.database.entity.Invoice;

public final class InvoiceDao_Impl implements InvoiceDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert: the adapter prepares its statement from createQuery and calls bind
   * with each entity.
   */
  private final EntityInsertionAdapter<Invoice> __insertionAdapterOfInvoice;

  public InvoiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoice = new EntityInsertionAdapter<Invoice>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a key clash deletes the stored row and writes this one. Re-inserting an
        // invoice therefore overwrites all thirteen columns, including ones left null in the new
        // object.
        return "INSERT OR REPLACE INTO `invoice` (`id`,`consignment_no`,`order_no`,`invoice_no`,`pic_sign_load`,`pic_sign_unload`,`date_sign_unload`,`delivery_no`,`status_load`,`status_unload`,`status_upload_invoice`,`status_delete`,`create_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invoice value) {
        // Placeholders are 1-based and follow the column list above, with 1 for id and 13 for
        // create_date. A null getter binds SQL NULL, so no null value is passed to bindString or
        // bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getConsignment_no() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConsignment_no());
        }
        if (value.getOrder_no() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrder_no());
        }
        if (value.getInvoice_no() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInvoice_no());
        }
        if (value.getPic_sign_load() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPic_sign_load());
        }
        if (value.getPic_sign_unload() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPic_sign_unload());
        }
        if (value.getDate_sign_unload() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate_sign_unload());
        }
        if (value.getDelivery_no() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDelivery_no());
        }
        if (value.getStatus_load() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus_load());
        }
        if (value.getStatus_unload() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus_unload());
        }
        if (value.getStatus_upload_invoice() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus_upload_invoice());
        }
        if (value.getStatus_delete() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus_delete());
        }
        if (value.getCreate_date() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreate_date());
        }
      }
    };
  }

  @Override
  public void insertInvoice(final Invoice invoice) {
    // Room throws here if this blocking call is made while a suspending transaction is in
    // progress, rather than letting the two interleave.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvoice.insert(invoice);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction rolls the work back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
