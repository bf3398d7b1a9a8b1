/*
 * A persisted media entry, one row per id in a table of the ElTelonDB database, with plain getters
 * and setters for each column. createMediaFromJSONObject copies a JSON object's fields into a
 * given instance, turning integer flags into Booleans and literal "null" strings into real nulls.
 * getMediaWithID reads a stored entry back by primary key. getDesc does not simply return the
 * stored description: city, then country name, take precedence over it.
 */
package cl.fenbenix.eltelon.models;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@Table(database = ElTelonDB.class)
public class Media extends BaseModel {


    @Column
    @PrimaryKey
    int id;

    @Column
    String name;

    @Column
    String alias;

    @Column
    String desc;

    @Column
    String href;

    @Column
    String type;

    @Column
    String kind;

    @Column
    String dominantColor;

    @Column
    String webUrl;

    @Column
    String countryExclusive;

    @Column
    Boolean active;

    @Column
    int popularity;

    @Column
    int orden;

    @Column
    String city;

    @Column
    Boolean featured;

    @Column
    Boolean featuredHome;

    @Column
    Boolean featuredStaff;

    /**
     * The JSON parser never sets lastPlay or favorite, so they change only through their setters.
     */
    @Column
    Date lastPlay;

    @Column
    String country_iso;

    @Column
    String countryName;

    @Column
    Boolean favorite;

    @Column
    Boolean webopenDirect;

    /**
     * Fields start at Java defaults: null for String, Boolean and Date, and 0 for int.
     */
    public Media(){
        super();
    }

    public Boolean getWebopenDirect() {
        return webopenDirect;
    }

    public void setWebopenDirect(Boolean webopenDirect) {
        this.webopenDirect = webopenDirect;
    }

    public Date getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(Date lastPlay) {
        this.lastPlay = lastPlay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Picks the first available of three sources. With city "Valparaíso" it returns that. With no
     * city but country_iso "CL" it returns countryName, even when countryName is null. Only with
     * both city and country_iso null does it return the stored desc.
     */
    public String getDesc() {
        if (this.getCity() != null) return this.getCity();
        if (this.getCountry_iso() != null) return this.getCountryName();
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public void setDominantColor(String dominantColor) {
        this.dominantColor = dominantColor;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCountryExclusive() {
        return countryExclusive;
    }

    public void setCountryExclusive(String countryExclusive) {
        this.countryExclusive = countryExclusive;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Boolean getFeaturedHome() {
        return featuredHome;
    }

    public void setFeaturedHome(Boolean featuredHome) {
        this.featuredHome = featuredHome;
    }

    public Boolean getFeaturedStaff() {
        return featuredStaff;
    }

    public void setFeaturedStaff(Boolean featuredStaff) {
        this.featuredStaff = featuredStaff;
    }

    public String getCountry_iso() {
        return country_iso;
    }

    public void setCountry_iso(String country_iso) {
        this.country_iso = country_iso;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Fills the passed instance and returns that same object. getString makes name, type, kind,
     * alias, city, dominant_color, country_exclusive, country_iso and country required. If one is
     * missing, the JSONException stops parsing there: fields set earlier keep their new values and
     * later fields keep whatever the instance already held.
     */
    public static Media createMediaFromJSONObject(JSONObject m, Media media) {
        try {
            media.setName(m.getString("name"));

            // optInt yields 0 for a missing or non-numeric key, so each flag is false then. Any
            // nonzero value, for example 2, becomes true.
            Boolean active = m.optInt("active") != 0;
            Boolean featured = m.optInt("featured", 0) != 0;
            Boolean featured_home = m.optInt("featured_home", 0) != 0;
            Boolean featured_staff = m.optInt("featured_staff", 0) != 0;
            Boolean webview_open_direct = m.optInt("webview_open_direct", 0) != 0;

            media.setId(m.optInt("id"));
            // Without a fallback, optString gives an empty string for a missing href. description
            // and web_url pass null as the fallback, so they stay null when absent.
            media.setHref(m.optString("href"));
            media.setDesc(m.optString("description", null));
            media.setType(m.getString("type"));
            media.setKind(m.getString("kind"));

            media.setFeatured(featured);
            media.setFeaturedHome(featured_home);
            media.setFeaturedStaff(featured_staff);
            media.setWebopenDirect(webview_open_direct);

            media.setActive(active);
            media.setAlias(m.getString("alias"));

            // The JSON key "order" feeds the orden column, and a missing key gives 0.
            media.setOrden(m.optInt("order", 0));
            media.setPopularity(m.optInt("popularity", 0));

            media.setWebUrl(m.optString("web_url", null));


            // getString turns a JSON null into the text "null", so that text is mapped back to a
            // real null. A city of "0" is treated as no city too. For example, "0" gives null and
            // "Lima" gives "Lima". This matters because getDesc prefers a non-null city.
            if (!"null".equals(m.getString("city"))) {
                if (!m.getString("city").equals("0")) {

                    media.setCity(m.getString("city"));

                } else media.setCity(null);

            } else media.setCity(null);

            // The same "null" text check applies to dominant_color, country_exclusive, country_iso
            // and country. A non-null country_iso makes getDesc return the country name.
            if (!"null".equals(m.getString("dominant_color"))) {
                media.setDominantColor(m.getString("dominant_color"));
            } else media.setDominantColor(null);

            if (!"null".equals(m.getString("country_exclusive"))) {
                media.setCountryExclusive(m.getString("country_exclusive"));
            } else media.setCountryExclusive(null);

            if (!"null".equals(m.getString("country_iso"))) {
                media.setCountry_iso(m.getString("country_iso"));
            } else media.setCountry_iso(null);

            if (!"null".equals(m.getString("country"))) {
                media.setCountryName(m.getString("country"));
            } else media.setCountryName(null);

        } catch (JSONException e) {
            // The error is only printed and the partly filled instance is still returned, so
            // callers cannot tell success from failure.
            e.printStackTrace();
        }
        return media;
    }

    /**
     * Queries by the id column and returns the single matching row, or null when no row has that
     * id.
     */
    public static Media getMediaWithID(int id) {
        return new Select().from(Media.class).where(Media_Table.id.eq(id)).querySingle();
    }
}
