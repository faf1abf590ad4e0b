/*
 * Implements PersonDAO against a RoomDatabase with prepared SQL. Writes go through two adapters
 * built once in the constructor, and each call runs in its own transaction. Reads build Person
 * objects from a Cursor column by column, converting borrowDate through DateTypeConverter.
 * getAllPerson returns LiveData that reruns its query on the query executor whenever the Person
 * table is invalidated, while getItemById queries once on the caller's thread.
 */
package com.talsadex.app.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PersonDAO_Impl implements PersonDAO {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfPerson;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfPerson;

  public PersonDAO_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfPerson = new EntityInsertionAdapter<Person>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before the insert; any nonzero id replaces the
        // row that already holds that id.
        return "INSERT OR REPLACE INTO `Person`(`id`,`name`,`borrowDate`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Person value) {
        // Parameters are 1-based: 1 is id, 2 is name, 3 is borrowDate.
        stmt.bindLong(1, value.getId());
        // A null name is bound explicitly as SQL NULL instead of being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, DateTypeConverter.fromDate(value.getBorrowDate()));
      }
    };
    this.deletionAdapterOfPerson = new EntityDeletionOrUpdateAdapter<Person>(db) {
      @Override
      public String createQuery() {
        // Deletes by id alone, so only the key of the passed Person matters.
        return "DELETE FROM `Person` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Person value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void setPerson(Person person) {
    // Marking success before endTransaction commits the insert; if insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
    db.beginTransaction();
    try {
      insertionAdapterOfPerson.insert(person);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void setPersons(List<Person> persons) {
    db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every row is written or, on an
      // exception, none are.
      insertionAdapterOfPerson.insert(persons);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteBorrow(Person person) {
    db.beginTransaction();
    try {
      deletionAdapterOfPerson.handle(person);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Person>> getAllPerson() {
    final String _sql = "Select * from Person";
    // The statement has no arguments and is reused on every recompute, so it is not released after
    // each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Person>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Person> compute() {
        // The observer is created on the first compute only, so later recomputes do not register
        // it again; it is added weakly, so it lasts only while this object holds the field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Person") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so that compute runs again and the LiveData posts a fresh
              // list.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Column indexes are looked up once per query; getColumnIndexOrThrow throws if a column
          // is missing.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBorrowDate = _cursor.getColumnIndexOrThrow("borrowDate");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<Person> _result = new ArrayList<Person>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Person _item;
            _item = new Person();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _item.setBorrowDate(DateTypeConverter.toDate(_cursor.getLong(_cursorIndexOfBorrowDate)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Person getItemById(int id) {
    final String _sql = "select * from Person where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs on the caller's thread; the cursor and the statement are both released in finally, even
    // if mapping throws.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBorrowDate = _cursor.getColumnIndexOrThrow("borrowDate");
      final Person _result;
      // Only the first row is read; when no row matches, null is returned.
      if(_cursor.moveToFirst()) {
        _result = new Person();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        _result.setBorrowDate(DateTypeConverter.toDate(_cursor.getLong(_cursorIndexOfBorrowDate)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
