/*
 * Shows a form for one lend or borrow entry (principal, monthly rate, start date, name, city and
 * type), works out the interest accrued from the start date to today, and stores the entry in
 * Firebase Realtime Database under "savelends", keyed by the device's Android ID. onCreate wires
 * the views, the two banner ads and the click handlers. onStart attaches a listener that loads the
 * device's stored list into records and recordsByIndex, seeds recentRecords while it is empty, and
 * only then enables submit; onStop detaches it. Submit validates the fields in turn, computes the
 * total interest, passes it to saveRecord, which appends the entry to recentRecords and writes
 * that whole list back, and then opens SavedRecordsActivity.
 */
package com.jalnoto.vaddi;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.jalnoto.vaddi.model.SaveRecordModel;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.datecalc.AppUtils;
import app.datecalc.LoanFormUtils;

import org.joda.time.Period;
import org.joda.time.PeriodType;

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
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own spinner selection listener. The record state below is filled by the database
 * listener and read by saveRecord, so both work on this one instance.
 */
public class SaveLendBorrowActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final int ZERO = 0;
    public String lastKey = "0";
    /**
     * Holds the loaded records keyed "0", "1", ... in the order the snapshot returned them. It is
     * rebuilt on every data change and is not re-sorted along with records.
     */
    public HashMap<String, SaveRecordModel> recordsByIndex = new HashMap<String, SaveRecordModel>(5);
    public String deviceId;
    public EditText principleInput, rateInput, nameInput, cityInput;
    public AdView googleAdView;
    public Button dateButton;
    public Button submitButton;
    public ProgressDialog progressDialog;
    public TextView errorText;
    public CardView errorCardView;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public ImageButton backButton;
    /**
     * Size of records after the latest snapshot.
     */
    public Integer recordCount;
    public LinkedList<SaveRecordModel> records;
    public DatabaseReference recordsRef;
    public com.facebook.ads.AdView facebookAdView;
    /**
     * This list is what saveRecord writes as the device's whole stored value. Whenever it is empty
     * at load time it is replaced by records, after which both fields name the same list.
     */
    public LinkedList<SaveRecordModel> recentRecords=new LinkedList<>();
    BigDecimal monthsWith28Days = new BigDecimal("28");
    BigDecimal monthsWith31Days = new BigDecimal("31");
    public BigDecimal hundred = new BigDecimal("100");
    NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("", "IN"));
    /**
     * Divisor that toDailyRate uses to turn a monthly interest amount into a daily one.
     */
    public BigDecimal daysPerMonth = new BigDecimal("30");
    BigDecimal dailyAmount = new BigDecimal(0);
    /**
     * Interest for the whole months, kept from the last successful submit.
     */
    public BigDecimal interestAmount;
    /**
     * Interest for the days left over after the whole months.
     */
    public BigDecimal periodInterest;
    public int backClickCount = 0;
    public ValueEventListener valueListener;

    /**
     * Builds a SaveRecordModel from the form fields and the computed total, then writes it to the
     * database. The saved end date is today, in the same dd/MM/yyyy form the start date uses.
     * Nothing is written when the principal field is empty.
     */
    public static void saveRecord(SaveLendBorrowActivity activity, BigDecimal total) {
        String principleStr = activity.principleInput.getText().toString().trim();
        String ratePerMonthStr = activity.rateInput.getText().toString().trim();
        String StartDateStr = activity.dateButton.getText().toString().trim();
        String nameStr = activity.nameInput.getText().toString();
        String cityStr = activity.cityInput.getText().toString();
        Spinner saveTypeSpinner = (Spinner) activity.findViewById(R.id.typeTv);
        String saveTypeStr = saveTypeSpinner.getSelectedItem().toString();
        // Maps the two spinner labels to the stored codes LEND and BORROW. Any other label text is
        // stored unchanged.
        if (saveTypeStr.equalsIgnoreCase("ఇచ్చిన")) {
            saveTypeStr = "LEND";
        } else if (saveTypeStr.equalsIgnoreCase("తీసుకున్న")) {
            saveTypeStr = "BORROW";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String endDateStr = formatter.format(Calendar.getInstance().getTime());

        // The caller has already set total to scale 2, so the stored interest reads like
        // "2833.34".
        String interest = total.toString();

        if (!TextUtils.isEmpty(principleStr)) {
            // The record carries two identifiers: the current time in milliseconds as text, and a
            // key from push(). push() only generates a new unique child key locally and writes
            // nothing by itself.
            String id = "" + System.currentTimeMillis();
            String key = activity.recordsRef.push().getKey();
            SaveRecordModel recordItem = new SaveRecordModel(key, StartDateStr, endDateStr, principleStr, ratePerMonthStr, interest,
                    activity.deviceId, activity.lastKey, id, nameStr, cityStr, "", "", saveTypeStr);

            System.out.println("hc add" + activity.recordCount);

            // Keep at most five recent records
            if(activity.recentRecords.size()==5&& !activity.recentRecords.isEmpty()){
                activity.recentRecords.removeFirst();
            }
            activity.recentRecords.add(recordItem);
            System.out.println("androidId " + activity.deviceId);
            // setValue replaces everything under this device's node with the list, which Firebase
            // stores as children keyed by position. The value listener attached in onStart then
            // fires with the new list.
            activity.recordsRef.child(activity.deviceId).setValue(activity.recentRecords);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // deviceId and recordsRef are set in onCreate, which runs before onStart, so both are
        // ready here.
        DatabaseReference databaseReference  = recordsRef.child(deviceId);
        valueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both collections are cleared first because each callback delivers the device's
                // complete stored list, not just the change.
                records.clear();
                recordsByIndex.clear();
                int index = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    SaveRecordModel record = child.getValue(SaveRecordModel.class);

                    records.add(record);
                    recordsByIndex.put(String.valueOf(index), record);
                    index++;
                }
                recordCount = records.size();
                // This is the only place the submit button is enabled again after onCreate
                // disables it.
                submitButton.setEnabled(true);
                System.out.println("size " + records.size());
                if (records != null) {
                    // Sorting uses SaveRecordModel's natural ordering. It happens after
                    // recordsByIndex is filled, so the map keeps snapshot order.
                    Collections.sort(records);
                }
                System.out.println(recentRecords.size()+" s - l "+records.size());
                if(recentRecords.size()==0) {
                    System.out.println("dd"+recentRecords);
                    // This assigns the same list object, not a copy. From then on, records.clear()
                    // in later callbacks also empties recentRecords before refilling it, and
                    // saveRecord's adds go into records too.
                    recentRecords = records;
                }
                System.out.println(recentRecords.size()+" s - l "+records.size());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
            }
        };
        // addValueEventListener fires once with the current data and again on every change until
        // onStop removes it.
        databaseReference.addValueEventListener(valueListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds the listener again
        recordsRef.child(deviceId).removeEventListener(valueListener);
    }

    /**
     * Spreads a monthly amount over 30 days, dividing to 15 decimal places and rounding up; for
     * 200 a month it returns 6.666666666666667.
     */
    public final BigDecimal toDailyRate(BigDecimal ratePerMonth) {
        return ratePerMonth.divide(daysPerMonth, 15, RoundingMode.CEILING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_lend_borrow);
        AppUtils.setLocale(this,this);
        AppUtils.signIn();

        Spinner spinner = (Spinner) findViewById(R.id.typeTv);
        spinner.setOnItemSelectedListener(this);

        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.lendsave));
        categories.add(getResources().getString(R.string.borrowsave));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        submitButton = (Button) findViewById(R.id.submit);
        // Until the stored records arrive a save would write the new record alone over them.
        submitButton.setEnabled(false);
        // A single dialog is shared: both the back handler and the submit handler show and dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);
        errorText = (TextView) findViewById(R.id.errorDescription);
        errorCardView = (CardView) findViewById(R.id.errorCardView);
        rateInput = (EditText) findViewById(R.id.rate);
        principleInput = (EditText) findViewById(R.id.principle);
        dateButton = (Button) findViewById(R.id.bt_birth);
        nameInput = (EditText) findViewById(R.id.nameTv);
        cityInput = (EditText) findViewById(R.id.cityTv);
        // Retrieve the AdView defined in the layout
        googleAdView = (AdView) findViewById(R.id.adViewSaveBook);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        googleAdView.loadAd(adRequest);

        AudienceNetworkAds.initialize(this);

        facebookAdView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout fbAdContainer = (LinearLayout) findViewById(R.id.fb_banner_container);

        // The callbacks are left empty, so ad load errors, clicks and impressions change nothing
        // on this screen.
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
        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());

        // Add the ad view to your activity layout
        fbAdContainer.addView(facebookAdView);

        // The picker opens on the date currently shown on the button, so the button text must
        // parse as dd/MM/yyyy.
        dateButton.setOnClickListener(new View.OnClickListener() {
            public DatePickerDialog datePicker;

            @Override
            public void onClick(View v) {

                String StartDateStr = dateButton.getText().toString();

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date myDate = sdf.parse(StartDateStr);
                    Calendar c = new GregorianCalendar();
                    c.setTime(myDate);
                    int day1 = c.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                    // adjustment is needed here.
                    int month1 = c.get(Calendar.MONTH);
                    int year1 = c.get(Calendar.YEAR);
                    datePicker = new DatePickerDialog(SaveLendBorrowActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            dateSetListener, year1, month1, day1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePicker.show();
            }
        });

        // Writes the chosen date back to the button as text. The button text is the only place the
        // start date is kept; submit and saveRecord both read it from there.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuilder sb;
                // Only the day gets a leading zero. The month is written as month + 1 because
                // DatePicker months start at zero, and it is not padded, so day 5 of month index 2
                // becomes "05/3/" followed by the year, which the dd/MM/yyyy parser still reads.
                if(String.valueOf(day).length() == 1) {
                    sb = new StringBuilder().append("0");
                }
                else{
                    sb = new StringBuilder().append("");
                }
                String sday = sb.append(day).append("/").append(month + 1).append("/").append(year).toString();
                dateButton.setText(sday);
            }
        };
        deviceId = AppUtils.getAndroidId(this);
        Log.d("ID", "Android ID: " + deviceId);
        // Every device's records live under this one root node, each in its own child named by
        // deviceId.
        recordsRef  = FirebaseDatabase.getInstance().getReference("savelends");

        records = new LinkedList<>();
        backClickCount=0;
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.show();
                backClickCount++;
                // Only the first tap starts MainActivity and finishes this screen. Taps that
                // arrive before the activity is gone just show the running count, so MainActivity
                // is not started twice.
                if (backClickCount > 1) {
                    Toast.makeText(SaveLendBorrowActivity.this, "WAIT,clicked " + backClickCount + " times", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("Back button pressed for" + backClickCount + "times.");
                    Intent main = new Intent(SaveLendBorrowActivity.this, MainActivity.class);
                    startActivity(main);
                    finish();
                }
                progressDialog.dismiss();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hide the virtual keypad
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view holds focus, and its window token is
                // needed to close the keyboard.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(SaveLendBorrowActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                progressDialog.show();
                final Resources resources = getResources();
                String errorMessage = LoanFormUtils.validatePrinciple(
                        principleInput.getText().toString().trim(), resources);
                // Each validator returns an empty string when the input passes, otherwise the
                // message to show. Checks stop at the first failing field, in the order principal,
                // rate, name, city.
                if (!errorMessage.equalsIgnoreCase("")) {
                    principleInput.setError(errorMessage);
                    principleInput.requestFocus();
                    errorCardView.setVisibility(View.VISIBLE);
                    errorText.setText(errorMessage);
                } else {
                    errorMessage = LoanFormUtils.validateRate(rateInput.getText().toString().trim(),
                            resources);
                    if (!errorMessage.equalsIgnoreCase("")) {
                        rateInput.setError(errorMessage);
                        rateInput.requestFocus();
                        errorCardView.setVisibility(View.VISIBLE);
                        errorText.setText(errorMessage);
                    } else {
                        String name = nameInput.getText().toString().trim();
                        // status stays -1 unless the trimmed name exceeds 40 characters. Only 3
                        // leads to the name error shown in the else branch below.
                        int status = -1;
                            if (name.length() > 40) {
                                status = 3;
                            }
                        if (status == 3) {
                            errorMessage = resources.getString(R.string.name_size_error);
                        } else {
                            errorMessage = "";
                        }
                        if(errorMessage.equalsIgnoreCase("")) {
                            int citySize = cityInput.getText().toString().trim().length();
                            // City text is limited to 50 characters after trimming.
                            if (citySize > 50) {
                                cityInput.setError(getResources().getString(R.string.citi_size_error));
                                cityInput.requestFocus();
                                errorCardView.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.citi_size_error));
                            } else if ((rateInput.getText().toString().trim().equals("")) || (principleInput.getText().toString().trim().equals(""))) {
                                return;
                            } else {

                                rateInput.clearFocus();
                                principleInput.clearFocus();

                                System.out.println("c" + dateButton.getText());
                                String StartDateStr = dateButton.getText().toString();
                                String rateStr = rateInput.getText().toString();
                                String principleStr = principleInput.getText().toString();
                                String endDateStr;


                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                // Today is formatted and parsed back so the time of day is
                                // dropped. Both dates then fall at midnight, and the Period below
                                // counts whole days.
                                endDateStr = formatter.format(Calendar.getInstance().getTime());
                                Date end;
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    Log.d("SaveLendBorrowActivity", " onClick submit : end  date -" + endDateStr + " start date - " + StartDateStr);
                                    Date sd = sdf.parse(StartDateStr);
                                    end = sdf.parse(endDateStr);
                                    long startEpochDay = sd.getTime();
                                    long endEpochDay = end.getTime();
                                    int month = end.getMonth();

                                    // Compares millisecond timestamps. A start date later than
                                    // today is rejected with date_less_error.
                                    if (startEpochDay <= endEpochDay) {
                                        // yearMonthDay splits the span into years, months and
                                        // leftover days with no weeks field, so days1 holds
                                        // whatever remains after the whole months.
                                        Period period = new Period(startEpochDay, endEpochDay, PeriodType.yearMonthDay());
                                        int years = period.getYears();
                                        Float diff = (float) period.getMonths();
                                        Log.d("SaveLendBorrowActivity", " onClick submit : diff " + years + " months " + diff);
                                        int days1 = period.getDays();
                                        // Total whole months between the two dates
                                        diff = diff + (years * 12);


                                        // The Float month count is turned into text first, so 14
                                        // months becomes 14.0. This BigDecimal constructor and the
                                        // two below it assume the validators let through only
                                        // numeric text.
                                        BigDecimal difference = new BigDecimal(diff.toString());

                                        BigDecimal p = new BigDecimal(principleStr.toString());
                                        BigDecimal r = new BigDecimal(rateStr.toString());
                                        System.out.println("q " + p + " r  " + r);
                                        // Simple interest for the whole months is principal ×
                                        // months × monthly rate percent / 100. With principal
                                        // 10000, rate 2 and a span of 1 year, 2 months and 5 days,
                                        // months is 14 and this gives 2800.
                                        BigDecimal interest = p.multiply(difference).multiply(r);
                                        // Dividing by 100 always terminates, so divide without a
                                        // scale cannot throw here.
                                        interestAmount = interest.divide(hundred);

                                        BigDecimal amount = p.add(interestAmount);
                                        // Leftover days are charged at the monthly interest spread
                                        // over 30 days. Here that is 10000 × 2 / 100 = 200 a
                                        // month, 6.666666666666667 a day, and 33.333333333333335
                                        // for 5 days.
                                        BigDecimal monthlyInterest = p.multiply(r).divide(hundred);
                                        BigDecimal daily = toDailyRate(monthlyInterest);
                                        BigDecimal daysB = new BigDecimal(String.valueOf(days1));
                                        periodInterest = daily.multiply(daysB);
                                        // Adding the two parts gives 2833.333333333333335, and
                                        // rounding up to two places turns it into 2833.34.
                                        BigDecimal total = periodInterest.add(interestAmount).setScale(2, RoundingMode.UP);

                                        // saveRecord reads the form fields again itself; only the
                                        // computed total is passed in.
                                        saveRecord(SaveLendBorrowActivity.this, total);
                                        // The dialog is dismissed 200 ms later, while
                                        // SavedRecordsActivity starts and this screen finishes.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        }, 200);
                                        Intent main = new Intent(SaveLendBorrowActivity.this, SavedRecordsActivity.class);
                                        startActivity(main);
                                        finish();
                                    } else {
                                        errorCardView.setVisibility(View.VISIBLE);
                                        errorText.setText(getResources().getString(R.string.date_less_error));
                                        progressDialog.dismiss();
                                    }
                                } catch (ParseException e1) {
                                    // If the parser cannot read a date, the submit ends with only
                                    // the dialog closed.
                                    e1.printStackTrace();
                                    progressDialog.dismiss();
                                }
                                return;
                            }
                        } else

                        {
                            // Reached only when the name is longer than 40 characters.
                            nameInput.setError(errorMessage);

                            nameInput.requestFocus();
                            errorCardView.setVisibility(View.VISIBLE);
                            errorText.setText(errorMessage);
                        }
                    }
                }
                // Closes the dialog on the validation-failure paths, which fall through to here.
                // The save and date-check paths return earlier.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();

        // getChildAt(0) is the view showing the current selection in the closed spinner. It can be
        // null before the spinner is laid out, so it is checked before being recoloured black.
        if (parent.getChildAt(0) != null) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Walks the view tree depth-first, giving every view except EditText fields a touch listener.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // A container has already received the listener above before its children are visited,
            // since a ViewGroup is not an EditText.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
}
