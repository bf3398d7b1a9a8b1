/*
 * Shows a splash screen while the media list is fetched, then opens MainActivity whatever the
 * fetch result. Before that, a deep-link URI can choose a media to open: a numeric "media" query
 * parameter sets launchMediaID directly, and otherwise the last path segment is matched against
 * the alias of an active media in the local database. onStart also starts a Branch session, and a
 * "media" value in its referring params is sent as a local "playMedia" broadcast.
 */
package cl.fenbenix.eltelon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.Helpers.FetcherCallBack;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;

import com.raizlabs.android.dbflow.sql.language.Select;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        // The success flag is ignored, so a failed fetch still leads to MainActivity.
        Fetcher.getInstance().getMedias(new FetcherCallBack() {
            @Override
            public void finished(boolean success) {
                passtoMain();
            }
        });


        Uri data = this.getIntent().getData();

        if (data != null && data.isHierarchical()) {
            String mediaID = this.getIntent().getData().getQueryParameter("media");

            if (mediaID != null) {

                // A value that is not a number opens no media.
                try {
                    ElTelon.getInstance().launchMediaID = Integer.parseInt(mediaID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            else {
                // For example, a link ending in "/radio-x" selects the active media whose alias is
                // "radio-x". When nothing matches, launchMediaID is left unchanged.
                String alias = this.getIntent().getData().getLastPathSegment();

                Media media = new Select().from(Media.class).where(Media_Table.active.is(true))
                        .and(Media_Table.alias.is(alias)).querySingle();

                if (media != null) {

                    ElTelon.getInstance().launchMediaID = media.getId();
                }

            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    String mediaID = referringParams.optString("media", null);
                    if (mediaID != null) {

                        // A value that is not a number opens no media.
                        try {
                            // The broadcast is local, so only receivers registered inside this app
                            // get it.
                            Intent msgIntent = new Intent("playMedia");
                            msgIntent.putExtra("media", Integer.parseInt(mediaID));
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent means the next onStart passes the new link's URI to Branch
        // instead of the one that first launched the activity.
        this.setIntent(intent);
    }


    public void passtoMain() {

        Intent myIntent = new Intent(SplashActivity.this,MainActivity.class);
        // REORDER_TO_FRONT reuses a running MainActivity instead of stacking a new one. finish()
        // removes the splash from the back stack.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(myIntent);
        finish();

    }
}
