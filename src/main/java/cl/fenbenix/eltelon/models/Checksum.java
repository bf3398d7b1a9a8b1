/*
 * Stores one integer per table name in the Checksum table. checksumForTable reads the stored value
 * and returns 0 when no row exists. setChecksumForTable updates the existing row for that name or
 * inserts a new one.
 */
package cl.fenbenix.eltelon.models;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Checksum extends BaseModel {

    String tabla;

    int update_at;

    public String getTable() {
        return tabla;
    }

    public void setTabla(String table) {
        this.tabla = table;
    }

    public int getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(int update_at) {
        this.update_at = update_at;
    }

    /**
     * A missing row and a stored value of 0 both return 0, so callers cannot tell them apart.
     */
    public static int checksumForTable(String table) {
        Checksum checksum  = new Select().from(Checksum.class).where(Checksum_Table.tabla.eq(table)).querySingle();
        if(checksum==null) {
            return 0;
        }
        return checksum.getUpdate_at();
    }

    public static void setChecksumForTable(String table, int checksum) {
        // Looking the row up first lets an existing name be updated rather than inserted again
        // under the unique tabla key.
        Checksum c = new Select().from(Checksum.class).where(Checksum_Table.tabla.eq(table)).querySingle();
        if(c!=null) {
            c.setUpdate_at(checksum);
            c.save();
        } else {
            Checksum ckNew = new Checksum();
            ckNew.setTabla(table);
            ckNew.setUpdate_at(checksum);
            ckNew.save();
        }
    }
}
