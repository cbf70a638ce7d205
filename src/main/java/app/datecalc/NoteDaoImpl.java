/*
 * Room-style DAO over the notes table. insert and delete each run one prepared statement inside a
 * transaction, wrapped in a Completable, so nothing touches the database until the Completable is
 * subscribed. getAllNotes returns a Flowable driven by the database's invalidation tracker: the
 * first subscription and each later change to notes trigger a fresh run of the same SELECT on the
 * database's query executor, which maps every row to a new Note. All three methods share the
 * RoomDatabase passed in, and the two statement adapters built from it once in the constructor.
 */
package app.datecalc;

import android.database.Cursor;

import com.jalnoto.vaddi.util.Note;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NoteDaoImpl implements NoteDao {
   /**
    * Source of the transactions, queries, query executor and invalidation tracker that every
    * method uses.
    */
   public final RoomDatabase database;

   public final EntityInsertionAdapter<Note> insertionAdapter;

   public final EntityDeletionOrUpdateAdapter<Note> deletionAdapter;

   public NoteDaoImpl(final RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<Note>(database) {
         @Override
         public String createQuery() {
            // A note with the id of a stored one replaces it; id 0 lets SQLite number a new note.
            return "INSERT OR REPLACE INTO `notes` (`isCheck`,`id`,`uuid`,`title`,`date_time`,`subtitle`,`note_text`,`image_path`,`color`,`web_link`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Note value) {
            // isCheck is stored as the integer 1 or 0; getAllNotes reads any nonzero value back as
            // true.
            stmt.bindLong(1, value.isCheck() ? 1 : 0);
            stmt.bindLong(2, value.getId());
            // The eight text fields fill placeholders 3 to 10 in the column order of the INSERT; i
            // + 3 skips placeholders 1 and 2 (isCheck, id), so uuid goes to 3 and the web link to
            // 10.
            String[] texts = {value.getUuid(), value.getTitle(), value.getDateTime(), value.getSubtitle(),
                  value.getNoteText(), value.getImagePath(), value.getColor(), value.getWeblink()};
            for (int i = 0; i < texts.length; i++) {
               // A null field is bound as SQL NULL, so getAllNotes reads it back as null.
               if (texts[i] == null) {
                  stmt.bindNull(i + 3);
               } else {
                  stmt.bindString(i + 3, texts[i]);
               }
            }
         }
      };
      // Deletion matches on id alone; the note's other fields play no part.
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Note>(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM `notes` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, Note value) {
            stmt.bindLong(1, value.getId());
         }
      };
      new AtomicBoolean(false);
   }

   @Override
   public Completable insert(final Note note) {
      // fromCallable makes the insert lazy, and each new subscription runs it again.
      return Completable.fromCallable(new Callable<Void>() {
         public Void call() throws Exception {
            NoteDaoImpl.this.database.assertNotSuspendingTransaction();
            NoteDaoImpl.this.database.beginTransaction();

            // The finally block makes endTransaction() follow beginTransaction() even when the insert
            // throws, so the two calls always stay paired.
            try {
               NoteDaoImpl.this.insertionAdapter.insert(note);
               // Marking success before endTransaction() commits the insert; if insert() throws,
               // this line is skipped and endTransaction() rolls the transaction back.
               NoteDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               NoteDaoImpl.this.database.endTransaction();
            }

            return null;
         }
      });
   }

   @Override
   public Completable delete(final Note note) {
      // Removes the row with the note's id, in a transaction like insert().
      return Completable.fromCallable(new Callable<Void>() {
         public Void call() throws Exception {
            NoteDaoImpl.this.database.assertNotSuspendingTransaction();
            NoteDaoImpl.this.database.beginTransaction();
            try {
               // A note whose id matches no row deletes nothing and the Completable still
               // completes normally.
               NoteDaoImpl.this.deletionAdapter.handle(note);
               NoteDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               NoteDaoImpl.this.database.endTransaction();
            }

            return null;
         }
      });
   }

   @Override
   public Flowable<List<Note>> getAllNotes() {
      // Take a query object from the shared pool, or create one when none is free
      // The highest ids come first.
      RoomSQLiteQuery pooledQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes ORDER BY id DESC", 0);
      final RoomSQLiteQuery query = pooledQuery;
      final Callable<List<Note>> notesCallable = new Callable<List<Note>>() {
         public List<Note> call() throws Exception {
            // The same pooled query object is run again for every emission of the returned
            // Flowable.
            Cursor cursor = NoteDaoImpl.this.database.query(query, null);

            List<Note> notes;
            try {
               // Each lookup throws IllegalArgumentException if the column is absent, so the table
               // must carry all ten columns before any row is read.
               int checkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCheck");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int dateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_time");
               int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
               int noteTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note_text");
               int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_path");
               int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
               int webLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "web_link");
               // Sized to the row count so the list does not grow while filling; zero rows give an
               // empty list, not null.
               ArrayList<Note> result = new ArrayList<>(cursor.getCount());

               Note note;
               while(cursor.moveToNext()) {
                  note = new Note();
                  boolean checked = false;
                  if (cursor.getInt(checkIndex) != 0) {
                     checked = true;
                  }

                  note.setCheck(checked);
                  // The id is read as int, although insert binds it as a long.
                  note.setId(cursor.getInt(idIndex));
                  // Each text column is copied the same way: SQL NULL stays null, anything else is
                  // read as a string.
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
               cursor.close();
            }

            return notes;
         }

         // Release only happens when this callable is garbage-collected, and the maybe built from
         // it keeps it reachable as long as the returned Flowable is.
         protected void finalize() {
            // Return the query to the shared pool, trimming the pool when it grows too large
            query.release();
         }
      };
      final RoomDatabase db = this.database;
      final String[] tableNames = new String[]{"notes"};
      Executor queryExecutor = db.getQueryExecutor();
      // Subscription, unsubscription and the queries themselves all run on the database's query
      // executor.
      Scheduler scheduler = Schedulers.from(queryExecutor);
      // fromCallable re-runs the callable on every subscription, so each signal below yields one
      // newly read list.
      final Maybe<List<Note>> maybe = Maybe.fromCallable(notesCallable);
      // Emits once at subscription and again each time the notes table changes.
      FlowableOnSubscribe<Object> onSubscribe = emitter -> {
         final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
            @Override
            public void onInvalidated(Set<String> tables) {
               // The set of changed tables is passed on only as a signal; the mapper below ignores
               // its value.
               emitter.onNext(tables);
            }
         };
         db.getInvalidationTracker().addObserver(observer);
         // Cancelling the stream detaches the observer, so table changes stop triggering queries.
         emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
         emitter.onNext(tableNames);
      };
      // LATEST keeps only the newest pending signal when downstream is slow, so a burst of table
      // changes collapses into fewer queries.
      BackpressureStrategy strategy = BackpressureStrategy.LATEST;
      int flowableBufferSize = Flowable.bufferSize();
      Flowable<Object> created = Flowable.create(onSubscribe, strategy);
      Flowable<Object> subscribedOn = created.subscribeOn(scheduler, false);
      Flowable<Object> unsubscribedOn = subscribedOn.unsubscribeOn(scheduler);
      int bufferSize = Flowable.bufferSize();
      Flowable<Object> observedOn = unsubscribedOn.observeOn(scheduler, false, bufferSize);
      // Every signal, whatever its value, maps to the same query.
      Function<Object, MaybeSource<List<Note>>> mapper = signal -> maybe;
      // With delayErrors false, a failed query ends the stream with that error at once.
      return observedOn.flatMapMaybe(mapper, false, Integer.MAX_VALUE);
   }
}
