/*
 * Drives RadioService directly through onStartCommand, reads its state fields and records the
 * local broadcasts it sends. The @Before hook syncs the catalogue, records the shadow of each
 * MediaPlayer created and registers one receiver for UPDATE_METADATA and the four STATUS_RADIO_
 * actions. play sends the command a tap sends. statuses reduces the recorded status actions to
 * their suffixes, and metadata returns the first value of one extra. The last tests go through
 * MainActivity and RadioPlayerActivity, where AppTestBase must hand the service its start
 * commands.
 */
package cl.fenbenix.eltelon;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cl.fenbenix.eltelon.Helpers.RadioService;
import cl.fenbenix.eltelon.models.Media;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A radio: a tap plays it, RadioService plays it, the radio player screen. */
public class RadioTest extends AppTestBase {

    /**
     * Every broadcast the receiver got, status and metadata alike, in arrival order.
     */
    private final List<Intent> heard = new ArrayList<>();
    /**
     * Shadows of the media players created in this test, in creation order; its size shows whether
     * replaying a radio made a new player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        syncCatalogue();
        // Set before any play, so the first player is caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        IntentFilter filter = new IntentFilter(RadioService.UPDATE_METADATA);
        // Adds STATUS_RADIO_BUFFERING, STATUS_RADIO_PLAYING, STATUS_RADIO_PAUSE and
        // STATUS_RADIO_STOP.
        for (String status : new String[] {"BUFFERING", "PLAYING", "PAUSE", "STOP"})
            filter.addAction("STATUS_RADIO_" + status);
        // JUnit runs AppTestBase's @Before first, so this receiver goes into the freshly reset
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    /** The command that a tap on the media sends. */
    private void play(int media) {
        // Flags 0 and start id 1, as the service would get them from a start request.
        radioService.onStartCommand(new Intent(RadioService.ACTION).putExtra(RadioService.CMDNAME, "CMD_PLAY")
                .putExtra("media", media), 0, 1);
        // Runs the work and broadcasts the command posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private String statuses() {
        // Idles first, so pending broadcasts reach heard before it is read.
        ShadowLooper.idleMainLooper();
        List<String> statuses = new ArrayList<>();
        for (Intent i : heard)
            if (i.getAction().startsWith("STATUS_RADIO_")) statuses.add(i.getAction().substring(13));
        return statuses.toString();
    }

    /** The first UPDATE_METADATA value for the extra, or null. */
    private String metadata(String extra) {
        // Status intents are scanned too but lack these extras; since the first match wins, later
        // updates of the same extra are ignored.
        for (Intent i : heard)
            if (i.hasExtra(extra)) return i.getStringExtra(extra);
        return null;
    }

    /**
     * Reads the text of a TextView found by id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A full play cycle of media 1, then a pause while another radio is still buffering.
     */
    @Test
    public void playReportsStatusTitleArtworkAndShowThenPausesAndResumes() throws Exception {
        // Media 1 is played first so that its show, song and artwork can be checked.
        play(1);
        // The clock stands still, so the player is still preparing and the stream has sent no title.
        for (int i = 0; i < 1000 && metadata("RADIO_SHOW") == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Before the stream sends a title, the notification text is Ahora: followed by the show
        // name.
        assertEquals("Ahora: Buenos Días Chile", radioService.notiDescText);
        // waitFor advances the looper clock 20 ms per round, so the player can finish preparing
        // and the title can arrive.
        waitFor(() -> metadata("RADIO_ARTIST_IMAGE_URL") != null && metadata("RADIO_SHOW") != null);
        assertEquals("the stream's title takes precedence", "Radio Andina", radioService.notiDescText);
        assertEquals(STATE_PLAYING, radioService.mState);
        // Artist and song arrive joined by a spaced dash.
        assertEquals("Los Jaivas - Todos Juntos", metadata("RADIO_ARTIST_SONG"));
        // The artwork address is relative to the server address read by AppTestBase.
        assertEquals(base + "artist/los-jaivas.png", metadata("RADIO_ARTIST_IMAGE_URL"));
        assertEquals("Buenos Días Chile", metadata("RADIO_SHOW"));
        // mediaCurrentShow holds the show as a JSON object with a name field.
        assertEquals("Buenos Días Chile", radioService.mediaCurrentShow.optString("name"));

        // The first toggle pauses, the second resumes, each sending a status.
        radioService.togglePlay();
        assertEquals(STATE_PAUSED, radioService.mState);
        radioService.togglePlay();
        assertEquals(STATE_PLAYING, radioService.mState);
        play(1); // the same radio again: it keeps playing
        // Still one player: playing the same radio again reused it.
        assertEquals(1, players.size());
        // BUFFERING and PLAYING from the first play, PAUSE and PLAYING from the two toggles, and a
        // last PLAYING from the repeated play.
        assertEquals("[BUFFERING, PLAYING, PAUSE, PLAYING, PLAYING]", statuses());

        // Paused while still buffering (the webcam opened early), a stream must not start later.
        play(6);
        // Radio 6 is still buffering here; one second of looper time lets any pending preparation
        // finish.
        radioService.pauseRadio();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A stream paused before it played ends stopped, not paused.
        assertEquals(STATE_STOPPED, radioService.mState);
    }

    /**
     * Media 2's href is a .pls playlist; the service fetches it and plays the stream it names.
     */
    @Test
    public void plsPlaylistIsResolvedToTheStreamItNames() throws Exception {
        play(2);
        waitFor(() -> metadata("RADIO_ARTIST_SONG") != null);
        // The single player got the named stream, not the playlist address.
        assertEquals(toDataSource(base + "stream/pacifico"), players.get(0).getDataSource());
        assertEquals("Banda Marejada - Puerto Azul", metadata("RADIO_ARTIST_SONG"));
    }

    /**
     * Four kinds of failure, each ending in STOP; the final status list checks them in order.
     */
    @Test
    public void streamsThatFailEndStopped() throws Exception {
        // The data source is refused; the play button then tries it again.
        ShadowMediaPlayer.addException(toDataSource(base + "stream/sur"), new IOException("refused"));
        // The refused data source fails at once, so the state is stopped without waiting.
        play(6);
        assertEquals(STATE_STOPPED, radioService.mState);
        // Retries the same refused source, adding another BUFFERING, STOP pair.
        radioService.togglePlay();

        // The player reports an error while playing.
        play(1);
        // The error listener is attached only to a prepared player, so the test waits for playing
        // first.
        waitFor(() -> radioService.mState == STATE_PLAYING);
        // Error code 1 with extra 0, sent to the player created last.
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        assertEquals(STATE_STOPPED, radioService.mState);

        // A playlist the server doesn't have.
        Media pacifico = Media.getMediaWithID(2);
        // The server has no such playlist; the fetch runs in the background, so the test waits for
        // the stop.
        pacifico.setHref(base + "stream/nowhere.pls");
        pacifico.save();
        play(2);
        waitFor(() -> radioService.mState == STATE_STOPPED);

        // A playlist whose connection drops while it is read.
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Serves one connection: reads the request, declares a 0x80-byte chunk but sends only the
        // 11 bytes of [playlist] and a newline, then closes, so reading the playlist fails midway.
        new Thread(() -> {
            try (Socket s = dropping.accept()) {
                s.getInputStream().read(new byte[4096]);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n80\r\n[playlist]\n".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // Points media 2 at that socket; port 0 above let the system pick a free one.
        pacifico.setHref("http://127.0.0.1:" + dropping.getLocalPort() + "/pacifico.pls");
        pacifico.save();
        play(2);
        // Waits for the BUFFERING, STOP pair of this last play.
        waitFor(() -> statuses().endsWith("BUFFERING, STOP]"));
        // Closes the listening socket so no port outlives the test.
        dropping.close();
        // Pairs in order: refused source, the retry, error while playing (with its PLAYING),
        // missing playlist, dropped playlist.
        assertEquals("[BUFFERING, STOP, BUFFERING, STOP, BUFFERING, PLAYING, STOP, BUFFERING, STOP, BUFFERING, STOP]", statuses());
    }

    /**
     * MainActivity without a service connection must still open media and keep its mini player
     * from failing.
     */
    @Test
    public void beforeTheServiceConnectsMainStillOpensMediaAndItsMiniPlayerIsSafe() throws Exception {
        // Binding to RadioService now fails, so MainActivity never gets the service.
        application().declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), RadioService.class));
        // Media 10 should open as soon as MainActivity starts.
        ElTelon.getInstance().launchMediaID = 10;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the launch run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(TvPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A radio tap still opens RadioPlayerActivity with no service.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("playMedia").putExtra("media", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Neither mini player tap may throw; the second opens the player for media 1.
        main.findViewById(R.id.play_pause).performClick();
        main.findViewById(R.id.controls_container).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("media", 0));
    }

    /**
     * Playing a radio from MainActivity, the player screen, its webcam and its back button.
     */
    @Test
    public void radioTapPlaysAndOpensThePlayerWhoseWebcamPausesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("playMedia").putExtra("media", 1));
        ShadowLooper.idleMainLooper();
        // The tap stores the time of play.
        assertNotNull(Media.getMediaWithID(1).getLastPlay());
        // launchNext builds RadioPlayerActivity from the intent MainActivity recorded.
        RadioPlayerActivity player = launchNext(main);
        assertEquals("Señal Santiago", text(player, R.id.mediaTitle));
        assertEquals("Santiago", text(player, R.id.mediaDesc));
        // The app's start request is only recorded by Robolectric; deliverServiceCommands hands it
        // to the service.
        assertEquals("CMD_PLAY", deliverServiceCommands().getStringExtra(RadioService.CMDNAME));
        waitFor(() -> radioService.mState == STATE_PLAYING);

        // Shown for media 1, which has a webcam href.
        View webcam = player.findViewById(R.id.webcamBtn);
        assertTrue(webcam.isShown());
        // Opening the webcam pauses the radio and passes the webcam address to the TV player.
        webcam.performClick();
        Intent tv = shadowOf(player).getNextStartedActivity();
        assertEquals(TvPlayerActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals(base + "stream/webcam-andina", tv.getStringExtra("webcamURL"));
        assertEquals(STATE_PAUSED, radioService.mState);

        // Back returns to MainActivity and finishes this screen.
        player.findViewById(R.id.backBtn).performClick();
        ComponentName back = shadowOf(player).getNextStartedActivity().getComponent();
        assertEquals(MainActivity.class.getName(), back.getClassName());
        assertEquals("the running one comes back", ActivityInfo.LAUNCH_SINGLE_TASK,
                player.getPackageManager().getActivityInfo(back, 0).launchMode);
        assertTrue(player.isFinishing());
    }

    /**
     * Opens the player screen directly for one media id, without MainActivity.
     */
    private static RadioPlayerActivity openPlayer(int media) {
        return Robolectric.buildActivity(RadioPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RadioPlayerActivity.class).putExtra("media", media)).setup().get();
    }

    /**
     * The stream picker lists the media's stream hrefs and plays the one picked.
     */
    @Test
    public void streamPickerPlaysTheChosenSignal() throws Exception {
        // A media the catalogue no longer has opens the screen empty.
        assertEquals("", text(openPlayer(99), R.id.mediaDesc));
        // Lets work posted by the previous screen finish before the next ones open.
        ShadowLooper.idleMainLooper();
        // Media 2 has one stream, so no picker button.
        assertFalse(openPlayer(2).findViewById(R.id.selectStream).isShown());
        View select = openPlayer(1).findViewById(R.id.selectStream);
        assertTrue(select.isShown());
        select.performClick();
        // Tapping the button opens an AlertDialog with the list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ShadowLooper.idleMainLooper();
        // Two entries, one per stream href of media 1; its webcam href isn't offered.
        assertEquals("[Señal Santiago, Señal Regional]", texts(list).toString());

        // Position 1 is the second entry, href 102.
        list.performItemClick(null, 1, 1);
        // A picked signal is sent as CMD_PLAY_HREF, not CMD_PLAY.
        assertEquals("CMD_PLAY_HREF", deliverServiceCommands().getStringExtra(RadioService.CMDNAME));
        assertEquals(102, radioService.currentHref.getId());
        waitFor(() -> metadata("RADIO_ARTIST_SONG") != null);
        assertEquals("Los Cóndores del Sur - Viento Norte", metadata("RADIO_ARTIST_SONG"));
    }
}
