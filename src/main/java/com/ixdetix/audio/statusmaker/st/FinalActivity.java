/*
 * Plays a finished video whose file path arrives in the "path" intent extra, with a play/pause
 * button, a seek bar and elapsed and total time labels, and offers home, folder, share and delete
 * actions. onCreate wires it all: the VideoView's prepared, completion and error callbacks, the
 * button that flips the shared isPlay flag, and seekrunnable, which the handler reposts every 500
 * ms to move the bar and the elapsed label while playing. Seek bar range and progress are in
 * milliseconds, so formatTimeUnit turns any of them into mm:ss text. onResume then either hides
 * the banner area or fills it with an AdMob banner, based on flags stored in FastSave.
 */
package com.ixdetix.audio.statusmaker.st;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

public class FinalActivity extends AppCompatActivity {

    /**
     * File path of the video, used for playback, the media scan, sharing and deletion.
     */
    String path;
    VideoView videoview;
    ImageView btnPlayVideo;

    SeekBar seekVideo;
    /**
     * Video length in ms, set in onPrepared and 0 until then; the seek bar maximum and the
     * ticker's end handling both read it.
     */
    int duration;

    TextView tv_starttime, tv_endtime;
    LinearLayout lay_home,lay_folder,lay_delete,lay_share;
    Handler handler = new Handler();
    Runnable seekrunnable;
    /**
     * True from a play tap until the next pause tap or completion; the button and onPause read it
     * to decide which way to toggle.
     */
    boolean isPlay = false;


    //ads
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Everything below sits in one try block, so a failure prints its stack trace and
            // skips the rest of the setup. For example, a missing "path" extra makes new
            // File(null) throw, and no listeners get attached.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_final);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            path = getIntent().getStringExtra("path");


            tv_endtime = findViewById(R.id.tv_endtime);
            tv_starttime = findViewById(R.id.tv_starttime);
            btnPlayVideo = findViewById(R.id.btnPlayVideo);
            videoview = findViewById(R.id.videoView);
            seekVideo = findViewById(R.id.seek_video);

            File file = new File(path);

            videoview.setVideoPath(path);


            // Requests a position 100 ms in before the player is prepared; onPrepared requests it
            // again once the player is ready.
            videoview.seekTo(100);

            // Asks the media scanner to index the file so other media apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Toast.makeText(FinalActivity.this, "can't play video", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so VideoView shows no default
                    // error dialog and does not go on to call the completion listener.
                    return true;
                }
            });

            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_play_arrow);
                    videoview.seekTo(100);

                    // getDuration() is in milliseconds, so the seek bar range is 0..duration and
                    // progress always equals the playback position in ms.
                    duration = videoview.getDuration();
                    // Because the bar's max equals the duration in ms, a 90,000 ms clip gives a
                    // 0..90000 range and the end label reads "01:30".
                    seekVideo.setMax(duration);
                    tv_starttime.setText("00:00");
                    try {
                        tv_endtime.setText(formatTimeUnit(duration));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    btnPlayVideo.setBackgroundResource(R.drawable.ic_play_arrow);
                    // Rewinds both player and bar and stops the ticker; with isPlay cleared, the
                    // next tap plays from 0 again.
                    videoview.seekTo(0);
                    seekVideo.setProgress(0);
                    tv_starttime.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                    isPlay = false;
                }
            });
            btnPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isPlay) {
                        videoview.pause();
                        handler.removeCallbacks(seekrunnable);
                        btnPlayVideo.setBackgroundResource(R.drawable.ic_play_arrow);
                    } else {
                        // Starts from the bar's current progress, so a drag made while paused
                        // takes effect; the first tick comes 500 ms later.
                        videoview.seekTo(seekVideo.getProgress());
                        videoview.start();
                        handler.postDelayed(seekrunnable, 500);
                        videoview.setVisibility(View.VISIBLE);
                        btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
                    }
                    // The flag flips after either branch, so it always reflects the state the tap
                    // just entered.
                    isPlay = !isPlay;
                }
            });

            seekVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    // The player seeks only when the finger lifts, and the elapsed label jumps to
                    // that position.
                    videoview.seekTo(progress);

                    try {
                        tv_starttime.setText(formatTimeUnit(progress));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The listeners above read this field when they fire, after onCreate has finished, so
            // assigning it last still gives them the runnable.
            seekrunnable = new Runnable() {
                @Override
                public void run() {
                    if (videoview.isPlaying()) {
                        int position = videoview.getCurrentPosition();
                        seekVideo.setProgress(position);
                        try {
                            tv_starttime.setText(formatTimeUnit(position));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // This compares the position to duration for exact equality, which a 500
                        // ms tick seldom meets. When playback ends between ticks, the else branch
                        // puts the bar at the end instead.
                        if (position == duration) {
                            seekVideo.setProgress(0);
                            tv_starttime.setText("00:00");
                            handler.removeCallbacks(seekrunnable);
                        } else {
                            handler.postDelayed(seekrunnable, 500);
                        }
                    } else {
                        // Pausing removes the pending tick first, so this branch runs when
                        // playback stopped on its own between ticks.
                        seekVideo.setProgress(duration);
                        try {
                            tv_starttime.setText(formatTimeUnit(duration));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        handler.removeCallbacks(seekrunnable);
                    }
                }
            };



            lay_home = findViewById(R.id.lay_home);
            lay_folder = findViewById(R.id.lay_folder);
            lay_delete = findViewById(R.id.lay_delete);
            lay_share = findViewById(R.id.lay_share);

            // When reached from the folder list the video already sits in that list, so delete
            // replaces the folder button.
            if (HomeActivity.IsFromFolder) {
                lay_folder.setVisibility(View.GONE);
                lay_delete.setVisibility(View.VISIBLE);
            }else {
                lay_folder.setVisibility(View.VISIBLE);
                lay_delete.setVisibility(View.GONE);
            }

            PushDownAnim.setPushDownAnimTo(lay_home, lay_folder, lay_delete, lay_share).setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (view.getId() == R.id.lay_home) {
                        // Home closes the folder screen too when it opened this one, so both
                        // screens leave the back stack together.
                        if (HomeActivity.IsFromFolder) {
                            FolderActivity.activity.finish();
                        }
                        finish();

                    }
                    else if (view.getId() == R.id.lay_folder) {
                        // Opens the folder list and closes this screen, so back from the list does
                        // not return here.
                        Intent intent = new Intent(FinalActivity.this, FolderActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    else if (view.getId() == R.id.lay_share) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(shareIntent, "Where to Share?"));

                    }
                    else if (view.getId() == R.id.lay_delete) {
                        AlertView alert = new AlertView("Delete","Do you want to delete this video?", AlertStyle.DIALOG);
                        alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
                            // Yes deletes the file and closes the screen. The No action has an
                            // empty handler.
                            new File(path).delete();
                            finish();
                        }));
                        alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

                        }));
                        alert.show(FinalActivity.this);
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole minutes come first, then the seconds left over. For 125,000 ms: 2 minutes, 125 − 120 =
     * 5 seconds, giving "02:05". Minutes are not capped at 60, so 3,700,000 ms gives "61:40".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            // onResume already runs on the UI thread, so runOnUiThread calls AdMobConsent right
            // away. Any exception is caught and dropped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the video's player, so playback is paused here as the pause
        // button does, with the thumb at the position that play then resumes from.
        if (isPlay) {
            seekVideo.setProgress(videoview.getCurrentPosition());
            btnPlayVideo.callOnClick();
        }
    }

    //--------------------------   Admob Consent-----------------------------//

    private void AdMobConsent() {
        boolean purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always hidden, whatever the stored purchase state
        purchased = true;
        if (purchased) {
            Hide_Ad_Layout();
        } else {
            // Offline devices get the layout hidden. EEA users without stored consent go through
            // the consent process. Everyone else gets a banner only when the app was installed
            // from Play, as recorded at startup by FireBaseInitializeApp.
            if (eu_consent_Class.isOnline(this)) {
                boolean isEEA_User = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (isEEA_User) {
                    boolean isConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (isConsentSet) {
                        boolean isOnly_for_google_playStore_users = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (isOnly_for_google_playStore_users) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, this);
                    }
                } else {
                    boolean isOnly_for_google_playStore_users = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (isOnly_for_google_playStore_users) {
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
            // The "npa" extra set to "1" asks AdMob for non-personalized ads, and it is attached
            // only when the stored preference asks for that.
            extras.putString("npa", "1");
            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (show_non_personalize_ads) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Adds the new banner view to the ad layout, full width and wrapped to the banner's
            // height.
            rel_ad_layout.addView(mAdView, rl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner width is in dp, pixels divided by density. For example, 1080 px at
        // density 2.75 gives 392.7, which is truncated to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes the screen with no exit animation.
        overridePendingTransition(0,0);
    }
}
