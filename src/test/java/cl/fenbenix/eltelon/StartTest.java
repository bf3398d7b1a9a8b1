/*
 * Robolectric tests of how the app starts. The launcher intent and shared links both resolve to
 * SplashActivity, which syncs the catalogue and hands over to MainActivity. A link's media id then
 * makes MainActivity open the matching player and send a play command to the radio service. One
 * test cuts off the network to check that the splash still moves on with only the list header.
 */
package cl.fenbenix.eltelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import cl.fenbenix.eltelon.models.Checksum;
import cl.fenbenix.eltelon.models.Media;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The launcher start, and a shared link that plays its media. */
@Config(qualifiers = "h1200dp")
public class StartTest extends AppTestBase {

    private SplashActivity startSplash(Intent intent) {
        // setup() runs the whole create, start and resume lifecycle, which begins the splash's
        // work.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launcherStartSyncsTheCatalogueAndOpensTheRadioTab() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cl.fenbenix.eltelon");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = startSplash(launch);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(Media.getMediaWithID(1));
        // The checksum stored for the medias table shows that the sync completed.
        assertEquals(7, Checksum.checksumForTable("medias"));

        MainActivity main = launchNext(splash);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The test waits until position 2 is bound, so the list has its rows before their texts
        // are read.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("[TODAS LAS RADIOS, Radio Andina, Santiago, Radio Cumbre, Lo mejor de la música, "
                + "Radio Pacífico, Valparaíso, Radio Sur, Concepción]", texts(list).toString());
    }

    @Test
    public void offlineTheSplashStillOpensMainWithEmptyLists() throws Exception {
        ProxySelector online = ProxySelector.getDefault();
        // Port 0 lets the system pick a free port. Closing the socket right away leaves a port
        // that nothing is listening on.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI goes through this proxy, so each connection is expected to fail.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SplashActivity splash = startSplash(new Intent(Intent.ACTION_MAIN));
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            MainActivity main = launchNext(splash);
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
            waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
            // Without the catalogue, only the header row is left.
            assertEquals("[TODAS LAS RADIOS]", texts(list).toString());
        } finally {
            // The default selector is restored even when an assertion fails, so later tests reach
            // the server.
            ProxySelector.setDefault(online);
        }
    }

    /** A link opens the app through the launcher-less path: resolved from the manifest to the splash. */
    private SplashActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // This checks that the manifest sends VIEW links to the splash, as it does for the
        // launcher.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        return startSplash(view);
    }

    @Test
    public void mediaLinkPlaysThatRadioOnceMainResumes() throws Exception {
        SplashActivity splash = openLink("https://share.mediaapp.example/?media=1");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = launchNext(splash);
        // MainActivity starts the player by itself once it resumes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        RadioPlayerActivity player = launchNext(main);
        assertEquals(1, player.getIntent().getIntExtra("media", 0));
        assertEquals("CMD_PLAY", deliverServiceCommands().getStringExtra("cl.fenbenix.eltelon.core.services.CMDNAME"));
        assertEquals(1, radioService.media.getId());
        // After the media plays, launchMediaID is reset to 0, so a later resume does not play it
        // again.
        assertEquals(0, ElTelon.getInstance().launchMediaID);
    }

    @Test
    public void aliasLinkAndDeepLinkParametersPlayTheirMedia() throws Exception {
        // The catalogue must be loaded first, so the alias in the link path can be matched to its
        // media.
        syncCatalogue();
        SplashActivity splash = openLink("https://share.mediaapp.example/canal-trece");
        // The id is set while the splash is being created, before any activity is started.
        assertEquals(10, ElTelon.getInstance().launchMediaID);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = launchNext(splash);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(10, launchNext(main).getIntent().getIntExtra("media", 0));

        // With the app open, the deep-link service's parameters send playMedia at once.
        openLink("https://share.mediaapp.example/?media=1");
        // Idling the main looper runs the posted work that starts the player on the already open
        // MainActivity.
        ShadowLooper.idleMainLooper();
        assertEquals(RadioPlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
