/*
 * Stores questions and answers in the database, and reads question views, answers and a single
 * string back through raw queries built by the caller. The constructor builds two insertion
 * adapters on the shared database handle. insertQuestion and insertAnswer each run one adapter
 * inside a transaction: a conflicting question row is replaced, while a conflicting answer row is
 * kept. Each select method wraps one query in a deferred Maybe that opens a cursor, maps every row
 * into a list by looking up columns by name, and then closes the cursor. A column the query does
 * not return leaves the matching field null instead of failing.
 */
package com.dorlevia.soc_epod.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlevia.soc_epod.connect.reponses.Answers;
import com.dorlevia.soc_epod.database.entity.question.ChildQuestion;
import com.dorlevia.soc_epod.database.entity.question.GroupQuestion;
import com.dorlevia.soc_epod.database.entity.question.Question;
import com.dorlevia.soc_epod.database.entity.question.QuestionAll;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuestionDao_Impl implements QuestionDao {
  /**
   * Database handle shared by both insertion adapters, every transaction and every query below.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every question insert. Each call writes one
   * Question row.
   */
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestion;

  /**
   * Built once in the constructor and reused for every answer insert. Each call writes one Answers
   * row.
   */
  private final EntityInsertionAdapter<Answers> __insertionAdapterOfAnswers;

  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Uses INSERT OR REPLACE, so inserting a Question whose key already exists overwrites the
    // stored row instead of failing.
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `question` (`id`,`question_id`,`question_name`,`answer_id`,`answers`,`txt_check`,`default_check`,`emo_check`,`trash`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getQuestion_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getQuestion_id());
        }
        if (value.getQuestion_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion_name());
        }
        if (value.getAnswer_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAnswer_id());
        }
        if (value.getAnswers() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnswers());
        }
        if (value.getTxt_check() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTxt_check());
        }
        if (value.getDefault_check() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefault_check());
        }
        if (value.getEmo_check() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEmo_check());
        }
        if (value.getTrash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTrash());
        }
      }
    };
    this.__insertionAdapterOfAnswers = new EntityInsertionAdapter<Answers>(__db) {
      @Override
      public String createQuery() {
        // Unlike the question insert, a conflicting row is skipped and the stored answer kept. The
        // nine positions bound below follow this column list in order.
        return "INSERT OR IGNORE INTO `answer` (`id`,`delivery_id`,`order_id`,`question_id`,`answer_id`,`remark`,`created_at`,`updated_at`,`trash`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answers value) {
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
        if (value.getQuestion_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuestion_id());
        }
        if (value.getAnswer_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAnswer_id());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemark());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdated_at());
        }
        if (value.getTrash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTrash());
        }
      }
    };
  }

  @Override
  public void insertQuestion(final Question question) {
    // Fails fast if called from within a suspending transaction, then opens a blocking transaction
    // around the single insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(question);
      // Marks success only after the insert returns. If the insert throws, this line is skipped
      // and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction always ends, whether it commits or rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAnswer(final Answers answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the answer table uses INSERT OR IGNORE, a duplicate key leaves the stored row
      // unchanged and the transaction still commits.
      __insertionAdapterOfAnswers.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<GroupQuestion>> selectViewGroup(final SupportSQLiteQuery _internalQuery) {
    // Nothing is queried until the Maybe is subscribed, and every subscription runs the query
    // again on the subscribing thread. The list is never null, so the Maybe emits a list, possibly
    // an empty one, rather than completing without a value.
    return Maybe.fromCallable(new Callable<List<GroupQuestion>>() {
      @Override
      public List<GroupQuestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // CursorUtil.getColumnIndex returns -1 when the result lacks the column. A query that
          // selects only question_name therefore still works and yields groups with null ids.
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
          final int _cursorIndexOfQuestionName = CursorUtil.getColumnIndex(_cursor, "question_name");
          // Sized to the row count so that adding every row never has to grow the list.
          final List<GroupQuestion> _result = new ArrayList<GroupQuestion>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupQuestion _item;
            final Integer _tmpQuestion_id;
            // Integer fields also check isNull, because getInt cannot return null and a NULL value
            // would otherwise be read as a number.
            if (_cursorIndexOfQuestionId == -1 || _cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestion_id = null;
            } else {
              _tmpQuestion_id = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            final String _tmpQuestion_name;
            // Text fields only check for a missing column. A NULL value is passed on to getString
            // without a separate check.
            if (_cursorIndexOfQuestionName == -1) {
              _tmpQuestion_name = null;
            } else {
              _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
            }
            // Arguments are positional, so their order must match the GroupQuestion constructor's
            // parameter order.
            _item = new GroupQuestion(_tmpQuestion_id,_tmpQuestion_name);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor in finally so it is released even when a read or a constructor call
          // throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<ChildQuestion>> selectViewChild(final SupportSQLiteQuery _internalQuery) {
    // Uses the same deferred pattern as selectViewGroup, mapping seven columns into ChildQuestion.
    // Unlike selectViewAll, it reads no id column.
    return Maybe.fromCallable(new Callable<List<ChildQuestion>>() {
      @Override
      public List<ChildQuestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
          final int _cursorIndexOfQuestionName = CursorUtil.getColumnIndex(_cursor, "question_name");
          // Every index is looked up once before the loop and reused for each row, since the
          // column layout is the same for the whole result.
          final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndex(_cursor, "answer_id");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndex(_cursor, "answers");
          final int _cursorIndexOfTxtCheck = CursorUtil.getColumnIndex(_cursor, "txt_check");
          final int _cursorIndexOfDefaultCheck = CursorUtil.getColumnIndex(_cursor, "default_check");
          final int _cursorIndexOfEmoCheck = CursorUtil.getColumnIndex(_cursor, "emo_check");
          final List<ChildQuestion> _result = new ArrayList<ChildQuestion>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChildQuestion _item;
            final Integer _tmpQuestion_id;
            if (_cursorIndexOfQuestionId == -1 || _cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestion_id = null;
            } else {
              _tmpQuestion_id = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            final String _tmpQuestion_name;
            if (_cursorIndexOfQuestionName == -1) {
              _tmpQuestion_name = null;
            } else {
              _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
            }
            final Integer _tmpAnswer_id;
            if (_cursorIndexOfAnswerId == -1 || _cursor.isNull(_cursorIndexOfAnswerId)) {
              _tmpAnswer_id = null;
            } else {
              _tmpAnswer_id = _cursor.getInt(_cursorIndexOfAnswerId);
            }
            final String _tmpAnswers;
            if (_cursorIndexOfAnswers == -1) {
              _tmpAnswers = null;
            } else {
              _tmpAnswers = _cursor.getString(_cursorIndexOfAnswers);
            }
            final String _tmpTxt_check;
            if (_cursorIndexOfTxtCheck == -1) {
              _tmpTxt_check = null;
            } else {
              _tmpTxt_check = _cursor.getString(_cursorIndexOfTxtCheck);
            }
            final String _tmpDefault_check;
            if (_cursorIndexOfDefaultCheck == -1) {
              _tmpDefault_check = null;
            } else {
              _tmpDefault_check = _cursor.getString(_cursorIndexOfDefaultCheck);
            }
            final Integer _tmpEmo_check;
            if (_cursorIndexOfEmoCheck == -1 || _cursor.isNull(_cursorIndexOfEmoCheck)) {
              _tmpEmo_check = null;
            } else {
              _tmpEmo_check = _cursor.getInt(_cursorIndexOfEmoCheck);
            }
            // The seven values are passed positionally and must follow the ChildQuestion
            // constructor's parameter order.
            _item = new ChildQuestion(_tmpQuestion_id,_tmpQuestion_name,_tmpAnswer_id,_tmpAnswers,_tmpTxt_check,_tmpDefault_check,_tmpEmo_check);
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
  public Maybe<List<QuestionAll>> selectViewAll(final SupportSQLiteQuery _internalQuery) {
    // Reads the same columns as selectViewChild plus id, eight in all, into QuestionAll.
    return Maybe.fromCallable(new Callable<List<QuestionAll>>() {
      @Override
      public List<QuestionAll> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
          final int _cursorIndexOfQuestionName = CursorUtil.getColumnIndex(_cursor, "question_name");
          final int _cursorIndexOfAnswerId = CursorUtil.getColumnIndex(_cursor, "answer_id");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndex(_cursor, "answers");
          final int _cursorIndexOfTxtCheck = CursorUtil.getColumnIndex(_cursor, "txt_check");
          final int _cursorIndexOfDefaultCheck = CursorUtil.getColumnIndex(_cursor, "default_check");
          final int _cursorIndexOfEmoCheck = CursorUtil.getColumnIndex(_cursor, "emo_check");
          final List<QuestionAll> _result = new ArrayList<QuestionAll>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QuestionAll _item;
            final Integer _tmpId;
            // The row id follows the integer rule: a missing column or a NULL value becomes null
            // rather than a number.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpQuestion_id;
            if (_cursorIndexOfQuestionId == -1 || _cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestion_id = null;
            } else {
              _tmpQuestion_id = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            final String _tmpQuestion_name;
            if (_cursorIndexOfQuestionName == -1) {
              _tmpQuestion_name = null;
            } else {
              _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
            }
            final Integer _tmpAnswer_id;
            if (_cursorIndexOfAnswerId == -1 || _cursor.isNull(_cursorIndexOfAnswerId)) {
              _tmpAnswer_id = null;
            } else {
              _tmpAnswer_id = _cursor.getInt(_cursorIndexOfAnswerId);
            }
            final String _tmpAnswers;
            if (_cursorIndexOfAnswers == -1) {
              _tmpAnswers = null;
            } else {
              _tmpAnswers = _cursor.getString(_cursorIndexOfAnswers);
            }
            final String _tmpTxt_check;
            if (_cursorIndexOfTxtCheck == -1) {
              _tmpTxt_check = null;
            } else {
              _tmpTxt_check = _cursor.getString(_cursorIndexOfTxtCheck);
            }
            final String _tmpDefault_check;
            if (_cursorIndexOfDefaultCheck == -1) {
              _tmpDefault_check = null;
            } else {
              _tmpDefault_check = _cursor.getString(_cursorIndexOfDefaultCheck);
            }
            final Integer _tmpEmo_check;
            if (_cursorIndexOfEmoCheck == -1 || _cursor.isNull(_cursorIndexOfEmoCheck)) {
              _tmpEmo_check = null;
            } else {
              _tmpEmo_check = _cursor.getInt(_cursorIndexOfEmoCheck);
            }
            // Eight positional arguments, with id first; their order must match the QuestionAll
            // constructor.
            _item = new QuestionAll(_tmpId,_tmpQuestion_id,_tmpQuestion_name,_tmpAnswer_id,_tmpAnswers,_tmpTxt_check,_tmpDefault_check,_tmpEmo_check);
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
  public Maybe<List<Answers>> selectAnswer(final SupportSQLiteQuery _internalQuery) {
    // Maps each row through the Answers converter below, which looks up all nine answer columns by
    // name.
    return Maybe.fromCallable(new Callable<List<Answers>>() {
      @Override
      public List<Answers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Answers _item;
            // The cursor already stands on the current row after moveToNext, which the converter
            // relies on.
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
  public Maybe<String> deleteAll(final SupportSQLiteQuery _internalQuery) {
    // Returns the first column of the first row as text, whatever that column is named, and
    // ignores any further rows or columns.
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final String _result;
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // With no rows the result is null. A Maybe built from a callable that returns null
          // completes without a value, so subscribers see completion rather than an emitted
          // string.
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

  /**
   * Builds one Answers from the cursor's current row, so the caller must have moved the cursor
   * onto a row first. Column indexes are looked up again on every call, and a missing column gives
   * -1 and a null field. For example, a query selecting only id and remark yields an Answers with
   * those two fields set and the other seven null.
   */
  private Answers __entityCursorConverter_comEpodSocEpodConnectReponsesAnswers(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDeliveryId = cursor.getColumnIndex("delivery_id");
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    final int _cursorIndexOfQuestionId = cursor.getColumnIndex("question_id");
    final int _cursorIndexOfAnswerId = cursor.getColumnIndex("answer_id");
    final int _cursorIndexOfRemark = cursor.getColumnIndex("remark");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("created_at");
    final int _cursorIndexOfUpdatedAt = cursor.getColumnIndex("updated_at");
    final int _cursorIndexOfTrash = cursor.getColumnIndex("trash");
    final Answers _entity;
    final Integer _tmpId;
    // The integer columns check both for absence and for NULL, because getInt cannot return null.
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
    // Text columns check only for absence. A NULL value is read through getString without an
    // isNull check.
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
    // The nine values are passed positionally and must follow the Answers constructor's order,
    // which matches the order bound by the answer adapter.
    _entity = new Answers(_tmpId,_tmpDelivery_id,_tmpOrder_id,_tmpQuestion_id,_tmpAnswer_id,_tmpRemark,_tmpCreated_at,_tmpUpdated_at,_tmpTrash);
    return _entity;
  }
}
