/*
 * Plays one stored Media item, or a webcam stream passed with it, full screen with share,
 * favorite, close and back buttons and two banner ads. onCreate loads the Media row named by the
 * "media" extra, starts the IjkVideoView and wires the buttons. With a signed-in user, the
 * favorite button toggles the flag through Fetcher. With no user, it offers a Facebook login and
 * sets pressFavorite, so a later "notihaveuserinfo" local broadcast redraws the button.
 * onConfigurationChanged switches the player between full screen and the height captured at
 * creation, and the lifecycle methods release and resume the player and unregister the receiver.
 */
package cl.fenbenix.eltelon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.Helpers.FetcherCallBack;
import cl.fenbenix.eltelon.Helpers.NTracker;
import cl.fenbenix.eltelon.Helpers.ShareHelper;
import cl.fenbenix.eltelon.media.IjkVideoView;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.User;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raizlabs.android.dbflow.sql.language.Select;

public class TvPlayerActivity extends Activity {

    /**
     * Id read from the "media" extra; it is only used to look up the Media row.
     */
    private int mediaID;
    private Media media;
    /**
     * Portrait height of the player from its layout params, captured once in onCreate and restored
     * by onConfigurationChanged when returning to portrait; 0 means not captured yet.
     */
    private int height;
    private IjkVideoView player;
    private ProgressBar progressBar;

    private ImageButton favoriteBtn;
    private View buttonLayout;

    private LocalBroadcastManager bManager;
    /**
     * Becomes true only when the user picks "Ingresar" in the login prompt; "Más Tarde" and each
     * new prompt set it back to false.
     */
    private boolean pressFavorite;

    /**
     * Listens on the local broadcast manager, and only "notihaveuserinfo" has an effect. Even that
     * repaints the favorite button from the Media's stored flag only when the login was started
     * from the favorite prompt.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("notihaveuserinfo")){
                if (TvPlayerActivity.this.pressFavorite) {
                    setFavoriteBtn(TvPlayerActivity.this.media.getFavorite());
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_player);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        this.progressBar = (ProgressBar) findViewById(R.id.progress);

        ImageButton fbButton = (ImageButton) findViewById(R.id.fbButton);
        ImageButton twButton = (ImageButton) findViewById(R.id.twButton);
        ImageButton wButton = (ImageButton) findViewById(R.id.wButton);
        this.favoriteBtn = (ImageButton) findViewById(R.id.favoriteButton);

        //set local broadcast manager
        bManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("noticlosesesion");
        intentFilter.addAction("notihaveuserinfo");
        // Registered for the whole life of the activity; onDestroy unregisters it from the same
        // manager.
        bManager.registerReceiver(mMessageReceiver, intentFilter);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the video plays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.player = (IjkVideoView) this.findViewById(R.id.player);
        this.buttonLayout = this.findViewById(R.id.bottomLayout);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.btnClose);

        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Opens WebViewActivity on a fixed purchase URL with no transition animation, then records
        // a "Vista - Buy Pro" screen view.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.streamsite.example/buypro?from=closebtn");
                intent.putExtras(bundle);
                startActivity(intent);
                NTracker.getInstance().trackScreenView("Vista - Buy Pro", TvPlayerActivity.this);

            }
        });

        // height is 0 only on a fresh instance, so this records the layout's declared player
        // height before any orientation change resizes it.
        if (this.height == 0) {
            this.height = this.player.getLayoutParams().height;
        }


        Button webcamBtn = (Button) findViewById(R.id.webcamBtn);
        // EXTRAS
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing.
            this.mediaID = extras.getInt("media");

            String webcamURL = extras.getString("webcamURL");

            // DBFlow query for the Media row whose id equals the extra.
            this.media = new Select().from(Media.class).where(Media_Table.id.eq(this.mediaID)).querySingle();
            // The player gets the progress bar through its public spinner field before a URI is
            // set and playback starts.
            player.spinner = this.progressBar;

            // A webcam URL takes precedence over the Media href and also reveals the webcam
            // button, whose click only navigates back.
            if (webcamURL != null) {
                webcamBtn.setVisibility(View.VISIBLE);
                player.setVideoURI(Uri.parse(webcamURL));
            } else {
                player.setVideoURI(Uri.parse(media.getHref()));
            }
            player.start();

            // Paints the button from the locally stored flag; it is repainted only after a
            // successful server change.
            setFavoriteBtn(this.media.getFavorite());

            webcamBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            fbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareMediaFacebook(TvPlayerActivity.this.media, TvPlayerActivity.this);
                }
            });

            twButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareMediaTwitter(TvPlayerActivity.this.media, TvPlayerActivity.this);
                }
            });

            wButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareMediaWhatsapp(TvPlayerActivity.this.media, TvPlayerActivity.this);
                }
            });

            favoriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no current user, nothing is sent. The prompt either starts the Facebook
                    // login and arms pressFavorite, or leaves it cleared.
                    if(User.currentUser() == null) {
                        TvPlayerActivity.this.pressFavorite = false;
                        new AlertDialog.Builder(TvPlayerActivity.this)
                                .setTitle("")
                                .setMessage("Para utilizar esta función debes iniciar sesión,\n ¿Quieres hacerlo ahora?")
                                .setPositiveButton("Ingresar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        TvPlayerActivity.this.pressFavorite = true;
                                        ElTelon.getInstance().loginWithFacebook(TvPlayerActivity.this);
                                    }
                                })
                                .setNegativeButton("Más Tarde", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        TvPlayerActivity.this.pressFavorite = false;
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {


                        // The current local flag decides whether this is a remove or an add. The
                        // button and the saved Media change only when the fetcher reports success.
                        if (TvPlayerActivity.this.media.getFavorite()) {

                            Fetcher.getInstance().removeMediaFavorite(TvPlayerActivity.this.media, new FetcherCallBack() {
                                @Override
                                public void finished(boolean success) {
                                    // A failed request leaves the stored Media and the button as
                                    // they were, so another tap retries the same action.
                                    if (!success) return;
                                    TvPlayerActivity.this.media.setFavorite(false);
                                    TvPlayerActivity.this.media.save();
                                    TvPlayerActivity.this.setFavoriteBtn(false);

                                }
                            });
                        } else {
                            Fetcher.getInstance().setMediaFavorite(TvPlayerActivity.this.media, new FetcherCallBack() {
                                @Override
                                public void finished(boolean success) {
                                    if (!success) return;
                                    TvPlayerActivity.this.media.setFavorite(true);
                                    TvPlayerActivity.this.media.save();
                                    TvPlayerActivity.this.setFavoriteBtn(true);
                                }
                            });
                        }
                    }
                }
            });

        }

        // bottom adview
        PublisherAdView mAdView1 = (PublisherAdView) this.findViewById(R.id.adView1);
        // Each ad view loads its own default request built with no extra options.
        PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        PublisherAdView mPublisherAdView = (PublisherAdView) this.findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest2 = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest2);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The fullscreen flag is applied again on every configuration change.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams lp = this.player.getLayoutParams();

        // Turning to landscape hides the bottom buttons and stretches the player to MATCH_PARENT
        // both ways. Turning back to portrait shows the buttons, keeps full width and restores the
        // captured height, for example 600 px. Any other orientation value leaves the layout
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set height and width to match screen
            this.buttonLayout.setVisibility(View.GONE);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.player.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = this.height;
            this.player.requestLayout();
        }
        super.onConfigurationChanged(newConfig);

        // Three seconds (3000 ms) after each configuration change, the requested orientation is
        // set to SCREEN_ORIENTATION_SENSOR so the device sensor decides the orientation again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 3000);

    }

    /**
     * Passes every activity result to the application's mCallbackManager before the default
     * handling; the Facebook login from the favorite prompt is started with this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((ElTelon)getApplication()).mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The player is released on every pause, and onResume opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.release(false);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.player != null) {
            this.player.resume();
        }
    }

    /**
     * Releases the player with true, where onPause passes false, then unregisters the receiver
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (this.player != null) {
            this.player.release(true);
        }
        bManager.unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the pressed icon tinted red when on is true, otherwise the plain icon tinted white. on
     * is unboxed, so it must not be null.
     */
    public void setFavoriteBtn(Boolean on) {

        if (on) {
            this.favoriteBtn.setImageResource(R.mipmap.btn_favorite_pressed);
            favoriteBtn.setColorFilter(Color.RED);
        } else {
            this.favoriteBtn.setImageResource(R.mipmap.btn_favorite);
            favoriteBtn.setColorFilter(Color.WHITE);
        }
    }
}
