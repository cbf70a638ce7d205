/*
 * Shows a note, or content handed over by a quick action, and lets the user attach an image, a
 * link and a swatch colour. onCreate binds the views and wires the colour, bottom-sheet, image and
 * link controls. It then loads a banner ad and fills the screen from the launching intent. Image
 * choices come back through onGallerySelected or onCameraSelected, which ask for a permission and
 * start the crop or camera screen; onActivityResult shows the result and records its path in
 * imagePath. Between onStart and onStop a Firebase listener keeps learnNotes and noteMap in step
 * with this device's notes.
 */
package com.jalnoto.vaddi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.jalnoto.vaddi.util.Note;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.datecalc.AppUtils;
import app.datecalc.ImagePickerDialog;
import app.datecalc.NotesViewModel;
import app.ui.listeners.BottomSheetToggleListener;
import app.ui.listeners.ColorBlackListener;
import app.ui.listeners.ColorBlueListener;
import app.ui.listeners.ColorDarkGreyListener;
import app.ui.listeners.ColorRedListener;
import app.ui.listeners.ColorYellowListener;
import app.ui.listeners.DismissDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Acts as its own click listener for the close icon and as the ImagePickerDialog callback, so the
 * picker reports a gallery or camera choice straight back here.
 */
public class ViewNoteActivity extends AppCompatActivity implements View.OnClickListener, ImagePickerDialog.ImageSourceListener {
    /**
     * Five swatch views; onCreate gives each one a different colour listener class, built with
     * this activity.
     */
    public View viewColor1;
    public View viewColor2;
    public View viewColor3;
    public View viewColor4;
    public View viewColor5;
    /**
     * Points at the "learnnotes" root. This device's notes live under the child named by
     * androidId, which onStart listens to and onStop detaches from.
     */
    public DatabaseReference notesReference;
    public String androidId;
    public AdView adView;
    /**
     * Local path of the attached image, or empty when there is none. onCreate resets it to empty;
     * after that the viewed note, a quick action, a camera shot or a crop result may replace it.
     */
    public String imagePath;
    /**
     * Assigned only when the intent carries isView true, and stays null otherwise.
     */
    public Note note;
    public ImageView imageNote;
    public TextView textWebURL;
    public TextView textImageCaption;
    public LinearLayout layoutWebURL;
    public ImageView imageClose;
    public TextView inputNoteTitle;
    public TextView inputNote;
    /**
     * learnNotes keeps the database's child order, and noteMap holds the same notes keyed by their
     * position as a string: "0", "1" and so on. Both are rebuilt from empty on every data change.
     */
    public LinkedList<Note> learnNotes = new LinkedList<>();
    public HashMap<String, Note> noteMap = new HashMap<>(15);
    // The chosen swatch colour, its five tick images and the add-link dialog, used by the colour
    // listeners and DismissDialogListener.
    public String noteColor = "#333333";
    public ImageView colorImage1;
    public ImageView colorImage2;
    public ImageView colorImage3;
    public ImageView colorImage4;
    public ImageView colorImage5;
    public AlertDialog secondaryDialog;
    // Hears this device's "learnnotes" entries from onStart until onStop.
    public ValueEventListener notesListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_note);
        new NotesViewModel(getApplication());
        findViewById(R.id.imageClose).setOnClickListener(this);
        imageNote = (ImageView) findViewById(R.id.imageNote);
        textWebURL = (TextView) findViewById(R.id.textWebURL);
        textImageCaption = (TextView) findViewById(R.id.textWebURL);
        layoutWebURL = (LinearLayout) findViewById(R.id.layoutWebURL);
        imageClose = (ImageView) findViewById(R.id.imageClose);
        inputNoteTitle = (TextView) findViewById(R.id.inputNoteTitle);
        inputNote = (TextView) findViewById(R.id.inputNote);
        ImageView imageColor1 = (ImageView) findViewById(R.id.imageColor1);
        ImageView imageColor2 = (ImageView) findViewById(R.id.imageColor2);
        ImageView imageColor3 = (ImageView) findViewById(R.id.imageColor3);
        ImageView imageColor4 = (ImageView) findViewById(R.id.imageColor4);
        ImageView imageColor5 = (ImageView) findViewById(R.id.imageColor5);
        viewColor1 = findViewById(R.id.viewColor1);
        viewColor2 = findViewById(R.id.viewColor2);
        viewColor3 = findViewById(R.id.viewColor3);
        viewColor4 = findViewById(R.id.viewColor4);
        viewColor5 = findViewById(R.id.viewColor5);
        LinearLayout layoutAddImage = (LinearLayout) findViewById(R.id.layoutAddImage);
        LinearLayout layoutAddUrl = (LinearLayout) findViewById(R.id.layoutAddUrl);
        TextView textMore = (TextView) findViewById(R.id.textMiscellaneous);
        LinearLayout layoutMore = (LinearLayout) findViewById(R.id.layoutMiscellaneous);
        LinearLayout layoutDeleteNote = (LinearLayout) findViewById(R.id.layoutDeleteNote);
        colorImage1 = imageColor1;
        colorImage2 = imageColor2;
        colorImage3 = imageColor3;
        colorImage4 = imageColor4;
        colorImage5 = imageColor5;
        viewColor1.setOnClickListener(new ColorDarkGreyListener(this));
        viewColor2.setOnClickListener(new ColorYellowListener(this));
        viewColor3.setOnClickListener(new ColorRedListener(this));
        viewColor4.setOnClickListener(new ColorBlueListener(this));
        viewColor5.setOnClickListener(new ColorBlackListener(this));
        textMore.setOnClickListener(new BottomSheetToggleListener(this, BottomSheetBehavior.from(layoutMore)));
        layoutAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImagePickerDialog(ViewNoteActivity.this).showImagePicker(ViewNoteActivity.this);
            }
        });
        layoutAddUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddUrlDialog();
            }
        });

        adView = findViewById(R.id.adViewLearnContent);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        imagePath = "";
        // A viewed note fills the title and text. Its image and link rows are shown only when
        // those fields are non-blank, so a blank or whitespace-only value leaves the row hidden.
        if (getIntent().getBooleanExtra("isView", false)) {

            note = (Note) getIntent().getSerializableExtra("note");

            inputNoteTitle.setText(note.getTitle());
            inputNote.setText(note.getNoteText());

            if(note.getImagePath() != null && !note.getImagePath().trim().isEmpty()){
                Glide.with(this).load(note.getImagePath()).into(imageNote);
                imageNote.setVisibility(View.VISIBLE);
                textImageCaption.setVisibility(View.VISIBLE);
                imagePath = note.getImagePath();
            }

            if(note.getWeblink() != null && !note.getWeblink().trim().isEmpty()){
                textWebURL.setText(note.getWeblink());
                layoutWebURL.setVisibility(View.VISIBLE);
            }
        }

        // Checked after the isView branch, so when both extras are set the quick action's
        // imagePath wins.
        if (getIntent().getBooleanExtra("isFromQuickAction", false)) {

            String type = getIntent().getStringExtra("quickActionType");

            // A missing or unrecognised quickActionType leaves the screen as it is.
            if (type != null) {
                if (type.equals("image")) {
                    imagePath = getIntent().getStringExtra("imagePath");
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // scale to a width of 512 px, keeping the aspect ratio
                    double divider = (double) 512 / (double) bitmap.getWidth();
                    // A 2048 by 1536 bitmap gives divider 0.25 and x = 384, so the shown copy is
                    // 512 by 384; the cast to int drops any fraction.
                    int x = (int) ((double) bitmap.getHeight() * divider);
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 512, x, true);
                    imageNote.setImageBitmap(bmp);
                    imageNote.setVisibility(View.VISIBLE);
                    textImageCaption.setVisibility(View.VISIBLE);
                } else if (type.equals("URL")) {
                    textWebURL.setText(getIntent().getStringExtra("URL"));
                    layoutWebURL.setVisibility(View.VISIBLE);
                } else if (type.equals("imageFromCamera")) {
                    imagePath = getIntent().getStringExtra("imagePath");
                    // The camera quick action passes the picture as a byte array extra, and its
                    // path comes separately in imagePath. The scaling below is the same 512 px
                    // width rule as above.
                    byte[] byteArray = getIntent().getByteArrayExtra("byteArray");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    double divider = (double) 512 / (double) bitmap.getWidth();
                    int x = (int) ((double) bitmap.getHeight() * divider);
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 512, x, true);
                    imageNote.setImageBitmap(bmp);
                    imageNote.setVisibility(View.VISIBLE);
                }
            }

        }

        // onStart needs both values, and the lifecycle runs it after onCreate.
        notesReference = FirebaseDatabase.getInstance().getReference("learnnotes");
        androidId = AppUtils.getAndroidId(this);
        findViewById(R.id.backBtnVN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart registers a fresh listener on this device's child. The field keeps that
        // listener so onStop can remove the same object, which leaves one live listener while the
        // screen is visible.
        Query query = notesReference.child(androidId);
        notesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the lists rather than add to them; a
                // device with no notes leaves both lists empty.
                learnNotes.clear();
                noteMap.clear();
                int i = 0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Firebase maps each child's fields onto a Note through its class mapping.
                    Note user = postSnapshot.getValue(Note.class);
                    learnNotes.add(user);
                    noteMap.put(String.valueOf(i),user);
                    i++;
                }
                System.out.println(learnNotes.size() + " learnNotes.size() " + learnNotes);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        query.addValueEventListener(notesListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Builds a new reference to the same path that onStart used; Firebase removes the listener
        // by matching the listener object registered at that location.
        notesReference.child(androidId).removeEventListener(notesListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 only opens the crop screen. The picked image is not read here; the crop
        // result arrives later under the crop request code.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {

            if (data != null) {
                // Request code 3 is the one onCameraSelected uses. The capture returns a small
                // bitmap in the "data" extra, which is saved to MediaStore to get a content Uri;
                // AppUtils then turns that Uri into the path kept in imagePath. Any exception,
                // such as a missing extra, is only printed.
                try {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Context inContext = getApplicationContext();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), photo, "IMG_" + System.currentTimeMillis(), null);
                    Uri tempUri = Uri.parse(path);
                    imageNote.setImageBitmap(photo);
                    imagePath = AppUtils.getPathFromUri(this, tempUri);
                    imageNote.setVisibility(View.VISIBLE);
                    textImageCaption.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop library reports under its own request code whatever the outcome. Only
            // RESULT_OK reads the cropped image: it is decoded from its Uri, and then its path is
            // stored.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    imageNote.setImageBitmap(mBitmap);
                    imageNote.setVisibility(View.VISIBLE);
                    textImageCaption.setVisibility(View.VISIBLE);
                    imagePath = AppUtils.getPathFromUri(this, resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read shows the exception message in a toast. The previous image and
                    // imagePath are left unchanged, because both are set only after the stream is
                    // read and closed.
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Tints the subtitle indicator's shape with the chosen swatch colour.
     */
    public void tintSubtitleIndicator() {
        // The view's background must be a GradientDrawable, or the cast throws. Color.parseColor
        // throws on a string it cannot read, so noteColor must stay in a form like "#333333".
        GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.viewSubtitleIndicator).getBackground();
        gradientDrawable.setColor(Color.parseColor(noteColor));
    }

    /**
     * The add-link dialog: add shows the typed link in the link row, cancel closes it.
     */
    public void showAddUrlDialog() {
        // The dialog is built once and reused, so later calls bring back the same input view with
        // whatever was typed last.
        if (secondaryDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_add_url, null);
            secondaryDialog = new AlertDialog.Builder(this).setView(view).create();
            EditText inputURL = view.findViewById(R.id.inputURL);
            view.findViewById(R.id.textAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text is copied as is, so an empty entry shows an empty link row.
                    textWebURL.setText(inputURL.getText().toString());
                    layoutWebURL.setVisibility(View.VISIBLE);
                    secondaryDialog.dismiss();
                }
            });
            view.findViewById(R.id.textCancel).setOnClickListener(new DismissDialogListener(this));
        }
        secondaryDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the imageClose field bound in onCreate.
        if (v == imageClose) {
            onBackPressed();
        }
    }

    @Override
    public void onGallerySelected() {

        // On grant, this starts the crop screen, whose result returns under the crop request code.
        // On denial, it opens this app's system settings page so the user can grant the permission
        // there.
        Dexter.withContext(getApplicationContext())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(ViewNoteActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {}
                }).check();

    }

    @Override
    public void onCameraSelected() {

        // On grant, this starts the system camera with request code 3, which onActivityResult
        // handles. Denial opens the same settings page as the gallery path.
        Dexter.withContext(getApplicationContext())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {}
                }).check();
    }
}
