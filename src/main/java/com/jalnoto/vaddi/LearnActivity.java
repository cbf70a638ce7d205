/*
 * Shows two tabbed lists of YouTube videos, press and help, each with its own banner ad and
 * vertical RecyclerView. A value listener on the Firebase "LearnVideos" node reloads all videos on
 * each change. It splits them by type, ignoring case, and sets new adapters on both lists. Tapping
 * a tab toggles which layout is visible and restyles both tab labels. The listener is stored in a
 * field so onDestroy can remove it.
 */
package com.jalnoto.vaddi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jalnoto.vaddi.model.YouTubeVideos;

import app.ui.adapters.PressVideoAdapter;
import app.ui.adapters.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LearnActivity extends AppCompatActivity {

    public RelativeLayout pressLayout;
    public RelativeLayout helpLayout;
    public TextView pressTab;
    public TextView helpTab;
    public AdView pressAdView;
    public AdView helpAdView;

    public ImageButton backButton;

    /**
     * Holds every video from the latest snapshot, before the split by type.
     */
    public List<YouTubeVideos> videos =new ArrayList<>();
    public RecyclerView pressRecycler;
    public RecyclerView helpRecycler;
    // Hears "LearnVideos" from onCreate until onDestroy.
    public ValueEventListener videosListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);

        pressTab=findViewById(R.id.tabPressTv);
        helpTab=findViewById(R.id.tabHelpTv);

        pressLayout=findViewById(R.id.pressRl);
        helpLayout=findViewById(R.id.helpRl);

        // Initializes Mobile Ads once before either banner is requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        pressAdView=(AdView) findViewById(R.id.adViewPress);

        helpAdView= findViewById(R.id.adViewHelp);

        // Each banner gets its own request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        pressAdView.loadAd(adRequest);
        helpAdView.loadAd(adRequest1);

        ImageView pdfView=findViewById(R.id.pdfview);

        backButton = (ImageButton) findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pressRecycler=(RecyclerView) findViewById(R.id.recyclerView);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        pressRecycler.setHasFixedSize(true);
        pressRecycler.setLayoutManager(new LinearLayoutManager(LearnActivity.this,LinearLayoutManager.VERTICAL,false));

        helpRecycler=(RecyclerView) findViewById(R.id.recyclerViewHelp);
        helpRecycler.setHasFixedSize(true);
        helpRecycler.setLayoutManager(new LinearLayoutManager(LearnActivity.this,LinearLayoutManager.VERTICAL,false));

        // The press tab is shown first. The same method serves later taps on it.
        selectPressTab();
        pressTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPressTab();
            }
        });

        // Mirrors selectPressTab with the two tabs' roles swapped: help is shown and highlighted,
        // press is hidden and plain.
        helpTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressLayout.setVisibility(View.GONE);
                helpLayout.setVisibility(View.VISIBLE);
                pressTab.setTextColor(getResources().getColor(R.color.colorBlack));
                pressTab.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.colorAccent));
                helpTab.setBackgroundResource(R.drawable.shape_rect05);
            }
        });
        Query reference = FirebaseDatabase.getInstance().getReference("LearnVideos");
        // Fires with the current data, then on each later change, until onDestroy removes it.
        videosListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared so each snapshot fully replaces the previous list.
                videos.clear();
                for (DataSnapshot learnSnapshot : dataSnapshot.getChildren()) {
                    YouTubeVideos youTubeVideo = learnSnapshot.getValue(YouTubeVideos.class);
                    videos.add(youTubeVideo);
                }
                List<YouTubeVideos>helpVideos=new ArrayList<>();
                List<YouTubeVideos>pressVideos=new ArrayList<>();
                for (YouTubeVideos d:videos
                     ) {
                    // Matching ignores case, so "Help" or "PRESS" also match. Videos of any other
                    // type go to neither list.
                    if (d.getType().equalsIgnoreCase("help")){
                        helpVideos.add(d);
                    }else if(d.getType().equalsIgnoreCase("press")){
                        pressVideos.add(d);
                    }

                }
                System.out.println(helpVideos.size()+" d "+pressVideos.size());
                // New adapters are built on every change and replace the old ones, so each list
                // always shows the latest snapshot.
                VideoAdapter videoAdapter=new VideoAdapter(LearnActivity.this,helpVideos);
                helpRecycler.setAdapter(videoAdapter);
                PressVideoAdapter pressVideoAdapter=new PressVideoAdapter(LearnActivity.this,pressVideos);
                pressRecycler.setAdapter(pressVideoAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the stored listener through a new reference to the same "LearnVideos" path it
        // was added on.
        FirebaseDatabase.getInstance().getReference("LearnVideos").removeEventListener(videosListener);
    }

    /**
     * Hides the help layout, shows the press layout and restyles both labels. The accent color and
     * shape_rect05 background mark the active tab.
     */
    public final void selectPressTab() {
        helpLayout.setVisibility(View.GONE);
        pressLayout.setVisibility(View.VISIBLE);
        pressTab.setTextColor(getResources().getColor(R.color.colorAccent));
        pressTab.setBackgroundResource(R.drawable.shape_rect05);
        helpTab.setTextColor(getResources().getColor(R.color.colorBlack));
        helpTab.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }
}
