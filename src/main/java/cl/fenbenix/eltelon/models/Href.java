package cl.fenbenix.eltelon.models;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.json.JSONObject;

/**
 * One address of a media (a stream, a webcam…), keyed by the server-side id and tied to its media
 * by media_id. The principal href is the media's main stream.
 */
@Table(database = ElTelonDB.class)
public class Href extends BaseModel {

    @Column
    @PrimaryKey
    int id;

    @Column
    String name;

    @Column
    String href;

    @Column
    String type;

    @Column
    Boolean active;

    @Column
    Boolean principal;

    @Column
    int media_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    /**
     * Fills the given instance from the server's href object and ties it to the media, then returns
     * it. Flags arrive as integers: any non-zero value is true, a missing one false.
     */
    public static Href createHrefFromJSONObject(JSONObject h, Href href, int mediaId) {
        href.id = h.optInt("id");
        href.name = h.optString("name", null);
        href.href = h.optString("href", null);
        href.type = h.optString("type", null);
        href.active = h.optInt("active", 0) != 0;
        href.principal = h.optInt("principal", 0) != 0;
        href.media_id = mediaId;
        return href;
    }
}
