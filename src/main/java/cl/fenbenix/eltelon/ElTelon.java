package cl.fenbenix.eltelon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.MyDevice;
import cl.fenbenix.eltelon.models.User;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * The application: server URLs, media kinds, the country lists, the tracker and the Facebook
 * sign-in. On start it opens the database and registers the device.
 */
public class ElTelon extends Application {

    public static final String MEDIA_KIND_RADIO = "radio";
    public static final String MEDIA_KIND_TV = "television";

    /**
     * The System property "eltelon.server", a base URL ending in "/", points all three URLs at one
     * server (the stand-in). It is read once, when this class loads.
     */
    private static final String SERVER = System.getProperty("eltelon.server");
    public static final String MAIN_URL = SERVER != null ? SERVER : "https://api.mediaapp.example/";
    public static final String METEORO_URL = SERVER != null ? SERVER : "https://meteoro.mediaapp.example/";
    public static final String IMAGE_URL = SERVER != null ? SERVER : "https://img.mediaapp.example/";

    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday");

    private static ElTelon instance;

    /** Media to play once MainActivity resumes; 0 when none. */
    public int launchMediaID;
    /** Same order in both: countryNames[i] is the name of countryISO[i]. */
    public CharSequence[] countryISO, countryNames;
    public CallbackManager mCallbackManager;
    private Tracker mTracker;

    public static ElTelon getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(this);

        countryISO = getResources().getTextArray(R.array.country_iso);
        countryNames = getResources().getTextArray(R.array.country_names);

        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, loginCallback);

        saveDevice();
    }

    /**
     * Stores this device's description in MyDevice and, while the server has given it no id yet,
     * registers it.
     */
    private void saveDevice() {
        MyDevice device = new MyDevice(this);
        device.setEditorMode();
        device.setOs("android");
        device.setUniqueID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setDevicename(Build.DEVICE);
        device.setDevicemodel(Build.MODEL);
        try {
            device.setAppversion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        device.setCarrier(telephony != null ? telephony.getNetworkOperatorName() : null);
        device.setDeviceversion(Build.VERSION.RELEASE);
        device.saveChanges();

        if (device.getEltelonid() == 0)
            Fetcher.getInstance().registerDevice(this);
    }

    /** One tracker, created on first use. */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null)
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        return mTracker;
    }

    /**
     * On sign-in, asks for the profile and posts it with the token to the server. Fetcher then
     * stores the current user, fetches their favorites and broadcasts "notihaveuserinfo".
     */
    private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject profile, GraphResponse response) {
                    if (profile == null)
                        return;
                    FormBody.Builder formBody = new FormBody.Builder();
                    for (String field : new String[]{"id", "first_name", "last_name", "email", "gender"})
                        formBody.add(field, profile.optString(field));
                    formBody.add("access_token", loginResult.getAccessToken().getToken());
                    Fetcher.getInstance().registerUserWithFacebook(formBody.build(), profile);
                }
            }).executeAsync();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
        }
    };

    public void loginWithFacebook(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    public void loginWithFacebook(Fragment fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, READ_PERMISSIONS);
    }

    /**
     * Signs out, clears the user's favorites on this device (the next sign-in fetches its own)
     * and tells the screens, which then show the signed-out state.
     */
    public void logout(Activity activity) {
        LoginManager.getInstance().logOut();
        User.setCurrentUser(null);
        for (Media media : new Select().from(Media.class).where(Media_Table.favorite.is(true)).queryList()) {
            media.setFavorite(false);
            media.save();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.sendBroadcast(new Intent("noticlosesesion"));
        broadcastManager.sendBroadcast(new Intent("notihaveuserinfo"));
    }
}
