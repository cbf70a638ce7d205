package com.jalnoto.vaddi.util;

import android.content.Context;
import android.database.Cursor;

import d.x.h_2;
import d.x.j_2;

import app.datecalc.NoteDao;
import app.datecalc.NoteDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database for the single "notes" table. If Note's fields change, the expected columns below must
 * change with them, or the check on open reports a mismatch.
 */
public final class NotesDatabase_Impl extends NotesDatabase {
  public volatile NoteDao _noteDao;

  @Override
  public d.z.a.c_2 d(d.x.c_2 configuration) {
    // The 1 passed here is the schema version. a(...) compares the live "notes" table with the
    // expected shape when the database is opened.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
      @Override
      public j_2.b a(d.z.a.b _db) {
        // Expected shape: id is the only primary-key column. id and isCheck are INTEGER NOT NULL;
        // the other eight columns are nullable TEXT. The capacity 10 matches the ten columns.
        final HashMap<String, d.x.r.c_2.a> _columnsNotes = new HashMap<String, d.x.r.c_2.a>(10);
        _columnsNotes.put("isCheck", new d.x.r.c_2.a("isCheck", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("id", new d.x.r.c_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsNotes.put("uuid", new d.x.r.c_2.a("uuid", "TEXT", false, 0, null, 1));
        _columnsNotes.put("title", new d.x.r.c_2.a("title", "TEXT", false, 0, null, 1));
        _columnsNotes.put("date_time", new d.x.r.c_2.a("date_time", "TEXT", false, 0, null, 1));
        _columnsNotes.put("subtitle", new d.x.r.c_2.a("subtitle", "TEXT", false, 0, null, 1));
        _columnsNotes.put("note_text", new d.x.r.c_2.a("note_text", "TEXT", false, 0, null, 1));
        _columnsNotes.put("image_path", new d.x.r.c_2.a("image_path", "TEXT", false, 0, null, 1));
        _columnsNotes.put("color", new d.x.r.c_2.a("color", "TEXT", false, 0, null, 1));
        _columnsNotes.put("web_link", new d.x.r.c_2.a("web_link", "TEXT", false, 0, null, 1));
        final HashSet<d.x.r.c_2.b> _foreignKeysNotes = new HashSet<d.x.r.c_2.b>(0);
        final HashSet<d.x.r.c_2.d_2> _indicesNotes = new HashSet<d.x.r.c_2.d_2>(0);
        final d.x.r.c_2 _infoNotes = new d.x.r.c_2("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);

        // read the columns of the existing table
        final HashMap<String, d.x.r.c_2.a> _existingColumns = new HashMap<String, d.x.r.c_2.a>();
        Cursor _columnCursor = _db.E("PRAGMA table_info(`notes`)");
        try {
          // If the cursor reports no columns, reading is skipped. The map stays empty and the
          // comparison below fails.
          if (_columnCursor.getColumnCount() > 0) {
            int _nameIndex = _columnCursor.getColumnIndex("name");
            int _typeIndex = _columnCursor.getColumnIndex("type");
            int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            int _pkIndex = _columnCursor.getColumnIndex("pk");
            int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
            while (_columnCursor.moveToNext()) {
              String _name = _columnCursor.getString(_nameIndex);
              String _type = _columnCursor.getString(_typeIndex);
              boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              String _defaultValue = _columnCursor.getString(_defaultValueIndex);
              _existingColumns.put(_name, new d.x.r.c_2.a(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnCursor.close();
        }

        // read the foreign keys of the existing table
        final HashSet<d.x.r.c_2.b> _existingForeignKeys = new HashSet<d.x.r.c_2.b>();
        Cursor _foreignKeyCursor = _db.E("PRAGMA foreign_key_list(`notes`)");
        try {
          int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          List<d.x.r.c_2.c_3> _foreignKeyColumns = d.x.r.c_2.a(_foreignKeyCursor);
          int _count = _foreignKeyCursor.getCount();
          for (int _i = 0; _i < _count; _i++) {
            _foreignKeyCursor.moveToPosition(_i);
            // A row with seq 0 starts each foreign key. The columns of a multi-column key are
            // gathered from the full list by matching its id.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              int _id = _foreignKeyCursor.getInt(_idIndex);
              ArrayList<String> _fromColumns = new ArrayList<String>();
              ArrayList<String> _toColumns = new ArrayList<String>();
              for (d.x.r.c_2.c_3 _column : _foreignKeyColumns) {
                if (_column.d == _id) {
                  _fromColumns.add(_column.f);
                  _toColumns.add(_column.g);
                }
              }
              _existingForeignKeys.add(new d.x.r.c_2.b(_foreignKeyCursor.getString(_tableIndex),
                      _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                      _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // read the indices of the existing table; null when they cannot be read completely
        HashSet<d.x.r.c_2.d_2> _existingIndices = null;
        Cursor _indexCursor = _db.E("PRAGMA index_list(`notes`)");
        try {
          int _nameIndex = _indexCursor.getColumnIndex("name");
          int _originIndex = _indexCursor.getColumnIndex("origin");
          int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            HashSet<d.x.r.c_2.d_2> _indices = new HashSet<d.x.r.c_2.d_2>();
            boolean _complete = true;
            while (_indexCursor.moveToNext()) {
              // Only indices with origin "c", made by CREATE INDEX, are compared. Indices SQLite
              // creates for UNIQUE or PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              d.x.r.c_2.d_2 _index = d.x.r.c_2.b(_db, _indexCursor.getString(_nameIndex),
                      _indexCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                _complete = false;
                break;
              }
              _indices.add(_index);
            }
            if (_complete) {
              _existingIndices = _indices;
            }
          }
        } finally {
          _indexCursor.close();
        }

        final d.x.r.c_2 _existingNotes = new d.x.r.c_2("notes", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference in columns, foreign keys or indices fails the open. The message prints
        // the expected and found shapes side by side.
        if (!_infoNotes.equals(_existingNotes)) {
          return new j_2.b(false, "notes(com.jalnoto.vaddi.util.Note).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        return new j_2.b(true, null);
      }
    }, "24a9f993f92d3a3195d132b19d6730df", "b7c9df3097144f8fa372040aaabf582b");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A missing context is rejected before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured factory must be the framework one
    final d.z.a.g.c_2 _factory = (d.z.a.g.c_2) configuration.a;
    return new d.z.a.g.b(_context, _name, _openCallback, false);
  }

  @Override
  public h_2 c() {
    // Only "notes" is tracked for changes. There are no shadow tables or views, so both maps are
    // empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h_2(this, _shadowTablesMap, _viewTables, "notes");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> e() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // NoteDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(NoteDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public NoteDao noteDao() {
    // Double-checked creation. _noteDao is volatile, so the unlocked read sees a fully built DAO,
    // and the lock ensures one NoteDaoImpl per database instance.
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
