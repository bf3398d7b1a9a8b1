/*
 * Drives MainActivity and the screens it opens, in a window 1200dp tall so the lists lay out
 * enough rows. openMain syncs the catalogue before the activity is built and records the media id
 * of every playMedia broadcast in played. tab switches the bottom navigation and waits for a view
 * of the new page. play sends playMedia as a cell would and peeks at what MainActivity started,
 * while tap clicks a view and returns the id it broadcast. grid, cell and names read the radio and
 * TV lists: the featured grid in adapter position 1 and the titles of the laid-out rows.
 */
package cl.fenbenix.eltelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import cl.fenbenix.eltelon.adapters.MediaAdapter;
import cl.fenbenix.eltelon.fragments.MediaListFragment;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.MyDevice;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

/** Lists, playing web and TV media, config, TV and web screens, search, share, Buy Pro, banner. */
@Config(qualifiers = "h1200dp")
public class ScreensTest extends AppTestBase {

    /**
     * Media ids from the playMedia broadcasts, in arrival order; tap clears it first.
     */
    private final List<Integer> played = new ArrayList<>();
    private final BroadcastReceiver playMedia = new BroadcastReceiver() {
        @Override public void onReceive(Context c, Intent i) { played.add(i.getIntExtra("media", 0)); }
    };

    private MainActivity openMain() throws Exception {
        // The data must be stored before the lists are created.
        syncCatalogue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after the activity, beside MainActivity's own receiver for the same action.
        LocalBroadcastManager.getInstance(main).registerReceiver(playMedia, new IntentFilter("playMedia"));
        return main;
    }

    private static <T extends View> T tab(MainActivity main, int position, int viewId) throws Exception {
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        // The page appears after the navigation change has been handled, so the view is awaited.
        waitFor(() -> main.findViewById(viewId) != null);
        return main.findViewById(viewId);
    }

    /** Sends playMedia as a tapped cell does; peeks at what MainActivity opened. */
    private static Intent play(MainActivity main, int mediaId) throws Exception {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("playMedia").putExtra("media", mediaId));
        // Peeks rather than gets, so launchNext or getNextStartedActivity can still take the same
        // intent later.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).peekNextStartedActivity();
    }

    /** Taps the view and returns the media id its playMedia broadcast carried. */
    private int tap(View view) throws Exception {
        // Cleared first, so a size of 1 means exactly this tap's broadcast.
        played.clear();
        view.performClick();
        waitFor(() -> played.size() == 1);
        Thread.sleep(5);
        return played.get(0);
    }

    /** The featured grid's eight cells: x shown, . hidden. */
    private static String grid(RecyclerView list) {
        String s = "";
        // Eight cells in two rows of four; "xxxx...." means the first row is shown and the second
        // hidden.
        for (int i = 0; i < 8; i++) s += cell(list, i).getVisibility() == View.VISIBLE ? "x" : ".";
        return s;
    }

    private static View cell(RecyclerView list, int i) {
        // Adapter position 1 holds the grid; cell i sits in row i / 4, column i % 4, so cell 6 is
        // row 1, column 2.
        ViewGroup grid = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        return ((ViewGroup) grid.getChildAt(i / 4)).getChildAt(i % 4);
    }

    /**
     * Only laid-out rows are read; rows without a titleText view add nothing.
     */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleText);
            if (title != null) names.add(title.getText().toString());
        }
        return names.toString();
    }

    /**
     * Radio and TV tabs: header, grid and list for Chile, and the grid after plays.
     */
    @Test
    public void radioAndTvListsShowHeaderGridAndTheCountrysMedia() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = tab(main, 0, R.id.recyclerView);
        // The first row is the featured header; for radios in Chile it plays media 4.
        assertEquals(4, tap(list.getChildAt(0)));
        assertEquals("nothing played: the CL popular 1, 2, 4, 6", "xxxx....", grid(list));
        // Cell 3 of the grid plays media 6.
        assertEquals(6, tap(cell(list, 3)));
        assertEquals("[Radio Andina, Radio Cumbre, Radio Pacífico, Radio Sur]", names(list));
        // Adapter position 3 is the first media row, whose section letter comes from its name.
        assertEquals("the first media row has its letter", "R", ((MediaAdapter) list.getAdapter()).getSectionName(3));

        list = tab(main, 1, R.id.recyclerView);
        // The TV header plays media 13.
        assertEquals(13, tap(list.getChildAt(0)));
        assertEquals("xxxx....", grid(list));
        assertEquals(10, tap(cell(list, 0)));
        assertEquals("[Canal Trece, Canal Web Directo, Canal Web Póster, TV Cumbre]", names(list));

        // After media 4 and then media 6 were played, the grid leads with 6, the last played, then
        // 4.
        list = tab(main, 0, R.id.recyclerView);
        assertEquals(6, tap(cell(list, 0)));
        assertEquals(4, tap(cell(list, 1)));

        // A TV list made by newInstance with a null second argument shows the same four TV media.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, MediaListFragment.newInstance(ElTelon.MEDIA_KIND_TV, null)).commitNow();
        RecyclerView tvList = main.findViewById(R.id.recyclerView);
        // Rows are laid out after the swap, so the test waits for more than three.
        waitFor(() -> tvList.getChildCount() > 3);
        assertEquals("[Canal Trece, Canal Web Directo, Canal Web Póster, TV Cumbre]", names(tvList));
    }

    /** The receivers registered with the app's local broadcasts. */
    private static int receivers() throws Exception {
        // The size of LocalBroadcastManager's mReceivers map counts the registered receivers.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).size();
    }

    /**
     * Picking a country in config stores it and filters the radio list.
     */
    @Test
    public void configCountryPickerSavesTheChoiceAndFiltersTheLists() throws Exception {
        MainActivity main = openMain();
        RecyclerView config = tab(main, 4, R.id.configRecycler);
        assertTrue(texts(config).contains("Chile"));
        // Adapter position 3 is the country row; item 1 of its picker is Argentina.
        config.findViewHolderForAdapterPosition(3).itemView.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        // An always-true condition only idles the main looper once.
        waitFor(() -> true);
        // The choice is stored where MyDevice reads it.
        assertEquals("AR", new MyDevice(main).getCountryISOSelected());
        assertTrue(texts(config).contains("Argentina"));
        // With AR chosen, the radio list holds Radio Cumbre, which has no country, and Radio
        // Pampa.
        assertEquals("[Radio Cumbre, Radio Pampa]", names(tab(main, 0, R.id.recyclerView)));
    }

    /**
     * Each config row opens its own intent.
     */
    @Test
    public void configRowsShareReviewAndContact() throws Exception {
        MainActivity main = openMain();
        RecyclerView config = tab(main, 4, R.id.configRecycler);
        // Pairs with rows by index; an entry matches either the opened intent's action or its
        // data.
        String[] expected = {"android.intent.action.SEND", "market://details?id=cl.fenbenix.eltelon",
                "http://www.mediaapp.example/tos", "android.intent.action.CHOOSER", "https://www.facebook.com/examplepage"};
        // Adapter positions of the share, review, terms, contact and social rows.
        int[] rows = {5, 6, 8, 9, 10};
        for (int i = 0; i < rows.length; i++) {
            config.findViewHolderForAdapterPosition(rows[i]).itemView.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertTrue(opened.toString(), expected[i].equals(opened.getAction()) || expected[i].equals(opened.getDataString()));
        }
        // The config list also shows the app version.
        assertTrue(texts(config).contains("4.2.1"));
    }

    /**
     * Web media open the browser either at once or from a poster screen.
     */
    @Test
    public void webMediaOpenTheBrowserOrThePosterScreenWhosePlayOpensIt() throws Exception {
        MainActivity main = openMain();
        Intent direct = play(main, 11);
        assertEquals(Intent.ACTION_VIEW, direct.getAction());
        assertEquals(base + "web/canal-web-directo", direct.getDataString());
        // Takes the direct intent off the queue, so launchNext below gets the next one.
        shadowOf(main).getNextStartedActivity();

        play(main, 12);
        VideoWebViewActivity poster = launchNext(main);
        // The poster's play button opens the browser at the same page.
        poster.findViewById(R.id.playBtn).performClick();
        Intent web = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(base + "web/canal-web-poster", web.getDataString());
    }

    /**
     * TV media open TvPlayerActivity, which plays, shares, follows orientation and cleans up.
     */
    @Test
    public void televisionOpensTheTvPlayerWhichPlaysSharesAndCloses() throws Exception {
        MainActivity main = openMain();
        Intent intent = play(main, 10);
        assertEquals(TvPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(Media.getMediaWithID(10).getLastPlay());
        // Counted before the player opens, so a destroyed player can be checked for leftover
        // receivers.
        int receivers = receivers();
        ActivityController<TvPlayerActivity> controller = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup();
        TvPlayerActivity tv = controller.get();
        VideoView player = tv.findViewById(R.id.player);
        View spinner = tv.findViewById(R.id.progress);
        assertEquals(base + "stream/canal-trece", shadowOf(player).getVideoURIString());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Once prepared, the spinner hides.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, spinner.getVisibility());
        // Pausing the activity suspends the video; resuming resumes it.
        controller.pause();
        assertEquals(ShadowVideoView.SUSPEND, shadowOf(player).getCurrentVideoState());
        controller.resume();
        assertEquals("back from the buy-pro page it plays again", ShadowVideoView.RESUME, shadowOf(player).getCurrentVideoState());

        // Each of the three share buttons starts an intent whose decoded URI contains the media's
        // share link.
        for (int button : new int[] {R.id.fbButton, R.id.twButton, R.id.wButton}) {
            tv.findViewById(button).performClick();
            String share = Uri.decode(shadowOf(tv).getNextStartedActivity().toUri(0));
            assertTrue(share, share.contains("https://share.mediaapp.example/canal-trece"));
        }

        // In landscape the bottom layout hides.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, tv.findViewById(R.id.bottomLayout).getVisibility());
        tv.findViewById(R.id.backBtn).performClick();
        assertTrue(tv.isFinishing());
        // The whole lifecycle ends, and the receiver count must be back where it was.
        controller.pause().stop().destroy();
        assertEquals("a closed player hears no broadcasts", receivers, receivers());

        String webcam = base + "stream/webcam-andina";
        // The same intent with webcamURL plays the webcam and shows the webcam button.
        tv = Robolectric.buildActivity(TvPlayerActivity.class, intent.putExtra("webcamURL", webcam)).setup().get();
        assertEquals(webcam, shadowOf((VideoView) tv.findViewById(R.id.player)).getVideoURIString());
        assertEquals(View.VISIBLE, tv.findViewById(R.id.webcamBtn).getVisibility());
    }

    /**
     * Search over the stored media; a tapped result plays it.
     */
    @Test
    public void searchListsTheMatchingActiveMediaAndATapPlaysIt() throws Exception {
        MainActivity main = openMain();
        EditText field = tab(main, 3, R.id.searchField);
        RecyclerView results = main.findViewById(R.id.searchRecycler);
        // Matches the five active radios of any country: Radio Pampa is AR, and inactive media 5
        // is absent.
        field.setText("radio");
        waitFor(() -> results.getChildCount() > 0);
        assertEquals("[Radio Andina, Radio Cumbre, Radio Pacífico, Radio Pampa, Radio Sur]", names(results));
        // The second result, Radio Cumbre, plays media 4.
        assertEquals(4, tap(results.getChildAt(1)));
        field.setText("");
        // Clearing the field empties the results.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * Buy Pro from the close button, its tracking and the banner position.
     */
    @Test
    public void closeButtonOpensTheBuyProPageAndIsTrackedAndTheBannerSitsOnTheBar() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btnClose).performClick();
        // The Tracker tag logs the screen name when the page opens.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.equals("Screen: Vista - Buy Pro")));
        // Peeked, so launchNext can still build the page from it.
        String url = shadowOf(main).peekNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("buypro"));
        // One second of looper time lets the banner lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View banner = main.findViewById(R.id.publisherAdView);
        // The banner's bottom edge sits on the navigation bar's top, within one pixel.
        assertEquals(main.findViewById(R.id.bottom_navigation).getY(), banner.getY() + banner.getHeight(), 1);
        WebViewActivity page = launchNext(main);
        // WebViewActivity loads the url it got as an extra.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
