/*
 * Sets up process-wide state at app start. A static block loads the native library. onCreate then
 * initializes the ads SDK and FastSave, stores whether Play installed the app, and splits the two
 * native strings on "::" into static fields of eu_consent_Helper that the ad code reads later.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.ixdetix.audio.statusmaker.st;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    private static FireBaseInitializeApp fire_base_app;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(),getApplicationContext().getString(R.string.admob_app_id));

        // Must come before any FastSave.getInstance() call, including the one two lines below.
        FastSave.init(getApplicationContext());

        boolean isOnly_for_google_play_store_users = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", isOnly_for_google_play_store_users);


        // Fields are read by index, so a string with fewer than eight "::"-separated parts throws
        // during startup. The ads SDK call above has already run by then, so it is unaffected.
        String[] admob_codes = StringAdmobCode().split("::");
        eu_consent_Helper.admob_pub_id = admob_codes[0];
        eu_consent_Helper.admob_app_id = admob_codes[1];
        eu_consent_Helper.admob_banner_ad_unit = admob_codes[2];
        eu_consent_Helper.admob_interstial_ad_id = admob_codes[3];
        eu_consent_Helper.ad_mob_native_ad_id = admob_codes[4];

        eu_consent_Helper.MERCHANT_ID = admob_codes[5];
        eu_consent_Helper.Inapp_PublicKey = admob_codes[6];

        eu_consent_Helper.firebase_key = admob_codes[7];

        // -------------------------- FB Code -----------------------------------

        String[] fb_codes = StringFBCode().split("::");
        eu_consent_Helper.fb_native_banner_id = fb_codes[0];
        eu_consent_Helper.fb_native_id = fb_codes[1];
        eu_consent_Helper.fb_interstitial_id = fb_codes[2];

    }

    public static boolean verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The installer name is null when no installer is recorded, for example when the package
        // was sideloaded, so the check returns false in that case.
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the secondary dex files are available before any of the app's
        // classes are loaded.
        MultiDex.install(this);
    }

    public synchronized static FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    public native String StringAdmobCode();

    public native String StringFBCode();
}
