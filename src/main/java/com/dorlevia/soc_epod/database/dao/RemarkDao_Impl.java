/*
 * Writes remarks into the remark table through one insertion adapter. Each insert runs in its own
 * transaction and replaces any stored row that has the same key.
 */
package com.dorlevia.soc_epod.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.connect.reponses.Remark;

public final class RemarkDao_Impl implements RemarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Remark> __insertionAdapterOfRemark;

  public RemarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemark = new EntityInsertionAdapter<Remark>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `remark` (`id`,`name`,`trash`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Remark value) {
        // The id is bound directly as a number with no null branch, while name and trash fall back
        // to SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getTrash() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTrash());
        }
      }
    };
  }

  @Override
  public void insertRemark(final Remark remark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRemark.insert(remark);
      // Marks success only after the insert returns, so a failing insert is rolled back by
      // endTransaction in the finally block.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
