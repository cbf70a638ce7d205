/*
 * Calculates simple interest on a principal and a monthly rate, which can be typed or spoken,
 * between two dd/MM/yyyy dates picked from dialogs. It shows the elapsed years, months and days,
 * the interest for the whole months, a daily share for the leftover days based on a 30-day month,
 * the percentage gained and a pie chart. Each valid calculation is added to a per-device history
 * list in the Firebase Realtime Database under lends, in a child keyed by the device id. onResume
 * attaches a listener that refills lends, lendsByIndex and the history ListView on every change,
 * and onPause removes it. onCreateView must run before those callbacks and the static helpers,
 * because it finds every view and creates the database reference, the lends list and the
 * text-to-speech engine. Results can be read aloud, shared as plain text, or drawn onto a bitmap
 * and shared as a JPEG, and both shares pass a storage permission check that resumes in
 * onRequestPermissionsResult.
 */
package com.jalnoto.vaddi;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnoto.vaddi.model.Lend;
import app.interest.core.ClosePopupListener;
import com.vaddi.app.DeleteHistoryListener;
import app.ui.adapters.LendListAdapter;
import app.datecalc.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.github.mikephil.charting.data.PieData;

import org.joda.time.Period;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.MobileAds;
import org.joda.time.PeriodType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class speechFragment extends Fragment implements TextToSpeech.OnInitListener {
    public static final int NO_FLAGS = 0;
    /**
     * Divisor that turns a percent rate into a fraction. It is also the lower bound the submit
     * check puts on the principal.
     */
    public BigDecimal HUNDRED = new BigDecimal("100");
    /**
     * Every month counts as 30 days, so the daily amount is the monthly interest divided by 30,
     * whatever the real month length.
     */
    public BigDecimal DAYS_IN_MONTH = new BigDecimal("30");
    /**
     * Interest for the leftover days of the last calculation. The submit handler overwrites it on
     * each run.
     */
    public BigDecimal dayInterest;

    public Button submitButton,birthButton,todayButton,speakTimeButton,speakTotalButton,clearHistoryButton;
    public TextView resultView,timeView;
    public TextView shareImageView,shareTextView;
    public TextView daysResultView2,futureTotalView,sumTotalView,profitPercentView;
    public TextView principleDisplayView,givenDateView,currentDateView,timeTitleView,amountLabel,daysResultView,titleShareView;
    public EditText rate,principle;

    public TextInputLayout principleLayout;

    public TextInputLayout rateLayout;
    public ListView historyList;

    public FragmentActivity host;
    /**
     * interest covers the whole months only, and atotal is the principal plus that interest. Both
     * are set by the submit handler.
     */
    public BigDecimal interest,atotal;

    public CardView resultscard1,pichartcard1,profitPercentcard1;
    public PieChart pieChart;
    public PieData pieData;
    public ArrayList pieEntries;
    public PieDataSet pieDataSet;
    public String[] storagePermissions;
    public ProgressDialog progressDialog;
    /**
     * Currency format for a locale with an empty language and the country IN. All amounts on
     * screen go through it, except the raw month interest inside the days line.
     */
    public NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("","IN"));
    public ToggleButton historyToggle;
    /**
     * Holds the history entries in the order produced by Collections.sort. The long-click handler
     * indexes it by list position, so it must stay in step with the adapter built from it.
     */
    public LinkedList<Lend> lends;
    public DatabaseReference lendsRef;
    /**
     * Number of entries in the last snapshot. Here it is only printed when saving.
     */
    public Integer historySize;
    /**
     * Keys are the snapshot positions as strings, "0", "1" and so on. The map is cleared and
     * refilled together with lends on every data change.
     */
    public HashMap<String, Lend> lendsByIndex = new HashMap<String, Lend>(5);

    /**
     * Starts empty. The first snapshot that arrives while it is empty makes it the same object as
     * lends, so from then on every refill of lends also changes it, until onCreateView creates a
     * new lends list.
     */
    public LinkedList<Lend> cachedLends = new LinkedList<Lend>();
    /**
     * emptyField is stored as the notes value of every saved entry.
     */
    public String androidId,emptyField = "0";

    public com.google.android.gms.ads.AdView mAdView;
    public AdView adView;
    public Spinner languageSpinner;
    public TextToSpeech tts;
    public ValueEventListener historyListener;
    /**
     * Language tag passed to the speech recognizer. The spinner switches it between te-IN and
     * en-GB. Text-to-speech does not read it.
     */
    public String speechLanguage = "te-IN";

    public speechFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each device only reads its own child of the lends node.
        final Query q = lendsRef.child(androidId);
        final ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both collections are rebuilt from scratch so that deleted entries disappear.
                // Children are visited in snapshot order, and the index keys follow that order,
                // before sorting.
                lends.clear();
                lendsByIndex.clear();
                int i=0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Lend lend = child.getValue(Lend.class);
                    lends.add(lend);
                    lendsByIndex.put(String.valueOf(i), lend);
                    i++;
                }
                historySize =  lends.size();
                System.out.println("size+ "+lends.size());
                if (lends != null) {
                    // Sorting uses the natural ordering of Lend, so the list order comes from its
                    // compareTo rather than from the database.
                    Collections.sort(lends);
                }
                if (lends != null) {
                    System.out.println("getActivity() " + getActivity() + " . " + host);
                    // A new adapter is built on every change instead of updating the old one. The
                    // list always shows the current contents of lends.
                    LendListAdapter adapter = new LendListAdapter(host, lends);
                    historyList.setAdapter(adapter);
                }
                System.out.println(cachedLends.size()+" s - l "+lends.size());
                // cachedLends is only taken over when it is empty. This happens on the first
                // snapshot, or after the clear-history button has emptied it.
                if (cachedLends.size()==0){
                    System.out.println("dd"+cachedLends);
                    cachedLends = lends;
                }
                System.out.println(cachedLends.size()+" s - l "+lends.size());
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        // keeps listening for changes of this device's history
        q.addValueEventListener(valueEventListener);
        // The listener is kept in this field so that onPause can remove the same instance.
        historyListener = valueEventListener;

    }

    @Override
    public void onPause() {
        // The history listener stops with the page; onResume adds it again.
        lendsRef.child(androidId).removeEventListener(historyListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The text-to-speech engine made in onCreateView goes with the view.
        tts.shutdown();
        super.onDestroyView();
    }
    /**
     * Starts free-form recognition in the selected language. The result comes back to
     * onActivityResult under request code 10 and fills the principal field.
     */
    public void startPrincipleSpeech(){
        Intent principleSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        principleSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        principleSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  speechLanguage);

        // resolveActivity returns null when no app can handle recognition, so the user gets a
        // toast instead of a failed launch.
        if (principleSpeech.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(principleSpeech, 10);
        }else{
            Toast.makeText(getActivity(),"Your Device Don't Support Speech Input",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the principal version, except that request code 9 routes the result into the rate
     * field.
     */
    public void startRateSpeech(){
        Intent rateSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        rateSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        rateSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  speechLanguage);

        if (rateSpeech.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(rateSpeech, 9);
        }else{
            Toast.makeText(getActivity(),"Your Device Don't Support Speech Input",Toast.LENGTH_SHORT).show();
        }
    }

    public ImageView principleSpeechIcon,rateSpeechIcon;

    /**
     * Walks the view tree depth first and puts a listener on every view that is not an EditText.
     * The listener returns false, so the touch is never consumed and each view's normal handling
     * still runs.
     */
    public void attachTouchListeners(View view1){
        if (!(view1 instanceof EditText)) {
            view1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        if (view1 instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view1).getChildCount(); i++) {
                View innerView = ((ViewGroup) view1).getChildAt(i);
                attachTouchListeners(innerView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the first result is used, which is the one the recognizer ranks highest. The spoken
        // text goes in as it is, and the submit checks decide whether it is a valid number.
        switch (requestCode){
            case 10:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    principle.setText(result.get(0));
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    rate.setText(result.get(0));
                }
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // host is kept for building the history adapter and for reading preferences in onInit. It
        // is only set when the context is an Activity, and then it is cast to FragmentActivity.
        if (context instanceof Activity){
            this.host = (FragmentActivity) context;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Drops the entry under this key from the bundle before it is saved. super is not called,
        // so nothing else is added here.
        outState.remove("android:support:fragments");
    }

    public DatePickerDialog.OnDateSetListener birthDateListener;
    public DatePickerDialog.OnDateSetListener todayDateListener;



    /**
     * Monthly interest divided by 30, rounded up to 15 decimal places. For example, a monthly
     * interest of 200 gives 6.666666666666667, because CEILING raises the last repeating digit.
     */
    public final BigDecimal perDayRate(BigDecimal perMonthRate) {
        return perMonthRate.divide(DAYS_IN_MONTH, 15, RoundingMode.CEILING);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLocale(getActivity(),getContext());
        AppUtils.signIn();
        View view1 = inflater.inflate(R.layout.fragment_speech, container, false);
        // The three result cards are shown or hidden by the submit handler. They are made
        // invisible at the start of each calculation and shown again once it succeeds.
        resultscard1 = view1.findViewById(R.id.resultscard1);
        pichartcard1 = view1.findViewById(R.id.pichartcard1);
        profitPercentcard1 = view1.findViewById(R.id.profitPercentcard1);
        birthButton = view1.findViewById(R.id.bt_birth1);
        todayButton = view1.findViewById(R.id.bt_today1);
        principle = view1.findViewById(R.id.principle1);
        principleDisplayView = view1.findViewById(R.id.principleD1);
        timeView = view1.findViewById(R.id.time1);
        clearHistoryButton = view1.findViewById(R.id.clearHistory);

        rate = view1.findViewById(R.id.rate1);
        resultView = view1.findViewById(R.id.tvresult1);
        futureTotalView = view1.findViewById(R.id.ftotal1);
        sumTotalView = view1.findViewById(R.id.sumtotal1);
        profitPercentView = view1.findViewById(R.id.profitPercent1);
        daysResultView2 = view1.findViewById(R.id.tvdaysresult1);
        submitButton = view1.findViewById(R.id.submit1);
        speakTimeButton = view1.findViewById(R.id.btnspeakout);
        speakTotalButton = view1.findViewById(R.id.btnspeakoutTotal);

        // The order of this array must match the positions in the spinner handler: 0 is te-IN and
        // 1 is en-GB.
        String[] languages = {getResources().getString(R.string.btn_te),getResources().getString(R.string.btn_en)};

        TextView monthNameTv = view1.findViewById(R.id.monthNameDaysTv);
        principleLayout = view1.findViewById(R.id.principleText1);
        rateLayout = view1.findViewById(R.id.rateText);
        givenDateView = view1.findViewById(R.id.givendate1);
        currentDateView = view1.findViewById(R.id.currentdatetv1);
        timeTitleView = view1.findViewById(R.id.timeTitle1);
        amountLabel= view1.findViewById(R.id.textView31);
        daysResultView = view1.findViewById(R.id.textView51);
        titleShareView = view1.findViewById(R.id.titleShare);
        pieChart = view1.findViewById(R.id.pieChart1);
        // The single permission checked and requested by both share actions.
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        com.google.android.gms.ads.AdView adViewh = getActivity().findViewById(R.id.adViewh);
        MobileAds.initialize(getActivity(),"ca-app-pub-0000000000000000~0000000000");
        // Banner from the layout. It loads one request when the view is created.
        mAdView = view1.findViewById(R.id.adViewSpeech);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        historyToggle = view1.findViewById(R.id.toggleButton1);
        AudienceNetworkAds.initialize(getContext());
        // A second banner is built in code and added to banner_container. Its listener callbacks
        // do nothing.
        adView = new AdView(getContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        LinearLayout adContainer = (LinearLayout) view1.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        FirebaseDatabase fbdb = FirebaseDatabase.getInstance();
        // Root node for all histories. The per-device child under androidId is what onResume
        // reads, saveLend writes and the clear button removes.
        lendsRef = fbdb.getReference("lends");
        historyList = view1.findViewById(R.id.listViewHistory);
        lends = new LinkedList<Lend>();
        shareImageView = view1.findViewById(R.id.shareImage);
        shareTextView = view1.findViewById(R.id.shareText);
        // The end date button starts at today's date in the same dd/MM/yyyy format that the date
        // pickers write and the submit handler parses.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = Calendar.getInstance().getTime();
        String todayDate = sdf1.format(date1);
        todayButton.setText(todayDate);

        languageSpinner = view1.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (getContext(), android.R.layout.simple_spinner_item,languages);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter1);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 or 1 leaves the current language unchanged.
                if (parent.getItemAtPosition(position) != null) {
                    switch (position){
                        case 0: speechLanguage = "te-IN"; break;
                        case 1: speechLanguage = "en-GB"; break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The device id names this device's history node. It must be set before onResume, which
        // uses it to build the query.
        androidId = AppUtils.getAndroidId(getContext());
        Log.d("ID","Android ID: "+androidId);

        ListView lv = (ListView) view1.findViewById(R.id.listViewHistory);
        lv.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops the enclosing scroll container from taking over the gesture, so
                        // the list can scroll on its own.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returning true marks the event as handled after the list has processed it.
                return true;
            }

        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and the work runs 200 ms later on the main thread
                // through a Handler. The dialog is dismissed at the end of the runnable either
                // way.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                        if (hasPermission){
                            shareResultImage(speechFragment.this);
                        }else{
                            // The answer arrives in onRequestPermissionsResult under code 300,
                            // which repeats the image share if the permission is granted.
                            requestPermissions(storagePermissions,300);
                        }
                        progressDialog.dismiss();
                    }
                },200);
            }
        });

        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                        if (hasPermission){

                            // The shared text is rebuilt from what the views show now. Whatever
                            // the last calculation displayed, or the layout defaults before any
                            // calculation, is what gets sent.
                            String time = timeView.getText().toString();
                            String totalAmountTv = resultView.getText().toString();
                            String amountForDays = daysResultView2.getText().toString();
                            String futureTotalAmount = futureTotalView.getText().toString();
                            String principleNameTv = principleLayout.getHint().toString().trim();
                            String rateNameTv = rateLayout.getHint().toString().trim();
                            String givenDate = givenDateView.getText().toString();
                            String currentTV = currentDateView.getText().toString();


                            String principleValue = principle.getText().toString();
                            String rateValue = rate.getText().toString();
                            String bdDate = birthButton.getText().toString();
                            String tdDate = todayButton.getText().toString();

                            String timeTitleTv = timeTitleView.getText().toString();
                            String amountText = amountLabel.getText().toString();
                            String amountForDaysText = daysResultView.getText().toString();

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Vaddi - App");

                            // Lines in the form label : value for the inputs and dates, then a
                            // dotted separator, then the time, amount and days results, each
                            // followed by a blank line.
                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, principleNameTv+ " : " +principleValue+"\n"+
                                    rateNameTv + " : " +rateValue+"\n"+
                                    givenDate+ " : " +bdDate+"\n"+
                                    currentTV+ " : " +tdDate+"\n"+
                                    "........................."+"\n"+
                                    timeTitleTv+" "+time+"\n"+"\n"+
                                    amountText+" "+totalAmountTv+"\n"+"\n"+
                                    amountForDaysText+" "+amountForDays +"\n"+"\n"+
                                    futureTotalAmount+"\n"+
                                    ".....................\n"+
                                    "Android: https://play.google.com/store/apps/details?id=com.example.vaddi ");
                            sendIntent.setType("text/plain");
                            // No chooser is wrapped around this intent, so the system picks or
                            // asks for the receiving app.
                            startActivity(sendIntent);

                        }else{
                            // The answer arrives under code 301, and if it is granted the handler
                            // simulates a click on this view so the text share runs again.
                            requestPermissions(storagePermissions,301);

                        }
                        progressDialog.dismiss();
                    }
                },200);
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Query q = lendsRef.child(androidId);
                final ValueEventListener valueEventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Clearing this list empties lends too when the two are the same object,
                        // before the database reports the removal.
                        cachedLends.clear();
                        // Deletes the whole device node. The onResume listener then receives an
                        // empty snapshot and shows an empty list.
                        dataSnapshot.getRef().removeValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                };
                // listens once, then removes this device's stored history
                q.addListenerForSingleValueEvent(valueEventListener);
                // The toast is shown right away, before the single read or the removal has
                // finished.
                Toast.makeText(getContext().getApplicationContext(), "All Deleted", Toast.LENGTH_LONG).show();
            }
        });

        // One dialog is shared by the share actions, the submit handler and the permission result.
        // Each of them shows it and dismisses it again.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);

        rateSpeechIcon = view1.findViewById(R.id.getRateInput);
        principleSpeechIcon = view1.findViewById(R.id.getPrincipleInput);

        rateSpeechIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRateSpeech();
            }
        });

        principleSpeechIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPrincipleSpeech();
            }
        });

        // Call recursive function
        View rootView = inflater.inflate(R.layout.fragment_speech, container, false);
        attachTouchListeners(rootView);

        birthButton.setOnClickListener(new View.OnClickListener() {
            // The dialog is a field of this listener, so it keeps the picker built on the last
            // click.
            DatePickerDialog dialog = null;
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently on the button, parsed as dd/MM/yyyy.
                // Calendar.MONTH counts from 0, which is the month index DatePickerDialog expects.
                String value = birthButton.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                try {

                    Date date = dateFormat.parse(value);
                    GregorianCalendar gc = new GregorianCalendar(Locale.US);
                    gc.setTime(date);

                    int day = gc.get(Calendar.DAY_OF_MONTH);
                    int month = gc.get(Calendar.MONTH);
                    int year = gc.get(Calendar.YEAR);

                    dialog = new DatePickerDialog(
                            getActivity(),android.R.style.Theme_Holo_Light_Dialog_MinWidth,birthDateListener,year,month,day);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set Background Transparent
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            DatePickerDialog dialog = null;
            @Override
            public void onClick(View v) {
                // Same flow as the start date picker, for the end date that the button shows.
                String value = todayButton.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date = dateFormat.parse(value);
                    GregorianCalendar gc = new GregorianCalendar(Locale.US);
                    gc.setTime(date);

                    int day = gc.get(Calendar.DAY_OF_MONTH);
                    int month = gc.get(Calendar.MONTH);
                    int year = gc.get(Calendar.YEAR);

                    dialog = new DatePickerDialog(
                            getActivity(),android.R.style.Theme_Holo_Light_Dialog_MinWidth,todayDateListener,year,month,day);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set Background Transparent
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        // The listeners are assigned here, after the click handlers are created. The handlers read
        // the fields on each click, so they see these values.
        birthDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String selectedYFull = String.valueOf(year);
                // DatePicker months count from 0, hence the +1. Day and month are padded to two
                // digits, so day 5 becomes "05" and month index 8 becomes "09".
                String selectedMFull = String.valueOf(monthOfYear + 1);
                String selectedDFull = String.valueOf(dayOfMonth);
                String finalSelectedMFull;
                String finalSelectedDFull;

                if (selectedDFull.length() == 1) {
                    finalSelectedDFull = "0" + selectedDFull;
                } else {
                    finalSelectedDFull = selectedDFull;

                }

                if (selectedMFull.length() == 1) {
                    finalSelectedMFull = "0" + selectedMFull;
                } else {
                    finalSelectedMFull = selectedMFull;

                }

                // Written back in the same dd/MM/yyyy form that the submit handler and the start
                // picker parse.
                String fullDateText2 = finalSelectedDFull + "/" + finalSelectedMFull + "/" + selectedYFull;
                birthButton.setText(fullDateText2);
            }

        };

        todayDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String selectedYearFull = String.valueOf(year);
                // Same zero-based month and two-digit padding as the start listener, for example
                // month index 0 becomes "01".
                String selectedMFull = String.valueOf(monthOfYear + 1);
                String selectedDFull = String.valueOf(dayOfMonth);

                String finalSelectedMFull;
                String finalSelectedDFull;

                if (selectedDFull.length() == 1) {
                    finalSelectedDFull = "0" + selectedDFull;
                } else {
                    finalSelectedDFull = selectedDFull;

                }

                if (selectedMFull.length() == 1) {
                    finalSelectedMFull = "0" + selectedMFull;
                } else {
                    finalSelectedMFull = selectedMFull;

                }

                String fullDateText2 = finalSelectedDFull + "/" + finalSelectedMFull + "/" + selectedYearFull;
                todayButton.setText(fullDateText2);
            }


        };


        // This is set before the listener is attached, so the listener does not fire for it and
        // the initial visibility stays as the layout defines it.
        historyToggle.setChecked(true);
        historyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the list also hides the clear button, and GONE takes them out of the
                // layout entirely.
                int vis = isChecked ? View.VISIBLE : View.GONE;
                historyList.setVisibility(vis);
                clearHistoryButton.setVisibility(vis);
            }
        });

        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes lends directly, which works because the adapter was built
                // from this same list.
                Lend lend = lends.get(position);

                String takendate = lend.getTakendate();
                String currentdate = lend.getCurrentdate();
                String principle = lend.getPrinciple();
                String rate = lend.getRate();
                String interest = lend.getInterest();
                String timestamp = lend.getTimestamp();
                // The stored values are passed as strings to the dialog, which adds principal and
                // interest as BigDecimals to show a total.
                showHistoryDialog(position,takendate,currentdate,principle,rate,interest,timestamp);
                return true;
            }
        });

        // The engine package is named explicitly. Setup finishes asynchronously in onInit, which
        // sets the language.
        tts = new TextToSpeech(getContext(),this, "com.google.android.tts");

        speakTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" time1 speech"+timeView.getText().toString());
                // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
                // speech rather than queuing it.
                tts.speak(timeView.getText().toString(),
                        TextToSpeech.QUEUE_FLUSH,
                        null
                );
            }
        });

        speakTotalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" time1 speech"+futureTotalView.getText().toString());
                // Reads the overall total line, including its label text.
                tts.speak(futureTotalView.getText().toString(),
                        TextToSpeech.QUEUE_FLUSH,
                        null
                );
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());

                // The cards stay hidden unless the calculation below succeeds. Invalid input
                // therefore leaves no stale result on screen.
                resultscard1.setVisibility(View.INVISIBLE);
                pichartcard1.setVisibility(View.INVISIBLE);
                profitPercentcard1.setVisibility(View.INVISIBLE);

                String rateP = rate.getText().toString();
                String principleS = principle.getText().toString();

                // Checks run in order and stop at the first failure. Emptiness is checked before
                // the digit pattern, and the digit pattern before BigDecimal, so parsing never sees
                // non-digits. The principal must be digits only and at least 100.
                if (principle.getText().toString().trim().equals("")) {
                    principle.setError("Please provide Principle..");
                    principle.requestFocus();
                } else if (!principle.getText().toString().trim().matches("\\d+")) {
                    principle.setError("Please provide only number in Principle..");
                    principle.requestFocus();
                }else if (principle.getText().toString().trim().equals("0")) {
                    principle.setError("Principle cant be 0.");
                    principle.requestFocus();
                }else if (!(new BigDecimal(principle.getText().toString().trim()).compareTo(HUNDRED) >= 0)) {
                    principle.setError("Principle cant be less than 100");
                    principle.requestFocus();
                } else if (rate.getText().toString().trim().equals("")) {
                    rate.setError("Please provide Rate..");
                    rate.requestFocus();
                } else if (!rate.getText().toString().trim().matches("\\d+")) {
                    rate.setError("Please provide only number in Rate..");
                    rate.requestFocus();
                } else {
                    progressDialog.show();
                    if (rate.getText().toString().trim().equals("") ||
                            principle.getText().toString().trim().equals("")) {
                        progressDialog.dismiss();
                    } else if (!rate.getText().toString().trim()
                            .matches("\\d{1,5}([.]\\d{1,3}|(\\s\\d{1,5})?[/]\\d{1,3})?") ||
                            !principle.getText().toString().trim().matches("\\d+")) {
                        progressDialog.dismiss();
                    } else {
                        rate.clearFocus();
                        principle.clearFocus();

                        System.out.println("btBirth1 "+birthButton.getText());
                        String startDateString = birthButton.getText().toString();
                        String endDateString = todayButton.getText().toString();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        try {

                            System.out.println("end  date -" + endDateString + "start date - " + startDateString);

                            // A date that does not parse throws ParseException, and the catch
                            // below closes the dialog without showing a result.
                            Date startDate = sdf.parse(startDateString);
                            Date endDate = sdf.parse(endDateString);

                            long startTime = startDate.getTime();
                            long endTime = endDate.getTime();
                            int endDateMonthInt = endDate.getMonth();

                            // Equal dates are allowed and give a zero period, so the interest is 0
                            // and the total equals the principal.
                            if (startTime <= endTime) {
                                System.out.println("ss: " + startTime + " ee: " + endTime);

                                //Calculating Date Difference in years, months and days
                                Period difference1 = new Period(startTime, endTime, PeriodType.yearMonthDay());
                                int yearperDays = difference1.getYears();
                                Float monthperDays = (float) difference1.getMonths();
                                System.out.println(monthperDays + " diff" + yearperDays);
                                int daysperDays = difference1.getDays();

                                // Years are folded into months. For 1 year and 2 months this gives
                                // 14.0, and the Float's text "14.0" becomes a BigDecimal with one
                                // decimal place.
                                Float monthDays = monthperDays + yearperDays * 12;

                                BigDecimal monthPD = new BigDecimal(monthDays.toString());
                                BigDecimal q = new BigDecimal(principleS.toString());
                                BigDecimal r = new BigDecimal(rateP.toString());
                                System.out.println("q " + q + " r  " + r);

                                BigDecimal calcBD = q.multiply(monthPD);
                                calcBD = calcBD.multiply(r);
                                // Simple interest for the whole months is principal times months
                                // times rate over 100. For 10000 at rate 2 over 14.0 months this
                                // is 2800.0. Dividing by 100 always gives an exact result, so this
                                // divide cannot throw.
                                interest = calcBD.divide(HUNDRED);
                                System.out.println("log values: " + interest);
                                atotal = q.add(interest);
                                System.out.println(" log total : " + atotal);

                                // Interest for one month. For 10000 at rate 2 it is 200, which
                                // perDayRate turns into 6.666666666666667 per day.
                                BigDecimal perMonth = q.multiply(r);
                                perMonth = perMonth.divide(HUNDRED);
                                BigDecimal perDay = perDayRate(perMonth);
                                System.out.println("per Month " + perMonth);
                                System.out.println("per days " + perDay);

                                BigDecimal daysPD = new BigDecimal(String.valueOf(daysperDays));
                                // Daily interest times the leftover days. For 15 days this is
                                // 100.000000000000005.
                                dayInterest = perDay.multiply(daysPD);
                                resultscard1.setVisibility(View.VISIBLE);

                                // The time view text is built from string resources, so the units
                                // appear in the app's current language.
                                timeView.setText(yearperDays + getResources().getString(R.string.Years) + ", " + monthperDays.intValue() + " " + getResources().getString(R.string.Monthsj) + " , " + daysperDays + getResources().getString(R.string.Daysj) + ".");

                                resultView.setText(monthDays.intValue() + getResources().getString(R.string.Monthsj) + ", " + getResources().getString(R.string.Interest) + " : " + formatter.format(interest) + getResources().getString(R.string.Total) + formatter.format(atotal));

                                // Total interest rounded up to 2 places with UP. For 2800.0 plus
                                // 100.000000000000005 this gives 2900.01, because any nonzero
                                // discarded digit raises the last place.
                                BigDecimal dayTotal = dayInterest.add(interest).setScale(2, RoundingMode.UP);
                                // The whole-month interest is printed as a raw BigDecimal, for
                                // example 2800.0, while the day interest and the sum go through
                                // the currency format.
                                daysResultView2.setText(daysperDays + getResources().getString(R.string.Daysj) + " , " + getResources().getString(R.string.Interest) +": ( " + formatter.format(dayInterest) + " + " + interest + " ) = " + formatter.format(dayTotal));
                                futureTotalView.setText(getResources().getString(R.string.AllTotal) + " " + formatter.format(atotal.add(dayInterest)));

                                // Total interest as a percentage of the principal.
                                // 2900.000000000000005 divided by 10000 at 10 places with HALF_UP
                                // gives 0.2900000000, which times 100 is shown as +29.00%.
                                BigDecimal profitPercentage = dayInterest.add(interest).divide(q, 10, RoundingMode.HALF_UP).multiply(HUNDRED);
                                sumTotalView.setText(formatter.format(atotal.add(dayInterest)));

                                profitPercentcard1.setVisibility(View.VISIBLE);

                                String s0Plus = "" + formatter.format(q);
                                principleDisplayView.setText(s0Plus);

                                profitPercentView.setText(" +" + profitPercentage.setScale(2, RoundingMode.UP) + "% ");
                                String totalTVString = sumTotalView.toString();
                                SpannableString profitTotalString = new SpannableString(totalTVString);
                                ForegroundColorSpan fcsGreen = new ForegroundColorSpan(Color.GREEN);
                                profitTotalString.setSpan(fcsGreen, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                //code for pichart
                                pichartcard1.setVisibility(View.VISIBLE);

                                pieEntries = new ArrayList<>();
                                // Two slices: the principal, and the whole-month interest plus the
                                // day interest. Their colours below follow this entry order.
                                pieEntries.add(new PieEntry(q.floatValue(), getResources().getString(R.string.principle)));
                                pieEntries.add(new PieEntry((dayInterest.add(interest)).floatValue(), getResources().getString(R.string.Interest)));

                                pieChart.setEntryLabelColor(Color.BLACK);
                                pieDataSet = new PieDataSet(pieEntries, "");
                                pieData = new PieData(pieDataSet);
                                pieChart.setData(pieData);
                                pieDataSet.setColors(Color.rgb(126, 169, 247), Color.rgb(250, 147, 149));
                                pieDataSet.setSliceSpace(2f);

                                // value text color
                                pieDataSet.setValueTextColor(Color.BLACK);
                                pieDataSet.setValueLineColor(Color.BLACK);

                                // value text size
                                pieDataSet.setValueTextSize(15f);
                                // This later call replaces the slice space of 2f set above.
                                pieDataSet.setSliceSpace(1f);
                                pieDataSet.setDrawValues(false);

                                pieChart.setTouchEnabled(false);
                                pieChart.getDescription().setEnabled(false);
                                pieChart.getLegend().setEnabled(false);
                                // invalidate redraws the chart with the new data.
                                pieChart.invalidate();

                                //hisDbSave
                                saveLend(speechFragment.this, dayTotal);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog stays up for 500 ms after the result is
                                        // drawn.
                                        progressDialog.dismiss();
                                    }
                                },500);

                            } else {
                                progressDialog.dismiss();
                                resultscard1.setVisibility(View.VISIBLE);
                                // An end date before the start date shows this message in the time
                                // view. Nothing is calculated or saved.
                                timeView.setText("Date should not be Larger than todays date");
                            }
                        } catch (ParseException ex) {
                            progressDialog.dismiss();
                            ex.printStackTrace();
                        }

                    }
                }
            }
        });

        return view1;
    }

    /**
     * Shows one history entry in a dialog titled with its save time. The close and delete buttons
     * get listeners that hold this fragment, the dialog, and for delete, the list position.
     */
    public final void showHistoryDialog(int position,String takendate, String currentdate, String principle, String rate, String interest, String timestamp) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        final View eView = getLayoutInflater().inflate(R.layout.history_view_dialog, null);
        mBuilder.setView(eView);
        TextView tvP = eView.findViewById(R.id.editTextP);
        TextView tvR = eView.findViewById(R.id.editTextR);
        TextView tvBtd = eView.findViewById(R.id.editTextBtd);
        TextView tvTdd = eView.findViewById(R.id.editTextTdd);
        TextView tvInt = eView.findViewById(R.id.editTextInt);
        TextView tvTotal = eView.findViewById(R.id.editTextTotal);

        tvP.setText("principle "+principle);
        tvR.setText("rate "+rate);
        tvBtd.setText("takendate "+takendate);
        tvTdd.setText("currentdate "+currentdate );
        tvInt.setText("interest "+interest);
        // Adds the stored principal and interest strings as BigDecimals. For 10000 and 2900.01 it
        // shows 12900.01.
        tvTotal.setText(" Total "+new BigDecimal(principle).add(new BigDecimal(interest)));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(Long.parseLong(timestamp));
        }catch (NumberFormatException numberFormatException){
            // A timestamp that is not a number falls back to 0 milliseconds, so the title shows
            // the epoch time instead of failing.
            calendar.setTimeInMillis(0);
        }

        // Twelve-hour clock with an AM/PM marker, in the device's time zone.
        String date = android.text.format.DateFormat.format("dd/MM/yyyy hh:mm a", calendar).toString();

        Button deleteB = eView.findViewById(R.id.buttonDeleteArtist);
        Button closeB = eView.findViewById(R.id.closePopup);
        // dialog title
        mBuilder.setTitle(date);
        AlertDialog dialog = mBuilder.create();
        // The dialog is created and shown before the button listeners are attached. The listeners
        // receive the dialog instance so they can act on it.
        dialog.show();
        closeB.setOnClickListener(new ClosePopupListener(this,dialog));
        deleteB.setOnClickListener(new DeleteHistoryListener(this,position,dialog));

    }

    /**
     * Builds a Lend from the current button dates, the field texts and dayTotal, and writes it
     * together with up to four earlier entries as the whole history of this device. Nothing is
     * saved when the principal text is empty.
     */
    public static void saveLend(speechFragment fragment, BigDecimal dayTotal){
        String btd = fragment.birthButton.getText().toString();
        String tdd = fragment.todayButton.getText().toString();
        String p = fragment.principle.getText().toString();
        String r = fragment.rate.getText().toString();
        String interest = dayTotal.toString();

        if (!(TextUtils.isEmpty(p))) {
            String timestamp = "";
            // The timestamp is the current time in milliseconds as a string. The history dialog
            // parses it back with Long.parseLong.
            timestamp += System.currentTimeMillis();

            String notes = fragment.emptyField;
            // push() only generates a new unique key here. The entry is written by the setValue
            // below, as part of the list.
            String itemId = fragment.lendsRef.push().getKey();

            Lend lend = new Lend(itemId, btd, tdd, p, r, interest, fragment.androidId, notes,timestamp);
            System.out.println("hc add"+fragment.historySize);

            // keeps at most the last five entries, on a copy: the field is the list the history
            // adapter shows, which the value listener refills from what is written here
            LinkedList<Lend> cachedLends = new LinkedList<Lend>(fragment.cachedLends);
            if (cachedLends.size() == 5 && !(cachedLends.isEmpty())){
                cachedLends.removeFirst();

            }
            cachedLends.add(lend);

            // setValue replaces the whole device node with this list. The value listener then
            // fires and rebuilds lends from what was written.
            fragment.lendsRef.child(fragment.androidId).setValue(cachedLends);
        }
    }

    /**
     * Draws the current inputs and results as text on a bitmap the size of the plain_image
     * drawable. It saves the bitmap as vaddi.jpg in the app's external pictures folder, adds it to
     * MediaStore and offers it through a share chooser.
     */
    public static void shareResultImage(speechFragment fragment) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.plain_image);

        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        String starttext = fragment.titleShareView.getText().toString();

        Canvas canvas = new Canvas(bitmap);
        Paint textPaint2 = new Paint();
        // TitleText style
        textPaint2.setTextSize(120);
        textPaint2.setColor(Color.GREEN);
        textPaint2.setStyle(Paint.Style.FILL);

        Paint canvasColor = new Paint();
        canvasColor.setColor(Color.rgb(232, 232, 202));
        // A fixed 1024 by 1000 area is filled with the background colour before the drawable is
        // drawn over it.
        canvas.drawRect(0,0,1024,1000,canvasColor);


        Paint textPaint = new Paint();
        textPaint.setTextSize(70);
        textPaint.setColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(originalBitmap,0,0,null);

        // width of "yY", used as the vertical offset of every line
        float baselineText = textPaint.measureText("yY");
        //positioning and drawing text
        canvas.drawText(starttext,100,baselineText+50f+15f,textPaint2);

        String time = fragment.timeView.getText().toString();
        String totalAmountTv = fragment.resultView.getText().toString();
        String amountForDays = fragment.daysResultView2.getText().toString();
        String futureTotalAmount = fragment.futureTotalView.getText().toString();
        String principleNameTv = fragment.principleLayout.getHint().toString().trim();
        String rateNameTv = fragment.rateLayout.getHint().toString().trim();
        String givenDate = fragment.givenDateView.getText().toString();
        String currentTV = fragment.currentDateView.getText().toString();


        String principleValue = fragment.principle.getText().toString();
        String rateValue = fragment.rate.getText().toString();
        String bdDate = fragment.birthButton.getText().toString();
        String tdDate = fragment.todayButton.getText().toString();

        String timeTitleTv = fragment.timeTitleView.getText().toString();
        String amountText = fragment.amountLabel.getText().toString();
        String amountForDaysText = fragment.daysResultView.getText().toString().trim();


        textPaint.setColor(Color.BLACK);

        // Labels sit at x 100 and values at x 805, with rows 150 px apart. The label and value of
        // each row share the y computed here.
        float principleNameTv1 = baselineText+200f+15f;
        canvas.drawText(principleNameTv+" ",100,principleNameTv1,textPaint);
        float rateNameTv1 = baselineText+350f+15f;
        canvas.drawText(rateNameTv+" ",100,rateNameTv1,textPaint);
        float givenDate1 = baselineText+500f+15f;
        canvas.drawText(givenDate+" ",100,givenDate1,textPaint);
        float currentDate1 = baselineText+650f+15f;
        canvas.drawText(currentTV+" ",100,currentDate1,textPaint);

        // Dotted leaders in the value column, drawn 10 px below each row's baseline.
        canvas.drawText(".......................",805,baselineText+210f+15f,textPaint);
        canvas.drawText("........................",805,baselineText+360f+15f,textPaint);
        canvas.drawText("........................",805,baselineText+510f+15f,textPaint);
        canvas.drawText("........................",805,baselineText+660f+15f,textPaint);


        textPaint.setColor(Color.BLUE);
        canvas.drawText(principleValue,805,principleNameTv1,textPaint);
        canvas.drawText(rateValue,805,rateNameTv1,textPaint);
        canvas.drawText(bdDate,805,givenDate1,textPaint);
        canvas.drawText(tdDate,805,currentDate1,textPaint);

        textPaint.setTextSize(75);

        // The elapsed time row, with its title at x 100 and the value at x 400.
        float m = baselineText+800f+15f;
        canvas.drawText(timeTitleTv+" ",100,m,textPaint);
        canvas.drawText(""+time,400,m,textPaint);
        // long lines are split in two
        if (totalAmountTv.length()>44){
            if (totalAmountTv.contains("Total")){
                String[] valuesT = totalAmountTv.split("Total",2);
                canvas.drawText(amountText+""+valuesT[0],100,baselineText+950f+15f,textPaint);
                canvas.drawText("Total "+valuesT[1],400,baselineText+1050f+15f,textPaint);
            }else{
                String[] valuesT = totalAmountTv.split("మొత్తం",2);
                canvas.drawText(amountText+""+valuesT[0],100,baselineText+950f+15f,textPaint);
                canvas.drawText("మొత్తం "+valuesT[1],400,baselineText+1050f+15f,textPaint);
            }

        }else{
            canvas.drawText(totalAmountTv,100,baselineText+950f+15f,textPaint);
        }

        if (amountForDays.length()>44){
            // The days line always contains " = " as built by the submit handler. When it is long
            // it is split at the first =, and the sum goes on a second, indented line.
            String[] valuesD = amountForDays.split("=",2);
            canvas.drawText(amountForDaysText+""+valuesD[0],100,baselineText+1200f+15f,textPaint);
            canvas.drawText(" = "+valuesD[1],400,baselineText+1300f+15f,textPaint);
        }else{
            canvas.drawText(amountForDays,100,baselineText+1200f+15f,textPaint);
        }

        textPaint.setTextSize(50);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
        // The footer note is drawn at size 40. The size of 50 set just before it is overwritten at
        // once.
        canvas.drawText("Note - This is auto generated by vaddi - interest calculator app ",100,baselineText+1900f+15f,textPaint);

        textPaint.setTextSize(100);
        textPaint.setColor(Color.RED);
        // The overall total is drawn last, in red at size 100, between the days lines and the
        // footer.
        canvas.drawText(futureTotalAmount,100,baselineText+1450f+15f , textPaint);

        try {
            ContextWrapper contextWrapper = new ContextWrapper(fragment.getActivity().getApplicationContext());
            File filePath = contextWrapper.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The same file name is used every time, so each share overwrites the previous image.
            File file = new File(filePath,"vaddi" +".jpg");
            OutputStream stream = null;
            stream = new FileOutputStream(file);
            // JPEG at quality 100. The stream is closed before sharing so the file is complete.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            stream.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // The shared URI comes from a MediaStore copy of the bitmap, not from the file written
            // above. Each share therefore adds another image to the gallery.
            String path = MediaStore.Images.Media.insertImage(fragment.getActivity().getContentResolver(),bitmap,"vaddi.jpg",null);
            Uri imageUri = Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            fragment.startActivity(Intent.createChooser(intent, "Select"));
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException reaches this catch. It closes the progress dialog that the
            // caller opened.
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The image share requests with code 300, so a grant here under 300 leads to the image
        // share. grantResults can be empty when the request is cancelled, hence the length check.
        if(requestCode == 300 && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // The image share runs again after 200 ms with the progress dialog shown, the same
                // way as the click path.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareResultImage(speechFragment.this);
                        progressDialog.dismiss();
                    }
                },200);
            } else {
                Toast.makeText(getActivity(),"Storage permission is necessary...",Toast.LENGTH_SHORT).show();
            }
        }
        // The text share requests with code 301 and runs again once granted.
        if (requestCode == 301 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // performClick runs the text share listener again, this time with the permission
                // granted.
                shareTextView.performClick();
            } else {
                Toast.makeText(getActivity(),"Storage permission is necessary...",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInit(int status) {
        // Text-to-speech uses the app locale saved under "Saved Locale", defaulting to "en", and
        // ignores the spinner. host is set in onAttach, which runs before onCreateView creates the
        // engine.
        Activity activity = host;
        // The preferences object is stored in a static field of AppUtils, so this replaces
        // whatever instance was held there before.
        AppUtils.localePrefs = activity.getSharedPreferences("Locale Preference",Context.MODE_PRIVATE);
        String languageName = AppUtils.localePrefs.getString("Saved Locale","en");
        if (status == TextToSpeech.SUCCESS) {
            // Only the language part of the saved code is used to build the Locale.
            tts.setLanguage(new Locale(languageName));
            // TTS is successfully initialized
        }
        else
            Log.e("TTS", "Initialization failed");
    }
}
