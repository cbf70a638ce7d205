/*
 * Runs when Save is pressed in the edit dialog built by EditRecordClickListener. Each field is
 * compared with the stored record, ignoring case, and only changed fields are checked. Principle
 * and rate go through LoanFormUtils and the name is held to a 40-character limit, while date and
 * type are only noted. Changed field names collect in alertMsg and error texts in errorMessage,
 * and a summary dialog lists them in either outcome. A successful save writes the whole list to
 * Firebase under savelends and the record's Android id.
 */
package app.ui.adapters;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.datecalc.LoanFormUtils;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.model.SaveRecordModel;

import java.util.LinkedList;

/**
 * Validates the edited fields. If nothing fails, it writes them into the record, saves the list
 * and closes the dialog; otherwise it shows the errors and keeps the dialog open.
 */
public class UpdateRecordClickListener implements View.OnClickListener {
  public final SavedLendAdapter savedRecords;

  public final EditText principleEdit;

  public final EditText rateEdit;

  public final Button dateButton;

  public final EditText nameEdit;

  public final Spinner typeSpinner;

  /**
   * The adapter's own record list, shared with EditRecordClickListener. The edited record is an
   * element of it, so the setters change what the adapter holds.
   */
  public final LinkedList records;

  public final int position;

  public final CardView errorCard;

  public final ConstraintLayout errorLayout;

  public final TextView errorText;

  public final AlertDialog dialog;

  public UpdateRecordClickListener(
      SavedLendAdapter savedRecords,
      EditText principleEdit,
      EditText rateEdit,
      Button dateButton,
      EditText nameEdit,
      Spinner typeSpinner,
      LinkedList records,
      int position,
      CardView errorCard,
      ConstraintLayout errorLayout,
      TextView errorText,
      AlertDialog dialog) {
    this.savedRecords = savedRecords;
    this.principleEdit = principleEdit;
    this.rateEdit = rateEdit;
    this.dateButton = dateButton;
    this.nameEdit = nameEdit;
    this.typeSpinner = typeSpinner;
    this.records = records;
    this.position = position;
    this.errorCard = errorCard;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // newType is the selected type as its code LEND or BORROW (the ledger's totals know no Telugu
    // label).
    String newPrinciple = principleEdit.getText().toString();
    String newRate = rateEdit.getText().toString();
    String newTakenDate = dateButton.getText().toString();
    String newName = nameEdit.getText().toString();
    String newType = typeSpinner.getSelectedItemPosition() == 0 ? "LEND" : "BORROW";
    SaveRecordModel record = (SaveRecordModel) records.get(position);
    StringBuilder alertMsg = new StringBuilder(" ");
    StringBuilder errorMessage = new StringBuilder(" ");
    String principleStatus = "";
    String rateStatus = "";
    String identityStatus = "";
    AlertDialog.Builder dial = new AlertDialog.Builder(savedRecords.context);
    // principle
    if (!newPrinciple.equalsIgnoreCase(record.getPrinciple())) {
      // The comparison ignores case, so an edit such as abc to ABC is neither validated nor
      // listed, though the setters below still save it.
      principleStatus = LoanFormUtils.validatePrinciple(newPrinciple, dial.getContext().getResources());
      if (!principleStatus.equalsIgnoreCase("")) {
        errorMessage.append(principleStatus);
      }
      alertMsg.append(" principle ");
    }
    // rate
    if (!newRate.equalsIgnoreCase(record.getRate())) {
      rateStatus = LoanFormUtils.validateRate(newRate, dial.getContext().getResources());
      if (!rateStatus.equalsIgnoreCase("")) {
        errorMessage.append(rateStatus);
      }
      alertMsg.append(" rate ");
    }
    // name
    if (!newName.equalsIgnoreCase(record.getName())) {
      Resources resources = dial.getContext().getResources();
      // Names over 40 characters fail; exactly 40 passes.
      if (newName.length() > 40) {
        identityStatus = resources.getString(R.string.name_size_error);
      } else {
        identityStatus = "";
      }
      if (!identityStatus.equalsIgnoreCase("")) {
        errorMessage.append(identityStatus);
      }
      alertMsg.append(" name/identity ");
    }
    // taken date
    if (!newTakenDate.equalsIgnoreCase(record.getTakendate())) {
      alertMsg.append(" takendate ");
    }
    // type
    if (!newType.equalsIgnoreCase(record.getType())) {
      alertMsg.append(" type ");
    }

    // error popup
    StringBuilder alertString;
    int len = alertMsg.length();
    System.out.println("alerMsg.length() " + len);
    // errorMessage starts with one space, so a length above 2 means at least one non-empty status
    // of two or more characters was appended.
    if (errorMessage.length() > 2) {
      // visible
      errorCard.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.VISIBLE);
      // Empty statuses are still joined, so a lone rate error shows as ", " then the message then
      // " , ".
      errorText.setText(principleStatus + ", " + rateStatus + " , " + identityStatus);
      dial.setTitle("Update");
      alertString = new StringBuilder().append("Failed:  \n").append(errorMessage).append("\n");
    } else {
      // Only edits that passed reach the shared record, so a failed update leaves it as it was
      record.setPrinciple(newPrinciple);
      record.setRate(newRate);
      record.setName(newName);
      record.setTakendate(newTakenDate);
      record.setType(newType);
      // Save the updated list
      records.set(position, record);
      // setValue replaces the whole stored list at savelends and the record's Android id with this
      // list, not just the one record.
      FirebaseDatabase.getInstance()
              .getReference("savelends")
              .child(record.getAndroidId())
              .setValue(records);
      // exit view
      errorLayout.setVisibility(View.GONE);
      dialog.dismiss();
      dial.setTitle("Update");
      alertString = new StringBuilder().append("Record Updated with.. \n");
    }
    // For example, a changed rate alone on success gives "Record Updated with.. ", a newline, then
    // "  rate ".
    String newRecord = String.valueOf(alertString) + alertMsg;
    dial.setMessage(newRecord);
    dial.setPositiveButton("OK", null);
    dial.show();
  }
}
