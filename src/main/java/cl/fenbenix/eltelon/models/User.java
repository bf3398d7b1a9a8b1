package cl.fenbenix.eltelon.models;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import org.json.JSONObject;

/**
 * A user who signed in, keyed by the server-side id. At most one row has logged set: the current
 * user.
 */
@Table(database = ElTelonDB.class)
public class User extends BaseModel {

    @Column
    @PrimaryKey
    int id;

    @Column
    String firstName;

    @Column
    String lastName;

    @Column
    String email;

    @Column
    String gender;

    @Column
    Boolean logged;

    @Column
    String selectedCountryISO;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the signed-in user, or null when nobody is signed in.
     */
    public static User currentUser() {
        return new Select().from(User.class).where(User_Table.logged.is(true)).querySingle();
    }

    /**
     * Signs out whoever was signed in, then marks the given user as signed in and saves it; null
     * only signs everyone out. Runs in one transaction, so readers never see two current users.
     */
    public static void setCurrentUser(final User user) {
        FlowManager.getDatabase(ElTelonDB.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (User other : new Select().from(User.class).where(User_Table.logged.is(true)).queryList()) {
                    if (user == null || other.id != user.id) {
                        other.logged = false;
                        other.save();
                    }
                }
                if (user != null) {
                    user.logged = true;
                    user.save();
                }
            }
        });
    }

    /**
     * Builds an unsaved, signed-out user from the sign-in profile ("id", "first_name",
     * "last_name", "email", "gender").
     */
    public static User createUserFromJSONObject(JSONObject profile) {
        User user = new User();
        user.id = profile.optInt("id");
        user.firstName = profile.optString("first_name", null);
        user.lastName = profile.optString("last_name", null);
        user.email = profile.optString("email", null);
        user.gender = profile.optString("gender", null);
        user.logged = false;
        return user;
    }
}
