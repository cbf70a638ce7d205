/*
 * Opens an edit form for one saved record after a Yes/No confirmation. A click shows the adapter's
 * progress dialog, then shows the confirmation and dismisses the progress dialog at once. On Yes,
 * it fills a form from the record at the stored position and wires the date button to
 * DatePickerClickListener and DateSetListener. It then hands the form's views, the adapter's
 * record list and the position to UpdateRecordClickListener, which validates and saves when Save
 * is pressed.
 */
package app.ui.adapters;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.model.SaveRecordModel;

import java.util.Calendar;
import java.util.LinkedList;

// When edit button is clicked
public class EditRecordClickListener implements View.OnClickListener {
  public final SavedLendAdapter savedRecords;
  /**
   * Row index captured when the listener is built. The record is looked up by it only when Yes is
   * pressed, so it must still point at the same entry then.
   */
  public final int position;

  public EditRecordClickListener(SavedLendAdapter savedRecords, int position) {
    this.savedRecords = savedRecords;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    savedRecords.showProgress();
    DialogInterface.OnClickListener dialogClickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                {
                  final SaveRecordModel current = savedRecords.records.get(position);
                  // This is the adapter's own list, not a copy, so UpdateRecordClickListener edits
                  // and saves that same list.
                  LinkedList<SaveRecordModel> records = savedRecords.records;
                  String takenDate = current.getTakendate();
                  String type = current.getType();
                  String principle = current.getPrinciple();
                  String rate = current.getRate();
                  String name = current.getName();
                  String timestamp = current.getTimestamp();

                  AlertDialog.Builder updateBuilder = new AlertDialog.Builder(savedRecords.context);
                  View dialogView =
                      LayoutInflater.from(savedRecords.context)
                          .inflate(R.layout.update_savedlist_dialog, null);
                  updateBuilder.setView(dialogView);
                  EditText principleEdit = dialogView.findViewById(R.id.principleEdit);
                  EditText rateEdit = dialogView.findViewById(R.id.rateEdit);
                  Button dateButton = dialogView.findViewById(R.id.bt_birthEdit);
                  EditText nameEdit = dialogView.findViewById(R.id.nameEditTv);
                  TextView errorText = dialogView.findViewById(R.id.errorDescriptionEdit1);
                  CardView errorCard = dialogView.findViewById(R.id.errorCardView);
                  ConstraintLayout errorLayout = dialogView.findViewById(R.id.errorCL);
                  // Spinner entries are ordered lend first, borrow second;
                  // UpdateRecordClickListener maps position 0 to LEND and any other position to
                  // BORROW.
                  String[] types =
                      new String[] {
                        savedRecords.context.getResources().getString(R.string.lendsave),
                        savedRecords.context.getResources().getString(R.string.borrowsave)
                      };

                  // The stored type may be an English or a Telugu label
                  int selection;
                  if (type != null) {
                    // teluguSelection is 1 only when type equals the second Telugu literal and not
                    // the first; any other text, Telugu or not, gives 0.
                    int teluguSelection =
                        type.equalsIgnoreCase("\u0c07\u0c1a\u0c4d\u0c1a\u0c3f\u0c28")
                                || !type.equalsIgnoreCase(
                                    "\u0c24\u0c40\u0c38\u0c41\u0c15\u0c41\u0c28\u0c4d\u0c28")
                            ? 0
                            : 1;
                    // English codes are checked first: "LEND" gives 0 and "BORROW" gives 1, both
                    // ignoring case. Everything else falls back to teluguSelection, so an unknown
                    // type opens as lend.
                    if (!type.equalsIgnoreCase("LEND")) {
                      selection = type.equalsIgnoreCase("BORROW") ? 1 : teluguSelection;
                    } else {
                      selection = 0;
                    }
                  } else {
                    // A record with no type opens with the first entry, lend, selected.
                    selection = 0;
                  }

                  Spinner typeSpinner = dialogView.findViewById(R.id.typeEditTv);
                  ArrayAdapter<String> adapter =
                      new ArrayAdapter<>(
                          savedRecords.context, android.R.layout.simple_spinner_item, types);
                  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                  typeSpinner.setAdapter(adapter);
                  typeSpinner.setSelection(selection);
                  typeSpinner.setOnItemSelectedListener(new SpinnerTypeListener(savedRecords));
                  dateButton.setOnClickListener(
                      new DatePickerClickListener(savedRecords, dateButton));
                  // This must be set before the date button is clicked, because
                  // DatePickerClickListener reads the adapter's shared dateListener at click time;
                  // this one writes back into this dialog's date button.
                  savedRecords.dateListener = new DateSetListener(savedRecords, dateButton);
                  principleEdit.setText(principle);
                  rateEdit.setText(rate);
                  dateButton.setText(takenDate);
                  nameEdit.setText(name);

                  Calendar calendar = Calendar.getInstance();
                  try {
                    // The timestamp is epoch milliseconds as text. A null or non-numeric value
                    // makes parseLong throw, and the title then shows the epoch start in local
                    // time.
                    calendar.setTimeInMillis(Long.parseLong(timestamp));
                  } catch (NumberFormatException e) {
                    calendar.setTimeInMillis(0L);
                  }
                  // hh with a gives a 12-hour clock with an AM/PM marker after the dd/MM/yyyy
                  // date.
                  String dateTime = DateFormat.format("dd/MM/yyyy hh:mm a", calendar).toString();
                  Button saveButton = dialogView.findViewById(R.id.editSaved);
                  Button closeButton = dialogView.findViewById(R.id.closePopup);
                  updateBuilder.setTitle(dateTime);
                  AlertDialog updateDialog = updateBuilder.create();
                  // Both button listeners take updateDialog so they can close it, so the dialog is
                  // created before they are attached.
                  updateDialog.show();
                  closeButton.setOnClickListener(new CancelClickListener(savedRecords, updateDialog));
                  saveButton.setOnClickListener(
                      new UpdateRecordClickListener(
                          savedRecords,
                          principleEdit,
                          rateEdit,
                          dateButton,
                          nameEdit,
                          typeSpinner,
                          records,
                          position,
                          errorCard,
                          errorLayout,
                          errorText,
                          updateDialog));
                  // The confirmation dialog is dismissed after 500 ms rather than at once;
                  // Handler() binds to the calling thread's looper, the UI thread inside a click
                  // callback.
                  new Handler()
                      .postDelayed(
                          new Runnable() {
                            @Override
                            public void run() {
                              dialog.dismiss();
                            }
                          },
                          500);
                  break;
                }
              // No closes the confirmation, then falls into the default case, which only breaks.
              case DialogInterface.BUTTON_NEGATIVE:
                {
                  dialog.dismiss();
                }
              default:
                {
                  break;
                }
            }
          }
        };

    AlertDialog.Builder builder = new AlertDialog.Builder(savedRecords.context);
    builder
        .setTitle("Edit")
        .setMessage("Are you sure?")
        .setPositiveButton("Yes", dialogClickListener)
        .setNegativeButton("No", dialogClickListener)
        .show();
    // Runs right after the confirmation is shown, so the progress dialog covers only building the
    // confirmation, not the user's choice.
    savedRecords.progressDialog.dismiss();
  }
}
