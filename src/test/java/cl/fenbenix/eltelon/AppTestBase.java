package cl.fenbenix.eltelon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.Helpers.RadioService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

/**
 * Runs the app against the server stand-in and does the phone's part: it binds and starts
 * RadioService when the app asks, and its MediaPlayer accepts any stream.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static String base;
    protected RadioService radioService;

    /** One stand-in for the whole run: ElTelon reads its address once, when it loads. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty("eltelon.server") == null) {
            StandInServer server = StandInServer.start(0, null);
            System.setProperty("eltelon.server", server.baseUrl());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        base = System.getProperty("eltelon.server");
    }

    @Before
    public void bindRadioService() throws Exception {
        dropReceivers();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, 10));
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class).create();
        radioService = controller.get();
        application().setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioService.class), radioService.onBind(null));
    }

    /** Ends this test's stream and receivers, so they reach no other test. */
    @After
    public void stopRadio() throws Exception {
        radioService.onDestroy();
        dropReceivers();
    }

    /** LocalBroadcastManager is a static singleton that outlives a test: start it afresh. */
    private static void dropReceivers() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static ShadowApplication application() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Hands the service the commands the app started it with; returns the last one. */
    protected Intent deliverServiceCommands() {
        Intent intent, last = null;
        while ((intent = application().getNextStartedService()) != null) {
            if (intent.getAction() != null) {
                radioService.onStartCommand(intent, 0, 1);
                last = intent;
            }
        }
        return last;
    }

    /** Lets time pass on the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Syncs the catalogue from the stand-in, as SplashActivity does. */
    protected static void syncCatalogue() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        Fetcher.getInstance().getMedias(success -> done.set(true));
        waitFor(done::get);
    }

    /** The texts shown in a view and all views below it, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The activity that the given one started last, launched as the phone would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null && intent.getComponent() != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
