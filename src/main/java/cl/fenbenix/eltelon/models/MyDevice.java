/*
 * Wraps one private SharedPreferences file that holds the device's registration details as string
 * entries, plus one int id and a country code. Reads go straight to the committed file. Writes are
 * staged on a shared Editor, so the call order must be setEditorMode first, then any setters, then
 * saveChanges to commit. Until saveChanges runs, getters keep returning the previously committed
 * values.
 */
package cl.fenbenix.eltelon.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MyDevice {

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Null until setEditorMode runs; every setter and saveChanges dereference it, so calling any
     * of them first throws NullPointerException.
     */
    private SharedPreferences.Editor editor;

    public MyDevice(Context context) {
        this.context = context;
        this.sharedPreferences = getSharedPreferences();
    }

    /**
     * Each call creates a fresh Editor, so changes staged on the previous one and not yet saved
     * are dropped.
     */
    public void setEditorMode(){
        editor = sharedPreferences.edit();
    }

    private SharedPreferences getSharedPreferences() {
        // Opened in MODE_PRIVATE, so only this app can read the file; every getter and setter in
        // the class works on this one file.
        return context.getSharedPreferences("cl.fenbenix.eltelon.preferences", Context.MODE_PRIVATE);
    }

    public String getUniqueID() {
        // Returns null when the key has never been committed; the other string getters follow the
        // same rule.
        return sharedPreferences.getString("uniqueid", null);
    }

    public void setUniqueID(String uniqueid) {
        editor.putString("uniqueid", uniqueid);
    }

    public String getOs() {
        return sharedPreferences.getString("os", null);
    }

    public void setOs(String os) {
        editor.putString("os", os);
    }

    public String getRegistration_id() {
        return sharedPreferences.getString("registration_id", null);
    }

    public void setRegistration_id(String registrationId) {
        editor.putString("registration_id", registrationId);
    }

    public String getAppversion() {
        return sharedPreferences.getString("appversion", null);
    }

    public void setAppversion(String appversion) {
        editor.putString("appversion", appversion);
    }

    public String getDevicemodel() {
        return sharedPreferences.getString("devicemodel", null);
    }

    public void setDevicemodel(String devicemodel) {
        editor.putString("devicemodel", devicemodel);
    }

    public String getDevicename() {
        return sharedPreferences.getString("devicename", null);
    }

    public void setDevicename(String devicename) {
        editor.putString("devicename", devicename);
    }

    public String getCarrier() {
        return sharedPreferences.getString("carrier", null);
    }

    public void setCarrier(String carrier) {
        editor.putString("carrier", carrier);
    }

    public String getStatus() {
        return sharedPreferences.getString("status", null);
    }

    public void setStatus(String status) {
        editor.putString("status", status);
    }

    public String getCreated() {
        return sharedPreferences.getString("created", null);
    }

    public void setCreated(String created) {
        editor.putString("created", created);
    }

    public String getModified() {
        return sharedPreferences.getString("modified", null);
    }

    public void setModified(String modified) {
        editor.putString("modified", modified);
    }

    public String getDevicetoken() {
        return sharedPreferences.getString("devicetoken", null);
    }

    public void setDevicetoken(String devicetoken) {
        editor.putString("devicetoken", devicetoken);
    }

    public String getDeviceversion() {
        return sharedPreferences.getString("deviceversion", null);
    }

    public void setDeviceversion(String deviceversion) {
        editor.putString("deviceversion", deviceversion);
    }

    public int getEltelonid() {
        // Falls back to 0 when no id has been committed, so callers cannot tell an unset id from a
        // stored 0.
        return sharedPreferences.getInt("eltelon_id", 0);
    }

    public void setEltelonid(int eltelonid) {
        editor.putInt("eltelon_id", eltelonid);
    }

    public String getCountryISOSelected() {
       // Unlike the other string getters, this one falls back to "CL" when nothing is stored; it
       // shares its key with setCountryISO even though the names differ.
       return sharedPreferences.getString("KEY_COUNTRY_ISO", "CL");
    }

    public void setCountryISO(String countryISO) {
        editor.putString("KEY_COUNTRY_ISO", countryISO);
    }


    public void saveChanges() {
        // commit writes synchronously on the calling thread and the editor stays usable, so more
        // setters can be staged and saved again.
        editor.commit();
        Log.v("NACHO", "MyDevice Change Save!");
    }
}
