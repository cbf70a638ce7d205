package app.datecalc;

import android.database.Cursor;

import com.jalnoto.vaddi.util.Note;

import d.x.m;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NoteDaoImpl implements NoteDao {
   public final d.x.i_2 database;

   public final d.x.e_2<Note> insertionAdapter;

   public NoteDaoImpl(final d.x.i_2 database) {
      this.database = database;
      this.insertionAdapter = new d.x.e_2<Note>(database) {
      };
      new AtomicBoolean(false);
   }

   @Override
   public f.b.b insert(final Note note) {
      // The database work lives inside the Callable, so it runs only when that callable is
      // invoked, not when insert() returns.
      return new f.b.l.d.a.a(new Callable<Void>() {
         public Void call() throws Exception {
            NoteDaoImpl.this.database.a();
            NoteDaoImpl.this.database.g();

            // The finally block makes database.h() follow database.g() even when the insert
            // throws, so the two calls always stay paired.
            try {
               NoteDaoImpl.this.insertionAdapter.a(note);
               NoteDaoImpl.this.database.d_4.D().x();
            } finally {
               NoteDaoImpl.this.database.h();
            }

            return null;
         }
      });
   }

   @Override
   public f.b.d_2<List<Note>> getAllNotes() {
      // Take a query object from the shared pool, or create one when none is free
      final TreeMap<Integer, d.x.k> queryPool = d.x.k.l;
      d.x.k pooledQuery;
      acquire:
      {
         synchronized (queryPool) {
            // The entry is removed while the pool lock is held, so two callers can never take the
            // same pooled object.
            Map.Entry<Integer, d.x.k> entry = queryPool.ceilingEntry(0);
            if (entry != null) {
               queryPool.remove(entry.getKey());
               pooledQuery = entry.getValue();
               // Both branches set the same SQL and k = 0, so a reused object behaves like a new
               // one. The highest ids come first.
               pooledQuery.d = "SELECT * FROM notes ORDER BY id DESC";
               pooledQuery.k = 0;
               break acquire;
            }
         }
         pooledQuery = new d.x.k(0);
         pooledQuery.d = "SELECT * FROM notes ORDER BY id DESC";
         pooledQuery.k = 0;
      }
      final d.x.k query = pooledQuery;
      final Callable<List<Note>> notesCallable = new Callable<List<Note>>() {
         public List<Note> call() throws Exception {
            Cursor cursor = NoteDaoImpl.this.database.j(query, null);

            List<Note> notes;
            try {
               // Columns are looked up by name, so their order in the table does not matter.
               int checkIndex = d.u.u.c_2.l(cursor, "isCheck");
               int idIndex = d.u.u.c_2.l(cursor, "id");
               int uuidIndex = d.u.u.c_2.l(cursor, "uuid");
               int titleIndex = d.u.u.c_2.l(cursor, "title");
               int dateTimeIndex = d.u.u.c_2.l(cursor, "date_time");
               int subtitleIndex = d.u.u.c_2.l(cursor, "subtitle");
               int noteTextIndex = d.u.u.c_2.l(cursor, "note_text");
               int imagePathIndex = d.u.u.c_2.l(cursor, "image_path");
               int colorIndex = d.u.u.c_2.l(cursor, "color");
               int webLinkIndex = d.u.u.c_2.l(cursor, "web_link");
               // Sized to the row count up front, so the list does not grow during the loop.
               ArrayList<Note> result = new ArrayList<>(cursor.getCount());

               Note note;
               while(cursor.moveToNext()) {
                  note = new Note();
                  boolean checked = false;
                  // Stored as an integer; any non-zero value counts as checked.
                  if (cursor.getInt(checkIndex) != 0) {
                     checked = true;
                  }

                  note.setCheck(checked);
                  note.setId(cursor.getInt(idIndex));
                  // Null columns become null fields rather than empty strings, so readers of Note
                  // must handle null.
                  if (cursor.isNull(uuidIndex)) {
                     note.setUuid((String)null);
                  } else {
                     note.setUuid(cursor.getString(uuidIndex));
                  }

                  if (cursor.isNull(titleIndex)) {
                     note.setTitle((String)null);
                  } else {
                     note.setTitle(cursor.getString(titleIndex));
                  }

                  if (cursor.isNull(dateTimeIndex)) {
                     note.setDateTime((String)null);
                  } else {
                     note.setDateTime(cursor.getString(dateTimeIndex));
                  }

                  if (cursor.isNull(subtitleIndex)) {
                     note.setSubtitle((String)null);
                  } else {
                     note.setSubtitle(cursor.getString(subtitleIndex));
                  }

                  if (cursor.isNull(noteTextIndex)) {
                     note.setNoteText((String)null);
                  } else {
                     note.setNoteText(cursor.getString(noteTextIndex));
                  }

                  if (cursor.isNull(imagePathIndex)) {
                     note.setImagePath((String)null);
                  } else {
                     note.setImagePath(cursor.getString(imagePathIndex));
                  }

                  if (cursor.isNull(colorIndex)) {
                     note.setColor((String)null);
                  } else {
                     note.setColor(cursor.getString(colorIndex));
                  }

                  if (cursor.isNull(webLinkIndex)) {
                     note.setWeblink((String)null);
                  } else {
                     note.setWeblink(cursor.getString(webLinkIndex));
                  }

                  result.add(note);
               }

               notes = result;
            } finally {
               // The cursor is closed even if mapping a row throws.
               cursor.close();
            }

            return notes;
         }

         protected void finalize() {
            // Return the query to the shared pool, trimming the pool when it grows too large
            d.x.k releasedQuery = query;
            TreeMap<Integer, d.x.k> pool = d.x.k.l;
            synchronized (pool) {
               pool.put(releasedQuery.j, releasedQuery);
               // Trimming only starts once the pool exceeds 15 entries. It then drops the largest
               // keys until 10 remain. For example, 16 entries means 6 are removed.
               if (pool.size() > 15) {
                  int toRemove = pool.size() - 10;
                  Iterator<Integer> iterator = pool.descendingKeySet().iterator();
                  while (toRemove-- > 0) {
                     iterator.next();
                     iterator.remove();
                  }
               }
            }
         }
      };
      d.x.i_2 db = this.database;
      // Only the "notes" table is named here together with db.
      String[] tableNames = new String[]{"notes"};
      Executor queryExecutor = db.b;
      f.b.g_2 defaultScheduler = f.b.m.a.a_4;
      f.b.l.f.c_2 scheduler = new f.b.l.f.c_2(queryExecutor, false);
      f.b.l.d.c.a maybe = new f.b.l.d.c.a<>(notesCallable);
      d.x.l onSubscribe = new d.x.l(tableNames, db);
      f.b.a strategy = f.b.a.LATEST;
      int flowableBufferSize = f.b.d_2.a;
      f.b.l.d.b.b created = new f.b.l.d.b.b<>(onSubscribe, strategy);
      f.b.l.d.b.e_2 subscribedOn = new f.b.l.d.b.e_2<>(created, scheduler, false);
      f.b.l.d.b.f_2 unsubscribedOn = new f.b.l.d.b.f_2<>(subscribedOn, scheduler);
      int bufferSize = f.b.d_2.a;
      f.b.l.b.b.b(bufferSize, "bufferSize");
      f.b.l.d.b.d_2 observedOn = new f.b.l.d.b.d_2<>(unsubscribedOn, scheduler, false, bufferSize);
      m mapper = new m(maybe);
      f.b.l.b.b.b(Integer.MAX_VALUE, "maxConcurrency");
      return new f.b.l.d.b.c_2<>(observedOn, mapper, false, Integer.MAX_VALUE);
   }
}
