// Stands in for the sign-in SDK's CallbackManager (com.facebook), which is not served.
package com.facebook;

import android.content.Intent;

/**
 * Where screens hand their activity results. The stand-in delivers sign-in results without an
 * activity result, so it has nothing to do with them.
 */
public interface CallbackManager {

    /** Returns false: no activity result belongs to the stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates callback managers. */
    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
