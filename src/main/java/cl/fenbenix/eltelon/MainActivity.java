/*
 * Hosts the main screen: a five-tab bottom bar that swaps fragments into R.id.frame, a radio
 * mini-player and an ad banner. Local broadcasts drive it. "playMedia" looks up a Media row by id,
 * stamps its last play, and routes it to a browser, a web view, the TV player or the radio
 * service. The STATUS_RADIO_* and metadata broadcasts restyle the mini-player. The bound
 * RadioService is shared state read through its public fields, and it is null until the bind
 * started in onCreate connects. makeSpaceForBanner re-stacks the banner after each visibility
 * change.
 */
package cl.fenbenix.eltelon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cl.fenbenix.eltelon.Helpers.NTracker;
import cl.fenbenix.eltelon.Helpers.RadioService;
import cl.fenbenix.eltelon.fragments.ConfigFragment;
import cl.fenbenix.eltelon.fragments.FavoritesListFragment;
import cl.fenbenix.eltelon.fragments.MediaListFragment;
import cl.fenbenix.eltelon.fragments.SearchListFragment;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends FragmentActivity {
    private AHBottomNavigation bottomNavigation;
    private FrameLayout frameLayout;
    private View radioMiniPlayer;
    private ImageButton radioPlayPauseBtn;
    private TextView radioTitle;
    private TextView radioDesc;
    private GifImageView radioBailonas;
    private SpinKitView radioSpinKit;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; read directly for its media,
     * mState, mediaCurrentShow and notification text fields.
     */
    private RadioService radioService;
    /**
     * Last media resolved by a playMedia broadcast, or the service's media when the bind connects;
     * the mini-player tap and toRadio read its id, name and city.
     */
    private Media currentMedia;
    private PublisherAdView mPublisherAdView;
    private ImageButton btnClose;
    /**
     * Kept so onDestroy can unregister the receiver registered in onCreate.
     */
    private LocalBroadcastManager bManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        radioTitle = (TextView) findViewById(R.id.title);
        radioDesc = (TextView) findViewById(R.id.desc);
        radioBailonas = (GifImageView) findViewById(R.id.bailonas);
        radioPlayPauseBtn = (ImageButton) findViewById(R.id.play_pause);
        radioSpinKit = (SpinKitView) findViewById(R.id.spin_kit);
        radioMiniPlayer = findViewById(R.id.controls_container);

        radioPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radioService is assigned only once the bind started in onCreate connects, and is
                // nulled again on disconnect; until then the tap does nothing.
                if (radioService != null) {
                    radioService.togglePlay();
                }
            }
        });

        // Opens the full radio player for currentMedia, passing its id under the "media" extra.
        radioMiniPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), RadioPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("media", currentMedia.getId());
                intent.putExtras(bundle);

                // The "haveShow" extra is omitted, not set to false, when the service has no
                // current show or is not bound yet.
                if(radioService != null && radioService.mediaCurrentShow != null){
                    intent.putExtra("haveShow", true);
                }

                startActivity(intent);
            }
        });
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        // Opens WebViewActivity without a transition animation, passing a fixed url under "url",
        // and records a screen view.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle b = new Bundle();
                b.putString("url", "https://www.streamapp.example/buypro?from=closebtn");
                intent.putExtras(b);
                startActivity(intent);

                trackScreenview("Vista - Buy Pro");
            }
        });

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("Radio", R.drawable.icon_radio);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("TV", R.drawable.icon_tv);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("Favoritos", R.drawable.icon_favourite);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem("Buscar", R.drawable.icon_search);
        AHBottomNavigationItem item5 = new AHBottomNavigationItem("Config", R.drawable.icon_config);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.addItem(item5);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#121212"));

        // Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

        // Always show the item titles
        bottomNavigation.setForceTitlesDisplay(true);

        // Set listeners
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                // Stays "empty" only for a position outside 0 to 4, which then also matches no
                // fragment branch below.
                String section = "empty";
                Bundle bundle = new Bundle();

                switch (position){
                    case 0:
                        section = ElTelon.MEDIA_KIND_RADIO;
                        trackScreenview("Vista - Radio");
                        break;
                    case 1:
                        section = ElTelon.MEDIA_KIND_TV;
                        trackScreenview("Vista - Television");
                        break;
                    case 2:
                        section = "Favoritos";
                        trackScreenview("Vista - Favoritos");
                        break;
                    case 3:
                        section = "Search";
                        trackScreenview("Vista - Busqueda");
                        break;
                    case 4:
                        section = "Config";
                        trackScreenview("Vista - Configuración");
                        break;
                }
                bundle.putString("section", section);

                // Radio and TV share MediaListFragment and differ only by the section argument;
                // e.g. position 1 gives section ElTelon.MEDIA_KIND_TV. The other tabs get no
                // arguments.
                if(position < 2) {
                    //change fragment
                    MediaListFragment mediaListFragment = new MediaListFragment();
                    mediaListFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, mediaListFragment, "asd").commit();
                } else if( position == 2 ){
                    //favorites
                    FavoritesListFragment favoritesListFragment = new FavoritesListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, favoritesListFragment, "asd").commit();
                } else if( position == 3 ){
                    //search
                    SearchListFragment searchListFragment = new SearchListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, searchListFragment, "asd").commit();
                } else if( position == 4 ){
                    //config
                    ConfigFragment configFragment = new ConfigFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, configFragment, "asd").commit();
                }

                return true;
            }
        });

        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override public void onPositionChange(int y) {
                // Manage the new y position
            }
        });


        // Shows the radio list on start, the same fragment, argument and screen view that tab 0
        // produces.
        MediaListFragment mediaListFragment = new MediaListFragment();
        String section = ElTelon.MEDIA_KIND_RADIO;
        Bundle arguments = new Bundle();
        arguments.putString("section", section);
        trackScreenview("Vista - Radio");
        mediaListFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, mediaListFragment, "asd").commit();


        ////////IMPORTANTE BROADCAST

        bManager = LocalBroadcastManager.getInstance(this);
        // The receiver compares actions with equals, so each name must match its sender's exactly.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playMedia");
        intentFilter.addAction("STATUS_RADIO_BUFFERING");
        intentFilter.addAction("STATUS_RADIO_STOP");
        intentFilter.addAction("STATUS_RADIO_PLAYING");
        intentFilter.addAction("STATUS_RADIO_PAUSE");
        intentFilter.addAction("cl.fenbenix.eltelon.UPDATE_METADATA");
        bManager.registerReceiver(mMessageReceiver, intentFilter);

        ///initializa radio service
        bindService(new Intent(getApplicationContext(), RadioService.class), serviceConnection, BIND_AUTO_CREATE);

        // The banner is loaded once here; makeSpaceForBanner only moves it afterwards.
        mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

    }

    /**
     * Local broadcasts are delivered on the main thread, so the handler updates views directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("playMedia")) {
                //Extract our message from intent
                int mediaID = intent.getIntExtra("media", 0);

                currentMedia = new Select().from(Media.class).where(Media_Table.id.eq(mediaID)).querySingle();
                if(currentMedia != null) {
                    // Records the play time and persists it through DBFlow's save.
                    currentMedia.setLastPlay(new Date());
                    currentMedia.save();

                    // Type is checked before kind: a "web" item of any kind goes to a browser or
                    // web view, never to the TV or radio player.
                    if(currentMedia.getType().equals("web")){
                        // Playing radio is stopped before leaving for video, and the mini-player
                        // is hidden at once rather than waiting for STATUS_RADIO_STOP.
                        if(radioService != null && radioService.mState == PlaybackStateCompat.STATE_PLAYING) {
                            radioMiniPlayer.setVisibility(View.INVISIBLE);
                            radioService.stop();
                        }

                        trackScreenview("Player TV - "+currentMedia.getName());

                        // When true, the media's web URL goes to whatever app handles ACTION_VIEW;
                        // otherwise VideoWebViewActivity receives only the id.
                        if(currentMedia.getWebopenDirect()){
                            openDirectWebView(currentMedia);
                        } else {
                            toWebView(currentMedia.getId());
                        }
                    } else {
                        // Kinds other than "television" and "radio" end here with only the
                        // last-play update.
                        if (currentMedia.getKind().equals("television")) {

                            trackScreenview("Player TV - "+currentMedia.getName());

                            if(radioService != null && radioService.mState == PlaybackStateCompat.STATE_PLAYING) {
                                radioMiniPlayer.setVisibility(View.INVISIBLE);
                                radioService.stop();
                            }
                            toTvPlayer(mediaID);

                        } else if (currentMedia.getKind().equals("radio")) {

                            trackScreenview("Player RADIO - "+currentMedia.getName());

                            toRadio(mediaID);
                        }
                    }
                }

            } else if(intent.getAction().equals("STATUS_RADIO_PLAYING")){

                // Shows the pause icon, shows the GIF and hides the spinner; checkRadioVisibility
                // then refills the texts from the service and repositions the banner.
                radioPlayPauseBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause_black_36dp));
                radioBailonas.setVisibility(View.VISIBLE);
                radioSpinKit.setVisibility(View.GONE);

                checkRadioVisibility();

            } else if(intent.getAction().equals("STATUS_RADIO_BUFFERING")){

                // The loading look, as toRadio shows it, while the stream loads.
                radioSpinKit.setVisibility(View.VISIBLE);
                radioBailonas.setVisibility(View.INVISIBLE);

            } else if(intent.getAction().equals("STATUS_RADIO_PAUSE")){

                // Paused keeps the mini-player visible, only swapping in the play icon and hiding
                // the GIF.
                radioPlayPauseBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_36dp));
                radioBailonas.setVisibility(View.INVISIBLE);

            } else if(intent.getAction().equals("STATUS_RADIO_STOP")){

                // Once the service no longer reports playing, checkRadioVisibility hides the
                // mini-player, and the banner then drops down to the navigation bar.
                checkRadioVisibility();
                makeSpaceForBanner();

            } else if(intent.getAction().equals("cl.fenbenix.eltelon.UPDATE_METADATA")){

                // When both extras are present, the artist and song extra wins and the show extra
                // is ignored.
                if (intent.hasExtra("RADIO_ARTIST_SONG")) {
                    Log.e("TRACE", "update title" + intent.getStringExtra("RADIO_ARTIST_SONG"));
                    radioTitle.setText(intent.getStringExtra("RADIO_ARTIST_SONG"));

                    if(currentMedia != null) {
                        radioDesc.setText(currentMedia.getName());
                    }

                } else if (intent.hasExtra("RADIO_SHOW")) {

                    // optString with a null fallback returns null when "name" is absent, and the
                    // description is then left as it was.
                    String currentShowName = radioService.mediaCurrentShow.optString("name", null);
                    if (currentShowName != null) {
                        radioDesc.setText("Ahora: " + currentShowName);
                    }
                }

            }
        }
    };
    /**
     * Shared by the bind in onCreate and the one in toRadio. Adopting the service's media lets the
     * mini-player show and open what is already playing after the activity is recreated.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds because RadioService returns its own MyBinder to this process.
            RadioService.MyBinder b = (RadioService.MyBinder) service;
            radioService = b.getService();
            if(radioService.media != null){
                currentMedia = radioService.media;
            }
            checkRadioVisibility();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // currentMedia is kept; only the service reference is cleared, so later checks treat
            // the radio as absent.
            radioService = null;
        }
    };

    /**
     * A null media is ignored; otherwise the web URL is handed to the system as an ACTION_VIEW
     * intent.
     */
    public void openDirectWebView(Media media){

        if(media != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(media.getWebUrl()));
            startActivity(browserIntent);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing VideoWebViewActivity forward instead of stacking another
     * one.
     */
    public void toWebView(int mediaId){
        Intent intent = new Intent(this, VideoWebViewActivity.class);
        Bundle b = new Bundle();
        b.putInt("media", mediaId); //Your id
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Same pattern as toWebView, aimed at TvPlayerActivity.
     */
    public void toTvPlayer(int mediaId){
        Intent intent = new Intent(this, TvPlayerActivity.class);
        Bundle b = new Bundle();
        b.putInt("media", mediaId); //Your id
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * The mini-player is shown only when the service is bound, has media and reports
     * STATE_PLAYING. It then takes the service's notification title and description and
     * repositions the banner. Every other case sets it INVISIBLE, which keeps its layout space.
     */
    public void checkRadioVisibility() {

        if (radioService != null) {
            if (radioService.media != null && radioService.mState == PlaybackStateCompat.STATE_PLAYING) {
                Log.e("TRACE", "checkRadioVisibility");
                radioMiniPlayer.setVisibility(View.VISIBLE);
                radioSpinKit.setVisibility(View.INVISIBLE);
                radioBailonas.setVisibility(View.VISIBLE);
                radioTitle.setText(radioService.notiTitleText);
                radioDesc.setText(radioService.notiDescText);

                makeSpaceForBanner();
            } else {
                radioMiniPlayer.setVisibility(View.INVISIBLE);
            }
        } else {
            radioMiniPlayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All four branches set the same loading state from currentMedia, so the outcome does not
     * depend on the service. currentMedia must already be set, as the playMedia handler does
     * before calling here.
     */
    public void toRadio(int mediaID){

        if (radioService != null) {
            if (radioService.media != null) {
                if ( radioService.media.getId() != mediaID ) {
                    radioMiniPlayer.setVisibility(View.VISIBLE);
                    radioSpinKit.setVisibility(View.VISIBLE);
                    radioBailonas.setVisibility(View.INVISIBLE);
                    radioTitle.setText(currentMedia.getName());
                    radioDesc.setText(currentMedia.getCity());
                } else {
                    radioMiniPlayer.setVisibility(View.VISIBLE);
                    radioSpinKit.setVisibility(View.VISIBLE);
                    radioBailonas.setVisibility(View.INVISIBLE);
                    radioTitle.setText(currentMedia.getName());
                    radioDesc.setText(currentMedia.getCity());
                }
            } else {
                radioMiniPlayer.setVisibility(View.VISIBLE);
                radioSpinKit.setVisibility(View.VISIBLE);
                radioBailonas.setVisibility(View.INVISIBLE);
                radioTitle.setText(currentMedia.getName());
                radioDesc.setText(currentMedia.getCity());
            }
        } else {
            radioMiniPlayer.setVisibility(View.VISIBLE);
            radioSpinKit.setVisibility(View.VISIBLE);
            radioBailonas.setVisibility(View.INVISIBLE);
            radioTitle.setText(currentMedia.getName());
            radioDesc.setText(currentMedia.getCity());
        }

        // Runs after the mini-player is made visible, so the banner is placed above it.
        makeSpaceForBanner();

        //radio service

        Intent intent = new Intent(getApplicationContext(), RadioService.class);
        intent.setAction("cl.fenbenix.eltelon.core.services.ACTION");
        intent.putExtra("cl.fenbenix.eltelon.core.services.CMDNAME", "CMD_PLAY");
        intent.putExtra("media", mediaID);
        // startService delivers the CMD_PLAY command with the media id and keeps the service
        // started beyond this activity's binding. The bind reuses serviceConnection, so
        // radioService refreshes when it connects.
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        //to RadioPlayerActivity
        Intent intent2 = new Intent(getApplicationContext(), RadioPlayerActivity.class);
        Bundle b = new Bundle();
        b.putInt("media", currentMedia.getId());
        intent2.putExtras(b);

        if(radioService != null && radioService.mediaCurrentShow != null){
            intent2.putExtra("haveShow", true);
        }
        intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // "haveShow" reflects the service's state before the new play command is handled.
        startActivity(intent2);

    }

    /**
     * Waits 1000 ms so the views have measured positions and heights. It then sits the banner on
     * the mini-player if visible, otherwise on the navigation bar, and shrinks the frame. E.g.
     * anchor y 1600 and banner height 150 give banner y 1450; a close button of height 60 goes to
     * 1420, and the frame height becomes 1400.
     */
    public void makeSpaceForBanner(){
        // A no-argument Handler uses the calling thread's looper, here the main one, so the
        // runnable may touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                float y = 0;
                if(radioMiniPlayer.getVisibility() == View.VISIBLE) {
                    y = radioMiniPlayer.getY();
                } else {
                    y = bottomNavigation.getY();
                }

                mPublisherAdView.setY(y - mPublisherAdView.getHeight());
                // Centres the close button on the banner's top edge.
                btnClose.setY(mPublisherAdView.getY() - (btnClose.getHeight() / 2));

                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                // Changes the height to the specified *pixels*
                params.height = (int)mPublisherAdView.getY() - 50;
                frameLayout.requestLayout();
                frameLayout.setLayoutParams(params);

            }
        }, 1000);
    }

    private void trackScreenview(String screen){
        // Every screen view goes through the NTracker singleton with this activity as context.
        NTracker.getInstance().trackScreenView(screen, this);
    }

    /**
     * Playback may have changed while the activity was in the background, so the mini-player and
     * banner are re-evaluated.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkRadioVisibility();
        makeSpaceForBanner();

        // A positive launchMediaID is a pending media to open. It is replayed as "playMedia" after
        // 1000 ms, then reset to 0 so it opens only once. radioService is set only after the bind
        // connects, so the receiver checks it before use.
        if(ElTelon.getInstance().launchMediaID > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent("playMedia");
                    i.putExtra("media", ElTelon.getInstance().launchMediaID);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

                    ElTelon.getInstance().launchMediaID = 0;
                }
            }, 1000);
        }
    }

    /**
     * Undoes onCreate's receiver registration and service bind before the activity is torn down.
     */
    @Override
    protected void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if(serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if(bManager != null) {
            bManager.unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }
}
