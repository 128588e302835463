/*
 * Implements AppDatabase on Room. createOpenHelper gives Room a delegate that creates, drops and
 * checks the two tables at schema version 3, and createInvalidationTracker registers those tables
 * for change notices. The two DAO getters lazily build one DAO of each kind per database instance.
 * On open, the connection is stored and invalidation tracking starts before any builder callbacks
 * run. clearAllTables empties both tables in one transaction, then checkpoints the write-ahead log
 * and vacuums.
 */
package hu.alvetor.rossmann.bl.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DeliveryPointDao _deliveryPointDao;

  private volatile DeliveryPointTypeDao _deliveryPointTypeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with version 3 and two hash strings. The first must equal the value
    // written into room_master_table below, so that RoomOpenHelper can tell a changed schema from
    // a matching one when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (typeId, id), so one id may appear under several types. For
        // example, (10, 5) and (20, 5) are two separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryPoint` (`typeId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `city` TEXT, `address` TEXT, `district` TEXT, `name` TEXT, `openingHours` TEXT, `zip` INTEGER, `defaultImagePath` TEXT, `inactiveImagePath` TEXT, `selectedImagePath` TEXT, `active` INTEGER, PRIMARY KEY(`typeId`, `id`))");
        // The id here is a nullable INTEGER primary key, unlike DeliveryPoint, where both key
        // columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryPointType` (`id` INTEGER, `imageDefault` TEXT, `imageInactive` TEXT, `imageSelected` TEXT, `price` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row 42 holds the schema hash that is compared on each later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a15587a63a58ced396e88848456d7617')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. Room then calls createAllTables to rebuild them,
        // for example under the destructive fallback set in AppDatabase.init.
        _db.execSQL("DROP TABLE IF EXISTS `DeliveryPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `DeliveryPointType`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no callbacks were added to the builder, and AppDatabase.init
        // adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored first, and the tracker's triggers set up on it, so that
        // callbacks running afterwards see a database that is ready to track changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema and compares it with the live table read by TableInfo.read.
        // The last Column argument is the position in the primary key: typeId is 1, id is 2, and 0
        // means the column is not in the key. For example, if a migration left latitude as TEXT,
        // equals fails and the exception prints both versions of the table.
        final HashMap<String, TableInfo.Column> _columnsDeliveryPoint = new HashMap<String, TableInfo.Column>(14);
        _columnsDeliveryPoint.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 1));
        _columnsDeliveryPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 2));
        _columnsDeliveryPoint.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsDeliveryPoint.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsDeliveryPoint.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsDeliveryPoint.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsDeliveryPoint.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsDeliveryPoint.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDeliveryPoint.put("openingHours", new TableInfo.Column("openingHours", "TEXT", false, 0));
        _columnsDeliveryPoint.put("zip", new TableInfo.Column("zip", "INTEGER", false, 0));
        _columnsDeliveryPoint.put("defaultImagePath", new TableInfo.Column("defaultImagePath", "TEXT", false, 0));
        _columnsDeliveryPoint.put("inactiveImagePath", new TableInfo.Column("inactiveImagePath", "TEXT", false, 0));
        _columnsDeliveryPoint.put("selectedImagePath", new TableInfo.Column("selectedImagePath", "TEXT", false, 0));
        _columnsDeliveryPoint.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryPoint = new TableInfo("DeliveryPoint", _columnsDeliveryPoint, _foreignKeysDeliveryPoint, _indicesDeliveryPoint);
        final TableInfo _existingDeliveryPoint = TableInfo.read(_db, "DeliveryPoint");
        if (! _infoDeliveryPoint.equals(_existingDeliveryPoint)) {
          throw new IllegalStateException("Migration didn't properly handle DeliveryPoint(hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint).\n"
                  + " Expected:\n" + _infoDeliveryPoint + "\n"
                  + " Found:\n" + _existingDeliveryPoint);
        }
        final HashMap<String, TableInfo.Column> _columnsDeliveryPointType = new HashMap<String, TableInfo.Column>(5);
        // id is marked not-null false even though it is the key, which matches the nullable column
        // in the CREATE statement. Setting it to true would make validation fail against tables
        // created here.
        _columnsDeliveryPointType.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsDeliveryPointType.put("imageDefault", new TableInfo.Column("imageDefault", "TEXT", false, 0));
        _columnsDeliveryPointType.put("imageInactive", new TableInfo.Column("imageInactive", "TEXT", false, 0));
        _columnsDeliveryPointType.put("imageSelected", new TableInfo.Column("imageSelected", "TEXT", false, 0));
        _columnsDeliveryPointType.put("price", new TableInfo.Column("price", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryPointType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryPointType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryPointType = new TableInfo("DeliveryPointType", _columnsDeliveryPointType, _foreignKeysDeliveryPointType, _indicesDeliveryPointType);
        final TableInfo _existingDeliveryPointType = TableInfo.read(_db, "DeliveryPointType");
        if (! _infoDeliveryPointType.equals(_existingDeliveryPointType)) {
          throw new IllegalStateException("Migration didn't properly handle DeliveryPointType(hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType).\n"
                  + " Expected:\n" + _infoDeliveryPointType + "\n"
                  + " Found:\n" + _existingDeliveryPointType);
        }
      }
    }, "a15587a63a58ced396e88848456d7617", "9a1383fc205a6343d4ac2e637787def2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the two entity
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeliveryPoint","DeliveryPointType");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in either leaves both tables as they
      // were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DeliveryPoint`");
      _db.execSQL("DELETE FROM `DeliveryPointType`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes the deleted pages from the write-ahead log back to the main
      // file. VACUUM runs only when no outer transaction is still open, because SQLite rejects
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeliveryPointDao deliveryPointDao() {
    // Double-checked locking on a volatile field. The lock is taken only while the DAO is still
    // null, and a second check inside it stops two threads from each building one.
    if (_deliveryPointDao != null) {
      return _deliveryPointDao;
    } else {
      synchronized(this) {
        if(_deliveryPointDao == null) {
          _deliveryPointDao = new DeliveryPointDao_Impl(this);
        }
        return _deliveryPointDao;
      }
    }
  }

  @Override
  public DeliveryPointTypeDao deliveryTypeDao() {
    // Uses the same lazy, locked creation as deliveryPointDao.
    if (_deliveryPointTypeDao != null) {
      return _deliveryPointTypeDao;
    } else {
      synchronized(this) {
        if(_deliveryPointTypeDao == null) {
          _deliveryPointTypeDao = new DeliveryPointTypeDao_Impl(this);
        }
        return _deliveryPointTypeDao;
      }
    }
  }
}
