/*
 * Shows a list of offers in a RecyclerView, one row_offer row per entry, with post date, title and
 * description. The adapter reads offers live by position and size, so whoever changes the list
 * must notify the adapter. onCreateViewHolder only builds OfferViewHolder instances, which is why
 * onBindViewHolder can cast the raw holder.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.models.ModelOffer;

import java.util.ArrayList;
import java.util.Calendar;

public class SavedOfferAdapter extends RecyclerView.Adapter {

  public Context context;
  public ArrayList<ModelOffer> offers;

  public SavedOfferAdapter(Context context, ArrayList<ModelOffer> offers) {
    this.context = context;
    this.offers = offers;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.row_offer, parent, false);
    return new OfferViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    OfferViewHolder offerViewHolder = (OfferViewHolder) holder;

    ModelOffer currentOffer = offers.get(position);
    String offerTitle = currentOffer.getOfferTitle();
    String offerDescription = currentOffer.getOfferDesc();
    String offerTime = currentOffer.getTimestamp();

    // Format offer time to dd/MM/yyyy
    Calendar calendar = Calendar.getInstance();
    try {
      // Timestamps are epoch milliseconds as text. Null or non-numeric text makes parseLong throw,
      // and the row then shows the epoch start date in the device's time zone.
      calendar.setTimeInMillis(Long.parseLong(offerTime));
    } catch (NumberFormatException e) {
      calendar.setTimeInMillis(0L);
    }
    String dateTime = DateFormat.format("dd/MM/yyyy", calendar).toString();

    // Set data
    offerViewHolder.postDateText.setText(dateTime);
    offerViewHolder.offerTitleText.setText(offerTitle);
    offerViewHolder.offerDescText.setText(offerDescription);
  }

  @Override
  public int getItemCount() {
    // The size is read on each call, so it tracks the current offers list.
    return offers.size();
  }

  public class OfferViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views are looked up once per holder here, so binding only sets text.
     */
    public TextView postDateText, offerTitleText, offerDescText;

    public OfferViewHolder(@NonNull View itemView) {
      super(itemView);
      postDateText = itemView.findViewById(R.id.postdateTv);
      offerTitleText = itemView.findViewById(R.id.offerTitleTv);
      offerDescText = itemView.findViewById(R.id.offerDescTv);
    }
  }
}
