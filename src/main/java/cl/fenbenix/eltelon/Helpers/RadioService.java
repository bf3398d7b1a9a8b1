package cl.fenbenix.eltelon.Helpers;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.models.Href;
import cl.fenbenix.eltelon.models.Href_Table;
import cl.fenbenix.eltelon.models.Media;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Plays radio streams, both started (commands on ACTION) and bound in-process (MyBinder). Status
 * goes out as local broadcasts; the stream's ICY titles, their artwork and the media's current
 * show arrive as UPDATE_METADATA. Fields are changed on the main thread only.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    public static final String ACTION = "cl.fenbenix.eltelon.core.services.ACTION";
    public static final String CMDNAME = "cl.fenbenix.eltelon.core.services.CMDNAME";
    public static final String UPDATE_METADATA = "cl.fenbenix.eltelon.UPDATE_METADATA";

    public Media media;
    public int mState = PlaybackStateCompat.STATE_STOPPED;
    public Href currentHref;
    public String notiTitleText;
    public String notiDescText;
    public String currentArtistImageURL;
    public JSONObject mediaCurrentShow;

    private final IBinder binder = new MyBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MetadataReader metadataReader;
    /** The address asked for (maybe a .pls) and the one actually played. */
    private String streamUrl;
    private String playingUrl;
    /** Bumped on every play and stop, so late results for an older stream are dropped. */
    private volatile int generation;
    /** Whether the stream has sent a title since play: it then takes precedence over the show. */
    private boolean titled;

    public class MyBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String cmd = intent == null || !ACTION.equals(intent.getAction()) ? null : intent.getStringExtra(CMDNAME);
        Media m = cmd == null ? null : Media.getMediaWithID(intent.getIntExtra("media", 0));
        if (m == null || !(cmd.equals("CMD_PLAY") || cmd.equals("CMD_PLAY_HREF")))
            return START_NOT_STICKY;
        Href href = !cmd.equals("CMD_PLAY_HREF") ? null
                : new Select().from(Href.class).where(Href_Table.id.eq(intent.getIntExtra("href", 0))).querySingle();
        if (href != null) {
            play(m, href, href.getHref());
        } else {
            Href principal = new Select().from(Href.class).where(Href_Table.media_id.eq(m.getId()))
                    .and(Href_Table.principal.is(true)).querySingle();
            boolean usable = principal != null && principal.getHref() != null && principal.getHref().length() > 0;
            play(m, null, usable ? principal.getHref() : m.getHref());
        }
        return START_NOT_STICKY;
    }

    /**
     * Plays url for the media. The same stream already going is left alone (resumed if paused);
     * anything else is stopped first. A new media forgets its artwork and show and asks for the
     * show.
     */
    private void play(Media m, Href picked, final String url) {
        boolean sameMedia = media != null && media.getId() == m.getId();
        if (sameMedia && url != null && url.equals(streamUrl) && mState != PlaybackStateCompat.STATE_STOPPED) {
            if (mState == PlaybackStateCompat.STATE_PAUSED)
                togglePlay();
            else
                broadcast(mState == PlaybackStateCompat.STATE_PLAYING ? "STATUS_RADIO_PLAYING" : "STATUS_RADIO_BUFFERING");
            return;
        }
        release();
        generation++;
        media = m;
        currentHref = picked;
        streamUrl = url;
        currentArtistImageURL = null;
        notiTitleText = picked != null && picked.getName() != null ? picked.getName() : m.getName();
        notiDescText = m.getDesc();
        titled = false;
        mState = PlaybackStateCompat.STATE_BUFFERING;
        broadcast("STATUS_RADIO_BUFFERING");
        if (!sameMedia)
            mediaCurrentShow = null;
        if (mediaCurrentShow == null)
            fetchShow(m.getId());

        if (url == null || url.length() == 0) {
            stop();
        } else if (url.toLowerCase().endsWith(".pls")) {
            new Job<String>() {
                @Override
                String work() throws Exception {
                    List<String> urls = new PlsParser(url).getUrls();
                    return urls.isEmpty() ? null : urls.get(0);
                }

                @Override
                void done(String stream) {
                    if (stream == null) stop();
                    else startPlayer(stream);
                }
            }.start();
        } else {
            startPlayer(url);
        }
    }

    private void startPlayer(String url) {
        playingUrl = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) return;
        mp.start();
        mState = PlaybackStateCompat.STATE_PLAYING;
        broadcast("STATUS_RADIO_PLAYING");
        startMetadata();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) stop();
        return true;
    }

    /** Pauses what plays, resumes what is paused, and replays the last stream once stopped. */
    public void togglePlay() {
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            pauseRadio();
        } else if (mState == PlaybackStateCompat.STATE_PAUSED && player != null) {
            player.start();
            mState = PlaybackStateCompat.STATE_PLAYING;
            broadcast("STATUS_RADIO_PLAYING");
            startMetadata();
        } else if (mState == PlaybackStateCompat.STATE_STOPPED && media != null && streamUrl != null) {
            play(media, currentHref, streamUrl);
        }
    }

    /**
     * Pauses a playing stream. One still buffering is stopped, so it can't start later (say, under
     * the webcam); a paused or stopped one is left as it is.
     */
    public void pauseRadio() {
        if (mState == PlaybackStateCompat.STATE_BUFFERING) stop();
        if (mState != PlaybackStateCompat.STATE_PLAYING || player == null) return;
        player.pause();
        stopMetadata();
        mState = PlaybackStateCompat.STATE_PAUSED;
        broadcast("STATUS_RADIO_PAUSE");
    }

    /** Stops and releases the player and the metadata thread. */
    public void stop() {
        release();
        generation++;
        mState = PlaybackStateCompat.STATE_STOPPED;
        broadcast("STATUS_RADIO_STOP");
    }

    private void release() {
        stopMetadata();
        if (player != null)
            player.release();
        player = null;
    }

    @Override
    public void onDestroy() {
        release();
        generation++;
        super.onDestroy();
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /** UPDATE_METADATA with one extra: RADIO_ARTIST_SONG, RADIO_ARTIST_IMAGE_URL or RADIO_SHOW. */
    private void broadcastMetadata(String extra, String value) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UPDATE_METADATA).putExtra(extra, value));
    }

    /** Asks the server for the media's current show ({"data":{"name":…}} or {"data":null}). */
    private void fetchShow(final int mediaId) {
        new Job<JSONObject>() {
            @Override
            JSONObject work() throws Exception {
                return new JSONObject(Fetcher.run(ElTelon.MAIN_URL + "medias/" + mediaId + "/show")).optJSONObject("data");
            }

            @Override
            void done(JSONObject show) {
                if (show == null) return;
                mediaCurrentShow = show;
                // Until the stream sends a title, the mini-player's description is the show.
                if (!titled && show.optString("name", null) != null)
                    notiDescText = "Ahora: " + show.optString("name");
                broadcastMetadata("RADIO_SHOW", show.optString("name"));
            }
        }.start();
    }

    /** A title from the stream: a new one is shown, then its artwork is looked for. */
    private void showTitle(final String title) {
        if (media == null || title.equals(notiTitleText)) return;
        currentArtistImageURL = null;
        notiTitleText = title;
        notiDescText = media.getName();
        titled = true;
        broadcastMetadata("RADIO_ARTIST_SONG", title);
        final int dash = title.indexOf(" - ");
        new Job<String>() {
            @Override
            String work() throws Exception {
                return dash < 0 ? Fetcher.fetch_artwork(title, "")
                        : Fetcher.fetch_artwork(title.substring(0, dash), title.substring(dash + 3));
            }

            @Override
            void done(String image) {
                if (image == null || !title.equals(notiTitleText)) return;
                currentArtistImageURL = image;
                broadcastMetadata("RADIO_ARTIST_IMAGE_URL", image);
            }
        }.start();
    }

    private void startMetadata() {
        stopMetadata();
        metadataReader = new MetadataReader(playingUrl);
        metadataReader.start();
    }

    private void stopMetadata() {
        if (metadataReader != null)
            metadataReader.cancel();
        metadataReader = null;
    }

    /**
     * Runs work() on its own thread, then done(result) on the main thread unless another stream
     * started or playback stopped meanwhile. A failed work() gives null.
     */
    private abstract class Job<T> implements Runnable {
        private final int token = generation;

        void start() {
            new Thread(this).start();
        }

        abstract T work() throws Exception;

        abstract void done(T result);

        @Override
        public void run() {
            T result = null;
            try {
                result = work();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final T value = result;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (token == generation) done(value);
                }
            });
        }
    }

    /** Reads the stream's ICY metadata blocks until cancelled; the audio bytes are skipped. */
    private class MetadataReader extends Thread {
        private final String url;
        private volatile boolean running = true;
        private volatile HttpURLConnection connection;

        MetadataReader(String url) {
            this.url = url;
        }

        void cancel() {
            running = false;
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }

        @Override
        public void run() {
            String last = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
                if (metaInt <= 0) return;
                DataInputStream in = new DataInputStream(connection.getInputStream());
                byte[] audio = new byte[metaInt];
                while (running) {
                    in.readFully(audio);
                    byte[] meta = new byte[in.readUnsignedByte() * 16];
                    in.readFully(meta);
                    String text = new String(meta, "UTF-8");
                    int start = text.indexOf("StreamTitle='") + 13;
                    int end = start < 13 ? -1 : text.indexOf("';", start);
                    final String title = end < 0 ? "" : text.substring(start, end).trim();
                    if (title.length() == 0 || title.equals(last) || !running) continue;
                    last = title;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (metadataReader == MetadataReader.this) showTitle(title);
                        }
                    });
                }
            } catch (Exception e) {
                // Cancelled (the connection was closed), or the stream went away.
            } finally {
                cancel();
            }
        }
    }
}
