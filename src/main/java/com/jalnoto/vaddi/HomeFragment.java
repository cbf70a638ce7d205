/*
 * A single screen of an interest calculator. It takes a principal, a monthly rate in percent and
 * two dd/MM/yyyy dates, and computes simple interest for the whole months between them plus a
 * per-day amount for the leftover days. It then fills result cards, a breakdown table and a pie
 * chart. onCreateView builds every view and listener and sets lendReference and androidId, which
 * onStart needs to attach the history listener; onStop detaches it again. Each submit saves the
 * result as a Lend under lends/<androidId>, keeping at most five, and the history list is rebuilt
 * from what the database sends back. Results can be shared as plain text or as a drawn JPEG, after
 * asking for storage permission under request codes 300 and 301.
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.github.mikephil.charting.charts.PieChart;
import com.jalnoto.vaddi.model.Lend;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseReference;

import app.interest.core.ClosePopupListener;
import app.interest.core.DeleteLendListener;
import app.interest.core.FabClickListener;
import app.ui.adapters.LendListAdapter;
import app.datecalc.AppUtils;
import app.datecalc.LoanFormUtils;
import app.datecalc.NumberToWords;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.DateTime;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import java.util.Map;

/**
 * A fragment whose state lives in its fields. The widget fields are bound once in onCreateView.
 * interestAmount, totalAmount and dailyInterest are overwritten by every successful submit.
 * lendList, lendMap and recentLends hold the saved history and are refreshed by the database
 * listener registered in onStart.
 */
public class HomeFragment extends Fragment {
    /**
     * Submit hides these cards before it calculates and shows them again on success; showErrorCard
     * hides them and shows only errorCard.
     */
    private CardView resultsCard, pieChartCard, profitPercentCard, errorCard, detailsCard;
    private Button birthButton;
    private Button todayButton;
    private Button submitButton, clearHistoryButton;
    /**
     * Turns a percentage into a fraction: the interest formulas multiply by the rate and then
     * divide by this value.
     */
    private BigDecimal hundred = new BigDecimal("100");
    private BigDecimal twentyEight = new BigDecimal("28");
    private BigDecimal thirtyOne = new BigDecimal("31");
    /**
     * The fixed month length. divideByDaysInMonth divides by it and calculateDaysInMonth reports
     * it, so every month counts as 30 days here.
     */
    private BigDecimal thirty = new BigDecimal("30");
    /**
     * These listeners are assigned after the date buttons' click listeners are registered. That
     * ordering works only because each click reads the field at click time, when onCreateView has
     * already finished.
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;
    private TextView shareImageView, shareTextView, resultText, timeText, daysResultText, finalTotalText, sumTotalText,
            profitPercentText, principleDetailText, errorText, day1Text, week1Text, month1Text, year1Text,
            monthNameDaysText;
    private TextView principleLabel, rateLabel, givenDateLabel, currentDateLabel, timeTitleText,
            shareSubjectText, shareSeparatorText,
            titleShareText;

    private EditText principalInput;
    private EditText rateInput;
    private PieChart pieChart;
    /**
     * Results of the last successful submit. dailyInterest covers only the leftover days and
     * interestAmount only the whole months.
     */
    private BigDecimal interestAmount, totalAmount, dailyInterest;
    String[] storagePermissions;
    private ListView historyListView;
    public String androidId;
    private PieData pieData;
    private PieDataSet pieDataSet;
    /**
     * A currency formatter for the IN region with no language set. It formats the principal, the
     * interest and the totals on the result cards.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("", "IN"));
    private ArrayList pieEntries;
    /**
     * Rebuilt on every history update. Its keys are the positions "0", "1", … in the order the
     * database returned the children, taken before lendList is sorted.
     */
    private HashMap<String, Lend> lendMap = new HashMap<String, Lend>(5);
    /**
     * The window of at most five lends that saveLend writes back. After the first history load it
     * is the same object as lendList (see onDataChange), so anything that changes one changes
     * both.
     */
    private LinkedList<Lend> recentLends = new LinkedList<>();
    /**
     * Stored unchanged in every saved Lend.
     */
    private String defaultDays = "0";
    /**
     * Shared by both date buttons and both date-set listeners. A click raises it to 1 and puts it
     * back to 0 before it returns, so only a click that arrives while it is above 0 is ignored.
     */
    private int clickCount = 0;
    private ProgressDialog progressDialog;
    /**
     * Holds the exact instance added in onStart; removeEventListener in onStop needs that same
     * object.
     */
    private ValueEventListener historyListener;
    /**
     * The sorted history that the list adapter shows. The long-click handler indexes it by list
     * position, which works because the adapter is built from this list.
     */
    public LinkedList<Lend> lendList;
    public DatabaseReference lendReference;
    private DatabaseReference offersReference;
    private FragmentActivity hostActivity;
    com.google.android.gms.ads.AdView adMobAdView;
    /**
     * Set to the number of history entries on each update and otherwise only printed.
     */
    private Integer historyCount;
    com.facebook.ads.AdView audienceAdView;
    private ToggleButton toggleHistory;
    private ToggleButton toggleQuickActions;
    private ToggleButton toggleTip;
    private static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Filled from the offers/admob node by the listener set up in onCreateView; each child is
     * stored as a string map.
     */
    private ArrayList<Map<String, String>> offerList;


    /**
     * Keeps the host activity, which later serves as the context for the history list adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host is cast to FragmentActivity. An Activity of any other type would throw
            // ClassCastException here.
            this.hostActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Finishes a share that had to ask for storage permission first. The request code tells which
     * share asked: 300 comes from the image share and 301 from the text share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 300:
                // The grant array is empty when the permission request is interrupted; that case
                // is ignored without a message.
                if (grantResults.length > 0) {
                    boolean permissionToSaveStore = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToSaveStore) {
                        progressDialog.show();

                        // The image is drawn 200 ms later on the main thread, after
                        // progressDialog.show() above has had a chance to appear. The dialog is
                        // dismissed when drawing ends.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            public void run() {
                                shareResultImage();
                                progressDialog.dismiss();
                            }
                        }, 200);
                    } else {
                        Toast.makeText(getActivity(), "Storage permission is necessary...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 301:
                // Asked by the text share, which runs again once granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calls the text-share click handler again; this time it finds the permission
                    // granted and builds the share intent.
                    shareTextView.performClick();
                } else if (grantResults.length > 0) {
                    Toast.makeText(getActivity(), "Storage permission is necessary...", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Divides to 15 decimal places and rounds toward positive infinity. For example, 1000 per
     * month becomes 33.333333333333334 per day: the sixteenth 3 pushes the last kept digit up.
     */
    private BigDecimal divideByDaysInMonth(BigDecimal perMonthInterestAmount) {
        return perMonthInterestAmount.divide(thirty, 15, RoundingMode.CEILING);
    }


    /**
     * Removes that one key from the bundle before it is saved and adds nothing to it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.remove("android:support:fragments");
    }

    /**
     * Releases the banner created in onCreateView. The null check covers a fragment destroyed
     * before its view was ever built.
     */
    @Override
    public void onDestroy() {
        if (audienceAdView != null) {
            audienceAdView.destroy();
        }
        super.onDestroy();

    }

    /**
     * Stores one calculation in the device's history node. It reads the principal, rate and both
     * dates as the fields show them, saves the passed amount as the interest text and adds the
     * device id, defaultDays and the current time in milliseconds. The whole list under
     * lends/<androidId> is then replaced with the updated window.
     */
    private void saveLend(BigDecimal dailyInterest) {


        String p = principalInput.getText().toString().trim();
        String r = rateInput.getText().toString().trim();

        String takendate = birthButton.getText().toString().trim();
        String currentdate = todayButton.getText().toString().trim();
        String interestAmount = dailyInterest.toString();
        // With an empty principal nothing is written.
        if (!TextUtils.isEmpty(p)) {

            // Epoch milliseconds kept as text; the history dialog parses this back into a Calendar
            // for its title.
            String time = "" + System.currentTimeMillis();

            // push() only creates a unique child key, which becomes the Lend's id. What is
            // actually written is the list under the androidId child.
            DatabaseReference offerRef = lendReference.push();
            String key = offerRef.getKey();
            Lend lend = new Lend(key, takendate, currentdate, p, r, interestAmount, androidId, defaultDays, time);

            System.out.println("hc add" + historyCount);
            // The window is changed on a copy: the field is the list the history adapter shows,
            // which the value listener refills from what is written here.
            LinkedList<Lend> recentLends = new LinkedList<>(this.recentLends);
            // A sliding window of five. When it is full, the head is dropped before the new lend
            // is appended, so after a sixth save the list holds saves two to six in the window's
            // order. That order is the sorted order once recentLends shares lendList.
            if (recentLends.size() == 5) {
                if (!recentLends.isEmpty()) {
                    recentLends.removeFirst();
                }

            }

            recentLends.add(lend);
            // The database stores the list as children "0", "1", …. The onStart listener receives
            // this write, rebuilds lendList and replaces the adapter.
            lendReference.child(androidId).setValue(recentLends);

        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Attaches a lasting listener to lends/<androidId>. It fires once with the current data and
     * then after every change, including this fragment's own saves and deletes. lendReference and
     * androidId must already be set by onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        Query lendReference1 = lendReference.child(androidId);
        ValueEventListener lendListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both collections are emptied first so each update replaces the history instead
                // of adding to it.
                lendList.clear();
                lendMap.clear();
                int i = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Maps the child's fields onto a Lend, so the stored names must match Lend's
                    // properties.
                    Lend lend = child.getValue(Lend.class);
                    lendList.add(lend);
                    lendMap.put(String.valueOf(i), lend);
                    i++;
                }
                historyCount = lendList.size();
                System.out.println("size+ " + lendList.size());
                if (lendList != null) {
                    // The order comes from Lend's own compareTo. The long-click handler and the
                    // adapter both rely on this sorted order.
                    Collections.sort(lendList);
                }
                if (lendList != null) {
                    System.out.println("getActivity() " + getActivity() + " . " + hostActivity);

                    // A new adapter is built on every update, so the list always shows the latest
                    // snapshot.
                    LendListAdapter adapter = new LendListAdapter(hostActivity, lendList);
                    historyListView.setAdapter(adapter);
                }
                System.out.println(recentLends.size() + " s - l " + lendList.size());

                // On the first update, or after clear history emptied it, recentLends is made the
                // same object as lendList. From then on saveLend starts its window from a copy of
                // the list the adapter shows.
                if (recentLends.size() == 0) {
                    System.out.println("dd" + recentLends);
                    recentLends = lendList;


                }
                System.out.println(recentLends.size() + " s - l " + lendList.size());

            }
        };
        lendReference1.addValueEventListener(lendListener);
        historyListener = lendListener;
    }

    /**
     * Detaches the listener from the same path onStart used. Skipping this would leave a second
     * listener attached after the next onStart.
     */
    @Override
    public void onStop() {
        // The history listener stops with the page; onStart adds it again.
        lendReference.child(androidId).removeEventListener(historyListener);
        super.onStop();
    }


    /**
     * Binds every widget and registers all listeners: quick-fill buttons, text watchers, date
     * pickers, visibility toggles, history long-click, sharing and submit. It also starts the ad
     * loads and sets the database references. lendReference and androidId are assigned here,
     * before onStart reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLocale(getActivity(), getContext());
        AppUtils.signIn();

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        resultsCard = (CardView) view.findViewById(R.id.resultscard);
        errorCard = (CardView) view.findViewById(R.id.errorCardView);
        pieChartCard = (CardView) view.findViewById(R.id.pichartcard);
        profitPercentCard = (CardView) view.findViewById(R.id.profitPercentcard);
        birthButton = (Button) view.findViewById(R.id.bt_birth);
        todayButton = (Button) view.findViewById(R.id.bt_today);
        principalInput = (EditText) view.findViewById(R.id.principle);
        principleDetailText = (TextView) view.findViewById(R.id.principleD);
        timeText = (TextView) view.findViewById(R.id.time);
        errorText = (TextView) view.findViewById(R.id.errorDescription);
        clearHistoryButton = (Button) view.findViewById(R.id.clearHistory);
        rateInput = (EditText) view.findViewById(R.id.rate);
        resultText = (TextView) view.findViewById(R.id.tvresult);
        finalTotalText = (TextView) view.findViewById(R.id.ftotal);
        sumTotalText = (TextView) view.findViewById(R.id.sumtotal);
        profitPercentText = (TextView) view.findViewById(R.id.profitPercent);
        daysResultText = (TextView) view.findViewById(R.id.tvdaysresult);
        submitButton = (Button) view.findViewById(R.id.submit);
        day1Text = (TextView) view.findViewById(R.id.day1Tv);
        week1Text = (TextView) view.findViewById(R.id.week1Tv);
        month1Text = (TextView) view.findViewById(R.id.month1Tv);
        year1Text = (TextView) view.findViewById(R.id.year1Tv);
        monthNameDaysText = (TextView) view.findViewById(R.id.monthNameDaysTv);
        principleLabel = (TextView) view.findViewById(R.id.principleText);
        rateLabel = (TextView) view.findViewById(R.id.rateText);
        givenDateLabel = (TextView) view.findViewById(R.id.givendate);
        currentDateLabel = (TextView) view.findViewById(R.id.currentdatetv);
        timeTitleText = (TextView) view.findViewById(R.id.timeTitle);
        shareSubjectText = (TextView) view.findViewById(R.id.textView3);
        shareSeparatorText = (TextView) view.findViewById(R.id.textView5);
        titleShareText = (TextView) view.findViewById(R.id.titleShare);
        pieChart = (PieChart) view.findViewById(R.id.pieChart);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The single permission requested by both share paths.
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


        shareImageView = (TextView) view.findViewById(R.id.shareImage);
        shareTextView = (TextView) view.findViewById(R.id.shareText);



        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        setTouchListenersRecursively(rootView);

        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) getActivity()
                .findViewById(R.id.adViewh);

        detailsCard = (CardView) view.findViewById(R.id.detailstable);
        ImageView pdfImageView = (ImageView) view.findViewById(R.id.pdfview);
        ConstraintLayout pQuickLayout = (ConstraintLayout) view.findViewById(R.id.pQuickCl);
        ConstraintLayout rQuickLayout = (ConstraintLayout) view.findViewById(R.id.rQuickCl);
        ConstraintLayout dQuickLayout = (ConstraintLayout) view.findViewById(R.id.dQuickCl);
        // The quick-action rows start hidden to match toggleQuickActions, which is set to
        // unchecked further down.
        pQuickLayout.setVisibility(View.GONE);
        rQuickLayout.setVisibility(View.GONE);
        dQuickLayout.setVisibility(View.GONE);

        TextView pTip = (TextView) view.findViewById(R.id.pTip);
        TextView rTip = (TextView) view.findViewById(R.id.rTip);
        TextView dTip = (TextView) view.findViewById(R.id.dTip);
        TextView wordP = (TextView) view.findViewById(R.id.wordP);
        // The tips start with the same values as the first quick buttons. The text watchers
        // overwrite them as the user types.
        pTip.setText("P 50000");
        rTip.setText("R 2");
        /**
         *
         * initialize today date
         */

        final Calendar now = Calendar.getInstance();
        final int year_c = now.get(Calendar.YEAR);
        final int month_c = now.get(Calendar.MONTH);
        final int day_c = now.get(Calendar.DAY_OF_MONTH);


        // Today's date in dd/MM/yyyy goes on the end-date button. Every date parse in this
        // fragment uses that same pattern, so the button texts must keep it.
        SimpleDateFormat format_date = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = format_date.format(Calendar.getInstance().getTime());

        todayButton.setText(dateString);

        /**
         *
         * floating action button action
         */


        view.findViewById(R.id.fab).setOnClickListener(new FabClickListener(HomeFragment.this));


        // setText fires the principal TextWatcher, which also updates the amount in words and the
        // tip; the tip set here has the same value.
        view.findViewById(R.id.pquick50000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                principalInput.setText("50000");
                pTip.setText("P 50000");
                displayCurrencyFormat(new BigDecimal("50000"));
            }
        });
        view.findViewById(R.id.pquick100000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                principalInput.setText("100000");
                pTip.setText("P 100000");
                displayCurrencyFormat(new BigDecimal("100000"));
            }
        });
        view.findViewById(R.id.pquick500000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayCurrencyFormat(new BigDecimal("500000"));
                principalInput.setText("500000");
                pTip.setText("P 500000");
            }
        });

        // Keeps the amount in words and the P tip in step with the principal field. The words come
        // from NumberToWords, and the tip is cut by LoanFormUtils.ellipsize with a limit of 10.
        principalInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    wordP.setText(NumberToWords.toWords(s.toString().trim(),
                            HomeFragment.this.getResources()));
                    pTip.setText("P " + LoanFormUtils.ellipsize(s.toString(), 10));
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the whole text as a BigDecimal, so the field must hold a plain number
                // such as 50000.
                if (s.length() != 0) {
                    BigDecimal amt = new BigDecimal(s.toString());
                    displayCurrencyFormat(amt);
                }
            }
        });

        // Only the R tip follows the rate field. The rate is not parsed until submit.
        rateInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    rTip.setText("R " + LoanFormUtils.ellipsize(s.toString(), 10));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Setting the rate text fires the watcher above as well, which writes the same tip.
        view.findViewById(R.id.rquick1_50).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rateInput.setText("1.50");
                rTip.setText("R 1.50");

            }
        });
        view.findViewById(R.id.rquick2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rateInput.setText("2");
                rTip.setText("R 2");

            }
        });
        view.findViewById(R.id.rquick3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rateInput.setText("3");
                rTip.setText("R 3");

            }
        });


        // start is fixed when the view is created. Every quick-duration button measures from that
        // day, not from the date currently on birthButton.
        DateTime biz = new DateTime();
        final LocalDate start = new LocalDate(biz.getMillis(), biz.getChronology());
        final DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");

        // Puts the creation day on birthButton and the same day one year later on todayButton. The
        // tip is written from fixed values instead of being computed from the buttons.
        view.findViewById(R.id.tquick1yr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalDate end = start.plusYears(1);


                // Both dates are printed at the start of day in the zone of biz, matching the
                // dd/MM/yyyy text the date parsers expect.
                String startS = fmt.print(start.toDateTimeAtStartOfDay(biz.getZone()));
                String endS = fmt.print(end.toDateTimeAtStartOfDay(biz.getZone()));

                // The quick buttons put the start value on birthButton and the computed end value
                // on todayButton.
                birthButton.setText(startS);
                todayButton.setText(endS);
                int years = 1;
                int Months = 0;
                int days = 0;
                // The tip reads 1 year, 0 months and 0 days, with the unit words taken from string
                // resources.
                dTip.setText("T " + years + getResources().getString(R.string.Years) + ", " + Months + " " + getResources().getString(R.string.Monthsj) + " , " + days + getResources().getString(R.string.Daysj));

                Toast.makeText(getContext().getApplicationContext(), "1yrs duration set", Toast.LENGTH_SHORT).show();


            }
        });
        // Same as the one-year button with plusYears(2); a 29 February start moves to 28 February
        // because Joda clamps to the last valid day.
        view.findViewById(R.id.tquick2yr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalDate end = start.plusYears(2);


                String startS = fmt.print(start.toDateTimeAtStartOfDay(biz.getZone()));
                String endS = fmt.print(end.toDateTimeAtStartOfDay(biz.getZone()));

                birthButton.setText(startS);
                todayButton.setText(endS);

                int years = 2;
                int Months = 0;
                int days = 0;
                dTip.setText("T " + years + getResources().getString(R.string.Years) + ", " + Months + " " + getResources().getString(R.string.Monthsj) + " , " + days + getResources().getString(R.string.Daysj));

                Toast.makeText(getContext().getApplicationContext(), "2yrs duration set", Toast.LENGTH_SHORT).show();


            }
        });
        // Same pattern with a three-year span.
        view.findViewById(R.id.tquick3yr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalDate end = start.plusYears(3);


                String startS = fmt.print(start.toDateTimeAtStartOfDay(biz.getZone()));
                String endS = fmt.print(end.toDateTimeAtStartOfDay(biz.getZone()));

                birthButton.setText(startS);
                todayButton.setText(endS);

                int years = 3;
                int Months = 0;
                int days = 0;
                dTip.setText("T " + years + getResources().getString(R.string.Years) + ", " + Months + " " + getResources().getString(R.string.Monthsj) + " , " + days + getResources().getString(R.string.Daysj));

                Toast.makeText(getContext().getApplicationContext(), "3yrs duration set", Toast.LENGTH_SHORT).show();


            }
        });
        // Six months from the creation day. plusMonths clamps to the end of a shorter month, so a
        // day 31 start ends on the last day of the target month.
        view.findViewById(R.id.tquick6mn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int months = 6;

                // adds the months to the start date
                LocalDate end = start.plusMonths(months);

                String startS = fmt.print(start.toDateTimeAtStartOfDay(biz.getZone()));
                String endS = fmt.print(end.toDateTimeAtStartOfDay(biz.getZone()));

                birthButton.setText(startS);
                todayButton.setText(endS);

                int years = 0;
                int Months = 6;
                int days = 0;
                dTip.setText("T " + years + getResources().getString(R.string.Years) + ", " + Months + " " + getResources().getString(R.string.Monthsj) + " , " + days + getResources().getString(R.string.Daysj));

                Toast.makeText(getContext().getApplicationContext(), "6months duration set", Toast.LENGTH_SHORT).show();


            }
        });


        // The initial duration tip is worked out by LoanFormUtils from whatever the two buttons
        // hold at this point.
        dTip.setText("T " + LoanFormUtils.calculateDuration(birthButton, todayButton, getResources()));
        offerList = new ArrayList<Map<String, String>>();
        // The listener on offers/admob keeps offerList refreshed for as long as it stays
        // registered.
        offersReference = FirebaseDatabase.getInstance().getReference("offers");

        Query admobReference = offersReference.child("admob");
        ValueEventListener offersListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                offerList.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // An unchecked cast: each offer child must be a map of string keys to string
                    // values.
                    Map<String, String> offer = (Map<String, String>) child.getValue();
                    offerList.add(offer);
                }
            }
        };
        admobReference.addValueEventListener(offersListener);

        toggleHistory = (ToggleButton) view.findViewById(R.id.toggleButton1);
        toggleQuickActions = (ToggleButton) view.findViewById(R.id.toggleQA);
        toggleTip = (ToggleButton) view.findViewById(R.id.toggleTip);


        final Map<String, String> adDetails = new HashMap<>();

        adMobAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adViewh);

        // The mobile ads SDK is initialised before the banner bound from the layout requests its
        // first ad.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        adMobAdView.loadAd(adRequest);


        AudienceNetworkAds.initialize(getContext());


        audienceAdView = new AdView(getContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        audienceAdView.loadAd(audienceAdView.buildLoadAdConfig().withAdListener(adListener).build());

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(audienceAdView);

        // The root of all history data. The fragment only reads and writes the child named by
        // androidId.
        lendReference = FirebaseDatabase.getInstance().getReference("lends");


        historyListView = (ListView) view.findViewById(R.id.listViewHistory);
        lendList = new LinkedList<>();
        // The per-device id names this device's history node; onStart, saveLend and clear history
        // all build their paths from it.
        androidId = AppUtils.getAndroidId(getContext());
        Log.d("ID", "Android ID: " + androidId);
        ListView listView = (ListView) view.findViewById(R.id.listViewHistory);
        // Lets the history list scroll inside a parent that would otherwise take over the drag.
        // ACTION_DOWN stops the parent from intercepting, ACTION_UP allows it again, and every
        // event is then passed to the list itself before returning true.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        } catch (Exception e) {
                            Log.d("ID", "onTouch ACTION_UP " + e);
                        }
                        break;
                }
                view.onTouchEvent(motionEvent);
                return true;
            }
        });

        // Reads this device's history node once and deletes it. Clearing recentLends also empties
        // lendList while they are the same object. The removal then makes the history listener
        // deliver an empty snapshot, and because recentLends is empty the listener makes it share
        // lendList again.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Query lendReference1 = lendReference.child(androidId);
                ValueEventListener clearListener = new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        recentLends.clear();

                        dataSnapshot.getRef().removeValue();
                    }
                };
                // listens for a single value event only
                lendReference1.addListenerForSingleValueEvent(clearListener);


                // The toast appears right away; the single read and the removal happen later, when
                // the database answers.
                Toast.makeText(getContext().getApplicationContext(),
                        "All Deleted", Toast.LENGTH_LONG).show();
            }
        });

        // One dialog shared by submit and both share paths; outside touches do not close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);   //Set false outside clicking, means show the dialog until user work with the screen

        this.clickCount = 0;


        // Opens a date picker set to the date currently on birthButton, using dd/MM/yyyy. Calendar
        // months count from zero, just like DatePickerDialog's month argument, so no adjustment is
        // needed.
        birthButton.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog datePickerDialog;

            @Override
            public void onClick(View v) {
                clickCount = clickCount + 1;

                if (clickCount > 1) {
                    return;
                }
                String birthDate = birthButton.getText().toString();
                String pattern = "dd/MM/yyyy";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                try {
                    Date date = format.parse(birthDate);

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    int month = cal.get(Calendar.MONTH);
                    int year = cal.get(Calendar.YEAR);
                    // startDateListener is read now, at click time, after onCreateView has
                    // assigned it.
                    datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, startDateListener, year, month, day);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
                clickCount = 0;
            }
        });

        // The same flow for the end date. Its Calendar uses Locale.US, and picking a date calls
        // endDateListener.
        todayButton.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog datePickerDialog;

            @Override
            public void onClick(View v) {
                clickCount = clickCount + 1;

                if (clickCount > 1) {
                    return;
                }
                String currentDate = todayButton.getText().toString();

                String pattern = "dd/MM/yyyy";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                try {
                    Date date = format.parse(currentDate);

                    Calendar cal = new GregorianCalendar(Locale.US);
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    int month = cal.get(Calendar.MONTH);
                    int year = cal.get(Calendar.YEAR);

                    datePickerDialog = new DatePickerDialog(getActivity(),
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth, endDateListener, year, month, day);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
                clickCount = 0;
            }
        });

        // Writes the chosen start date back as zero-padded dd/MM/yyyy: day 5 becomes 05 and
        // monthOfYear 2 becomes 03, since the picker counts months from 0. The duration tip is
        // then recomputed.
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
                String dayS = String.valueOf(day);
                String monthOfYearS = String.valueOf(monthOfYear + 1);
                // Note: April is 3 instead of 4, need to add 1

                if (dayS.length() == 1) dayS = "0" + dayS;
                if (monthOfYearS.length() == 1) monthOfYearS = "0" + monthOfYearS;

                String dateS = dayS + "/" + monthOfYearS + "/" + year;
                birthButton.setText(dateS);
                dTip.setText(LoanFormUtils.calculateDuration(birthButton, todayButton, getResources()));
                clickCount = 0;
            }
        };

        // The mirror of startDateListener for todayButton; both leave the buttons in the format
        // submit parses.
        endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
                String dayS = String.valueOf(day);
                String monthOfYearS = String.valueOf(monthOfYear + 1);
                // Note: April is 3 instead of 4, need to add 1

                if (dayS.length() == 1) dayS = "0" + dayS;
                if (monthOfYearS.length() == 1) monthOfYearS = "0" + monthOfYearS;

                String dateS = dayS + "/" + monthOfYearS + "/" + year;
                todayButton.setText(dateS);
                dTip.setText(LoanFormUtils.calculateDuration(birthButton, todayButton, getResources()));
                clickCount = 0;
            }
        };

        // The history list and its clear button start visible, and this toggle shows or hides them
        // together.
        toggleHistory.setChecked(true);
        toggleHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                int visibility = isChecked
                        ? View.VISIBLE
                        : View.GONE;

                historyListView.setVisibility(visibility);
                clearHistoryButton.setVisibility(visibility);


            }
        });


        // Shows or hides the three quick-fill rows together with the amount in words.
        toggleQuickActions.setChecked(false);
        toggleQuickActions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                int visibility = isChecked
                        ? View.VISIBLE
                        : View.GONE;

                pQuickLayout.setVisibility(visibility);
                rQuickLayout.setVisibility(visibility);
                dQuickLayout.setVisibility(visibility);
                wordP.setVisibility(visibility);


            }
        });
        // Shows or hides the P, R and T tips, which start hidden.
        this.toggleTip.setChecked(false);
        this.toggleTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn,
                                         boolean isChecked) {
                int visibility = isChecked
                        ? View.VISIBLE
                        : View.GONE;
                pTip.setVisibility(visibility);
                dTip.setVisibility(visibility);
                rTip.setVisibility(visibility);
            }
        });

        // Shows a dialog with the stored principal, rate, both dates, interest and their sum,
        // titled with the save time. The position indexes lendList directly because the adapter
        // was built from that list.
        historyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Lend lend = lendList.get(position);
                HomeFragment fragment = HomeFragment.this;
                String takendate = lend.getTakendate();
                String currentdate = lend.getCurrentdate();
                String principle = lend.getPrinciple();
                String rate = lend.getRate();
                String interest = lend.getInterest();
                String timestamp = lend.getTimestamp();

                /** Creating a builder for the dialog */

                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                /** Inflating the Layout View */
                LayoutInflater inflater = fragment.getLayoutInflater();
                View layout = inflater.inflate(R.layout.history_view_dialog, null);

                builder.setView(layout);
                TextView textViewP = (TextView) layout.findViewById(R.id.editTextP);
                TextView textViewR = (TextView) layout.findViewById(R.id.editTextR);
                TextView textViewBTD = (TextView) layout.findViewById(R.id.editTextBtd);
                TextView textViewTD = (TextView) layout.findViewById(R.id.editTextTdd);
                TextView textViewINT = (TextView) layout.findViewById(R.id.editTextInt);
                TextView textViewTotal = (TextView) layout.findViewById(R.id.editTextTotal);
                textViewP.setText(" principle " + principle);
                textViewR.setText(" rate " + rate);
                textViewBTD.setText(" takendate " + takendate);
                textViewTD.setText(" currentdate " + currentdate);


                textViewINT.setText(" Interest " + interest);
                // Both stored strings must parse as BigDecimal. The interest saved by submit is
                // already the rounded total interest, for example 50000 + 14333.34 = 64333.34.
                textViewTotal.setText(" Total " + new BigDecimal(principle).add(new BigDecimal(interest)));


                Calendar cal = Calendar.getInstance();
                try {
                    // A timestamp that is not a number falls back to time 0, the epoch start.
                    cal.setTimeInMillis(Long.parseLong(timestamp));
                } catch (NumberFormatException nfe) {
                    cal.setTimeInMillis(0);
                }

                // Uses a 12-hour clock with an AM/PM marker.
                timestamp = DateFormat.format("dd/MM/yyyy hh:mm a", cal).toString();


                Button deleteButton = (Button) layout.findViewById(R.id.buttonDeleteArtist);
                Button cancelButton = (Button) layout.findViewById(R.id.closePopup);

                builder.setTitle(timestamp);

                // The dialog is created before the button listeners are attached, because both the
                // close and delete listeners receive it.
                AlertDialog dialog = builder.create();


                /** Show the alert dialog*/
                dialog.show();

                cancelButton.setOnClickListener(new ClosePopupListener(fragment, dialog));
                // The delete listener gets the list position, so it works against the same
                // ordering as lendList.
                deleteButton.setOnClickListener(new DeleteLendListener(fragment, position, dialog));

                return true;
            }
        });


        // Shows the dialog, then checks storage permission 200 ms later. When granted, the image
        // is drawn and shared at once. Otherwise permission is requested under code 300, and
        // onRequestPermissionsResult shares once the user allows it.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {


                        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if (hasPermission) {
                            shareResultImage();
                        } else {
                            // Request code 300 must match the case in onRequestPermissionsResult, which shares the
                            // image once permission is granted.
                            requestPermissions(storagePermissions,
                                    300);
                        }


                        // Runs on both paths, so the dialog closes even while the permission
                        // prompt is still open.
                        progressDialog.dismiss();
                    }
                }, 200);
            }
        });

        // Builds a plain-text summary from the labels and values on screen: the inputs, then the
        // duration, month interest, day interest and total, with a store address at the end.
        // Without storage permission it asks under code 301, and granting it reruns this handler.
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {

                        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if (hasPermission) {
                            String time = timeText.getText().toString().trim();
                            String amount = resultText.getText().toString().trim();
                            String dailyAmount = daysResultText.getText().toString().trim();
                            String total = finalTotalText.getText().toString().trim();
                            String sumTotal = sumTotalText.getText().toString().trim();
                            String labelPrinciple = principleLabel.getText().toString().trim();
                            String labelRate = rateLabel.getText().toString().trim();
                            String labelBirthDate = givenDateLabel.getText().toString().trim();
                            String labelTodayDate = currentDateLabel.getText().toString().trim();
                            String principle = principalInput.getText().toString().trim();
                            String rate = rateInput.getText().toString().trim();
                            String givenDate = birthButton.getText().toString().trim();
                            String toDate = todayButton.getText().toString().trim();
                            String timeTitle = timeTitleText.getText().toString().trim();
                            String subject = shareSubjectText.getText().toString().trim();
                            String separator = shareSeparatorText.getText().toString().trim();
                            Intent sharingIntent = new Intent();

                            sharingIntent.setAction(Intent.ACTION_SEND);
                            // The subject is fixed text; the body mirrors whatever the result
                            // views show at the moment, even before any submit.
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Vaddi - App");


                            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                    new StringBuilder()
                                            .append(labelPrinciple + " : " + principle).append("\n")
                                            .append(labelRate + " : " + rate).append("\n")
                                            .append(labelBirthDate + " : " + givenDate).append("\n")
                                            .append(labelTodayDate + " : " + toDate).append("\n")
                                            .append(".........................").append("\n")
                                            .append(timeTitle + " " + time).append("\n").append("\n")
                                            .append(subject + " " + amount).append("\n").append("\n")
                                            .append(separator + " " + dailyAmount).append("\n").append("\n")
                                            .append(total).append("\n").append(".....................\n")
                                            .append("Android: " + "https://play.google.com/store/apps/details?id=com.example.vaddi")
                                            .toString());


                            sharingIntent.setType("text/plain");
                            startActivity(sharingIntent);

                        } else {
                            requestPermissions(storagePermissions,
                                    301);
                        }


                        progressDialog.dismiss();
                    }
                }, 200);
            }
        });
        // Validates the inputs, works out simple interest, fills the results and saves the
        // calculation. All cards are hidden first. An error leaves only the error card visible,
        // and every path that returns closes the progress dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());

                progressDialog.show();

                errorCard.setVisibility(View.GONE);
                resultsCard.setVisibility(View.INVISIBLE);
                pieChartCard.setVisibility(View.INVISIBLE);
                profitPercentCard.setVisibility(View.INVISIBLE);
                detailsCard.setVisibility(View.GONE);

                String principal = principalInput.getText().toString().trim();

                // LoanFormUtils returns a message per field, and any non-empty message counts as a
                // failure. The principal is checked first, so a rate error only appears once the
                // principal passes.
                String principalErrorMessage = LoanFormUtils.
                        validatePrinciple(principal, getResources());
                if (!principalErrorMessage.equalsIgnoreCase("")) {
                    principalInput.setError(principalErrorMessage);
                    principalInput.requestFocus();
                    showErrorCard();
                    errorText.setText(principalErrorMessage);
                    progressDialog.dismiss();
                    return;
                }
                String rate = rateInput.getText().toString().trim();

                String rateErrorMessage = LoanFormUtils.validateRate(rate, getResources());
                if (!rateErrorMessage.equalsIgnoreCase("")) {
                    rateInput.setError(rateErrorMessage);
                    rateInput.requestFocus();
                    showErrorCard();
                    errorText.setText(rateErrorMessage);
                    progressDialog.dismiss();
                    return;
                }


                if (rate.equals("") || principal.equals("")) {

                } else {
                    rateInput.clearFocus();
                    principalInput.clearFocus();
                    System.out.println("c" + birthButton.getText());

                    String birth = birthButton.getText().toString();
                    String toDate = todayButton.getText().toString();
                    String rateS = rateInput.getText().toString();

                    String amountS = principalInput.getText().toString();

                    String pattern = "dd/MM/yyyy";
                    SimpleDateFormat format = new SimpleDateFormat(pattern);

                    try {
                        System.out.println("end  date -" + toDate
                                + "start date - " + birth
                        );
                        Date date;
                        Date date2;

                        // Both button texts are parsed with dd/MM/yyyy; a ParseException drops to
                        // the catch at the end, which only closes the dialog.
                        date = format.parse(birth);


                        date2 = format.parse(toDate);
                        long ms = date.getTime();
                        long ms2 = date2.getTime();
                        // The end date's month, counted from 0, is later passed on as month + 1.
                        int month = date2.getMonth();


                        // Equal dates are allowed and give zero months and zero days. A start
                        // after the end shows the error card instead.
                        if (ms <= ms2) {
                            System.out.println("ss: " + ms + " ee: " + ms2);
                            // Splits the span into years, months and days. For example, a span of
                            // 1 year, 2 months and 10 days gives actualMonths 14.0 and days 10.
                            Period diff = new Period(ms, ms2,
                                    PeriodType.yearMonthDay());
                            int year = diff.getYears();
                            Float months = (float) diff.getMonths();
                            System.out.println(months + " diff" + year);
                            int days = diff.getDays();
                            Float actualMonths = (months) + (year * 12);

                            // Created from the Float's text, so 14 months becomes the BigDecimal
                            // 14.0.
                            BigDecimal totalMonths = new BigDecimal(actualMonths.toString());


                            BigDecimal q = new BigDecimal(amountS.toString());
                            BigDecimal r = new BigDecimal(rateS.toString());
                            System.out.println("q " + q + " r  " + r);
                            // Whole-month interest is principal × months × rate ÷ 100. With
                            // principal 50000, rate 2 and 14.0 months this is 1400000.0 ÷ 100 =
                            // 14000.0. Dividing by 100 always terminates, so the exact divide
                            // cannot fail.
                            BigDecimal p = q.multiply(totalMonths).multiply(r);
                            interestAmount = p.divide(hundred);
                            System.out.println("log values: " + interestAmount);
                            totalAmount = q.add(interestAmount);
                            System.out.println(" log total : " + totalAmount);
                            // One month's interest, 50000 × 2 ÷ 100 = 1000. It is divided by 30 in
                            // computeDailyRate, giving 33.333333333333334 per day.
                            BigDecimal perMonthInterestAmount = q.multiply(r).divide(hundred);
                            BigDecimal perDayInterestAmount = null;
                            perDayInterestAmount = computeDailyRate(month + 1, perMonthInterestAmount);

                            System.out.println("per Month " + perMonthInterestAmount);
                            System.out.println("per days " + perDayInterestAmount);
                            BigDecimal quantity = new BigDecimal(String.valueOf(days));
                            // The leftover days are charged at the daily rate: 10 days ×
                            // 33.333333333333334 = 333.33333333333334.
                            dailyInterest = perDayInterestAmount.multiply(quantity);

                            resultsCard.setVisibility(View.VISIBLE);
                            timeText.setText(" " + year + getResources().getString(R.string.Years)
                                    + ", " + months.intValue() + " "
                                    + getResources().getString(R.string.Monthsj) + " , " + days + getResources().getString(R.string.Daysj) + ".");
                            // Shows whole months only, so 14.0 is displayed as 14.
                            resultText.setText(" " + actualMonths.intValue() + getResources().getString(R.string.Monthsjl) + ", " + getResources().getString(R.string.Interest) +
                                    " : " + currencyFormat.format(interestAmount) + " " + getResources().getString(R.string.Total) + " : " + currencyFormat.format(totalAmount));
                            // Month interest plus day interest, rounded up to 2 places: 14000.0 +
                            // 333.33333333333334 gives 14333.34.
                            BigDecimal dailyDaysTotal = dailyInterest.add(interestAmount).setScale(2, BigDecimal.ROUND_UP);
                            daysResultText.setText(days + getResources().getString(R.string.Daysj) + " , " + getResources().getString(R.string.Interest) + ": ( " +
                                    currencyFormat.format(dailyInterest) + " + " + interestAmount + " ) = " + currencyFormat.format(dailyDaysTotal));
                            // The overall total is principal + month interest + day interest; in
                            // the example 50000 + 14000.0 + 333.33… = 64333.33 after currency
                            // formatting.
                            finalTotalText.setText(getResources().getString(R.string.AllTotal) + " " + currencyFormat.format(totalAmount.add(dailyInterest)));
                            // All interest as a percentage of the principal: 14333.333… ÷ 50000 at
                            // 15 places, HALF_UP, times 100 = 28.666…, shown as +28.67%.
                            BigDecimal profitPercent = (dailyInterest.add(interestAmount)).divide(q,
                                    15, RoundingMode.HALF_UP).multiply(hundred);
                            sumTotalText.setText(currencyFormat.format(totalAmount.add(dailyInterest)));
                            profitPercentCard.setVisibility(View.VISIBLE);

                            principleDetailText.setText("" + currencyFormat.format(q));

                            profitPercentText.setText(" +" + profitPercent.setScale(2, BigDecimal.ROUND_UP) + "% ");

                            SpannableString ss1 = new SpannableString(sumTotalText.toString());

                            ss1.setSpan(new ForegroundColorSpan(Color.GREEN), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Shows the month number and the fixed 30-day count that
                            // calculateDaysInMonth returns for any month.
                            monthNameDaysText.setText(month + 1 + ""
                                    + " , total days: " + calculateDaysInMonth(month + 1));
                            // The breakdown table rounds up to 2 places. In the example a day is
                            // 33.34, a week 7 × 33.333… = 233.34, a month 1000.00 and a year
                            // 12000.00.
                            day1Text.setText(perDayInterestAmount.setScale(2,
                                    BigDecimal.ROUND_UP) + "");
                            week1Text.setText(perDayInterestAmount.multiply(new BigDecimal(7))
                                    .setScale(2,
                                            BigDecimal.ROUND_UP) + "");
                            month1Text.setText(perMonthInterestAmount.setScale(2,
                                    BigDecimal.ROUND_UP) + "");
                            year1Text.setText(perMonthInterestAmount.multiply(new BigDecimal(12).setScale(2,
                                    BigDecimal.ROUND_UP)).setScale(2,
                                    BigDecimal.ROUND_UP) + "");
                            pieChartCard.setVisibility(View.VISIBLE);

                            // Two slices: the principal, and all interest (month plus day)
                            // together.
                            pieEntries = new ArrayList<>();
                            PieEntry piePrinciple = new PieEntry(q.floatValue(), getResources().getString(R.string.principle));
                            pieEntries.add(piePrinciple);
                            PieEntry pieInterest = new PieEntry(dailyInterest.add(interestAmount).floatValue(), getResources().getString(R.string.Interest));
                            pieEntries.add(pieInterest);


                            pieChart.setEntryLabelColor(Color.BLACK);


                            pieDataSet = new PieDataSet(pieEntries, "");
                            pieData = new PieData(pieDataSet);

                            pieChart.setData(pieData);

                            pieDataSet.setColors(
                                    Color.rgb(126, 169, 247), Color.rgb(250, 147, 149)
                            );
                            pieDataSet.setSliceSpace(2f);
                            pieDataSet.setValueTextColor(Color.BLACK);
                            pieDataSet.setValueLineColor(Color.BLACK);
                            pieDataSet.setValueTextSize(15f);
                            pieDataSet.setSliceSpace(1f);

                            // The slice values are not drawn and touch is off, so the chart only
                            // shows proportions.
                            pieDataSet.setDrawValues(false);

                            pieChart.setTouchEnabled(false);
                            pieChart.getDescription().setEnabled(false);
                            pieChart.getLegend().setEnabled(false);
                            pieChart.setHoleColor(Color.parseColor("#EAECEE"));
                            pieChart.invalidate();
                            // Saves the rounded total interest, not only the day interest, so
                            // history entries show it as their interest.
                            saveLend(dailyDaysTotal);

                            // On success the dialog closes 200 ms later, after the cards and chart
                            // have been updated.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                public void run() {
                                    progressDialog.dismiss();

                                }
                            }, 200);
                        }
                        else {
                            // The error card replaces every result card.
                            showErrorCard();
                            errorText.setText("Date should not be Larger than todays date");
                            progressDialog.dismiss();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        });

        return view;
    }


    // Principal quick values and input changes pass through here without visible effect.
    private void displayCurrencyFormat(BigDecimal amount) {
    }

    /**
     * Returns "30" for every month; the argument is only printed.
     */
    private String calculateDaysInMonth(int monthName) {


        System.out.println("calculateDaysInMonth month name:" + monthName);
        return thirty.toString();
    }

    /**
     * The month number is not used; every month's daily rate is the monthly interest divided by
     * 30.
     */
    private BigDecimal computeDailyRate(int monthName, BigDecimal perMonthInterestAmount) {
        return divideByDaysInMonth(perMonthInterestAmount);
    }


    /**
     * Also called from the submit validation paths; it leaves only the error card visible.
     */
    public void showErrorCard() {
        resultsCard.setVisibility(View.GONE);
        pieChartCard.setVisibility(View.GONE);
        profitPercentCard.setVisibility(View.GONE);
        detailsCard.setVisibility(View.GONE);
        errorCard.setVisibility(View.VISIBLE);
    }


    /**
     * Draws the current result onto a copy of the plain_image drawable, saves it as a JPEG and
     * opens a share chooser. It reads the same views as the text share, so it shows whatever is on
     * screen. Labels are drawn at x 100 and values at x 805, in rows 100 pixels apart. Long result
     * lines are split in two.
     */
    public void shareResultImage() {
        Bitmap image1 = BitmapFactory.decodeResource(getResources(), R.drawable.plain_image);

        Bitmap bmOverlay = Bitmap.createBitmap(image1.getWidth(),
                image1.getHeight(), Bitmap.Config.ARGB_8888);

        String title = titleShareText.getText().toString().trim();

        Canvas canvas = new Canvas(bmOverlay);
        Paint paintTitle = new Paint();

        paintTitle.setTextSize(120);
        paintTitle.setColor(Color.GREEN);
        paintTitle.setStyle(Paint.Style.FILL);

        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.rgb(232, 232, 202));
        // The filled rectangle is drawn before the base image, so it shows only where that image
        // is transparent or smaller than the rectangle.
        canvas.drawRect(0, 0, 1024, 1000, rectPaint);


        Paint paint = new Paint();
        paint.setTextSize(70);
        paint.setColor(Color.BLUE);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(image1, 0, 0, null);
        int start = 0;
        int end = start + 15;
        // The width of "yY" at text size 70 serves as the base vertical offset for every row; end
        // adds 15 more.
        float height = paint.measureText("yY");


        // The title sits at y = height + 65, in green at size 120.
        canvas.drawText(
                title,
                100,
                height + 50 + end,
                paintTitle);
        String time = timeText.getText().toString().trim();
        String amount = resultText.getText().toString().trim();
        String dailyAmount = daysResultText.getText().toString().trim();
        String total = finalTotalText.getText().toString().trim();
        String sumTotal = sumTotalText.getText().toString().trim();
        String labelPrinciple = principleLabel.getText().toString().trim();
        String labelRate = rateLabel.getText().toString().trim();
        String labelBirthDate = givenDateLabel.getText().toString().trim();
        String labelTodayDate = currentDateLabel.getText().toString().trim();
        String principle = principalInput.getText().toString().trim();
        String rate = rateInput.getText().toString().trim();
        String givenDate = birthButton.getText().toString().trim();
        String toDate = todayButton.getText().toString().trim();
        String timeTitle = timeTitleText.getText().toString().trim();
        String subject = shareSubjectText.getText().toString().trim();
        String separator = shareSeparatorText.getText().toString().trim();

        paint.setColor(Color.BLACK);
        int resultLength = 0;

        labelPrinciple += " ";
        float principleY = height + 200 + end;
        canvas.drawText(labelPrinciple,
                100,
                principleY,
                paint);

        labelRate += " ";
        float rateY = height + 300 + end;
        canvas.drawText(labelRate,
                100,
                rateY,
                paint);

        labelBirthDate += " ";
        float birthDateY = height + 400 + end;
        canvas.drawText(labelBirthDate,
                100,
                birthDateY,
                paint);

        labelTodayDate += " ";
        float todayDateY = height + 500 + end;
        canvas.drawText(labelTodayDate,
                100,
                todayDateY,
                paint);


        // Dotted lines sit 10 pixels below each label row, under the value column.
        canvas.drawText(".......................",
                805,
                height + 210 + end,
                paint);
        canvas.drawText("........................",
                805,
                height + 310 + end,
                paint);
        canvas.drawText("........................",
                805,
                height + 410 + end,
                paint);
        canvas.drawText("........................",
                805,
                height + 510 + end,
                paint);
        paint.setColor(Color.BLUE);
        canvas.drawText(
                principle,
                805,
                principleY,
                paint);
        canvas.drawText(
                rate,
                805,
                rateY,
                paint);
        canvas.drawText(
                givenDate,
                805,
                birthDateY,
                paint);
        canvas.drawText(
                toDate,
                805,
                todayDateY,
                paint);
        paint.setTextSize(70);
        float timeY = height + 800 + end;
        canvas.drawText(
                timeTitle + " ",
                100,
                timeY,
                paint);
        canvas.drawText(
                "" + time,
                400,
                timeY,
                paint);

        // Results longer than 44 characters are split before their total word. The first part goes
        // after the subject at x 100, and the total part goes on the next row at x 400. One marker
        // is tried first and the other is used when it is absent.
        resultLength = amount.length();
        float amountX = 100;
        float amountY = height + 950 + end;
        // long results are split over two lines before the total
        if (resultLength > 44) {


            if (amount.contains("Total")) {
                String[] separated = amount.split("Total", 2);

                canvas.drawText(subject + "" +
                                separated[0],
                        100,
                        height + 950 + end,
                        paint);
                amount = "Total " + separated[1];
            } else {
                String[] separated = amount.split("మొత్తం", 2);
                canvas.drawText(subject + "" +
                                separated[0],
                        100,
                        height + 950 + end,
                        paint);
                amount = "మొత్తం " + separated[1];
            }
            amountX = 400;
            amountY = height + 1050 + end;

        }
        canvas.drawText(
                amount,
                amountX,
                amountY,
                paint);


        // The day-interest line longer than 44 characters is split at its first "=". The sum moves
        // to the next row at x 400; shorter text stays on one row.
        if (dailyAmount.length() > 44) {
            String[] separated = dailyAmount.split("=", 2);

            canvas.drawText(
                    separator + "" +
                            separated[0],
                    100,
                    height + 1150 + end,
                    paint);
            dailyAmount = " = " + separated[1];

            canvas.drawText(
                    dailyAmount,
                    400,
                    height + 1250 + end,
                    paint);
        } else {
            canvas.drawText(
                    dailyAmount,
                    100,
                    height + 1150 + end,
                    paint);

        }


        // The overall total is drawn in red at size 100, below the result rows.
        paint.setTextSize(100);
        paint.setColor(Color.RED);

        canvas.drawText(
                total,
                100,
                height + 1450 + end,
                paint);


        // Only the later size, 40, applies to the footer note.
        paint.setTextSize(50);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        canvas.drawText("Note - This is auto generated by " + "vaddi" + " - interest calculator app ",
                100,
                height + 1650 + end,
                paint);
        // Writes a full-quality JPEG named after the current milliseconds into the app's external
        // Pictures folder. It also inserts the bitmap into the media store; the chooser shares the
        // media store copy.
        File file = null;
        try {
            ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
            File directory = cw.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Calendar cal = Calendar.getInstance();
            Long millis = cal.getTimeInMillis();
            String imageName = millis + "vaddi" + ".jpg";
            file = new File(directory, imageName);

            FileOutputStream outStream = null;
            outStream = new FileOutputStream(file);

            bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");


            // The share is only offered when the media store returns a path. A null path leaves
            // the progress dialog open until the caller dismisses it.
            String path = MediaStore.Images.Media.
                    insertImage(getActivity().getContentResolver(), bmOverlay, imageName, null);

            if (path != null) {
                Uri imageUri = Uri.parse(path);

                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Select"));
            }

        } catch (IOException e) {
            // Only IOException is caught here. It dismisses the progress dialog so the
            // screen does not stay blocked.
            Log.d("ID", "e.printStackTrace {}" + e);
            // The dialog is only closed here on failure; on success the caller closes it.
            progressDialog.dismiss();
        }


    }


    /**
     * Walks the view tree depth first. Each view that is not an EditText gets a touch listener
     * that returns false, which leaves the event to the view's own handling. The children of each
     * ViewGroup are visited by index.
     */
    public void setTouchListenersRecursively(View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        if ((v instanceof ViewGroup)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View innerView = ((ViewGroup) v).getChildAt(i);
                setTouchListenersRecursively(innerView);
            }
        }
    }
}
