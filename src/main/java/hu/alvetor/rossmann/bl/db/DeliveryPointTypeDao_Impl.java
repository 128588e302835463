/*
 * Stores and reads DeliveryPointType rows through Room in a table with the columns id,
 * imageDefault, imageInactive, imageSelected and price. Writes run inside a database transaction,
 * so a failure part way through rolls back every change of that call. The delete and price-update
 * statements are compiled once and shared between calls: each call acquires the statement, binds
 * it, runs it and releases it in a finally block. Both read methods map each cursor row to a new
 * entity in the same way and differ only in their WHERE clause.
 */
package hu.alvetor.rossmann.bl.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeliveryPointTypeDao_Impl implements DeliveryPointTypeDao {
  /**
   * Database handle that every statement and transaction in this class runs on.
   */
  private final RoomDatabase __db;

  /**
   * Binds the five entity fields to the insert statement in the column order of its query. OR
   * REPLACE makes a row that breaks a uniqueness constraint replace the stored row instead of
   * failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDeliveryPointType;

  /**
   * Compiled once and reused; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Same acquire and release rule as the delete statement; its two placeholders take the price
   * first and the id second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceById;

  public DeliveryPointTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryPointType = new EntityInsertionAdapter<DeliveryPointType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeliveryPointType`(`id`,`imageDefault`,`imageInactive`,`imageSelected`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryPointType value) {
        // Each null field is bound as SQL NULL, and indexes 1 to 5 follow the column list of the
        // query above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImageDefault() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageDefault());
        }
        if (value.getImageInactive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageInactive());
        }
        if (value.getImageSelected() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageSelected());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPrice());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares table names without regard to case, so the lowercase name reaches the
        // same table as the insert.
        final String _query = "DELETE FROM deliverypointtype";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePriceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order (price, then id) is why updatePriceById binds price at index 1 and
        // id at index 2.
        final String _query = "UPDATE DeliveryPointType SET price = ?  WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTypes(List<DeliveryPointType> types) {
    // Room check that rejects this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the rows already inserted. An empty list commits
      // nothing.
      __insertionAdapterOfDeliveryPointType.insert(types);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is handed back even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int updatePriceById(Integer id, Integer price) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriceById.acquire();
    int _argIndex = 1;
    // A null price sets the column to NULL.
    if (price == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, price);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePriceById.release(_stmt);
    }
  }

  @Override
  public List<DeliveryPointType> getAll() {
    final String _sql = "SELECT * FROM deliverypointtype";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no bind arguments, since the statement was acquired with 0 of them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name before the loop; a missing column throws here
      // instead of giving wrong values later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDefault");
      final int _cursorIndexOfImageInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInactive");
      final int _cursorIndexOfImageSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSelected");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      // The row count is only the starting capacity; the list grows as rows are read.
      final List<DeliveryPointType> _result = new ArrayList<DeliveryPointType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryPointType _item;
        _item = new DeliveryPointType();
        final Integer _tmpId;
        // Integer columns are checked with isNull first so a NULL stays null instead of being read
        // as a number. String columns need no check because getString returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpImageDefault;
        _tmpImageDefault = _cursor.getString(_cursorIndexOfImageDefault);
        _item.setImageDefault(_tmpImageDefault);
        final String _tmpImageInactive;
        _tmpImageInactive = _cursor.getString(_cursorIndexOfImageInactive);
        _item.setImageInactive(_tmpImageInactive);
        final String _tmpImageSelected;
        _tmpImageSelected = _cursor.getString(_cursorIndexOfImageSelected);
        _item.setImageSelected(_tmpImageSelected);
        final Integer _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released in finally, even when the mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeliveryPointType> getRossmann() {
    // Only rows whose id is 10; the list is empty when there is none, and the mapping matches
    // getAll.
    final String _sql = "SELECT * FROM deliverypointtype WHERE id = 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDefault");
      final int _cursorIndexOfImageInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "imageInactive");
      final int _cursorIndexOfImageSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSelected");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final List<DeliveryPointType> _result = new ArrayList<DeliveryPointType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryPointType _item;
        _item = new DeliveryPointType();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpImageDefault;
        _tmpImageDefault = _cursor.getString(_cursorIndexOfImageDefault);
        _item.setImageDefault(_tmpImageDefault);
        final String _tmpImageInactive;
        _tmpImageInactive = _cursor.getString(_cursorIndexOfImageInactive);
        _item.setImageInactive(_tmpImageInactive);
        final String _tmpImageSelected;
        _tmpImageSelected = _cursor.getString(_cursorIndexOfImageSelected);
        _item.setImageSelected(_tmpImageSelected);
        final Integer _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
