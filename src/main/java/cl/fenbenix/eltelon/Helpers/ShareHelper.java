package cl.fenbenix.eltelon.Helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cl.fenbenix.eltelon.models.Media;

/**
 * Shares a media's link, https://share.mediaapp.example/{alias}, which SplashActivity opens as a
 * deep link. Facebook and Twitter get their web share pages; WhatsApp gets the link as text.
 */
public class ShareHelper {

    private static final String SHARE_URL = "https://share.mediaapp.example/";

    public static void shareMediaFacebook(Media media, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link(media))));
        start(intent, activity);
    }

    public static void shareMediaTwitter(Media media, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://twitter.com/intent/tweet?url=" + Uri.encode(link(media))));
        start(intent, activity);
    }

    public static void shareMediaWhatsapp(Media media, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link(media));
        intent.setPackage("com.whatsapp");
        start(intent, activity);
    }

    private static String link(Media media) {
        return SHARE_URL + media.getAlias();
    }

    /**
     * Starts the share, or tells the user when no installed app can take it.
     */
    private static void start(Intent intent, Activity activity) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No hay una aplicación para compartir", Toast.LENGTH_SHORT).show();
        }
    }
}
