package com.ixdetix.audio.statusmaker.st;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.adapter.FolderAdapter;
import com.ixdetix.audio.statusmaker.st.util.GridSpacingItemDecoration;
import com.ixdetix.audio.statusmaker.st.util.ImageItem;
import com.ixdetix.audio.statusmaker.st.util.RecyclerItemClickListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FolderActivity extends AppCompatActivity {

    public static Activity activity;
    public static AppCompatActivity appCompatActivity;

    RecyclerView folderRecyclerView;
    boolean isPresent;
    File destination;
    ImageView img_back;
    TextView txt_emptyview;
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * This format gives a 12-hour time with an AM/PM marker in the default locale.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, hh:mm aaa");

    RelativeLayout rel_ad_layout;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest, banner_adRequest;
    FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_folder);
            activity = FolderActivity.this;
            appCompatActivity = FolderActivity.this;

            // Files go to a folder named after the app on shared storage only while it is mounted.
            // Otherwise they go to an app-private directory, which getDir creates if it is absent.
            isPresent = (Environment.getExternalStorageState()).equals(
                    Environment.MEDIA_MOUNTED);

            if (isPresent) {
                destination = new File(Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + getString(R.string.app_name));
                if (!destination.exists()) {
                    destination.mkdirs();
                }
            } else {
                destination = getDir(getString(R.string.app_name),
                        Context.MODE_PRIVATE);
            }


            txt_emptyview = findViewById(R.id.txt_emptyview);
            folderRecyclerView = findViewById(R.id.folderRecyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            folderRecyclerView.setHasFixedSize(true);
            folderRecyclerView.setLayoutManager(gridLayoutManager);
            // The span count of 2 matches the GridLayoutManager's column count.
            folderRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
            folderRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, folderRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // The flag is set before startActivity so it is already in place
                        // when FinalActivity starts.
                        HomeActivity.IsFromFolder = true;
                        Intent intent = new Intent(FolderActivity.this, FinalActivity.class);
                        // The click reads the imageList field at tap time, so it resolves
                        // against the list from the latest BindData call.
                        intent.putExtra("path", imageList.get(position).getImagePath());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));


            img_back = findViewById(R.id.img_back);
            PushDownAnim.setPushDownAnimTo(img_back).setScale(1, 10).setDurationPush(50).setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // The id check keeps this listener acting only for the back button.
                    if (id == R.id.img_back) {
                        onBackPressed();
                    }
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }


    private void BindData() {
        try {
            // The list is rebuilt on every resume, so click positions always index the same list
            // the adapter was given.
            imageList = new ArrayList<>();
            if (!destination.exists()) {
                destination.mkdirs();
            }

            File[] files = destination.listFiles();
            // listFiles() gives null when the path is not a readable directory. That case shows
            // the same empty view as an empty folder.
            if (files == null) {
                txt_emptyview.setVisibility(View.VISIBLE);
                folderRecyclerView.setVisibility(View.GONE);
            } else {

                if (files.length > 0) {
                    txt_emptyview.setVisibility(View.GONE);
                    folderRecyclerView.setVisibility(View.VISIBLE);
                    // Newest files first
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File file, File file2) {
                            if (file.lastModified() > file2.lastModified()) {
                                return -1;
                            }
                            return file.lastModified() < file2.lastModified() ? 1 : 0;
                        }
                    });

                    // File names are timestamps; show them as formatted dates
                    for (int i = 0; i < files.length; i++) {
                        // The name up to its last dot must be a count of milliseconds since the
                        // epoch, so "1234.jpg" parses to 1234. A file with no dot or with
                        // non-digits in its name was not made here, and is left out of the list.
                        String formattedDate;
                        try {
                            String filename = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                            formattedDate = sdf.format(new Date(Long.parseLong(filename)));
                        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                            continue;
                        }
                        imageList.add(new ImageItem(formattedDate, files[i].getAbsolutePath()));
                    }


                    folderAdapter = new FolderAdapter(this, imageList);
                    folderRecyclerView.setAdapter(folderAdapter);
                } else {
                    txt_emptyview.setVisibility(View.VISIBLE);
                    folderRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Binding in onResume rather than onCreate shows files added while this screen was in
            // the background.
            BindData();
            activity = this;
            // onResume already runs on the main thread, so this Runnable runs at once rather than
            // being queued.
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            AdMobConsent();
                        }
                    });
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        // Ads are always hidden; the consent branch is never taken
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true) {
            Hide_Ad_Layout();
        } else {
            // Ads load only when online and GOOGLE_PLAY_STORE_USERS_ONLY is set. EEA users must
            // also have ADS_CONSENT_SET, and without it the consent flow runs instead.
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        }
    }


    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // "npa" = "1" is attached to both requests only when SHOW_NON_PERSONALIZE_ADS is set.
            // Otherwise plain requests are built.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params);
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial leaves the screen, the same way as a back press
                    // without an ad.
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner needs its width in dp. For example, 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is never shown here
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true) {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }

    private void ShowInterstitialAd() {
        // Every branch that shows no ad calls BackScreen, so a back press always closes the
        // screen.
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();
        // Zero animations make the screen close without a transition.
        overridePendingTransition(0, 0);
    }
}
