/*
 * Keeps the app's user record in a Room table. insertUser writes it synchronously, setLoggedIn and
 * setLoggedOut set status_login on the table, and getUserInDB reads a user back. Every write runs
 * inside an explicit transaction. The two login statements are compiled once as
 * SharedSQLiteStatement objects and borrowed per call through acquire and release. The login
 * methods and the read return RxJava Completable and Maybe, which do nothing until subscribed.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.database.entity.User;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfSetLoggedOut;

  private final SharedSQLiteStatement __preparedStmtOfSetLoggedIn;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Unlike the signature tables, a conflicting key replaces the stored row. Re-inserting a
        // user therefore overwrites all nine columns, including writing NULL for any property left
        // unset.
        return "INSERT OR REPLACE INTO `user` (`id`,`username`,`pass`,`serial`,`driver_name`,`type_id`,`status_login`,`get_db`,`status_tracking`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPass() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPass());
        }
        if (value.getSerial() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSerial());
        }
        if (value.getDriver_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDriver_name());
        }
        if (value.getType_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType_id());
        }
        if (value.getStatus_login() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus_login());
        }
        if (value.getGet_db() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGet_db());
        }
        if (value.getStatus_tracking() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatus_tracking());
        }
      }
    };
    this.__preparedStmtOfSetLoggedOut = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this sets status_login to 0 on every row of user, not on one chosen
        // user.
        final String _query = "update user set status_login = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetLoggedIn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Likewise sets status_login to 1 on every row.
        final String _query = "update user set status_login = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable setLoggedOut() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction. The shared compiled statement is returned even if the update throws, and
        // a failed update rolls back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetLoggedOut.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetLoggedOut.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable setLoggedIn() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Same acquire, transaction and release order as setLoggedOut.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetLoggedIn.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetLoggedIn.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<User> getUserInDB() {
    // Every row is read but only the first is mapped. With several rows, the User returned is
    // whichever row SQLite yields first, since there is no ORDER BY. An empty table gives null,
    // which the Maybe delivers as completion without a value.
    final String _sql = "select * from user";
    // The pooled query is taken when getUserInDB is called, not when the Maybe is subscribed. It
    // is handed back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Unlike the signature converter, a missing column throws IllegalArgumentException here
          // instead of yielding null. select * returns every column of the table, so each lookup
          // finds its column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_name");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfStatusLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "status_login");
          final int _cursorIndexOfGetDb = CursorUtil.getColumnIndexOrThrow(_cursor, "get_db");
          final int _cursorIndexOfStatusTracking = CursorUtil.getColumnIndexOrThrow(_cursor, "status_tracking");
          final User _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpPass;
            _tmpPass = _cursor.getString(_cursorIndexOfPass);
            final String _tmpSerial;
            _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            final String _tmpDriver_name;
            _tmpDriver_name = _cursor.getString(_cursorIndexOfDriverName);
            final Integer _tmpType_id;
            if (_cursor.isNull(_cursorIndexOfTypeId)) {
              _tmpType_id = null;
            } else {
              _tmpType_id = _cursor.getInt(_cursorIndexOfTypeId);
            }
            final Integer _tmpStatus_login;
            if (_cursor.isNull(_cursorIndexOfStatusLogin)) {
              _tmpStatus_login = null;
            } else {
              _tmpStatus_login = _cursor.getInt(_cursorIndexOfStatusLogin);
            }
            final Integer _tmpGet_db;
            if (_cursor.isNull(_cursorIndexOfGetDb)) {
              _tmpGet_db = null;
            } else {
              _tmpGet_db = _cursor.getInt(_cursorIndexOfGetDb);
            }
            final Integer _tmpStatus_tracking;
            if (_cursor.isNull(_cursorIndexOfStatusTracking)) {
              _tmpStatus_tracking = null;
            } else {
              _tmpStatus_tracking = _cursor.getInt(_cursorIndexOfStatusTracking);
            }
            _result = new User(_tmpId,_tmpUsername,_tmpPass,_tmpSerial,_tmpDriver_name,_tmpType_id,_tmpStatus_login,_tmpGet_db,_tmpStatus_tracking);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the garbage collector reclaims this callable.
        // Every subscription to the same Maybe therefore reuses one statement until then.
        _statement.release();
      }
    });
  }
}
