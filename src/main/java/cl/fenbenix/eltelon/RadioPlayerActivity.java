/*
 * Shows the player screen for one radio media and keeps it in step with a bound RadioService.
 * onCreate binds the service, loads the media and its hrefs from the local database using the
 * "media" extra, fills in the title, description and poster, and wires up the share, favorite,
 * webcam, stream-picker and play/pause buttons. When the service connects, the connection callback
 * sets the play/pause button, title and blurred background from the service's current state. After
 * that, local broadcasts from the service update the same views. onDestroy releases both the
 * service binding and the broadcast receiver.
 */
package cl.fenbenix.eltelon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.Helpers.FetcherCallBack;
import cl.fenbenix.eltelon.Helpers.NTracker;
import cl.fenbenix.eltelon.Helpers.RadioService;
import cl.fenbenix.eltelon.Helpers.ShareHelper;
import cl.fenbenix.eltelon.models.Href;
import cl.fenbenix.eltelon.models.Href_Table;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.User;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RadioPlayerActivity extends Activity {

    /**
     * Read from the "media" extra. It stays 0 when the activity starts without extras, and
     * Bundle.getInt also returns 0 when the key is absent.
     */
    private int mediaID;
    private ImageView backImageView;
    private ImageView mediaImageView;
    private TextView mediaTitleTextView;
    private TextView mediaDescTextView;
    private SpinKitView loadingSpin;
    private ImageButton playPauseBtn;
    private ImageButton favoriteBtn;
    /**
     * The last href of this media flagged as principal. Its name takes priority over the media
     * name as the title.
     */
    private Href principalHref;
    private LocalBroadcastManager bManager;
    /**
     * Set to true only when the user accepts the login prompt from the favorite button. The
     * "notihaveuserinfo" broadcast refreshes the favorite icon only while this is true.
     */
    private boolean pressFavorite;
    /**
     * Holds the href of the last webcam-type href found in onCreate and is handed to
     * TvPlayerActivity by the webcam button.
     */
    private String webcamURL;
    /**
     * Assigned in onServiceConnected and reset to null in onServiceDisconnected.
     */
    RadioService radioService;
    boolean isBound = false;
    /**
     * Loaded from the database in onCreate. If it is still null when the service connects, the
     * service's media is used instead.
     */
    private Media  media = null;
    /**
     * Holds the named hrefs that are neither "webcam" nor "web", in query order. The stream
     * dialog's item index maps straight into this list.
     */
    private List<Href> streamsURLs = new ArrayList<Href>();

    private ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {

            // The binder is cast to RadioService.MyBinder to reach the running service instance.
            RadioService.MyBinder binder = (RadioService.MyBinder)service;
            radioService = binder.getService();

            // Fills this in only when onCreate found nothing, for example when the activity was
            // opened without extras or the id is not in the database.
            if (media == null)
                media = radioService.media;

            isBound = true;

            // Playing shows the pause icon and paused the play icon. Any other state hides the button
            // behind the loading spinner.
            if (radioService.mState == PlaybackStateCompat.STATE_PLAYING) {
                playPauseBtn.setVisibility(View.VISIBLE);
                loadingSpin.setVisibility(View.GONE);
                playPauseBtn.setImageResource(R.mipmap.btn_pause);
            }
            else if (radioService.mState == PlaybackStateCompat.STATE_PAUSED) {
                playPauseBtn.setVisibility(View.VISIBLE);
                loadingSpin.setVisibility(View.GONE);
                playPauseBtn.setImageResource(R.mipmap.btn_play);
            }
            else {
                playPauseBtn.setVisibility(View.GONE);
                loadingSpin.setVisibility(View.VISIBLE);
            }

            // post() runs after the pending layout pass, so getWidth() returns the measured size
            // instead of 0. With no media here nor in the service, there is nothing to show.
            if (media != null) backImageView.post(new Runnable() {
                @Override
                public void run() {

                    // The default background is a server-sized square image, with the width used
                    // for both sides. A width of 720 gives ".../square_720x720-2.jpg", drawn with
                    // blur radius 40.
                    String imageURL = ElTelon.IMAGE_URL+"media/"+media.getId()+"/square_"+backImageView.getWidth()+"x"+backImageView.getWidth()+"-2.jpg";
                    int blur = 40;
                    // When the service has an artist image, that image replaces the default with a
                    // lighter blur of 8.
                    if (radioService.currentArtistImageURL != null) {
                        imageURL = radioService.currentArtistImageURL;
                        blur = 8;
                    }

                    Glide.with(getApplicationContext())
                            .load(imageURL)
                            .bitmapTransform(new BlurTransformation(getApplicationContext(), blur))
                            .into(backImageView);

                    // Title and description change only once the service has notification text.
                    // The title prefers the service's current href name, then the principal href
                    // name, then the notification text itself.
                    if (radioService.notiTitleText != null) {
                        if (radioService.currentHref != null)
                            mediaTitleTextView.setText(radioService.currentHref.getName());
                        else if (principalHref != null )
                            mediaTitleTextView.setText(principalHref.getName());
                        else
                            mediaTitleTextView.setText(radioService.notiTitleText);

                        // When the notification text equals the media name, the description shows
                        // the media's desc. Otherwise it shows the media name, so the station
                        // stays visible under a track title.
                        mediaDescTextView.setText((radioService.notiTitleText.equals(media.getName())) ? media.getDesc() : media.getName());
                    }
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away unexpectedly, not on
            // unbindService. The button falls back to the play icon.
            radioService = null;
            isBound = false;
            playPauseBtn.setImageResource(R.mipmap.btn_play);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND_AUTO_CREATE starts the service if it isn't running. onServiceConnected is delivered
        // on the main thread after onCreate returns, so the views looked up below are assigned by
        // the time it runs.
        Intent intent = new Intent(getApplicationContext(), RadioService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.radio_player_show);

        this.backImageView = (ImageView)findViewById(R.id.imageBackground);
        this.mediaImageView = (ImageView)findViewById(R.id.mediaPoster);
        this.mediaTitleTextView = (TextView)findViewById(R.id.mediaTitle);
        this.mediaDescTextView = (TextView)findViewById(R.id.mediaDesc);
        this.loadingSpin  = (SpinKitView)findViewById(R.id.spin_kit);

        ImageButton fbButton = (ImageButton)findViewById(R.id.fbButtons);
        ImageButton twButton = (ImageButton)findViewById(R.id.twButton);
        ImageButton wButton = (ImageButton)findViewById(R.id.wButton);
        this.playPauseBtn = (ImageButton)findViewById(R.id.playPauseBtn);
        this.favoriteBtn = (ImageButton)findViewById(R.id.favoriteButton);

        ImageButton backBtn = (ImageButton)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });

        // Registers for the status and metadata actions the service broadcasts. The matching
        // unregister happens in onDestroy.
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STATUS_RADIO_BUFFERING");
        intentFilter.addAction("STATUS_RADIO_STOP");
        intentFilter.addAction("STATUS_RADIO_PLAYING");
        intentFilter.addAction("STATUS_RADIO_PAUSE");
        intentFilter.addAction("cl.fenbenix.eltelon.UPDATE_METADATA");
        intentFilter.addAction("noticlosesesion");
        intentFilter.addAction("notihaveuserinfo");
        bManager.registerReceiver(bReceiver, intentFilter);

        ImageButton closeBtn = (ImageButton) findViewById(R.id.btnClose);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a web page in WebViewActivity and records a screen view. This activity
                // stays open underneath.
                Intent myIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("url","https://www.streamapp.example/buypro?from=closebtn");
                myIntent.putExtras(bundle);
                startActivity(myIntent);

                NTracker.getInstance().trackScreenView("Vista - Buy Pro",RadioPlayerActivity.this);

            }
        });

        Button webcamButton = (Button) findViewById(R.id.webcamBtn);
        final Button selectStreamButton = (Button) findViewById(R.id.selectStream);

        // The lookups and every listener below are set only when extras exist. Without them the
        // share, favorite, play/pause and webcam buttons get no click handlers, and the title
        // comes only from the service callback.
        if (bundle != null) {

            this.mediaID = bundle.getInt("media");
            this.media = new Select().from(Media.class).where(Media_Table.id.eq(mediaID)).querySingle();

            List<Href> hrefs = new Select().from(Href.class).where(Href_Table.media_id.eq(mediaID)).queryList();

            this.principalHref = null;
            // A principal href can be of any type. When several are flagged, the last one in the
            // list wins.
            for (Href href : hrefs) {
                if (href.getPrincipal()) {
                    principalHref = href;
                }

                // Each webcam href shows the webcam button, and the last one sets webcamURL. Named
                // hrefs of any type other than "web" become selectable streams.
                if (href.getType().equals("webcam")) {
                    webcamButton.setVisibility(View.VISIBLE);
                    webcamURL = href.getHref();
                }
                else if (href.getName() != null && !href.getType().equals("web"))
                    streamsURLs.add(href);
            }

            if (this.media != null) {

                if (this.mediaImageView != null) {

                    // Posted so the view has its measured width before the image URL is built. The
                    // poster gets rounded corners with radius 15 and margin 8.
                    this.mediaImageView.post(new Runnable() {
                        @Override
                        public void run() {

                            String imageURL = ElTelon.IMAGE_URL+"media/"+media.getId()+"/square_"+mediaImageView.getWidth()+"x"+mediaImageView.getWidth()+"-2.jpg";
                            Glide.with(getApplicationContext())
                                    .load(imageURL)
                                    .bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), 15, 8))
                                    .into(mediaImageView);
                        }
                    });
                }
                if (this.principalHref != null)
                    this.mediaTitleTextView.setText(this.principalHref.getName());
                else
                    this.mediaTitleTextView.setText(this.media.getName());

                // Picks the city when present, otherwise the country name when a country ISO code
                // is set, otherwise the media description.
                String desc = (media.getCity() != null)  ? media.getCity() : (media.getCountry_iso() != null) ? media.getCountryName() : media.getDesc();

                mediaDescTextView.setText(desc);
            }

            webcamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens TvPlayerActivity for the same media with the webcam URL, bringing an
                    // existing instance to the front, and pauses the radio so the two don't play
                    // at once.
                    Intent myIntent = new Intent(RadioPlayerActivity.this, TvPlayerActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("media", mediaID);
                    extras.putString("webcamURL",webcamURL);
                    myIntent.putExtras(extras);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(myIntent);

                    NTracker.getInstance().trackEvent("UX","Player","Webcam BTN", RadioPlayerActivity.this);

                    radioService.pauseRadio();
                }
            });


            // The picker button is made visible only when there are at least two streams. With
            // zero or one stream it keeps its layout visibility and has no listener.
            if (this.streamsURLs.size() > 1) {

                List<CharSequence> streamsTitles = new ArrayList<CharSequence>();


                for (final Href streamRef : streamsURLs) {

                    // Every entry already has a name because of the filter in the href loop, so
                    // titles and streamsURLs share indexes. Choosing item 1 plays
                    // streamsURLs.get(1).
                    if (streamRef.getName() != null)
                        streamsTitles.add(streamRef.getName());

                }

                final CharSequence[] charSequenceItems = streamsTitles.toArray(new CharSequence[streamsTitles.size()]);

                selectStreamButton.setVisibility(View.VISIBLE);
                selectStreamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NTracker.getInstance().trackEvent("UX","Player","Select Stream BTN",RadioPlayerActivity.this);

                            AlertDialog.Builder builder = new AlertDialog.Builder(RadioPlayerActivity.this);
                            builder.setTitle("Selecciona una Señal");

                            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Sends the play command to the service with startService,
                                    // carrying the media id and the chosen href id. The title
                                    // switches to the stream name right away and the description
                                    // is cleared until new metadata arrives.
                                    Intent action = new Intent(getApplicationContext(),RadioService.class);
                                    action.setAction("cl.fenbenix.eltelon.core.services.ACTION");
                                    action.putExtra("cl.fenbenix.eltelon.core.services.CMDNAME","CMD_PLAY_HREF");
                                    action.putExtra("media", mediaID);
                                    action.putExtra("href", streamsURLs.get(which).getId());
                                    mediaTitleTextView.setText(streamsURLs.get(which).getName());
                                    mediaDescTextView.setText("");

                                    startService(action);
                                }
                            });
                            builder.create().show();

                    }
                });
            }

            // Sets the starting icon from the favorite flag stored in the database.
            if (media != null)
                setFavoriteBtn(media.getFavorite());

            fbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /// Share button

                    ShareHelper.shareMediaFacebook(media,RadioPlayerActivity.this);
                }
            });

            this.playPauseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only asks the service to toggle. The icon changes later through the status
                    // broadcasts.
                    radioService.togglePlay();
                }
            });

            twButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /// Share button

                    ShareHelper.shareMediaTwitter(media,RadioPlayerActivity.this);
                }
            });

            wButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /// Share button

                    ShareHelper.shareMediaWhatsapp(media,RadioPlayerActivity.this);
                }
            });

            this.favoriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /// Favorite button

                    if (User.currentUser() == null) {
                        // Without a logged-in user, a prompt offers to log in with Facebook.
                        // pressFavorite records whether the user accepted, so the post-login
                        // broadcast can refresh the icon.
                        pressFavorite = false;
                        new android.app.AlertDialog.Builder(RadioPlayerActivity.this)
                                .setTitle("")
                                .setMessage("Para utilizar esta función debes iniciar sesión,\n " +
                                        "¿Quieres hacerlo ahora?")
                                .setPositiveButton("Ingresar", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        pressFavorite = true;
                                        ElTelon.getInstance().loginWithFacebook(RadioPlayerActivity.this);

                                    }
                                })
                                .setNegativeButton("Más Tarde", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pressFavorite = false;
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                    else {
                        // Tapping toggles the favorite. The saved flag and the icon change only when
                        // the server call succeeded.
                        if (media.getFavorite()) {
                            Fetcher.getInstance().removeMediaFavorite(media, new FetcherCallBack() {
                                @Override
                                public void finished(boolean success) {
                                    if (!success) return;
                                    media.setFavorite(false);
                                    media.save();
                                    setFavoriteBtn(false);
                                }
                            });
                        }
                        else {
                            Fetcher.getInstance().setMediaFavorite(media, new FetcherCallBack() {
                                @Override
                                public void finished(boolean success) {
                                    if (!success) return;
                                    media.setFavorite(true);
                                    media.save();
                                    setFavoriteBtn(true);
                                }
                            });
                        }
                    }
                }
            });

        }

        // The first ad comes from the layout. The second is a medium rectangle built in code and
        // added to adContainer.
        PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        //// Publisher DFP
        PublisherAdView adView  = new PublisherAdView(RadioPlayerActivity.this);
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);

        // When the media is known, its id is appended to the ad unit, so each station gets its own
        // unit.
        String adUnitID = "/YOUR_NETWORK_CODE/et_an_300";
        if (media != null)
            adUnitID = "/YOUR_NETWORK_CODE/et_an_300_"+media.getId();

        Log.e("RadioPlayer","adunit!!!! "+adUnitID);
        adView.setAdUnitId(adUnitID);

        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adContainer);
        adLayout.addView(adView);

        PublisherAdRequest adRequest2 = new PublisherAdRequest.Builder().build();

        adView.loadAd(adRequest2);

    }


    /**
     * Shows the filled icon tinted red for a favorite, and the outline icon tinted white
     * otherwise.
     */
    public void setFavoriteBtn(Boolean favorite) {

        if (favorite) {
            favoriteBtn.setImageResource(R.mipmap.btn_favorite_pressed);
            favoriteBtn.setColorFilter(Color.RED);
        }
        else {
            favoriteBtn.setImageResource(R.mipmap.btn_favorite);
            favoriteBtn.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back always opens MainActivity and finishes this screen, instead of returning to the
        // previous back-stack entry.
        Intent myIntent = new Intent(RadioPlayerActivity.this,MainActivity.class);
        startActivity(myIntent);
        finish();

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (serviceConnection != null) {
            // Undoes the bindService from onCreate.
            unbindService(serviceConnection);
        }

        if (bManager != null)
            bManager.unregisterReceiver(bReceiver);

    }


    /**
     * Handles the service's local broadcasts on the main thread and updates the button, spinner,
     * title and background.
     */
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("notihaveuserinfo") && pressFavorite) {
                // Runs after the login flow that the favorite prompt started. It redraws the icon
                // from the stored flag.
                setFavoriteBtn(media.getFavorite());
            }

            if (intent.getAction().equals("STATUS_RADIO_PLAYING")) {
                playPauseBtn.setImageResource(R.mipmap.btn_pause);
                playPauseBtn.setVisibility(View.VISIBLE);
                loadingSpin.setVisibility(View.GONE);
            }
            else if (intent.getAction().equals("STATUS_RADIO_PAUSE")) {
                playPauseBtn.setImageResource(R.mipmap.btn_play);
                playPauseBtn.setVisibility(View.VISIBLE);
                loadingSpin.setVisibility(View.GONE);
            }
            else if (intent.getAction().equals("STATUS_RADIO_BUFFERING")) {
                playPauseBtn.setVisibility(View.GONE);
                loadingSpin.setVisibility(View.VISIBLE);

            }
            else if (intent.getAction().equals("STATUS_RADIO_STOP")) {
                // Stop looks the same as pause: play icon shown, spinner hidden.
                playPauseBtn.setImageResource(R.mipmap.btn_play);
                playPauseBtn.setVisibility(View.VISIBLE);
                loadingSpin.setVisibility(View.GONE);
            }
            else if (intent.getAction().equals("cl.fenbenix.eltelon.UPDATE_METADATA")) {

                if (intent.hasExtra("RADIO_ARTIST_SONG")) {
                    String metaData = intent.getStringExtra("RADIO_ARTIST_SONG");

                    // The metadata text becomes the title, and the media name moves to the
                    // description.
                    mediaTitleTextView.setText(metaData);

                    if (media != null)
                        mediaDescTextView.setText(media.getName());
                }

                if (intent.hasExtra("RADIO_ARTIST_IMAGE_URL")) {
                    // Rebuilds the background the same way the connection callback does, using the
                    // service's artist image with blur 8 when there is one and the default square
                    // image with blur 40 otherwise.
                    String imageURL = ElTelon.IMAGE_URL+"media/"+media.getId()+"/square_"+backImageView.getWidth()+"x"+backImageView.getWidth()+"-2.jpg";
                    int blur = 40;
                    if (radioService != null && radioService.currentArtistImageURL != null) {
                        imageURL = radioService.currentArtistImageURL;
                        blur = 8;
                    }

                    Glide.with(getApplicationContext())
                            .load(imageURL)
                            .bitmapTransform(new BlurTransformation(getApplicationContext(), blur))
                            .into(backImageView);
                }
            }
        }
    };


}
