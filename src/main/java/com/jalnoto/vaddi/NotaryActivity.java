/*
 * Collects the details of a loan (date, principal, monthly rate, lender, borrower, two witnesses
 * and a guarantor) from text fields and draws them onto a one-page Telugu promissory-note PDF.
 * onCreate binds every view, puts today's date on the date button, and wires the panel toggle, the
 * date picker and the create button. The create handler copies the fields into the shared String
 * fields, checks the required ones and the digit limits, and paints the page on a PdfDocument
 * canvas, calling numberToWords for the amounts in words. It then writes the page to a timestamped
 * file, shows its first page through showPdfPreview and posts a ShowPdfRunnable 200 ms later. The
 * progress dialog opened on each click is dismissed here only when validation fails or the write
 * throws.
 */
package com.jalnoto.vaddi;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.MobileAds;

import app.ui.listeners.ShowPdfRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NotaryActivity extends AppCompatActivity {
    public AdView adView;
    public Button dateButton,createButton;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Input fields bound once in onCreate; the create handler reads them on every click, so each
     * must exist in activity_notary or findViewById returns null.
     */
    public EditText principalEdit, rateEdit, lenderNameEdit, lenderGuardianEdit, lenderAgeEdit,lenderHouseNoEdit,lenderVillageEdit,lenderMandalEdit,borrowerNameEdit,borrowerGuardianEdit,borrowerAgeEdit,borrowerHouseNoEdit,borrowerVillageEdit,borrowerMandalEdit,witness1Edit,witness2Edit,jaminuNameEdit,jaminuAgeEdit,jaminuGuardianEdit;
    public TextView errorText;
    /**
     * Snapshots of the inputs, overwritten on each create click before the page is drawn; lender
     * age is kept in a local instead and so has no field here.
     */
    public String dateValue, principalValue, rateValue, lenderNameValue, lenderGuardianValue, borrowerGuardianValue, witness1Value, witness2Value, jaminuNameValue, jaminuAgeValue, jaminuGuardianValue,  borrowerNameValue, borrowerHouseNoValue, borrowerMandalValue, borrowerVillageValue, borrowerAgeValue, lenderHouseNoValue, lenderVillageValue, lenderMandalValue;
    public Bitmap headerBitmap;
    public ImageView pdfPreview;
    public ProgressDialog progressDialog;
    public ToggleButton toggleButton;
    public LinearLayout amountRateDateLayout, lenderDetailsLayout;
    public ImageButton backButton;
    /**
     * Serves as the PDF page width in points and as the centre for the two titles, drawn at
     * pageWidth / 2 = 600.
     */
    public int pageWidth = 1200;

    // Spells out a number of up to nine digits in Telugu words, grouped as hundreds, thousands, lakhs and crores
    public static String numberToWords(String number) {
        // Indexed by group number; index 0 is empty because the last two digits take no place
        // word, so index 1 goes with the single hundreds digit, 2 with thousands, 3 with lakhs and
        // 4 with crores.
        String[] placeNames = {"", "వంద", "వెయ్యి", "లక్ష", "కోటి"};
        // Cumulative digit counts from the right at which each group ends: 2 (units and tens), 3
        // (hundreds), 5 (thousands), 7 (lakhs), 9 (crores).
        int[] groupEnds = {0, 2, 3, 5, 7, 9};
        String[] groups = new String[6];
        String padded;
        // More than nine digits throws, as a non-digit does; the create button checks for it first.
        if (number.length() > groupEnds[5]) {
            System.out.println("Error. Maximum Allowed digits " + groupEnds[5]);
            throw new NumberFormatException("Maximum Allowed digits " + groupEnds[5]);
        }
        // A length that is not itself a group end (1, 4, 6 or 8 digits) gets one leading zero, so
        // that the top group is two characters wide; for example "1234" becomes "01234".
        int needsPadding = 1;
        for (int j = 1; j < 6; j++) {
            if (number.length() == groupEnds[j]) {
                needsPadding = 0;
            }
        }
        if (needsPadding == 1) {
            padded = "0" + number;
        } else {
            padded = number;
        }
        int length = padded.length();
        int groupCount = 0;
        // Cuts the padded string from the right into groups of width groupEnds[next] -
        // groupEnds[groupCount]; "01234" yields "34", "2" and "01", leaving groupCount at 3
        // because groupEnds[3] = 5 is not below the length 5.
        while (groupEnds[groupCount] < length) {
            int next = groupCount + 1;
            int start = padded.length() - groupEnds[next];
            // The end index equals start plus the group's width, so each group takes exactly its
            // own digits.
            groups[groupCount] = padded.substring(start, (groupEnds[next] + start) - groupEnds[groupCount]);
            groupCount = next;
        }
        String result = "";
        for (int index = 0; index < groupCount; index++) {
            String words = groups[index];
            String[] ones = {"", "ఒకటి", "రెండు", "మూడు", "నాలుగు", "ఐదు", "ఆరు", "ఏడు", "ఎనిమిది", "తొమ్మిది", "పది", "పదకొండు", "పన్నెండు", "పదమూడు ", "పద్నాలుగు ", "పదిహేను ", "పదహారు ", "పదిహేడు ", "పద్దెనిమిది ", "పంతొమ్మిది"};
            String[] tens = {"", "పది", "ఇరవై", "ముప్పై", "నలభై", "యాభై", "అరవై", "డెబ్బై", "ఎనభై", "తొంభై"};
            // Each group has at most two digits, so value is 0–99: multiples of ten come from
            // tens, 11–19 from ones directly, and others combine a tens word with a ones word,
            // such as 34 giving tens[3] then ones[4].
            int value = Integer.parseInt(words);
            int unit = value % 10;
            if (unit == 0) {
                words = tens[value / 10] + " " + "";
            } else if (value >= 20) {
                words = tens[(value - unit) / 10] + "" + " " + ones[unit];
            } else {
                words = ones[value] + " " + "";
            }
            // Higher groups are prepended with their place word, so the highest group ends up
            // first; a group whose value is 0 gives a blank word and is skipped, so "100000"
            // (padded to "0100000") reads as one followed only by placeNames[3].
            if (index >= 1) {
                if (words.trim().length() != 0) {
                    result = words + " " + placeNames[index] + " " + result;
                }
            } else {
                result = words;
            }
        }
        return result;
    }

    /**
     * Renders page 0 of the given PDF into a bitmap of the page's own size and shows it in
     * pdfPreview, then closes the page, the renderer and the descriptor in reverse order of
     * opening. For the 1200 x 2100 page written by the create handler this is a 1200 x 2100
     * ARGB_8888 bitmap of about 10 MB. Below Lollipop, where PdfRenderer is unavailable, it does
     * nothing; an IOException from opening the file reaches the caller.
     */
    public final void showPdfPreview(File file) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(descriptor);
            PdfRenderer.Page page = pdfRenderer.openPage(0);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the first page is rendered, at the page's own size.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfPreview.setImageBitmap(bitmap);
            page.close();
            pdfRenderer.close();
            descriptor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they all return null.
        setContentView(R.layout.activity_notary);
        dateButton = findViewById(R.id.bt_today);
        principalEdit = findViewById(R.id.etprincipleTv);
        rateEdit = findViewById(R.id.etrateTv);
        lenderNameEdit = findViewById(R.id.lenderNameTv);
        lenderGuardianEdit = findViewById(R.id.guardianLNameTv);
        lenderAgeEdit = findViewById(R.id.lenderAgeTv);
        lenderHouseNoEdit = findViewById(R.id.lenderAddressHNOTv);
        lenderVillageEdit = findViewById(R.id.lenderAddressVTv);
        lenderMandalEdit = findViewById(R.id.lenderAddressMTv);
        borrowerNameEdit = findViewById(R.id.borrowerNameTv);
        borrowerGuardianEdit = findViewById(R.id.guardianBNameTv);
        borrowerAgeEdit = findViewById(R.id.borrowerAgeTv);
        borrowerVillageEdit = findViewById(R.id.borrowerAddressVTv);
        borrowerHouseNoEdit = findViewById(R.id.borrowerAddressHNOTv);
        borrowerMandalEdit = findViewById(R.id.borrowerAddressMTv);

        witness1Edit = findViewById(R.id.witnesses1Tv);
        witness2Edit = findViewById(R.id.witnesses2Tv);
        jaminuNameEdit = findViewById(R.id.jaminuNameTv);
        jaminuAgeEdit = findViewById(R.id.jaminuAgeTv);
        jaminuGuardianEdit = findViewById(R.id.jaminuGuardianTv);
        toggleButton = findViewById(R.id.toggleButton1);
        lenderDetailsLayout = findViewById(R.id.lenderBarrowDetailsLv);
        amountRateDateLayout = findViewById(R.id.amountRateDateLv);
        errorText = findViewById(R.id.errorDescription);
        // The Mobile Ads SDK is initialised before the banner's first ad request is built and
        // loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adViewAbout);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        pdfPreview = findViewById(R.id.pdfview);
        createButton = findViewById(R.id.createBt);
        backButton = findViewById(R.id.backBtn);
        // The button text serves both as the shown date and as the stored one; the date click
        // handler and the create handler parse it back with this same dd/MM/yyyy pattern.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar newCalendar = Calendar.getInstance();
        String dateStr = dateFormatter.format(newCalendar.getTime());
        dateButton.setText(dateStr);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotaryActivity.this.onBackPressed();
            }
        });
        // Set before the listener is attached, so this first check does not fire onCheckedChanged;
        // the starting visibility of the two panels comes from the layout.
        toggleButton.setChecked(true);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the people panel and hides the amount, rate and date panel;
                // unchecked does the reverse, so only one of the two is visible after any toggle.
                if (isChecked) {
                    lenderDetailsLayout.setVisibility(View.VISIBLE);
                    amountRateDateLayout.setVisibility(View.GONE);
                } else {
                    lenderDetailsLayout.setVisibility(View.GONE);
                    amountRateDateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            // Recreated on every click, seeded from whatever date the button currently shows.
            public DatePickerDialog datePickerDialog;

            @Override
            public void onClick(View v) {
                String dateString = dateButton.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    Date fromDate = formatter.parse(dateString);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(fromDate);
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment
                    // is needed here.
                    int dayOfDate = calendar.get(Calendar.DAY_OF_MONTH);
                    int monthOfDate = calendar.get(Calendar.MONTH);
                    int yearOfDate = calendar.get(Calendar.YEAR);
                    // dateSetListener is read when the button is clicked, not when this listener
                    // is built; it is assigned further down in onCreate, and that always runs
                    // before a click can occur.
                    datePickerDialog = new DatePickerDialog(NotaryActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            dateSetListener, yearOfDate, monthOfDate, dayOfDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the day is zero-padded: day 5 with monthOfYear 2 gives "05/3/" followed by
                // the year; SimpleDateFormat's parser still reads a one-digit month for the MM
                // field.
                String date = "";
                if (String.valueOf(dayOfMonth).length() == 1) {
                    date = "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                } else {
                    date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                }
                dateButton.setText(date);
            }
        };
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateValue = dateButton.getText().toString();
                principalValue = principalEdit.getText().toString();
                rateValue = rateEdit.getText().toString();
                lenderNameValue = lenderNameEdit.getText().toString();
                lenderGuardianValue = lenderGuardianEdit.getText().toString();
                lenderHouseNoValue = lenderHouseNoEdit.getText().toString();
                lenderVillageValue = lenderVillageEdit.getText().toString();
                lenderMandalValue = lenderMandalEdit.getText().toString();
                borrowerNameValue = borrowerNameEdit.getText().toString();
                borrowerGuardianValue = borrowerGuardianEdit.getText().toString();
                borrowerAgeValue = borrowerAgeEdit.getText().toString();
                borrowerVillageValue = borrowerVillageEdit.getText().toString();
                borrowerHouseNoValue = borrowerHouseNoEdit.getText().toString();
                borrowerMandalValue = borrowerMandalEdit.getText().toString();
                witness1Value = witness1Edit.getText().toString();
                witness2Value = witness2Edit.getText().toString();
                jaminuNameValue = jaminuNameEdit.getText().toString();
                jaminuAgeValue = jaminuAgeEdit.getText().toString();
                jaminuGuardianValue = jaminuGuardianEdit.getText().toString();
                // The keyboard is hidden so it does not cover the preview; the focus check is
                // needed because hiding it requires the focused view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Clears any message left from an earlier failed attempt before this one is
                // checked.
                errorText.setVisibility(View.INVISIBLE);
                progressDialog = new ProgressDialog(NotaryActivity.this);
                progressDialog.setTitle("Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // PdfDocument exists only from API 19 (KitKat), so the whole build sits behind
                // this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dateValue = dateButton.getText().toString();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    int dayOfDate = 0;
                    int monthOfDate = 0;
                    int yearOfDate = 0;
                    String dayOfWeek = "";
                    try {
                        Date fromDate = formatter.parse(dateValue);
                        Calendar cal = new GregorianCalendar();
                        cal.setTime(fromDate);
                        dayOfDate = cal.get(Calendar.DAY_OF_MONTH);
                        // Calendar.MONTH is zero-based, so 1 is added to print the month the way
                        // people count it.
                        monthOfDate = cal.get(Calendar.MONTH) + 1;
                        yearOfDate = cal.get(Calendar.YEAR);
                        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is
                        // left blank and the lookup needs no offset.
                        String[] daysOfWeek = {"", "ఆదివారం", "సోమవారం", "మంగళవారం", "బుధవారం", "గురువారం", "శుక్రవారం", "శనివారం"};
                        dayOfWeek = daysOfWeek[cal.get(Calendar.DAY_OF_WEEK)];
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    principalValue = principalEdit.getText().toString();
                    rateValue = rateEdit.getText().toString();
                    lenderNameValue = lenderNameEdit.getText().toString();
                    lenderGuardianValue = lenderGuardianEdit.getText().toString();
                    // Trimmed and held only locally; it is drawn into the lender's age slot.
                    String lenderAgeValue = lenderAgeEdit.getText().toString().trim();
                    lenderHouseNoValue = lenderHouseNoEdit.getText().toString();
                    lenderVillageValue = lenderVillageEdit.getText().toString();
                    lenderMandalValue = lenderMandalEdit.getText().toString();
                    borrowerNameValue = borrowerNameEdit.getText().toString();
                    borrowerGuardianValue = borrowerGuardianEdit.getText().toString();
                    borrowerAgeValue = borrowerAgeEdit.getText().toString();
                    borrowerHouseNoValue = borrowerHouseNoEdit.getText().toString();
                    borrowerVillageValue = borrowerVillageEdit.getText().toString();
                    borrowerMandalValue = borrowerMandalEdit.getText().toString();
                    witness1Value = witness1Edit.getText().toString();
                    witness2Value = witness2Edit.getText().toString();
                    jaminuNameValue = jaminuNameEdit.getText().toString();
                    jaminuAgeValue = jaminuAgeEdit.getText().toString();
                    jaminuGuardianValue = jaminuGuardianEdit.getText().toString();
                    // Principal, rate, both names, both guardians, the first witness and the
                    // guarantor's name and guardian must be non-blank; the other fields may be
                    // empty and then simply draw nothing. The untrimmed principal and rate must
                    // stay under 10 characters, which matches the nine-digit limit of
                    // numberToWords.
                    if (!principalValue.trim().equals("")
                            && !rateValue.trim().equals("")
                            && principalValue.length() < 10 && rateValue.length() < 10
                            && !lenderNameValue.trim().equals("")
                            && !lenderGuardianValue.trim().equals("")
                            && !borrowerNameValue.trim().equals("")
                            && !borrowerGuardianValue.trim().equals("")
                            && !witness1Value.trim().equals("")
                            && !jaminuNameValue.trim().equals("")
                            && !jaminuGuardianValue.trim().equals("")) {

                        // With pageWidth this gives a 1200 x 2100 page, measured in PostScript
                        // points.
                        int pageHeight = 2100;

                        PdfDocument pdfDocument = new PdfDocument();
                        // The last argument is the page number; only this one page is ever
                        // started.
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                        PdfDocument.Page myPage = pdfDocument.startPage(pageInfo);
                        Canvas canvas = myPage.getCanvas();
                        // The header image is decoded again on every click and drawn at its
                        // natural size.
                        headerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poster_header);
                        Paint paint = new Paint();
                        Paint imagepaint = new Paint();
                        Paint titlePaint = new Paint();
                        // This paint first fills the cream background, then is reused as white for
                        // the two titles and as black for the bold labels, so the order of colour
                        // changes below matters.
                        paint.setColor(Color.rgb(232, 232, 202));
                        titlePaint.setColor(Color.rgb(2, 43, 209));
                        // The rectangle covers the page from y = 10 down; the header and all text
                        // are drawn over it afterwards.
                        canvas.drawRect(0, 10, pageWidth, pageHeight, paint);
                        canvas.drawBitmap(headerBitmap, 20, 30, imagepaint);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextSize(70);
                        paint.setColor(Color.WHITE);
                        // Eight values give the x and y radius of each of the four corners, 20
                        // points each.
                        float[] corRadii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
                        Paint paint1 = new Paint();
                        // The dark-blue filled rounded boxes behind the two titles use this paint.
                        paint1.setColor(Color.rgb(8, 6, 148));
                        paint1.setStrokeWidth(10);

                        Path pathName = new Path();
                        // The box spans x 360–840, centred on 600 where the centre-aligned title
                        // is drawn; its baseline at y = 400 lies inside the box's 320–420 band.
                        pathName.addRoundRect(new RectF(360, 320, 840, 420), corRadii, Path.Direction.CW);
                        canvas.drawPath(pathName, paint1);
                        canvas.drawText("ప్రామిసరీ నోటు", pageWidth / 2, 400, paint);

                        Path pathName2 = new Path();
                        // The guarantor box spans x 450–750, also centred on 600, with the title's
                        // baseline at 1600 inside 1525–1610.
                        pathName2.addRoundRect(new RectF(450, 1525, 750, 1610), corRadii, Path.Direction.CW);
                        canvas.drawPath(pathName2, paint1);
                        canvas.drawText("జామీను", pageWidth / 2, 1600, paint);

                        paint.setColor(Color.BLACK);

                        imagepaint.setTextAlign(Paint.Align.LEFT);
                        // titlePaint draws the user's values in bold blue, imagepaint draws the
                        // printed form text in its default colour, and paint draws the bold
                        // section labels.
                        titlePaint.setTextSize(40);
                        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                        imagepaint.setTextSize(40);
                        System.out.println(yearOfDate + " year text");
                        // Each user value is drawn 5 points above the baseline of the dotted
                        // template line that follows it (495 above 500), so the value sits on the
                        // dots; the x positions are matched to where each dotted gap begins.
                        canvas.drawText(String.valueOf(yearOfDate), 100, 495, titlePaint);
                        canvas.drawText(String.valueOf(monthOfDate), 280, 495, titlePaint);
                        canvas.drawText(String.valueOf(dayOfDate), 460, 495, titlePaint);
                        canvas.drawText(dayOfWeek, 700, 495, titlePaint);

                        canvas.drawText("అన .......... సం||.......  నెల||........ తేదీ సరైన.....................వారము రోజున", 20, 500, imagepaint);

                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(40);
                        // Bold section label above the lender's lines, drawn with paint, which is
                        // now black, left-aligned and 40 points.
                        canvas.drawText("(డబ్బు ఇచ్చేవారి పేరు)", 20, 550,
                                paint);

                        // Lender name, guardian and age sit at x 200, 660 and 1110 on the "శ్రీ /
                        // శ్రీమతి" line drawn at y = 600; the borrower block at y 750–800 repeats
                        // the same x positions 150 points lower.
                        canvas.drawText(lenderNameValue, 200, 595, titlePaint);
                        canvas.drawText(lenderGuardianValue, 660, 595, titlePaint);
                        canvas.drawText(lenderAgeValue, 1110, 595, titlePaint);

                        canvas.drawText("శ్రీ / శ్రీమతి ...........................తండ్రి / భర్త ............................. వయస్సు ........", 20, 600, imagepaint);
                        // House number, village and mandal sit at x 170, 480 and 820 on the
                        // address line at y = 650.
                        canvas.drawText(lenderHouseNoValue, 170, 645, titlePaint);
                        canvas.drawText(lenderVillageValue, 480, 645, titlePaint);
                        canvas.drawText(lenderMandalValue, 820, 645, titlePaint);

                        canvas.drawText("నివాసం .................  గ్రామం .................. మండలం ..................... గారికి", 20, 650, imagepaint);

                        canvas.drawText("(డబ్బు తీసుకున్న వారి పేరు)", 20, 700, paint);

                        canvas.drawText(borrowerNameValue, 200, 745, titlePaint);
                        canvas.drawText(borrowerGuardianValue, 660, 745, titlePaint);
                        canvas.drawText(borrowerAgeValue, 1110, 745, titlePaint);

                        canvas.drawText("శ్రీ / శ్రీమతి ...........................తండ్రి / భర్త ............................. వయస్సు ........", 20, 750, imagepaint);
                        canvas.drawText(borrowerHouseNoValue, 170, 795, titlePaint);
                        canvas.drawText(borrowerVillageValue, 480, 795, titlePaint);
                        canvas.drawText(borrowerMandalValue, 820, 795, titlePaint);

                        canvas.drawText("నివాసం .................  గ్రామం .................. మండలం ..................... గారికి", 20, 800, imagepaint);

                        canvas.drawText("వ్రాసి / వ్రాయించి ఇచ్చిన ప్రామిసరీ నోటు సబాబు ఏమనగా నేను నా అక్కర ", 20, 850, imagepaint);
                        // The principal in digits goes into the dotted gap of the line at y = 900.
                        canvas.drawText(principalValue, 645, 895, titlePaint);

                        canvas.drawText("నిమితం మీ నుండి ఇండియ రూపాయలు ................................ ( అక్షరాలా ...", 20, 900, imagepaint);
                        // The amount in words gets its own dotted line (text at 942, dots at 950);
                        // a principal that numberToWords cannot handle ends this click before
                        // anything is saved, with the dialog still open.
                        canvas.drawText(numberToWords(principalValue) + " రూపాయలు", 40, 942, titlePaint);
                        canvas.drawText(" ........................................................................................................", 20, 950, imagepaint);
                        canvas.drawText(" )  నగదు / చెక్కు నేo. .................................................................", 20, 1000, imagepaint);

                        canvas.drawText("బ్యాంక్ నుండి అప్పుగా  తీసుకుoటీని  ముత్తినావి సధురు  రూపాయలకు  నెల", 20, 1050, imagepaint);
                        // The rate is printed in digits at x 190 and in words at x 470, on the
                        // same line at y = 1100.
                        canvas.drawText(rateValue, 190, 1095, titlePaint);
                        canvas.drawText(numberToWords(rateValue) + " రూపాయలు", 470, 1095, titlePaint);
                        canvas.drawText("1కి నూటికి ........ ( అక్షరాలా .......................................) రూపాయలను.", 20, 1100, imagepaint);

                        canvas.drawText("పైసలను /రూపాయి వంతునా అయ్యే వడ్డీ తో  సహా మీరు  కోరినప్పుడు గని ", 20, 1150, imagepaint);
                        canvas.drawText("మీ యొక్క ఆర్డర్ పోందినా వారికి గని మొత్తం పైకము ను చెల్లించి. ఈ ప్రామిసరీ ", 20, 1200, imagepaint);
                        canvas.drawText("నోటు ను వాపాసు తీసుకొగలను. ఈ ప్రామిసరీ నోటు నా ఇష్ట పూర్వకంగ మనస్పూర్తిగ", 20, 1250, imagepaint);
                        canvas.drawText("వ్రాసి / వ్రాయించి ఇవ్వడం ఐనది", 20, 1300, imagepaint);
                        // The principal appears again beside the "రూ:" amount at the foot of the
                        // note, with the revenue-stamp label on the same line.
                        canvas.drawText(principalValue, 100, 1345, titlePaint);
                        canvas.drawText("రూ: ............", 20, 1350, imagepaint);
                        canvas.drawText("రెవెన్యూ స్టాంప్", 600, 1350, imagepaint);
                        canvas.drawText("సాక్షులు :", 20, 1450, imagepaint);
                        // Each witness name sits just right of its "1 ." or "2 ." label.
                        canvas.drawText(witness1Value, 90, 1495, titlePaint);
                        canvas.drawText("1 .", 20, 1500, imagepaint);
                        canvas.drawText(witness2Value, 90, 1545, titlePaint);
                        canvas.drawText("2 .", 20, 1550, imagepaint);
                        // The guarantor's block repeats the name, guardian, age, residence and
                        // amount, using the same 5-point offset above each dotted line.
                        canvas.drawText(jaminuNameValue, 120, 1645, titlePaint);
                        canvas.drawText(jaminuGuardianValue, 660, 1645, titlePaint);

                        canvas.drawText("నేను ................................  తండ్రి పేరు ...........................................", 20, 1650, imagepaint);
                        canvas.drawText(jaminuAgeValue, 160, 1695, titlePaint);
                        canvas.drawText(lenderVillageValue, 660, 1695, titlePaint);
                        canvas.drawText("వయస్సు ........ వృత్తి ...............నివాసం........................... ఉండేవాడను.", 20, 1700, imagepaint);
                        canvas.drawText(principalValue, 490, 1745, titlePaint);

                        canvas.drawText("పై ప్రామిసరీ నోటు  యొక్క  రూ:....................... జామీను గా ఉండి పై అప్పు ", 20, 1750, imagepaint);
                        canvas.drawText("పొందినవారు ఈ ప్రామిసరీ నోటులో వున్నా పైకము చెల్లించక పోయిన యెడల", 20, 1800, imagepaint);
                        canvas.drawText("నేను  స్వయంగా చెల్లించగలను. ఇది నా సమ్మతంగా జామీనుగా సంతకము ", 20, 1850, imagepaint);
                        canvas.drawText("చెయునై నది.", 20, 1900, imagepaint);

                        // The raw button text goes in as typed, not reformatted from the parsed
                        // date.
                        canvas.drawText(dateValue, 110, 1995, titlePaint);
                        canvas.drawText("తేదీ : ................ ", 20, 2000, imagepaint);
                        canvas.drawText("సంతకము", 600, 2000, imagepaint);

                        // Shrinks only the form paint, for the closing footnote.
                        imagepaint.setTextSize(20);
                        canvas.drawText("గమనిక: స్టాంప్ మరియు సాక్షి సంతకం ఉన్నప్పుడు ఇది చెల్లుతుంది.", 20, 2050, imagepaint);


                        // The page must be finished before the document is written; writeTo only
                        // emits finished pages.
                        pdfDocument.finishPage(myPage);
                        ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        // App-specific external storage, which needs no storage permission from
                        // API 19 on.
                        File directory = cw.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        Calendar cal = Calendar.getInstance();
                        // The millisecond timestamp in the name gives each click its own file
                        // rather than overwriting the last one.
                        long i = cal.getTimeInMillis();
                        File file = new File(directory, i + "vaddi.pdf");
                        System.out.println("filepath "+file);

                        try {
                            // The stream is closed before showPdfPreview reopens the same file, so
                            // the renderer reads a completely written file.
                            FileOutputStream out = new FileOutputStream(file);
                            pdfDocument.writeTo(out);
                            out.close();
                            showPdfPreview(file);
                            // The Handler is bound to the main thread's looper, because onClick
                            // runs there, so the runnable runs on the UI thread 200 ms later.
                            new Handler().postDelayed(new ShowPdfRunnable(NotaryActivity.this), 200);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(NotaryActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                        // Releases the document's resources whether or not the write succeeded.
                        pdfDocument.close();
                    } else {
                        // On failure nothing is drawn or saved; the generic message appears first
                        // and is replaced when the principal or the rate is longer than 9
                        // characters.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Please provide empty fields");
                        if (principalValue.length() > 9 || rateValue.length() > 9) errorText.setText("Maximum allowed digits 9");
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
}
