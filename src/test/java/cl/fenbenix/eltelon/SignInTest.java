/*
 * Robolectric tests that drive the app against the server at base, covering device registration,
 * sign-in through a LoginManager whose account is read from a System property, the favorites
 * fetched after sign-in, sign-out from the settings tab, and the favorite heart on both players.
 * The http helper talks to the server directly, either to seed favorites before the app signs in
 * or to read back what the app stored. Assertions then compare the server's favorites with the
 * Media favorite flags and the favorites tab lists.
 */
package cl.fenbenix.eltelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cl.fenbenix.eltelon.Helpers.Fetcher;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.MyDevice;
import cl.fenbenix.eltelon.models.User;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device registration, sign-in and out, and the players' favorite heart. */
@Config(qualifiers = "h1200dp")
public class SignInTest extends AppTestBase {

    /**
     * LoginManager reads this property as "id|first|last|email|gender" when a login starts; when
     * it is unset, the login is cancelled.
     */
    private static final String ACCOUNT = "eltelon.signin.account";

    @After
    public void clearAccount() {
        // Clearing the property after each test means a later test's login is cancelled unless
        // that test sets its own account.
        System.clearProperty(ACCOUNT);
    }

    /** Asks the stand-in directly: GET, or POST/DELETE with form pairs. */
    private static String http(String method, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form holds key and value pairs in turn, so ("media_id", "2") adds one field. An odd
        // count runs past the end of the array.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url(base + path);
        // GET goes out without a body. Any other method sends the form, even when it is empty.
        if (!method.equals("GET")) request.method(method, body.build());
        // The call blocks the test thread and returns the raw response text.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    private static String serverFavorites() throws Exception {
        // This needs a signed-in user, because it dereferences User.currentUser(). The data field
        // comes back as JSON text, e.g. [{"id":2}], and the tests compare it as a string.
        return new JSONObject(http("GET", "users/" + User.currentUser().getId() + "/favorites")).get("data").toString();
    }

    private static <T extends Activity> T open(Class<T> type, int media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("media", media);
        // setup() runs create, start and resume, so the player is ready and its views are laid
        // out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startRegistersTheDeviceOnlyWhileItHasNoId() throws Exception {
        MyDevice device = new MyDevice(RuntimeEnvironment.getApplication());
        // The id is written once registration answers, so the test waits for a positive value.
        waitFor(() -> device.getEltelonid() > 0);
        int id = device.getEltelonid();
        assertEquals("4.2.1", device.getAppversion());

        // Running the application's onCreate again must not register the device anew while it
        // already has an id.
        ElTelon.getInstance().onCreate();
        long until = System.currentTimeMillis() + 500;
        // This gives any registration started by onCreate half a second to change the id before
        // the check.
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(id, device.getEltelonid());
    }

    @Test
    public void signInFlagsServerFavoritesAndTheConfigRowSignsOut() throws Exception {
        syncCatalogue();
        // The favorites are stored on the server before the app signs in, so seeing them in the
        // app proves that sign-in fetches them.
        int sid = new JSONObject(http("POST", "sign/facebook", "id", "2001")).getJSONObject("data").getInt("id");
        http("POST", "users/" + sid + "/favorites", "media_id", "2");
        http("POST", "users/" + sid + "/favorites", "media_id", "10");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.bottom_navigation);
        tabs.setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.login_button) != null);
        View login = main.findViewById(R.id.login_button);
        assertEquals("Ingresar con Facebook", ((TextView) login).getText().toString());
        // No account is set yet, so the login is cancelled and the button stays shown.
        login.performClick();
        // The cancel is posted to the main looper, so the checks come after a waitFor call.
        waitFor(() -> true);
        assertNull(User.currentUser());
        assertTrue(login.isShown());

        // The account id matches the one posted to sign/facebook, so the app signs in as the same
        // server user, sid.
        System.setProperty(ACCOUNT, "2001|Ana|Pérez|ana@example.com|female");
        login.performClick();
        waitFor(() -> main.findViewById(R.id.recyclerViewContainer).isShown());
        assertEquals(sid, User.currentUser().getId());
        assertTrue(Media.getMediaWithID(2).getFavorite() && Media.getMediaWithID(10).getFavorite());
        // Media 1 was never favorited on the server, so its flag must stay false.
        assertFalse(Media.getMediaWithID(1).getFavorite());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.radioRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.tvRecyclerView)).getAdapter().getItemCount());
        // The reference is kept so the test can check, after leaving the tab, that sign-out no
        // longer updates this view.
        View favoritesNoSession = main.findViewById(R.id.noSessionView);

        tabs.setCurrentItem(4);
        waitFor(() -> main.findViewById(R.id.configRecycler) != null);
        RecyclerView config = (RecyclerView) main.findViewById(R.id.configRecycler);
        waitFor(() -> config.findViewHolderForAdapterPosition(1) != null);
        // Row 1 of the settings list shows the signed-in user's full name.
        assertEquals("[Ana Pérez]", texts(config.findViewHolderForAdapterPosition(1).itemView).toString());
        // Sign-out takes effect within the click: the user and the favorite flags are cleared
        // before the next line runs.
        config.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(User.currentUser());
        assertFalse("signed out, no favorites stay", Media.getMediaWithID(2).getFavorite());
        waitFor(() -> texts(config.findViewHolderForAdapterPosition(1).itemView)
                .equals(Collections.singletonList("Inicia Sesión")));
        assertEquals("the closed Favoritos tab hears no more", View.GONE, favoritesNoSession.getVisibility());

        // Signed out, the same row signs in again, and the row shows the name once told.
        config.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The view holder is looked up again on each poll, because rebinding can replace it. The
        // property is still set, so this login succeeds.
        waitFor(() -> config.findViewHolderForAdapterPosition(1) != null && texts(config
                .findViewHolderForAdapterPosition(1).itemView).equals(Collections.singletonList("Ana Pérez")));
        assertEquals(sid, User.currentUser().getId());
    }

    @Test
    public void heartOnThePlayersTogglesTheFavoriteOnServerAndDevice() throws Exception {
        syncCatalogue();
        // The account is only the one offered to a login; nothing is signed in yet, so the heart
        // asks first.
        System.setProperty(ACCOUNT, "2002|Luis|Rojas|luis@example.com|male");
        RadioPlayerActivity radio = open(RadioPlayerActivity.class, 2);
        View heart = radio.findViewById(R.id.favoriteButton);
        heart.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("iniciar sesión"));
        assertNull(User.currentUser());
        assertFalse(Media.getMediaWithID(2).getFavorite());

        // "Ingresar" signs in from the player; its end is told by the broadcast.
        AtomicBoolean told = new AtomicBoolean();
        // The receiver is registered before the dialog button is clicked, so the end-of-login
        // broadcast cannot be missed.
        LocalBroadcastManager.getInstance(radio).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.set(true);
            }
        }, new IntentFilter("notihaveuserinfo"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(told::get);
        // The new user starts with no favorites, so each click below can be checked against an
        // exact list.
        assertEquals("[]", serverFavorites());
        heart.performClick();
        // Each click updates the server and the local flag within the click, with no wait.
        assertEquals("[{\"id\":2}]", serverFavorites());
        assertTrue(Media.getMediaWithID(2).getFavorite());
        heart.performClick();
        assertEquals("[]", serverFavorites());
        assertFalse(Media.getMediaWithID(2).getFavorite());

        TvPlayerActivity tv = open(TvPlayerActivity.class, 10);
        ImageButton tvHeart = (ImageButton) tv.findViewById(R.id.favoriteButton);
        tvHeart.performClick();
        assertEquals("[{\"id\":10}]", serverFavorites());
        assertTrue(Media.getMediaWithID(10).getFavorite());
        assertEquals(R.mipmap.btn_favorite_pressed, shadowOf(tvHeart.getDrawable()).getCreatedFromResId());

        // Offline, the heart changes nothing.
        Field client = Fetcher.class.getDeclaredField("client");
        // Fetcher.client is a private static field. Swapping in a client whose interceptor throws
        // makes every request fail.
        client.setAccessible(true);
        Object online = client.get(null);
        client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            tvHeart.performClick();
        } finally {
            // The original client is restored in finally, so the following steps still reach the
            // server.
            client.set(null, online);
        }
        // The failed request leaves the flag and the pressed icon as they were.
        assertTrue(Media.getMediaWithID(10).getFavorite());
        assertEquals(R.mipmap.btn_favorite_pressed, shadowOf(tvHeart.getDrawable()).getCreatedFromResId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.tvRecyclerView) != null);
        assertEquals("TELEVISIÓN", ((TextView) main.findViewById(R.id.tvSectionTitle)).getText().toString());
        // Media 2 was removed again and media 10 kept, so the TV list has exactly one entry.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.tvRecyclerView)).getAdapter().getItemCount());
    }
}
