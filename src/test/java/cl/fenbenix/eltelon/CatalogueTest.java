/*
 * Syncs the catalogue from the test server, then queries the stored Media, Href, Checksum and User
 * rows directly, with the same conditions the list screens use. active(kind) is the base query
 * that each list test extends with more conditions, an order or a limit. country(iso) adds the
 * rule that media without a country show in every country. names runs a query and keeps its result
 * order. The checksum and user test needs no sync: it writes its own rows through the models'
 * static helpers.
 */
package cl.fenbenix.eltelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cl.fenbenix.eltelon.models.Checksum;
import cl.fenbenix.eltelon.models.Checksum_Table;
import cl.fenbenix.eltelon.models.Href;
import cl.fenbenix.eltelon.models.Href_Table;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.User;
import cl.fenbenix.eltelon.models.User_Table;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The catalogue sync, and the stored-data rules the lists, favorites and sign-in rest on. */
public class CatalogueTest extends AppTestBase {

    /**
     * Keeps the query's own order, so an orderBy inside the query decides the order of the
     * returned list.
     */
    private static List<String> names(Where<Media> query) {
        List<String> names = new ArrayList<>();
        for (Media media : query.queryList()) names.add(media.getName());
        return names;
    }

    /**
     * Active media of one kind; callers append further and() conditions, an order or a limit to
     * this Where.
     */
    private static Where<Media> active(String kind) {
        return new Select().from(Media.class).where(Media_Table.kind.eq(kind)).and(Media_Table.active.is(true));
    }

    /**
     * Built as its own clause so that, when and()-ed onto active(), the two ORs stay grouped; a
     * null country_iso matches any iso, otherwise the iso must be equal.
     */
    private static ConditionGroup country(String iso) {
        return ConditionGroup.clause().or(Media_Table.country_iso.isNull()).or(Media_Table.country_iso.is(iso));
    }

    /**
     * The first sync stores medias, their hrefs and the table checksum; the second asks only for
     * changes since that checksum.
     */
    @Test
    public void syncStoresMediaAndHrefsThenAsksOnlyForChanges() throws Exception {
        syncCatalogue();
        assertEquals("Radio Andina", Media.getMediaWithID(1).getName());
        // Media 5 is stored even though it is inactive; the lists filter it out later.
        assertEquals(false, Media.getMediaWithID(5).getActive());
        List<String> hrefs = new ArrayList<>();
        // Each href of media 1 becomes "id type principal", in query order.
        for (Href h : new Select().from(Href.class).where(Href_Table.media_id.eq(1)).queryList())
            hrefs.add(h.getId() + " " + h.getType() + " " + h.getPrincipal());
        assertEquals("[101 stream true, 102 stream false, 103 webcam false]", hrefs.toString());
        // Media 1 has exactly one principal href, 101, which is its main stream.
        assertEquals(101, new Select().from(Href.class).where(Href_Table.media_id.eq(1))
                .and(Href_Table.principal.is(true)).querySingle().getId());
        // After the sync, 7 is recorded as the checksum of the medias table.
        assertEquals(7, Checksum.checksumForTable("medias"));
        // Parsing is checked on an unsaved Media whose optional fields all hold the four-letter
        // text null.
        Media sent = Media.createMediaFromJSONObject(new JSONObject("{\"name\":\"Radio Nueva\",\"type\":\"stream\","
                + "\"kind\":\"radio\",\"alias\":\"nueva\",\"city\":\"null\",\"dominant_color\":\"null\","
                + "\"country_exclusive\":\"null\",\"country_iso\":\"null\",\"country\":\"null\"}"), new Media());
        assertNull("the text null is no value", sent.getCity());
        assertNull(sent.getCountry_iso());

        // The next sync asks medias/7; the stand-in answers {"data":[],"update":1}: nothing changes.
        Media andina = Media.getMediaWithID(1);
        // This local edit would be lost if the second sync rewrote media 1.
        andina.setName("Cambiada aquí");
        andina.save();
        syncCatalogue();
        assertEquals("Cambiada aquí", Media.getMediaWithID(1).getName());
        // The checksum stays 7, so a later sync still asks from the same point.
        assertEquals(7, Checksum.checksumForTable("medias"));
    }

    @Test
    public void listsKeepActiveMediaOfTheKindForTheCountry() throws Exception {
        syncCatalogue();
        // The kind values stored in Media.kind for radios and TV.
        String radio = ElTelon.MEDIA_KIND_RADIO, tv = ElTelon.MEDIA_KIND_TV;
        // Featured header: featured_home only, media without a country in every country.
        assertEquals("[Radio Cumbre]", names(active(radio).and(Media_Table.featuredHome.is(true)).and(country("AR"))).toString());
        assertEquals("[TV Cumbre]", names(active(tv).and(Media_Table.featuredHome.is(true)).and(country("CL"))).toString());
        // The full list, by name: the inactive media 5 (CL) never shows.
        assertEquals("[Radio Andina, Radio Cumbre, Radio Pacífico, Radio Sur]",
                names(active(radio).and(country("CL")).orderBy(Media_Table.name, true)).toString());
        // For AR only Radio Cumbre, which has no country, and Radio Pampa remain; the popular list
        // below sorts by popularity, highest first, and caps at eight, while staff picks skip the
        // kind and country conditions.
        assertEquals("[Radio Cumbre, Radio Pampa]",
                names(active(radio).and(country("AR")).orderBy(Media_Table.name, true)).toString());
        // Popular, with the country group added after the order, as MediaListFragment does.
        assertEquals("[TV Cumbre, Canal Andes]",
                names(active(tv).orderBy(Media_Table.popularity, false).and(country("AR")).limit(8)).toString());
        // Staff picks (favorites tab when there are no radio favorites): every kind.
        assertEquals("[Radio Cumbre, TV Cumbre]", names(new Select().from(Media.class).where(Media_Table.active.is(true))
                .and(Media_Table.featuredStaff.is(true)).orderBy(Media_Table.name, true)).toString());
    }

    /**
     * Recently played: only active radios with a lastPlay, sorted newest first.
     */
    @Test
    public void recentlyPlayedComeNewestFirstWithoutTheNeverPlayed() throws Exception {
        syncCatalogue();
        // Two fixed instants; newer is later than older.
        Date older = new Date(1500000000000L), newer = new Date(1600000000000L);
        Media sur = Media.getMediaWithID(6), pacifico = Media.getMediaWithID(2), apagada = Media.getMediaWithID(5);
        sur.setLastPlay(newer);
        sur.save();
        pacifico.setLastPlay(older);
        pacifico.save();
        // Media 5 gets the latest play time of all, yet active() must keep it out.
        apagada.setLastPlay(new Date());
        apagada.save();

        // At most four rows, sorted by lastPlay descending; the null check drops every radio that
        // was never played.
        List<Media> recent = active(ElTelon.MEDIA_KIND_RADIO).and(Media_Table.lastPlay.isNotNull())
                .orderBy(Media_Table.lastPlay, false).limit(4).queryList();
        // Two rows: the other active radios have no lastPlay, and media 5 is inactive.
        assertEquals(2, recent.size());
        assertEquals("Radio Sur", recent.get(0).getName());
        assertEquals(newer, recent.get(0).getLastPlay());
        assertEquals("Radio Pacífico", recent.get(1).getName());
    }

    /**
     * Checksums keep one row per table name, and only one user is ever marked as signed in.
     */
    @Test
    public void checksumsAndTheCurrentUserKeepOneRowEach() throws Exception {
        Checksum.setChecksumForTable("medias", 3);
        Checksum.setChecksumForTable("favorites", 2);
        // A second value for medias replaces 3 with 9 instead of adding a row, as the count below
        // checks.
        Checksum.setChecksumForTable("medias", 9);
        assertEquals(9, Checksum.checksumForTable("medias"));
        assertEquals(2, Checksum.checksumForTable("favorites"));
        assertEquals(1, new Select().from(Checksum.class).where(Checksum_Table.tabla.eq("medias")).queryList().size());

        // createUserFromJSONObject leaves logged false; setCurrentUser sets it and saves the row.
        User.setCurrentUser(User.createUserFromJSONObject(new JSONObject("{\"id\":7101,\"first_name\":\"Ana\",\"last_name\":\"Rojas\"}")));
        assertEquals("Ana", User.currentUser().getFirstName());
        // Switching to the second user clears the first one's logged flag in the same transaction.
        User.setCurrentUser(User.createUserFromJSONObject(new JSONObject("{\"id\":7102,\"first_name\":\"Beto\"}")));
        assertEquals(7102, User.currentUser().getId());
        assertEquals(1, new Select().from(User.class).where(User_Table.logged.is(true)).queryList().size());
        // Both users remain stored; only the logged flag moved from one to the other.
        assertEquals(2, new Select().from(User.class).queryList().size());
        // Null signs everyone out, so currentUser finds no row and returns null.
        User.setCurrentUser(null);
        assertNull(User.currentUser());
    }
}
