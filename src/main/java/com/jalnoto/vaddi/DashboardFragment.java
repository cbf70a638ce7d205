/*
 * Builds the dashboard page: it applies the app locale, inflates the layout, loads a banner ad and
 * wires the dashboard's click targets. Two targets switch pages of the host activity's ViewPager.
 * Three hand this fragment to their listeners. One opens SaveLendBorrowActivity behind a progress
 * dialog that closes 200 ms later. All wiring happens in onCreateView, so each new view gets fresh
 * listeners and a fresh dialog.
 */
package com.jalnoto.vaddi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.ui.listeners.HomeClickListener;
import app.ui.listeners.LearnNotesClickListener;
import app.ui.listeners.PressClickListener;
import app.ui.listeners.VaddiBookClickListener;
import app.ui.listeners.VoiceClickListener;
import app.datecalc.AppUtils;

public class DashboardFragment extends Fragment {

    public AdView adView;
    public ProgressDialog progressDialog;

    public DashboardFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before inflation, so any locale change it makes applies to the strings the layout
        // loads.
        AppUtils.setLocale(getActivity(),getContext());
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The dialog is stored in a field because the addVaddi click handler below shows and
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);

        adView = (AdView) rootView.findViewById(R.id.adViewDashboard);

        // Initializes Mobile Ads with the app id before the first ad request on this screen.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        rootView.findViewById(R.id.vaddibookM).setOnClickListener(new VaddiBookClickListener(this));

        rootView.findViewById(R.id.addVaddiM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog.show();
                Intent intent = new Intent(getContext(), SaveLendBorrowActivity.class);
                startActivity(intent);
                // Handler() binds to the current thread's looper, here the main thread, so the
                // dismissal runs on the UI thread about 200 ms after the activity start is
                // requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 200);

            }
        });

        // Searches the host activity's view tree, not rootView, so the activity layout must
        // contain viewPager. Both page listeners share this one instance, which is null if the
        // activity has no such view.
        ViewPager viewPager = getActivity().findViewById(R.id.viewPager);

        rootView.findViewById(R.id.homeM).setOnClickListener(new HomeClickListener(viewPager));
        rootView.findViewById(R.id.voiceM).setOnClickListener(new VoiceClickListener(viewPager));

        rootView.findViewById(R.id.learnNotesM).setOnClickListener(new LearnNotesClickListener(this));

        rootView.findViewById(R.id.pressM).setOnClickListener(new PressClickListener(this));

        return rootView;
    }
}
