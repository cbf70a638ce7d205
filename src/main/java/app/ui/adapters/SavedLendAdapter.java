/*
 * Shows saved lend and borrow records in a RecyclerView and deletes them through Firebase Realtime
 * Database. onBindViewHolder fills each row from a SaveRecordModel and wires its delete and edit
 * buttons to listeners carrying this adapter and the row's position. deleteRecord removes an entry
 * from the records list, writes the whole remaining list under savelends/key, and refreshes the
 * adapter later through a posted runnable. The list belongs to the caller and is changed in place,
 * so getItemCount and binding see its current state.
 */
package app.ui.adapters;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.datecalc.LoanFormUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.model.SaveRecordModel;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Locale;

public class SavedLendAdapter extends RecyclerView.Adapter<SavedLendAdapter.SavedLendViewHolder> {


    public LinkedList<SaveRecordModel> records;
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * Indian-region currency formatter, used for both principle and rate.
     */
    public NumberFormat currencyFormat;
    public DatePickerDialog.OnDateSetListener dateListener;

    public SavedLendAdapter(Context context, LinkedList<SaveRecordModel> records) {
        this.currencyFormat = NumberFormat.getCurrencyInstance(new Locale("", "IN"));
        this.context = context;
        this.records = records;
    }

    // Removes the record locally, writes the remaining list under the given key and reports the result in a dialog.
    public static boolean deleteRecord(SavedLendAdapter adapter, int position, String key) throws InterruptedException {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("savelends");
        if (adapter.records.size() != 0) {
            adapter.records.remove(position);
        } else {
            Toast.makeText(adapter.context.getApplicationContext(), "No record available, Please wait we are updating list", Toast.LENGTH_SHORT).show();
        }
        // The refresh runs 800 ms later on the Looper of the calling thread, so this must be
        // called on a thread that has a Looper, such as the main thread.
        new Handler().postDelayed(new AdapterRefreshRunnable(adapter), 800L);
        try {
            // setValue replaces everything under savelends/key with the remaining list. The write
            // completes asynchronously, so the dialog only reflects that no exception was thrown
            // here.
            reference.child(key).setValue(adapter.records);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // title, message and positive button of the dialog
            builder.setTitle("Delete");
            builder.setMessage("Record Deleted");
            builder.setPositiveButton("OK", null);
            builder.show();
        } catch (Exception exception) {
            // The failure branch writes the same list again before telling the user the record was
            // not deleted.
            reference.child(key).setValue(adapter.records);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("Delete");
            builder.setMessage("Record Not Deleted");
            builder.setPositiveButton("OK", null);
            builder.show();
        }
        return true;
    }

    @Override
    public SavedLendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_saved_list, parent, false);
        return new SavedLendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedLendViewHolder holder, int position) {
        SavedLendViewHolder savedLendViewHolder = holder;
        SaveRecordModel model = records.get(position);
        savedLendViewHolder.nameText.setText(LoanFormUtils.ellipsize(model.getName(),20));
        // The amount views are filled only when all six values are present. Principle and rate are
        // parsed as BigDecimal, so a non-numeric string throws NumberFormatException here.
        if (model.getPrinciple() != null && model.getRate() != null && model.getTakendate() != null && model.getRemainingdays() != null && model.getTotalamount() != null && model.getProfit() != null) {
            BigDecimal principle = new BigDecimal(model.getPrinciple());
            BigDecimal rate = new BigDecimal(model.getRate());
            savedLendViewHolder.principleText.setText(LoanFormUtils.ellipsize(currencyFormat.format(principle),20));
            savedLendViewHolder.rateText.setText(LoanFormUtils.ellipsize(currencyFormat.format(rate),20));
            savedLendViewHolder.dateText.setText(model.getTakendate());
            savedLendViewHolder.durationText.setText(model.getRemainingdays());
            savedLendViewHolder.interestText.setText(LoanFormUtils.ellipsize(String.valueOf(model.getInterest()),20));
            savedLendViewHolder.totalText.setText(model.getTotalamount());
            savedLendViewHolder.profitText.setText(model.getProfit());
        }
        // Type is matched case-insensitively, so "borrow" also gets red profit text; null or any
        // other value counts as a lend.
        if (model.getType() != null && model.getType().equalsIgnoreCase("BORROW")) {
            savedLendViewHolder.profitText.setTextColor(Color.RED);
            savedLendViewHolder.typeButton.setText(R.string.borrowsave);
        } else {
            // A row last bound to a borrow record gets the lend look back.
            savedLendViewHolder.profitText.setTextColor(ContextCompat.getColor(context, R.color.profitGreen));
            savedLendViewHolder.typeButton.setText(R.string.lendsave);
        }
        // Listeners are rebuilt on each bind, so the position they carry is the one from the
        // latest bind.
        savedLendViewHolder.deleteButton.setOnClickListener(new DeleteRecordClickListener(this, position, model));
        savedLendViewHolder.editButton.setOnClickListener(new EditRecordClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void showProgress() {
        // Each call creates and shows a new dialog, and progressDialog keeps only the latest one;
        // touches outside it do not cancel it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }




    /**
     * Looks up the row's views once per inflated layout, so each bind only sets text and colors.
     */
    public class SavedLendViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView principleText;
        public TextView rateText;
        public TextView dateText;
        public TextView durationText;
        public TextView profitText;
        public TextView totalText;
        public TextView interestText;
        public Button typeButton;
        public Button deleteButton;
        public Button editButton;
        public SavedLendViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.nameLTv);
            principleText = view.findViewById(R.id.principleLTv);
            rateText = view.findViewById(R.id.rateLTv);
            dateText = view.findViewById(R.id.gtdateLTv);
            durationText = view.findViewById(R.id.durationLTv);
            profitText = view.findViewById(R.id.profitPercentLTv);
            totalText = view.findViewById(R.id.totalLTv);
            interestText = view.findViewById(R.id.interestLTv);
            typeButton = view.findViewById(R.id.typeText);
            deleteButton = view.findViewById(R.id.deleteItem);
            editButton = view.findViewById(R.id.editItem);
        }
    }
}
