/*
 * Stores delivery points in the DeliveryPoint table and reads them back. insertPoints writes a
 * batch, and execute runs the two bulk deletes, each in its own transaction. Every read goes
 * through query, which turns cursor rows into DeliveryPoint objects. getById and getRossmann also
 * filter on typeId 10. All statements are set up in the constructor and reused on each call.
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

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed DeliveryPointDao. Each write runs in its own transaction, and every read maps the
 * rows by column name.
 */
@SuppressWarnings("unchecked")
public final class DeliveryPointDao_Impl implements DeliveryPointDao {
  /**
   * Every statement and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once, and its insert statement is reused for every insertPoints call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDeliveryPoint;

  /**
   * A SharedSQLiteStatement hands out its cached statement when that is free and a new one when it
   * is in use. Each acquire therefore needs the matching release that execute does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfRemoveNullPositions;

  /**
   * Only prepares the adapter and the statements; no SQL runs until a method is called.
   */
  public DeliveryPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Columns follow the CREATE TABLE order in AppDatabase_Impl. REPLACE overwrites a row with the
    // same (typeId, id).
    this.__insertionAdapterOfDeliveryPoint = new EntityInsertionAdapter<DeliveryPoint>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders, one per column, which bind fills as indexes 1 to 14 in the same
        // order.
        return "INSERT OR REPLACE INTO `DeliveryPoint` (`typeId`,`id`,`latitude`,`longitude`,`city`,`address`,`district`,`name`,`openingHours`,`zip`,`defaultImagePath`,`inactiveImagePath`,`selectedImagePath`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryPoint value) {
        // Indexes start at 1. Nullable Integer and String values go through the helpers, so a null
        // becomes SQL NULL instead of failing on unboxing.
        bindInteger(stmt, 1, value.getTypeId());
        bindInteger(stmt, 2, value.getId());
        // A missing coordinate is stored as NULL, and removeNullPositions later deletes such a
        // row.
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        bindString(stmt, 5, value.getCity());
        bindString(stmt, 6, value.getAddress());
        // getDistrict never returns null, so a missing district is stored as "".
        bindString(stmt, 7, value.getDistrict());
        bindString(stmt, 8, value.getName());
        bindString(stmt, 9, value.getOpeningHours());
        bindInteger(stmt, 10, value.getZip());
        bindString(stmt, 11, value.getDefaultImagePath());
        bindString(stmt, 12, value.getInactiveImagePath());
        bindString(stmt, 13, value.getSelectedImagePath());
        bindInteger(stmt, 14, value.getActive());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of every type is deleted.
        final String _query = "DELETE FROM deliverypoint";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveNullPositions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A point missing either coordinate is removed; for example, latitude 47.5 with longitude
        // NULL is deleted too.
        final String _query = "DELETE FROM deliverypoint WHERE deliverypoint.latitude IS NULL OR deliverypoint.longitude IS NULL";
        return _query;
      }
    };
  }

  @Override
  public void insertPoints(List<DeliveryPoint> points) {
    // One transaction for the whole list; a failing row rolls back every insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds each element through bind and runs the shared statement for it. An empty list
      // inserts nothing and still commits.
      __insertionAdapterOfDeliveryPoint.insert(points);
      // Without this flag, endTransaction rolls back. An exception from insert skips this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    execute(__preparedStmtOfDeleteAll);
  }

  @Override
  public void removeNullPositions() {
    execute(__preparedStmtOfRemoveNullPositions);
  }

  @Override
  public List<DeliveryPoint> getAll() {
    // The 0 is the number of bind arguments the query takes.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM deliverypoint", 0));
  }

  @Override
  public List<DeliveryPoint> getAllActive() {
    // Rows whose active is NULL or any value other than 1 are left out.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM deliverypoint WHERE active = 1", 0));
  }

  @Override
  public DeliveryPoint getById(Integer id) {
    // A null id binds NULL, and id = NULL is never true in SQL, so the method then returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM deliverypoint WHERE id = ? AND typeId = 10", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    // Ids repeat across types, so only the shop with the id matches; null when none does.
    final List<DeliveryPoint> _result = query(_statement);
    // Takes the first row the cursor returns.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<DeliveryPoint> getRossmann() {
    // The same type filter as getById without the id: every stored point with typeId 10.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM deliverypoint WHERE typeId = 10", 0));
  }

  /**
   * The statement is released after endTransaction, so it is returned even when the update
   * throws.
   */
  private void execute(SharedSQLiteStatement statement) {
    // Room's check that this blocking call is not made from inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so callers do not learn it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * Reads on the calling thread. An empty result is an empty list, never null. Nullable numbers
   * are checked with isNull first, so a stored NULL stays null.
   */
  private List<DeliveryPoint> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first but is read straight from the
    // database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by name once per query, so the column order of SELECT * does not
      // matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfDefaultImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultImagePath");
      final int _cursorIndexOfInactiveImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "inactiveImagePath");
      final int _cursorIndexOfSelectedImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedImagePath");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      // getCount sizes the list up front, and the loop visits each row once, starting from before
      // the first row.
      final List<DeliveryPoint> _result = new ArrayList<DeliveryPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryPoint _item = new DeliveryPoint();
        // typeId and id are NOT NULL columns.
        _item.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude));
        // getString returns null for a NULL column, so text fields need no isNull check.
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setDistrict(_cursor.getString(_cursorIndexOfDistrict));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setOpeningHours(_cursor.getString(_cursorIndexOfOpeningHours));
        _item.setZip(_cursor.isNull(_cursorIndexOfZip) ? null : _cursor.getInt(_cursorIndexOfZip));
        _item.setDefaultImagePath(_cursor.getString(_cursorIndexOfDefaultImagePath));
        _item.setInactiveImagePath(_cursor.getString(_cursorIndexOfInactiveImagePath));
        _item.setSelectedImagePath(_cursor.getString(_cursorIndexOfSelectedImagePath));
        // For example, a row with active NULL reads as null rather than 0, and getAll still
        // returns it.
        _item.setActive(_cursor.isNull(_cursorIndexOfActive) ? null : _cursor.getInt(_cursorIndexOfActive));
        _result.add(_item);
      }
      return _result;
    } finally {
      // This finally block runs both on success and when the mapping throws.
      _cursor.close();
      // Hands the RoomSQLiteQuery back to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Used by bind: a null value binds NULL, and any other Integer is widened to long.
   */
  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  /**
   * The text counterpart of bindInteger: a null value binds NULL instead of an empty string.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }
}
