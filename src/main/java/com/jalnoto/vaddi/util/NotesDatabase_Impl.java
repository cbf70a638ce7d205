/*
 * Concrete Room database for the single notes table. createOpenHelper supplies a delegate that
 * creates, drops and validates that table and runs any registered callbacks, then builds the
 * framework SQLite helper around it. The invalidation tracker watches notes so observable queries
 * re-run after writes. clearAllTables empties the table inside a transaction, and noteDao lazily
 * builds one shared DAO bound to this database.
 */
package com.jalnoto.vaddi.util;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.datecalc.NoteDao;
import app.datecalc.NoteDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NotesDatabase_Impl extends NotesDatabase {
  /**
   * Marked volatile so the unlocked read in noteDao sees a DAO fully built by another thread.
   */
  public volatile NoteDao _noteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed here is the schema version. onValidateSchema(...) compares the live "notes" table with the
    // expected shape when the database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns and types must match the expected shape in onValidateSchema. id is the
        // autoincrement primary key, and isCheck is the only other NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`isCheck` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `title` TEXT, `date_time` TEXT, `subtitle` TEXT, `note_text` TEXT, `image_path` TEXT, `color` TEXT, `web_link` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the database has to be rebuilt, for instance under destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `notes`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Guarded because the callback list may be null.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection before starting the invalidation tracker, which needs it to
        // set up change tracking on notes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(10);
        // Each Column takes a name, a type, a not-null flag, its position in the primary key (1
        // only for id, 0 elsewhere), a default value (none here) and a source flag.
        _columnsNotes.put("isCheck", new TableInfo.Column("isCheck", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotes.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        _columnsNotes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotes.put("date_time", new TableInfo.Column("date_time", "TEXT", false, 0, null, 1));
        _columnsNotes.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsNotes.put("note_text", new TableInfo.Column("note_text", "TEXT", false, 0, null, 1));
        _columnsNotes.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsNotes.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsNotes.put("web_link", new TableInfo.Column("web_link", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);

        // read the columns, foreign keys and indices of the existing table
        final TableInfo _existingNotes = TableInfo.read(_db, "notes");
        // If any column, foreign key or index differs, for example an older notes table without
        // web_link, the result carries both shapes in its message and Room refuses to open the
        // database.
        if (!_infoNotes.equals(_existingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "notes(com.jalnoto.vaddi.util.Note).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "24a9f993f92d3a3195d132b19d6730df", "b7c9df3097144f8fa372040aaabf582b");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The framework helper needs a context to locate the database file, so a null context is
    // rejected here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured factory must be the framework one
    final FrameworkSQLiteOpenHelperFactory _factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
    // Builds the helper under the configured name; a null name gives an in-memory database.
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only notes is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notes");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. If execSQL throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the delete back.
    super.assertNotMainThread();
    super.beginTransaction();
    try {
      // Removes rows but keeps the table and its AUTOINCREMENT counter, so after ids 1 to 5 and a
      // clear, the next insert gets id 6.
      super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `notes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // NoteDao is mapped to an empty list, so it needs no type converters.
    _typeConvertersMap.put(NoteDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public NoteDao noteDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // null check inside the lock stops two racing threads from each creating a DAO.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }
}
