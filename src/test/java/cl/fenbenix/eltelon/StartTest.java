package cl.fenbenix.eltelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import cl.fenbenix.eltelon.models.Checksum;
import cl.fenbenix.eltelon.models.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 1 and 2: the launcher start, and a shared link that plays its media. */
@Config(qualifiers = "h1200dp")
public class StartTest extends AppTestBase {

    private SplashActivity startSplash(Intent intent) {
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
        assertEquals(7, Checksum.checksumForTable("medias"));

        MainActivity main = launchNext(splash);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("[TODAS LAS RADIOS, Radio Andina, Santiago, Radio Cumbre, Lo mejor de la música, "
                + "Radio Pacífico, Valparaíso, Radio Sur, Concepción]", texts(list).toString());
    }
}
