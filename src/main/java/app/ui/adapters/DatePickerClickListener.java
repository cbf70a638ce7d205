/*
 * Opens a date picker that starts on the date shown on a button. The chosen date comes back
 * through the adapter's shared dateListener. EditRecordClickListener sets that listener to a
 * DateSetListener for the same button, and it writes the text back in the pattern parsed here.
 */
package app.ui.adapters;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// Function dateclick
public class DatePickerClickListener implements View.OnClickListener {
  public final SavedLendAdapter savedRecords;
  public final Button dateButton;
  public DatePickerDialog datePicker;

  public DatePickerClickListener(SavedLendAdapter savedRecords, Button dateButton) {
    this.savedRecords = savedRecords;
    this.dateButton = dateButton;
  }

  @Override
  public void onClick(View v) {
    String dateInString = dateButton.getText().toString();
    // The pattern matches what DateSetListener writes, so a picked date can be read again on the
    // next click.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    try {

      Date date = sdf.parse(dateInString);
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(date);

      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // Calendar counts months from zero, as DatePickerDialog does, so text with month 03 passes 2
      // straight through.
      int month = calendar.get(Calendar.MONTH);
      int year = calendar.get(Calendar.YEAR);

      // savedRecords.dateListener is read at each click, so the picker reports to whichever
      // listener was assigned last.
      datePicker =
          new DatePickerDialog(
              savedRecords.context,
              android.R.style.Theme_Holo_Light_Dialog_MinWidth,
              savedRecords.dateListener,
              year,
              month,
              day);

    } catch (Exception e) {
      e.printStackTrace();
      // Text that is not a date opens a new picker on today instead of none or the last one.
      Calendar today = Calendar.getInstance();
      datePicker =
          new DatePickerDialog(
              savedRecords.context,
              android.R.style.Theme_Holo_Light_Dialog_MinWidth,
              savedRecords.dateListener,
              today.get(Calendar.YEAR),
              today.get(Calendar.MONTH),
              today.get(Calendar.DAY_OF_MONTH));
    }

    datePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    datePicker.show();
  }
}
