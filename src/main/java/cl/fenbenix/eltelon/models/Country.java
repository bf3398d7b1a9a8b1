/*
 * A database row for one country, keyed by its iso code, with a name and an activeForSelection
 * flag stored beside it; getIso returns the key.
 */
package cl.fenbenix.eltelon.models;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A country, keyed by its ISO code.
 */
@Table(database = ElTelonDB.class)
public class Country extends BaseModel {

    @Column
    @PrimaryKey
    String iso;

    @Column
    String name;

    @Column
    Boolean activeForSelection;

    public String getIso() {
        return iso;
    }
}
