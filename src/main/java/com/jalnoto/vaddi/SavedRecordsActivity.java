/*
 * Shows this device's saved lend and borrow records along with running totals over them. onCreate
 * asks for the device credential, binds the views and ads, and points recordsRef at "savelends".
 * onStart then listens on the child named by the Android ID. Every data change rebuilds the record
 * list, works out each record's interest from its taken date to today, sums the lend and borrow
 * figures and refills the adapter. onStop removes that listener, so the fields set in onCreate
 * must exist before onStart runs.
 */
package com.jalnoto.vaddi;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.jalnoto.vaddi.model.SaveRecordModel;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.ui.main.FabClickListener;
import app.ui.adapters.SavedLendAdapter;
import app.datecalc.AppUtils;
import app.datecalc.LoanFormUtils;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class SavedRecordsActivity extends AppCompatActivity {
    public TextView helpText;
    public ImageButton backButton;
    public DatabaseReference recordsRef;
    public LinkedList<SaveRecordModel> records;
    public RecyclerView recyclerView;
    public AdView adView;
    public SavedLendAdapter adapter;
    public ProgressDialog progressDialog;
    public TextView grandTotal, lendTotal, borrowTotal, lendInterestTotal, borrowInterestTotal, lendTotalPercent, borrowTotalPercent,
            lendAllTotal, borrowAllTotal, grandPrincipal, profitPercent;
    /**
     * Scratch values for the record being computed in onDataChange; each dated record overwrites
     * them, so afterwards they hold the figures of the last record computed.
     */
    public BigDecimal periodInterest, accruedInterest, totalAmount;
    /**
     * Maps "0", "1", … to records in the order the snapshot returns them. It is filled before the
     * sort, so a key gives database order, not the order shown in the list.
     */
    public HashMap<String, SaveRecordModel> recordsByIndex = new HashMap<String, SaveRecordModel>(5);
    public LinkedList<SaveRecordModel> previousRecords = new LinkedList<SaveRecordModel>();
    /**
     * percentBase turns rates and ratios into percentages, and daysPerMonth counts every month as
     * 30 days when a monthly interest is spread over leftover days.
     */
    public BigDecimal percentBase = new BigDecimal("100");
    public BigDecimal zeroAmount = new BigDecimal("0");
    public BigDecimal daysPerMonth = new BigDecimal("30");
    public com.facebook.ads.AdView fbAdView;
    public NumberFormat indianNumberFormat;
    public String deviceId;
    private static final int REQUEST_CODE_CONFIRM_CREDENTIALS = 1;
    /**
     * Starts false on every new instance, so onCreate asks for the credential each time the
     * activity is created; onActivityResult sets it to true on success.
     */
    public boolean passcodeVerified = false;
    /**
     * Also starts false, so onCreate always reads it from the "lock_passcode_flag" preference.
     */
    public boolean lockEnabled = false;
    public KeyguardManager keyguardManager;
    public ValueEventListener recordsListener;

    {
        // Currency formatting for country IN with no language; every amount shown on this screen
        // goes through it.
        indianNumberFormat = NumberFormat.getCurrencyInstance(new Locale("", "IN"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_records);
        // Shown while views and ads are set up and dismissed at the end of onCreate; onDataChange
        // dismisses it again after filling the totals.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        if(!lockEnabled) {
            // Opens the same "Locale Preference" file that SettingsActivity writes the language
            // to, and keeps it in the static AppUtils.localePrefs.
            AppUtils.localePrefs = getSharedPreferences("Locale Preference", Context.MODE_PRIVATE);
            System.out.println("sharedPreferences " + AppUtils.localePrefs.getAll().toString());
            lockEnabled = AppUtils.localePrefs.getBoolean("lock_passcode_flag", false);
        }
        // The stored flag only says the check passed before; each opening of the ledger asks again.
        if(!passcodeVerified) {
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            // The credential intent needs API 21. Below that, or when
            // createConfirmDeviceCredentialIntent returns null because no secure lock is set, no
            // check starts and the activity stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                if (intent != null) {
                    // The answer arrives in onActivityResult under
                    // REQUEST_CODE_CONFIRM_CREDENTIALS; onCreate goes on binding views in the
                    // meantime.
                    startActivityForResult(intent, REQUEST_CODE_CONFIRM_CREDENTIALS);
                }
            }
        }
        backButton = (ImageButton) findViewById(R.id.backBtnSaved);
        grandPrincipal = (TextView) findViewById(R.id.principleGrandLV);
        profitPercent = (TextView) findViewById(R.id.profitPercent);
        grandTotal = (TextView) findViewById(R.id.sumtotalGrand);
        lendTotal = (TextView) findViewById(R.id.lendTotalTv);
        borrowTotal = (TextView) findViewById(R.id.borrowTotalTv);
        lendInterestTotal = (TextView) findViewById(R.id.lendInterestTotalTv);
        borrowInterestTotal = (TextView) findViewById(R.id.borrowInterestTotalTv);
        lendTotalPercent = (TextView) findViewById(R.id.lendTotalPercentTv);
        borrowTotalPercent = (TextView) findViewById(R.id.borrowTotalPercentTv);
        lendAllTotal = (TextView) findViewById(R.id.lendAllTotalTv);
        borrowAllTotal = (TextView) findViewById(R.id.borrowAllTotalTv);
        helpText = (TextView) findViewById(R.id.helpTextTv);
        // Stays hidden until onDataChange finds no records.
        helpText.setVisibility(View.INVISIBLE);

        adView = findViewById(R.id.adViewViewBook);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.fb_banner_container);

        fbAdView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Create an ad listener to get notified when the ad is loaded.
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

        // The banner is loaded before it is added to its container; all four listener callbacks do
        // nothing.
        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(adListener).build());
        adContainer.addView(fbAdView);

        recyclerView = findViewById(R.id.listSavedRecords);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch handed to the list itself, so the
                // RecyclerView's own touch handling does not run for those events.
                return true;
            }
        });

        // Records live under savelends/<Android ID>; this screen reads only the child for this
        // device's ID.
        recordsRef = FirebaseDatabase.getInstance().getReference("savelends");
        records = new LinkedList<SaveRecordModel>();
        deviceId = AppUtils.getAndroidId(this);
        Log.d("ID", "Android ID: "+deviceId);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity and finishes, as onBackPressed does, so this screen does not
                // stay on the back stack.
                progressDialog.show();
                int count = 0;
                System.out.println("Back button pressed for" + count + "times.");
                Intent saveIntent = new Intent(SavedRecordsActivity.this, MainActivity.class);
                SavedRecordsActivity.this.startActivity(saveIntent);
                progressDialog.dismiss();
                finish();
            }
        });
        findViewById(R.id.fab).setOnClickListener(new FabClickListener(this));

        RecyclerView listSavedRecords = (RecyclerView) findViewById(R.id.listSavedRecords);
        progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Depends on recordsRef and deviceId being set in onCreate.
        DatabaseReference recordsQuery = recordsRef.child(deviceId);
        recordsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change delivers the whole child, so both collections are cleared and
                // rebuilt rather than patched.
                records.clear();
                recordsByIndex.clear();
                int index = 0;
                int years;
                float months;
                int days;

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    SaveRecordModel record = child.getValue(
                            SaveRecordModel.class);
                    // Values stored under the short keys replace the full fields
                    if (record.getK() != null && !record.getK().isEmpty()) {
                        record.setName(record.getK());
                    }
                    if (record.getC() != null && !record.getC().isEmpty()) {
                        record.setTakendate(record.getC());
                    }
                    if (record.getM() != null && !record.getM().isEmpty()) {
                        record.setType(record.getM());
                    }
                    if (record.getJ() != null && !record.getJ().isEmpty()) {
                        record.setTimestamp(record.getJ());
                    }
                    if (record.getF() != null && !record.getF().isEmpty()) {
                        record.setRate(record.getF());
                    }
                    if (record.getE() != null && !record.getE().isEmpty()) {
                        record.setPrinciple(record.getE());
                    }
                    if (record.getG() != null && !record.getG().isEmpty()) {
                        record.setInterest(record.getG());
                    }
                    if (record.getI() != null && !record.getI().isEmpty()) {
                        record.setAndroidId(record.getI());
                    }
                    // index counts every child, so keys run from "0" with no gaps.
                    records.add(record);
                    recordsByIndex.put(String.valueOf(index), record);
                    index++;
                }


                if (records == null || records.size() == 0) {
                    // No records, no figures: the totals of a deleted last record are cleared.
                    for (TextView total : new TextView[] {grandTotal, lendTotal, borrowTotal, lendInterestTotal, borrowInterestTotal,
                            lendTotalPercent, borrowTotalPercent, lendAllTotal, borrowAllTotal, grandPrincipal, profitPercent}) {
                        total.setText("");
                    }
                } else {
                    // Sorted by SaveRecordModel's own ordering before its figures are filled in;
                    // the adapter shows records in this order.
                    Collections.sort(records);
                    // Running sums over LEND and BORROW records; records of any other type are
                    // listed but not summed.
                    BigDecimal lendInterest = new BigDecimal(0);
                    BigDecimal borrowInterest = new BigDecimal(0);
                    BigDecimal pgLendLoan = new BigDecimal(0);
                    BigDecimal pgBorrowLoan = new BigDecimal(0);
                    BigDecimal pgLendInterest = new BigDecimal(0);
                    BigDecimal pgBorrowInterest = new BigDecimal(0);

                    for (SaveRecordModel k : records) {
                        // Today is formatted and parsed back through dd/MM/yyyy so it lands on
                        // midnight like the taken date, and the period counts whole days.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String formatteddate = sdf.format(Calendar.getInstance().getTime());
                        String takendate = k.getTakendate();
                        String rate = k.getRate();
                        String principle = k.getPrinciple();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // A record without a taken date gets no computed figures and stays out of
                        // the totals.
                        if (takendate == null || formatteddate == null) {

                        } else {
                            Date predate;
                            Date formatedDate;
                            try {
                                predate = dateFormat.parse(takendate);
                                formatedDate = dateFormat.parse(formatteddate);
                                long preMillis = predate.getTime();
                                long presentMillis = formatedDate.getTime();
                                int presentMonth = formatedDate.getMonth();
                                // A taken date after today skips the record: it stays in the list
                                // but gets no computed interest and adds nothing to the totals.
                                if (preMillis <= presentMillis) {
                                    // yearMonthDay splits the span into whole years, whole months
                                    // and leftover days, for example 1 year, 2 months, 15 days.
                                    Period period = new Period(preMillis, presentMillis, PeriodType.yearMonthDay());
                                    years = period.getYears();
                                    months = (float) period.getMonths();
                                    days = period.getDays();
                                    // Loan age in whole months: 2 + 1 * 12 = 14.
                                    Float loanage = months + (years * 12);
                                    BigDecimal loan_age = new BigDecimal(loanage.toString());
                                    BigDecimal p_principal = new BigDecimal(principle.toString());
                                    BigDecimal i_interestrate = new BigDecimal(rate.toString());
                                    // Simple interest with the rate as a percent per month: P =
                                    // 10000, rate = 3, age 14 gives 10000 * 14 * 3 / 100 = 4200.
                                    // Dividing by 100 always terminates, so divide without a scale
                                    // cannot throw here.
                                    accruedInterest = p_principal.multiply(loan_age).multiply(i_interestrate).divide(percentBase);
                                    totalAmount = p_principal.add(accruedInterest);
                                    // Leftover days earn a share of one month's interest. 10000 *
                                    // 3 / 100 = 300 a month, daysToMonths gives 10 a day, and 15
                                    // days give 150.
                                    periodInterest = daysToMonths(p_principal.multiply(i_interestrate).divide(percentBase)).multiply(new BigDecimal(String.valueOf(days)));
                                    k.setRemainingdays(years + " " + getResources().getString(R.string.Years) + ", " + (int) months + " " + getResources().getString(R.string.Monthsj) + " , " + days + " " + getResources().getString(R.string.Daysj) + ".");
                                    // 4200 + 150 = 4350.00 after rounding up to two places; this
                                    // rounded value is what the lend or borrow sums receive.
                                    BigDecimal interest = periodInterest.add(accruedInterest).setScale(2, RoundingMode.UP);
                                    k.setInterest(indianNumberFormat.format(interest));

                                    // Principal plus both interest parts, 10000 + 4200 + 150 =
                                    // 14350, formatted without the two-place rounding.
                                    k.setTotalamount(indianNumberFormat.format(totalAmount.add(periodInterest)));
                                    BigDecimal profitPer = periodInterest.add(accruedInterest);
                                    // Profit is interest over principal as a percent: 4350 / 10000
                                    // * 100 gives 43.50% after rounding up to two places. Interest
                                    // that prints as "0" gives "0% ".
                                    if (!profitPer.toString().equalsIgnoreCase("0") && !p_principal.toString().equalsIgnoreCase("0")){
                                        BigDecimal TotalPer = profitPer.divide(p_principal, 15, RoundingMode.HALF_UP).multiply(percentBase).setScale(2, RoundingMode.UP);
                                        k.setProfit(TotalPer + "% ");
                                    } else if (profitPer.toString().equalsIgnoreCase("0")){
                                        k.setProfit("0% ");
                                    }
                                    // Type is matched ignoring case.
                                    if (k.getType() != null && k.getType().equalsIgnoreCase("LEND")) {
                                        pgLendLoan = pgLendLoan.add(p_principal);
                                        pgLendInterest = pgLendInterest.add(interest);
                                    } else if (k.getType() != null && k.getType().equalsIgnoreCase("BORROW")) {
                                        pgBorrowLoan = pgBorrowLoan.add(p_principal);
                                        pgBorrowInterest = pgBorrowInterest.add(interest);
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }

                    // Principal sums pass through LoanFormUtils.ellipsize with a limit of 20
                    // characters before display.
                    lendTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgLendLoan), 20));
                    borrowTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgBorrowLoan), 20));
                    BigDecimal lendInterestPercent = pgLendInterest;
                    BigDecimal borrowInterestPercent = pgBorrowInterest;

                    // Average lend rate is summed interest over summed principal times 100, worked
                    // out only when the lend principal does not print as "0".
                    if ((!pgBorrowLoan.equals(null)) && (!pgLendLoan.toString().equalsIgnoreCase("0"))){
                        lendInterestPercent = pgLendInterest.divide(pgLendLoan, 15, RoundingMode.HALF_UP).multiply(percentBase);
                    }
                    if ((!pgBorrowLoan.equals(null)) && (!pgBorrowLoan.toString().equalsIgnoreCase("0"))){
                        borrowInterestPercent = pgBorrowInterest.divide(pgBorrowLoan, 15, RoundingMode.HALF_UP).multiply(percentBase);
                    }

                    lendInterestTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgLendInterest), 20));
                    borrowInterestTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgBorrowInterest), 20));
                    // Both averages are rounded up to two places, for example 43.50% for the
                    // single record traced above.
                    lendTotalPercent.setText(lendInterestPercent.setScale(2, RoundingMode.UP) + "% ");
                    borrowTotalPercent.setText(borrowInterestPercent.setScale(2, RoundingMode.UP) + "% ");
                    lendAllTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgLendLoan.add(pgLendInterest)) + "", 26));
                    borrowAllTotal.setText(LoanFormUtils.ellipsize(indianNumberFormat.format(pgBorrowLoan.add(pgBorrowInterest)) + "", 26));
                    // These calls replace the shortened text set just before, so the all-total
                    // labels end up with the full formatted amounts.
                    lendAllTotal.setText((indianNumberFormat.format(pgLendLoan.add(pgLendInterest)) + ""));
                    borrowAllTotal.setText((indianNumberFormat.format(pgBorrowLoan.add(pgBorrowInterest)) + ""));

                    //grand total calculation
                    BigDecimal lendGrandInterest = pgLendInterest.subtract(pgBorrowInterest);
                    // Net position is lend minus borrow for both principal and interest. Lend
                    // 10000 with 1000 interest against borrow 4000 with 600 gives 6000 principal,
                    // 400 interest and a grand total of 6400.
                    BigDecimal lendGrandPrinciple = pgLendLoan.subtract(pgBorrowLoan);
                    grandTotal.setText(indianNumberFormat.format(lendGrandPrinciple.add(lendGrandInterest)));
                    grandPrincipal.setText(indianNumberFormat.format(lendGrandPrinciple));
                    // Default label, kept when net principal and net interest both print as "0".
                    profitPercent.setText("0.0" + "%");
                    System.out.println(lendGrandInterest + " pglobl -  pgrand "  + lendGrandPrinciple);
                    // If either net figure is negative, the label turns red and shows the absolute
                    // ratio with a minus sign. When net principal is "0", the absolute net
                    // interest itself is shown as the percent.
                    if(lendGrandInterest.signum() < 0  || lendGrandPrinciple.signum() < 0){
                        if(!lendGrandPrinciple.toString().equalsIgnoreCase("0")){
                            lendGrandInterest = lendGrandInterest.divide(lendGrandPrinciple,15, RoundingMode.HALF_UP).multiply(percentBase);
                        }
                        profitPercent.setText("-" + lendGrandInterest.abs().setScale(2, RoundingMode.UP) + "% ");
                        profitPercent.setTextColor(Color.RED);
                    }  else if (!lendGrandInterest.toString().equalsIgnoreCase("0") && !lendGrandPrinciple.toString().equalsIgnoreCase("0")) {
                        // Both net figures positive: 400 / 6000 * 100 = 6.666…, shown in green as
                        // "+6.67% ".
                        BigDecimal lendGrandProfitPercent = lendGrandInterest.divide(lendGrandPrinciple,15, RoundingMode.HALF_UP).multiply(percentBase);
                        profitPercent.setTextColor(Color.GREEN);
                        profitPercent.setText("+" + lendGrandProfitPercent.setScale(2, RoundingMode.UP) + "% ");
                    }
                    else if(lendGrandPrinciple.toString().equalsIgnoreCase("0")) {
                        // Zero net principal with nonzero net interest has no ratio, so the label
                        // reads "NA".
                        if(!lendGrandInterest.toString().equalsIgnoreCase("0")){
                            profitPercent.setText("NA");
                        }
                    }
                    progressDialog.dismiss();
                }


                // A new adapter is made on every change, over the same records list object.
                adapter = new SavedLendAdapter(SavedRecordsActivity.this, records);
                recyclerView.setAdapter(adapter);
                helpText.setVisibility(View.INVISIBLE);
                if (records.size() == 0) {
                    helpText.setVisibility(View.VISIBLE);
                }

                if (previousRecords.size() == 0) {
                    // Assigns the same list object, not a copy, so after the first load
                    // previousRecords follows every later rebuild of records.
                    previousRecords = records;
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        recordsQuery.addValueEventListener(recordsListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds the listener again
        recordsRef.child(deviceId).removeEventListener(recordsListener);
    }


    /**
     * Divides its argument by daysPerMonth and returns zeroAmount when the argument prints as "0".
     * onDataChange passes a monthly interest and gets the amount for one day.
     */
    public final BigDecimal daysToMonths(BigDecimal days) {
        if (days.toString().equalsIgnoreCase("0")) {
            return zeroAmount;
        }
        // CEILING rounds up at the fifteenth place: 300 gives 10, and 200 gives 6.666666666666667.
        BigDecimal month = days.divide(daysPerMonth, 15, RoundingMode.CEILING);
        return month;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_CREDENTIALS:
                if (resultCode == RESULT_OK) {
                    // The user authenticated with device credentials successfully.
                    AppUtils.saveBoolean(SavedRecordsActivity.this, "lock_passcode_flag", true);
                    passcodeVerified = true;
                } else {
                   // A cancelled or failed check leaves this screen: MainActivity opens and this
                   // activity finishes.
                   startActivity(new Intent(this, MainActivity.class));
                   finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly instead of popping the stack, then finishes this
        // screen.
        Intent intent = new Intent(this, MainActivity.class);
        SavedRecordsActivity.this.startActivity(intent);
        finish();
    }
}
