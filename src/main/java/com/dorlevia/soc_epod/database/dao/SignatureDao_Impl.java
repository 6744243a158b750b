/*
 * Stores and reads delivery signature records and signature image records in a Room database. The
 * constructor builds two insertion adapters once, and each turns a Signature or ImageSignature
 * into a positional INSERT OR IGNORE. The two insert methods run those adapters in their own
 * transaction on the calling thread. The select and update methods take a query built by the
 * caller and wrap it in an RxJava Maybe, so the database is only touched on subscription. Rows
 * come back through a converter that accepts missing columns. All methods share the one
 * RoomDatabase passed to the constructor.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.connect.reponses.Signature;
import com.dorlevia.soc_epod.database.entity.signature.ImageSignature;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SignatureDao_Impl implements SignatureDao {
  /**
   * The single database handle used by both adapters and both query methods. The transactions
   * begun in the insert methods are opened on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Signature> __insertionAdapterOfSignature;

  private final EntityInsertionAdapter<ImageSignature> __insertionAdapterOfImageSignature;

  public SignatureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order must match the column list in createQuery exactly: id first, then
    // delivery_id, and so on through status_upload as the sixteenth. Moving a column in one place
    // but not the other would write values into the wrong columns without any error.
    this.__insertionAdapterOfSignature = new EntityInsertionAdapter<Signature>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a Signature whose key matches an existing row is skipped, and the
        // stored row keeps its values.
        return "INSERT OR IGNORE INTO `sign` (`id`,`delivery_id`,`order_id`,`pic_load`,`date_load`,`pic_load2`,`date_load2`,`pic_unload`,`date_unload`,`pic_unload2`,`date_unload2`,`customer_name`,`status_load`,`status_unload`,`status_answer`,`status_upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each boxed or String getter is tested first and bound as SQL NULL when absent, because
      // unboxing a null Integer for bindLong would throw a NullPointerException. Integer values
      // are widened to long; text goes through bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, Signature value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDelivery_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDelivery_id());
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getOrder_id());
        }
        if (value.getPic_load() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPic_load());
        }
        if (value.getDate_load() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate_load());
        }
        if (value.getPic_load2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPic_load2());
        }
        if (value.getDate_load2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate_load2());
        }
        if (value.getPic_unload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPic_unload());
        }
        if (value.getDate_unload() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDate_unload());
        }
        if (value.getPic_unload2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPic_unload2());
        }
        if (value.getDate_unload2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDate_unload2());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomer_name());
        }
        // The four status fields are Integers stored as SQL integers, so a status of 2 binds as 2L
        // at its placeholder.
        if (value.getStatus_load() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStatus_load());
        }
        if (value.getStatus_unload() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStatus_unload());
        }
        if (value.getStatus_answer() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getStatus_answer());
        }
        if (value.getStatus_upload() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getStatus_upload());
        }
      }
    };
    this.__insertionAdapterOfImageSignature = new EntityInsertionAdapter<ImageSignature>(__db) {
      @Override
      public String createQuery() {
        // Also OR IGNORE, so inserting an image record whose key conflicts with a stored one
        // leaves the stored record unchanged and raises no error.
        return "INSERT OR IGNORE INTO `image_signature` (`id`,`name_img_a`,`name_img_b`,`status_upload`,`create_date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageSignature value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName_img_a() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName_img_a());
        }
        if (value.getName_img_b() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName_img_b());
        }
        // Bound with no null test, so this adapter never writes status_upload as NULL.
        stmt.bindLong(4, value.getStatus_upload());
        if (value.getCreate_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreate_date());
        }
      }
    };
  }

  @Override
  public void insertSignature(final Signature signature) {
    // Runs synchronously on the caller's thread. endTransaction in the finally block rolls back
    // unless setTransactionSuccessful was reached, so an exception from insert leaves nothing
    // written. A row skipped by OR IGNORE is not an error, and the transaction still commits.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSignature.insert(signature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertImageSignature(final ImageSignature imageSignature) {
    // Same transaction pattern as insertSignature, applied to the image_signature table.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImageSignature.insert(imageSignature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Signature>> selectSignature(final SupportSQLiteQuery _internalQuery) {
    // The caller supplies the whole query, so any SELECT works as long as its column names match
    // the sign table. The work runs only when the Maybe is subscribed, on whatever scheduler the
    // subscriber picks. The callable always returns a list, so no matching rows gives success with
    // an empty list, not an empty Maybe.
    return Maybe.fromCallable(new Callable<List<Signature>>() {
      @Override
      public List<Signature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // The list is presized from getCount, so it is allocated once for the whole result.
          final List<Signature> _result = new ArrayList<Signature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Signature _item;
            // Each row is mapped by column name, so the projection may list columns in any order
            // or leave some out.
            _item = __entityCursorConverter_comEpodSocEpodConnectReponsesSignature(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even if mapping a row throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<String> updateSignature(final SupportSQLiteQuery _internalQuery) {
    // Runs the caller's query through a cursor and keeps only the first column of the first row,
    // read as text. Any further rows or columns are ignored.
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            // When there is no row, or the first cell is NULL, the callable returns null.
            // Maybe.fromCallable turns that into completion without a value rather than an error.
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
   * Looks up each column by name with getColumnIndex, which gives -1 for an absent column; that
   * property then becomes null instead of throwing. For example, "SELECT id, customer_name FROM
   * sign" yields Signatures with only id and customer_name set and all other fields null.
   */
  private Signature __entityCursorConverter_comEpodSocEpodConnectReponsesSignature(
      final Cursor cursor) {
    final Integer _id;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    if (_cursorIndexOfId == -1) {
      _id = null;
    } else {
      // getInt cannot return null, so this isNull test is what keeps a NULL cell from becoming a
      // number in the Integer properties.
      if (cursor.isNull(_cursorIndexOfId)) {
        _id = null;
      } else {
        _id = cursor.getInt(_cursorIndexOfId);
      }
    }
    final Integer _delivery_id;
    final int _cursorIndexOfDeliveryId = cursor.getColumnIndex("delivery_id");
    if (_cursorIndexOfDeliveryId == -1) {
      _delivery_id = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDeliveryId)) {
        _delivery_id = null;
      } else {
        _delivery_id = cursor.getInt(_cursorIndexOfDeliveryId);
      }
    }
    final Integer _order_id;
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    if (_cursorIndexOfOrderId == -1) {
      _order_id = null;
    } else {
      if (cursor.isNull(_cursorIndexOfOrderId)) {
        _order_id = null;
      } else {
        _order_id = cursor.getInt(_cursorIndexOfOrderId);
      }
    }
    final String _pic_load;
    final int _cursorIndexOfPicLoad = cursor.getColumnIndex("pic_load");
    if (_cursorIndexOfPicLoad == -1) {
      _pic_load = null;
    } else {
      // getString gives null for a NULL cell, so the text columns only need the missing-column
      // test.
      _pic_load = cursor.getString(_cursorIndexOfPicLoad);
    }
    final String _date_load;
    final int _cursorIndexOfDateLoad = cursor.getColumnIndex("date_load");
    if (_cursorIndexOfDateLoad == -1) {
      _date_load = null;
    } else {
      _date_load = cursor.getString(_cursorIndexOfDateLoad);
    }
    final String _pic_load2;
    final int _cursorIndexOfPicLoad2 = cursor.getColumnIndex("pic_load2");
    if (_cursorIndexOfPicLoad2 == -1) {
      _pic_load2 = null;
    } else {
      _pic_load2 = cursor.getString(_cursorIndexOfPicLoad2);
    }
    final String _date_load2;
    final int _cursorIndexOfDateLoad2 = cursor.getColumnIndex("date_load2");
    if (_cursorIndexOfDateLoad2 == -1) {
      _date_load2 = null;
    } else {
      _date_load2 = cursor.getString(_cursorIndexOfDateLoad2);
    }
    final String _pic_unload;
    final int _cursorIndexOfPicUnload = cursor.getColumnIndex("pic_unload");
    if (_cursorIndexOfPicUnload == -1) {
      _pic_unload = null;
    } else {
      _pic_unload = cursor.getString(_cursorIndexOfPicUnload);
    }
    final String _date_unload;
    final int _cursorIndexOfDateUnload = cursor.getColumnIndex("date_unload");
    if (_cursorIndexOfDateUnload == -1) {
      _date_unload = null;
    } else {
      _date_unload = cursor.getString(_cursorIndexOfDateUnload);
    }
    final String _pic_unload2;
    final int _cursorIndexOfPicUnload2 = cursor.getColumnIndex("pic_unload2");
    if (_cursorIndexOfPicUnload2 == -1) {
      _pic_unload2 = null;
    } else {
      _pic_unload2 = cursor.getString(_cursorIndexOfPicUnload2);
    }
    final String _date_unload2;
    final int _cursorIndexOfDateUnload2 = cursor.getColumnIndex("date_unload2");
    if (_cursorIndexOfDateUnload2 == -1) {
      _date_unload2 = null;
    } else {
      _date_unload2 = cursor.getString(_cursorIndexOfDateUnload2);
    }
    final String _customer_name;
    final int _cursorIndexOfCustomerName = cursor.getColumnIndex("customer_name");
    if (_cursorIndexOfCustomerName == -1) {
      _customer_name = null;
    } else {
      _customer_name = cursor.getString(_cursorIndexOfCustomerName);
    }
    final Integer _status_load;
    final int _cursorIndexOfStatusLoad = cursor.getColumnIndex("status_load");
    if (_cursorIndexOfStatusLoad == -1) {
      _status_load = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStatusLoad)) {
        _status_load = null;
      } else {
        _status_load = cursor.getInt(_cursorIndexOfStatusLoad);
      }
    }
    final Integer _status_unload;
    final int _cursorIndexOfStatusUnload = cursor.getColumnIndex("status_unload");
    if (_cursorIndexOfStatusUnload == -1) {
      _status_unload = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStatusUnload)) {
        _status_unload = null;
      } else {
        _status_unload = cursor.getInt(_cursorIndexOfStatusUnload);
      }
    }
    final Integer _status_answer;
    final int _cursorIndexOfStatusAnswer = cursor.getColumnIndex("status_answer");
    if (_cursorIndexOfStatusAnswer == -1) {
      _status_answer = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStatusAnswer)) {
        _status_answer = null;
      } else {
        _status_answer = cursor.getInt(_cursorIndexOfStatusAnswer);
      }
    }
    final Integer _status_upload;
    final int _cursorIndexOfStatusUpload = cursor.getColumnIndex("status_upload");
    if (_cursorIndexOfStatusUpload == -1) {
      _status_upload = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStatusUpload)) {
        _status_upload = null;
      } else {
        _status_upload = cursor.getInt(_cursorIndexOfStatusUpload);
      }
    }
    // The argument order must follow the order of Signature's constructor parameters. It is the
    // same sixteen-field order used by the insert binding.
    final Signature _entity = new Signature(_id,_delivery_id,_order_id,_pic_load,_date_load,_pic_load2,_date_load2,_pic_unload,_date_unload,_pic_unload2,_date_unload2,_customer_name,_status_load,_status_unload,_status_answer,_status_upload);
    return _entity;
  }
}
