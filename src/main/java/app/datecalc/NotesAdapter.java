/*
 * RecyclerView adapter over two lists: notes, which rows are built from, and allNotes, which
 * NoteSearchTask filters and then puts back into notes. Both start as the same list given to the
 * constructor. Each row shows the note's title on a background tinted with its color, plus an
 * image loaded with Glide when the note has a path, and a tap hands the note and its position to
 * the listener.
 */
package app.datecalc;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.util.Note;
import com.jalnoto.vaddi.util.NotesDatabase;

import java.util.List;
import java.util.Timer;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount, onBindViewHolder and tap handling; swapped for search results on the
     * main thread.
     */
    public List<Note> notes;
    /**
     * The unfiltered list that searches run against.
     */
    public List<Note> allNotes;
    /**
     * Replaced by a new Timer each time a view holder is created.
     */
    public Timer timer;
    public Activity activity;
    public final OnNoteClickListener listener;

    public NotesAdapter(List<Note> notes, OnNoteClickListener listener,Activity activity) {
        this.notes = notes;
        this.listener = listener;
        this.allNotes = notes;
        this.activity=activity;

        NotesDatabase.getInstance(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_container_notes,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        Note note = notes.get(position);

        holder.titleView.setText(note.getTitle());
        // The row layout's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.layoutView.getBackground();
        if (note.getColor() != null) {
            // The stored color must be in a form Color.parseColor accepts, such as "#RRGGBB", or
            // it throws IllegalArgumentException; a null color gives dark gray #333333.
            gradientDrawable.setColor(Color.parseColor(note.getColor()));
        } else {
            gradientDrawable.setColor(Color.parseColor("#333333"));
        }

        // Only a non-null, non-empty path is loaded; Glide requests a 200 by 200 pixel image and
        // center-crops it into the view.
        if (note.getImagePath() != null && !note.getImagePath().isEmpty()) {
            try {
                Glide.with(activity)
                        .load(note.getImagePath())
                        .centerCrop()
                        .apply(new RequestOptions().override(200, 200))
                        .into(holder.imageView);
                holder.imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Visibility is set in both branches because a holder can be bound again with a
            // different note.
            holder.imageView.setVisibility(View.GONE);
        }

        holder.layoutView.setOnClickListener(view -> {
            // The note is read from notes at click time, at the holder's position then; a tap
            // between a list change and the next layout has none and does nothing.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onNoteClick(notes.get(at), at);
            }
        });

    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps the title, background layout and image views that onBindViewHolder fills.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout layoutView;
        public final ImageView imageView;


        public NoteViewHolder(View itemView) {
            super(itemView);

            timer = new Timer();
            titleView = itemView.findViewById(R.id.textTitle);
            TextView subtitleView = itemView.findViewById(R.id.textSubtitle);
            TextView dateTimeView = itemView.findViewById(R.id.textDateTime);
            layoutView = itemView.findViewById(R.id.layoutNote);
            imageView = itemView.findViewById(R.id.imageNote);
            ImageView imgcheck = itemView.findViewById(R.id.ivCheckBox);

        }


    }
}
