/*
 * Two static helpers. isOnline reports whether the ConnectivityManager's active network is
 * connected. DoConsentProcess asks the user, in a dialog, which kind of ads to show. Either button
 * stores the answer through FastSave, recording that consent was given and whether
 * non-personalised ads were chosen.
 */
package com.ixdetix.audio.statusmaker.st;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The network check and the ad consent question that the screens run before loading ads.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this gives null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The dialog is not cancellable, so back or a tap outside cannot close it; it goes away only
     * through a button that saves an answer.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ads")
                .setMessage("Show ads picked for you, or ads that are not personalised?")
                .setCancelable(false)
                .setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(false);
                    }
                })
                .setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .show();
    }

    /**
     * ADS_CONSENT_SET records that a choice was made; SHOW_NON_PERSONALIZE_ADS is true only for
     * the Non-personalised button.
     */
    private static void saveConsent(boolean nonPersonalised) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalised);
    }
}
