/*
 * Shows finance learning notes from the Firebase "learnpages" node in a two-column staggered grid,
 * with a debounced search box. Each database snapshot rebuilds allNotes. handleNotesResult then
 * copies allNotes into notes, the list handed to NotesAdapter, and calls the matching adapter
 * notify method. Tapping a note opens ViewNoteActivity with request code 2. Gallery results (code
 * 4) and camera results (code 5) open it as a quick action with request code 1. When those screens
 * return OK, handleNotesResult updates only the affected grid rows.
 */
package com.jalnoto.vaddi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnoto.vaddi.models.MainViewModel;
import com.jalnoto.vaddi.util.Note;

import app.datecalc.AppUtils;
import app.datecalc.ImagePickerDialog;
import app.datecalc.NotesApplication;
import app.datecalc.NotesAdapter;
import app.datecalc.OnNoteClickListener;
import app.datecalc.NoteSearchTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class FinanceLearnNews extends AppCompatActivity implements OnNoteClickListener, ImagePickerDialog.ImageSourceListener, NotesApplication.SessionListener {

    public NotesAdapter adapter;
    public RecyclerView recyclerView;

    public DatabaseReference reference;
    public AdView adView;

    /**
     * Holds -1 until onNoteClick sets it. handleNotesResult(2) uses it as a list index, so a tap
     * must come before a code 2 result.
     */
    public int selectedPosition = -1;

    public List<Note> notes = new ArrayList<>();
    /**
     * Mirrors the latest snapshot, with children in the order the database returns them.
     */
    public LinkedList<Note> allNotes = new LinkedList<>();

    /**
     * Keyed by the decimal position of each note in the snapshot: "0", "1" and so on. 15 is only
     * the starting capacity.
     */
    public HashMap<String,Note> notesByIndex = new HashMap<String, Note>(15);

    // Hears "learnpages" from onStart until onStop.
    public ValueEventListener notesListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_learn_news);

        Log.d("FinanceLearnNews", " onCreate() ");
        recyclerView = findViewById(R.id.notesRecyclerview);

        new MainViewModel(this.getApplication());
        reference = FirebaseDatabase.getInstance().getReference("learnpages");

        AppUtils.getAndroidId(this);

        adapter = new NotesAdapter(notes, this, this);

        recyclerView.setHasFixedSize(true);
        // Two columns, filled vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        recyclerView.setAdapter(adapter);

        adView = (AdView) findViewById(R.id.adViewLearn);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        EditText notesSearch = findViewById(R.id.inputSearch);
        notesSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so the 500 ms wait restarts. Typing
                // "abc" quickly runs one search, for "abc" only. The timer lives on the adapter,
                // so this screen and the search task share it.
                if (adapter.timer != null){
                    adapter.timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No search is scheduled while the grid is empty. A timer cancelled above is then
                // simply not replaced.
                if (notes.size() != 0) {
                    // search runs after a short pause in typing
                    adapter.timer = new Timer();
                    adapter.timer.schedule(new NoteSearchTask(adapter, s.toString()), 500);
                }
            }
        });

        findViewById(R.id.backBtnL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // allNotes is cleared here and again in every onDataChange, so each snapshot replaces the
        // list.
        allNotes.clear();
        // addValueEventListener returns its argument. Storing it lets onStop remove exactly this
        // listener, so one start/stop cycle never leaves two listeners on "learnpages". The
        // callback fires once with the current data, then on every change.
        notesListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("FinanceLearnNews", "DB records " + dataSnapshot);
                int i = 0;
                notesByIndex.clear();
                allNotes.clear();
                for (DataSnapshot learnSnapshot : dataSnapshot.getChildren()) {
                    Note note = learnSnapshot.getValue(Note.class);
                    allNotes.add(note);
                    // The post-increment keys the first note "0" and then counts up one per child.
                    notesByIndex.put(String.valueOf(i++),note);
                }
                // Mode 3 is a full refresh of the grid from allNotes.
                handleNotesResult(3,false);
                System.out.println(allNotes.size() + " learnNotes.size() " +allNotes);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the add in onStart. No snapshots arrive while the screen is stopped.
        reference.removeEventListener(notesListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the thread of the last search timer.
        if (adapter.timer != null) {
            adapter.timer.cancel();
        }
    }

    @Override
    public void onNoteClick(Note note, int position) {
        selectedPosition = position;
        Intent intent = new Intent(getApplicationContext(), ViewNoteActivity.class);
        intent.putExtra("isView", true);
        intent.putExtra("note", note);
        // Request code 2 routes the result to handleNotesResult(2), which uses the
        // selectedPosition set just above.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        System.out.println(" requestCode :" + requestCode +" resultCode"+resultCode+" data,"+data);

        // Branch order matters. OK results for codes 1 and 2 are handled first. Any cancelled
        // result then returns, and only OK results reach the code 4 and code 5 branches.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            handleNotesResult(1,false);
        }else if(requestCode == 2 && resultCode ==RESULT_OK ){
            if (data != null) {
                // A missing extra reads as false, so the row is refreshed instead of removed.
                handleNotesResult(2,data.getBooleanExtra("isNoteDeleted", false));
            }
        }else if(resultCode == RESULT_CANCELED) {
            return;
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri photoUri = data.getData();
                if (photoUri != null) {
                    // The gallery URI becomes a file path. The note screen opens as an image quick
                    // action, and its OK result returns as request 1, which inserts the new note
                    // at the top.
                    String picturePath = AppUtils.getPathFromUri(this, photoUri);

                    Intent intent = new Intent(getApplicationContext(), ViewNoteActivity.class);
                    intent.putExtra("isFromQuickAction", true);
                    intent.putExtra("quickActionType", "image");
                    intent.putExtra("imagePath", picturePath);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {

                try {
                    // The note screen gets both the PNG bytes of the bitmap and the path of a copy
                    // inserted into the media store. Any exception is printed, and no screen
                    // opens; a toast shows its message.
                    Bitmap photo = (Bitmap) data.getExtras()
                            .get("data");
                    ByteArrayOutputStream imagebao = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on these bytes.
                    photo.compress(Bitmap.CompressFormat.PNG,100, imagebao);
                    byte[] bitmapdata = imagebao.toByteArray();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // insertImage stores the bitmap as a new media entry titled "IMG_" plus the
                    // current millisecond time and returns its URI string. That URI is turned into
                    // a file path for the note screen.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "IMG_" + System.currentTimeMillis(), null);
                    Uri photoUri = Uri.parse(path);
                    String picturePath = AppUtils.getPathFromUri(this, photoUri);
                    Intent intent = new Intent(getApplicationContext(), ViewNoteActivity.class);
                    intent.putExtra("isFromQuickAction", true);
                    intent.putExtra("quickActionType", "imageFromCamera");
                    intent.putExtra("imagePath", picturePath);
                    intent.putExtra("byteArray", bitmapdata);
                    // Uses request code 1, like the gallery path, so a saved note is inserted at
                    // the top of the grid.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Applies one of three grid updates chosen by requestCode; other codes do nothing. Mode 3
     * copies all of allNotes into notes. Mode 1 inserts allNotes' first element at the top, so
     * allNotes must not be empty. Mode 2 works on the row at selectedPosition. Example: with
     * selectedPosition 4 and an edit, notes[4] is replaced by allNotes[4] and row 4 is redrawn.
     */
    public final void handleNotesResult(int requestCode, boolean isNoteDeleted) {
        Log.d("FinanceLearnNews", allNotes.toString());
        System.out.println(" getNotes requestCode :" + requestCode +" isNoteDeleted "+isNoteDeleted);
        if(requestCode == 3)
        {
            notes.clear();
            notes.addAll(allNotes);
            adapter.notifyDataSetChanged();
        }else if (requestCode == 1) {
            // Takes the newest note to be first in allNotes. The grid scrolls to show it.
            notes.add(0, allNotes.get(0));
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        } else if (requestCode == 2) {
            // The row is removed in both cases. An edit puts the matching allNotes element back at
            // the same index.
            notes.remove(selectedPosition);
            if (isNoteDeleted) {
                adapter.notifyItemRemoved(selectedPosition);
            } else {
                notes.add(selectedPosition, allNotes.get(selectedPosition));
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Choices from the image picker dialog have no effect on this screen.
     */
    @Override
    public void onCameraSelected() {}

    @Override
    public void onGallerySelected() {

    }



}
