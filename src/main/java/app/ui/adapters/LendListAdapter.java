/*
 * Shows each Lend as a list row holding its formatted timestamp and its interest, reading the row
 * for a position straight from the given list.
 */
package app.ui.adapters;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.model.Lend;

import java.util.Calendar;
import java.util.List;

public class LendListAdapter extends ArrayAdapter<Lend> {


    public Activity activity;
    public List<Lend> lends;

    public LendListAdapter(Activity activity, List<Lend> lends) {
        super(activity, R.layout.layout_artist_list,lends);
        this.activity = activity;
        this.lends = lends;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View listViewItem = inflater.inflate(R.layout.layout_artist_list, null, true);

        TextView timestampText =   listViewItem.findViewById(R.id.timestampLV);
        TextView interestText =  listViewItem.findViewById(R.id.interestLV2);

        Lend lend = lends.get(position);
        Calendar cal = Calendar.getInstance();
        // A non-numeric or null timestamp string makes parseLong throw NumberFormatException, and
        // the row then shows the epoch in the device's time zone.
        try{
            cal.setTimeInMillis(Long.parseLong(lend.getTimestamp()));
        }catch (NumberFormatException nfe){
            cal.setTimeInMillis(0);
        }

        // 12-hour clock with AM/PM, so millis 0 in a UTC zone gives 01/01/1970 12:00 AM.
        timestampText.setText(DateFormat.format("dd/MM/yyyy hh:mm a", cal).toString());
        interestText.setText(lend.getInterest());
        return listViewItem;
    }
}
