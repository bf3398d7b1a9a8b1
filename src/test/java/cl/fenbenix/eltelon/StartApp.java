package cl.fenbenix.eltelon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README), not a test: launches the app as the phone's launcher does,
 * then opens the link given as -Dlink, if any; prints the texts of what shows and saves a picture of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cl.fenbenix.eltelon"));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 2);
        show(main.get(), "target/start.png");

        String link = System.getProperty("link");
        if (link != null) {
            Activity linkSplash = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            waitFor(() -> shadowOf(linkSplash).peekNextStartedActivity() != null);
            // REORDER_TO_FRONT brings the running MainActivity back instead of a new one.
            shadowOf(linkSplash).getNextStartedActivity();
            main.pause().resume();
            waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            deliverServiceCommands();
            Activity opened = launchNext(main.get());
            Thread.sleep(3000);
            show(opened, "target/link.png");
        }
    }

    /** Starts the activity that the manifest resolves the intent to. */
    private static Activity open(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Prints the texts on the activity's screen and draws it into a PNG file. */
    private static void show(Activity activity, String file) throws Exception {
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(screen)));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
