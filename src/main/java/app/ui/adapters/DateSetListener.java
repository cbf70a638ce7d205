/*
 * Writes a picked date into the button as dd/MM/yyyy, the same pattern DatePickerClickListener
 * parses.
 */
package app.ui.adapters;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
  public final Button dateButton;

  public DateSetListener(SavedLendAdapter savedRecords, Button dateButton) {
    this.dateButton = dateButton;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {

    String days = String.valueOf(day);
    // The picker's month is zero-based, so day 7 with month 0 becomes "07/01/" plus the year after
    // padding.
    String months = String.valueOf(month + 1);

    if (days.length() == 1) {
      days = "0" + days;
    }

    if (months.length() == 1) {
      months = "0" + months;
    }

    String finalDate = days + "/" + months + "/" + year;

    dateButton.setText(finalDate);
  }
}
