/*
 * Groups the app's server calls behind one shared instance. getMedias syncs stored Media and Href
 * rows through OkHttp's enqueue and a DBFlow transaction, and reports to a FetcherCallBack on
 * OkHttp's background thread. The static run, post and delete helpers share one client and block
 * the calling thread, so getUserFavorites and the two favorite methods must run off the main
 * thread. The two AsyncTask classes wrap blocking posts for device registration and sign-in, and
 * sign-in then pulls the user's favorites into stored Media rows. fetch_artwork asks a public
 * music search service for an image URL.
 */
package cl.fenbenix.eltelon.Helpers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.models.Checksum;
import cl.fenbenix.eltelon.models.Country;
import cl.fenbenix.eltelon.models.ElTelonDB;
import cl.fenbenix.eltelon.models.Href;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.MyDevice;
import cl.fenbenix.eltelon.models.User;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desde esta clase se generan y parsean las request al servidor de las cuales se obtienen
 * los datos importantes.
 */
public class Fetcher {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static Fetcher ourInstance = new Fetcher();

    public static Fetcher getInstance() {
        return ourInstance;
    }

    private Fetcher() {
    }

    /**
     * Syncs the local media list with the server. Stored rows are loaded first so that incoming
     * items update them by id instead of adding new rows. The callback gets true after a fully
     * parsed response has been saved, and false on a network or JSON failure.
     */
    public void getMedias(final FetcherCallBack callBack) {

        // These reads run on the calling thread before the request is sent; the tables keyed by id
        // let each incoming item reuse its stored row instead of adding a new one.
        List<Media> medias = new Select().from(Media.class).queryList();
        List<Country> countries = new Select().from(Country.class).queryList();
        List<Href> hrefs = new Select().from(Href.class).queryList();

        final Hashtable<Integer, Media> mediaTable = new Hashtable<>();
        final Hashtable<Integer, Href> hrefTable = new Hashtable<>();
        final Hashtable<String, Country> countryTable = new Hashtable<>();

        for (Media media : medias) {
            mediaTable.put(media.getId(), media);
        }

        for (Href href : hrefs) {
            hrefTable.put(href.getId(), href);
        }

        for (Country country : countries) {
            countryTable.put(country.getIso(), country);
        }

        // This call uses its own client, not the shared static client below.
        OkHttpClient client = new OkHttpClient();
        String url = ElTelon.MAIN_URL + "medias";
        // A stored checksum above zero is sent as an extra path segment, e.g. 57 gives MAIN_URL +
        // "medias/57"; zero or less requests plain "medias".
        int currentChecksum = Checksum.checksumForTable("medias");
        if (currentChecksum > 0)
            url += "/" + currentChecksum;

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once; both methods below, and so callBack.finished, run on an OkHttp
        // background thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callBack.finished(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // The reply must be an object with a "data" array and an integer "update"; if
                    // either is missing, the outer catch reports false before anything is saved.
                    final JSONArray data = jsonObject.getJSONArray("data");
                    final int checksum = jsonObject.getInt("update");

                    // All row saves for this response go through one database transaction.
                    FlowManager.getDatabase(ElTelonDB.class).executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            try {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject mediaJSON = data.getJSONObject(i);
                                    // A stored Media with the same id is passed in to be updated;
                                    // otherwise a new Media is filled.
                                    Media media = Media.createMediaFromJSONObject(mediaJSON, mediaTable.containsKey(mediaJSON.getInt("id")) ? mediaTable.get(mediaJSON.getInt("id")) : new Media());
                                    // add hrefs
                                    if (!"null".equals(mediaJSON.getString("hrefs"))) {
                                        // hrefs holds either JSON null, which getString returns as
                                        // the text "null", or an array, whose text is parsed again
                                        // here as a JSONArray.
                                        JSONArray array = new JSONArray(mediaJSON.getString("hrefs"));
                                        for (int k = 0; k < array.length(); k++) {
                                            JSONObject hrefJSON = array.getJSONObject(k);
                                            // Each link is matched to a stored Href by its own id
                                            // and tied to the parent media's id.
                                            Href href = Href.createHrefFromJSONObject(hrefJSON, hrefTable.containsKey(hrefJSON.getInt("id")) ? hrefTable.get(hrefJSON.getInt("id")) : new Href(), media.getId());
                                            href.save();
                                        }
                                    }
                                    // The media row is saved after its links.
                                    media.save();
                                }

                                // Reached only after every item was saved; a returned update value
                                // of 1 leaves the stored checksum as it was, and any other value
                                // replaces it for the next request.
                                if (1 != checksum)
                                    Checksum.setChecksumForTable("medias", checksum);

                                callBack.finished(true);
                            } catch (JSONException e) {
                                // The exception is caught inside execute, so the transaction does
                                // not see a failure; the checksum is left unchanged, so the next
                                // call repeats the request with the old one.
                                e.printStackTrace();
                                callBack.finished(false);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Reached when the top level lacks "data" or "update"; no rows have been
                    // written at that point.
                    e.printStackTrace();
                    callBack.finished(false);
                }
            }
        });
    }

    // OkHttp
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by run, post and delete. Each uses execute, which blocks the calling thread and
     * returns the body text whatever the HTTP status, so none of them may run on Android's main
     * thread.
     */
    static OkHttpClient client = new OkHttpClient();

    /**
     * Plain GET; an IOException comes only from a failed request or body read, not from an error
     * status.
     */
    static String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    static String post(String url, RequestBody formBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends DELETE with no request body.
     */
    static String delete(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .method("DELETE", null)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Blocking search that returns the last image URL of the first match, or null when there is no
     * match or that URL text is empty. track must not be null; pass "" to search by artist only.
     */
    public static String fetch_artwork(String artist, String track) throws Exception {
        String query = "";
        String charset = "UTF-8";

        String key = "YOUR_LASTFM_API_KEY";

        String matchesKey = "artistmatches";
        String matchKey = "artist";

        // Values are trimmed and URL-encoded, e.g. artist " A B " with track "" gives
        // "&artist=A+B&method=artist.search".
        query += "&artist=" + URLEncoder.encode(artist.trim(), charset);

        // Only an exactly empty track picks artist search; the method also sets where matches are
        // read, e.g. results.trackmatches.track for a track search.
        if (!track.equals("")) {
            query += "&track=" + URLEncoder.encode(track.trim(), charset);
            matchesKey = "trackmatches";
            matchKey = "track";
            query += "&method=track.search";
        } else {
            query += "&method=artist.search";
        }

        // limit=1 asks for a single match, so only the first entry is read below.
        String url = "http://ws.audioscrobbler.com/2.0/?"
                + "limit=1&api_key=" + key + "&format=json" + query;

        String responseString = run(url);
        JSONObject responseObject = new JSONObject(responseString.trim());

        // No hay nada, volvamos
        if (!responseObject.has("results"))
            return null;

        // No hay nada, volvamos
        if (!responseObject.getJSONObject("results").has(matchesKey) ||
                !responseObject.getJSONObject("results").getJSONObject(matchesKey).has(matchKey))
            return null;

        // Reached only when results, the matches key and the match key all exist; getJSONArray
        // still throws if that value is not an array.
        JSONArray matches = responseObject
                .getJSONObject("results")
                .getJSONObject(matchesKey)
                .getJSONArray(matchKey);

        // No hay nada, volvamos
        if (matches.length() <= 0)
            return null;

        JSONArray images = matches
                .getJSONObject(0)
                .getJSONArray("image");

        // Takes the last entry of the image list; an empty list gives index -1 and a JSONException
        // thrown to the caller.
        String artwork = images
                .getJSONObject(images.length() - 1)
                .getString("#text");

        if (artwork.length() > 0) {
            return artwork;
        }

        return null;
    }

    /**
     * A new task is made on each call, since an AsyncTask runs once; the outcome arrives later as
     * a local broadcast, not as a return value.
     */
    public void registerUserWithFacebook(RequestBody postData, JSONObject userObject) {
        AsyncTask_RegisterUserWithFacebook task = new AsyncTask_RegisterUserWithFacebook(postData, userObject);
        task.execute();
    }

    /**
     * Blocking call. Returns at once when there is no current user. Marks each listed media as a
     * favorite and saves it. Ids with no stored Media are ignored; favorites are set here and
     * cleared on sign-out (ElTelon.logout).
     */
    public void getUserFavorites (final Context context) {
        if (User.currentUser() == null) {
            return;
        }

        // E.g. user id 12 gives MAIN_URL + "users/12/favorites".
        String url = ElTelon.MAIN_URL + "users/" + User.currentUser().getId() + "/favorites";

        try {
            String userFavoritesJSONData = run(url);
            JSONObject jsonObject = new JSONObject(userFavoritesJSONData.trim());
            if (jsonObject.getJSONArray("data") != null) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject favorite = array.getJSONObject(i);
                    // Favorites whose media has not yet been stored by getMedias are skipped, not
                    // created.
                    Media media = Media.getMediaWithID(favorite.getInt("id"));
                    if (media != null) {
                        media.setFavorite(true);
                        media.save();
                    }
                }
            }
        } catch (IOException e) {
            // Network and JSON errors are only logged; media already marked before the error stay
            // saved.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void registerDevice(Context context) {
        Log.e("NACHO", "registerDevice executing...");
        try {
            // An exception from building MyDevice or the form is logged below and no request is
            // sent.
            MyDevice device = new MyDevice(context);
            FormBody.Builder formBody = new FormBody.Builder();

            // Only non-null fields are added, so a missing value is left out of the form rather
            // than sent empty.
            if (device.getOs() != null)
                formBody.add("os", device.getOs());
            if (device.getUniqueID() != null)
                formBody.add("uniqueid", device.getUniqueID());
            if (device.getDevicetoken() != null)
                formBody.add("devicetoken", device.getDevicetoken());
            if (device.getRegistration_id() != null)
                formBody.add("registration_id", device.getRegistration_id());
            if (device.getDevicename() != null)
                formBody.add("devicename", device.getDevicename());
            if (device.getAppversion() != null)
                formBody.add("appversion", device.getAppversion());
            if (device.getDevicemodel() != null)
                formBody.add("devicemodel", device.getDevicemodel());
            if (device.getCarrier() != null)
                formBody.add("carrier", device.getCarrier());
            if (device.getDeviceversion() != null)
                formBody.add("deviceversion", device.getDeviceversion());

            RequestBody post = formBody.build();
            String url = ElTelon.MAIN_URL + "devices";

            // The POST runs on the task's background thread; this method returns right away.
            AsyncTask_RegisterDevice task = new AsyncTask_RegisterDevice(url, post, device);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NACHO", "registerDevice => " + e.getMessage());
        }
    }

    /**
     * Posts the device form and, when the reply has a "data" object, stores the server id on the
     * device.
     */
    public class AsyncTask_RegisterDevice extends AsyncTask<String, Void, List<String>> {

        private String url;
        private RequestBody post;
        private MyDevice device;

        public AsyncTask_RegisterDevice(String url, RequestBody postData, MyDevice device) {
            this.url = url;
            this.post = postData;
            this.device = device;
        }

        @Override
        protected List<String> doInBackground(String... uri) {

            try {
                String responseString = Fetcher.post(url, post);
                // getJSONObject throws JSONException when "data" is missing, which is logged and
                // leaves the device unchanged.
                JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");
                if (jsonObject != null) {
                    // Editor mode and the server id are both set before one saveChanges call.
                    device.setEditorMode();
                    device.setEltelonid(jsonObject.getInt("id"));
                    device.saveChanges();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Nothing is passed on; onPostExecute only calls the superclass.
            return null;
        }

        protected void onPostExecute(List<String> responseStrings) {
            super.onPostExecute(responseStrings);
        }
    }

    /**
     * Posts the sign-in form to METEORO_URL and, on status "true", makes sure a current user
     * exists and fetches their favorites. Always returns null.
     */
    public class AsyncTask_RegisterUserWithFacebook extends AsyncTask<String, Void, List<String>> {

        private RequestBody postData;
        private JSONObject userObject;

        public AsyncTask_RegisterUserWithFacebook(RequestBody postData, JSONObject userObject) {
            this.postData = postData;
            this.userObject = userObject;
        }

        @Override
        protected List<String> doInBackground(String... uri) {
            String url = ElTelon.METEORO_URL + "sign/facebook";

            try {
                // Runs on the task's background thread, so this blocking post is allowed here.
                String facebookInformationJSONResponse = Fetcher.post(url, postData);

                JSONObject serverResponse = new JSONObject(facebookInformationJSONResponse);

                // validamos la respuesta del servidor
                if (serverResponse.getString("status").equals("true")) {
                    // The server's user id is read from data.id.
                    JSONObject data = serverResponse.getJSONObject("data");
                    int serverID = data.getInt("id");

                    // si no hay usuario actual, se crea con su id de servidor
                    User user = User.currentUser();
                    // A user already signed in is kept as is; serverID is used only when a new
                    // user is built.
                    if (user != null) {
                        User.setCurrentUser(user);
                    } else {
                        // userObject is changed in place so the created user carries the server
                        // id.
                        userObject.put("id", serverID);
                        User.setCurrentUser(User.createUserFromJSONObject(userObject));
                    }
                    // Favorites are fetched on this same background thread, and only after a
                    // successful sign-in.
                    getUserFavorites(ElTelon.getInstance());
                }
            } catch (IOException e) {
                // On any failure the current user is left untouched, and onPostExecute still
                // broadcasts.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /** Tells the screens that the user (or their absence, on a failed sign-in) is known. */
        @Override
        protected void onPostExecute(List<String> responseStrings) {
            // Receivers must register for this exact action with LocalBroadcastManager; the intent
            // has no extras.
            LocalBroadcastManager.getInstance(ElTelon.getInstance()).sendBroadcast(new Intent("notihaveuserinfo"));
        }
    }

    /**
     * Requires a current user, since its id is read at once. Blocks on the POST and calls back on
     * the same thread; true means the request completed, whatever the HTTP status. E.g. media 7
     * posts media_id=7.
     */
    public void setMediaFavorite(Media media, final FetcherCallBack back) {
        String url = ElTelon.MAIN_URL + "users/" + User.currentUser().getId() + "/favorites";
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("media_id", "" + media.getId());
        try {
            post(url, formBody.build());
            back.finished(true);
        } catch (IOException e) {
            e.printStackTrace();
            back.finished(false);
        }
    }

    /**
     * Same rules as setMediaFavorite; e.g. media 7 sends DELETE to MAIN_URL +
     * "users/<id>/favorites/7".
     */
    public void removeMediaFavorite(Media media, final FetcherCallBack back) {
        String url = ElTelon.MAIN_URL + "users/" + User.currentUser().getId() + "/favorites/" + media.getId();
        try {
            delete(url);
            back.finished(true);
        } catch (IOException e) {
            e.printStackTrace();
            back.finished(false);
        }
    }
}
