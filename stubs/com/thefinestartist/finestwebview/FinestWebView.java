// Stands in for FinestWebView (com.thefinestartist.finestwebview), which is not served.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** An in-app browser, here handed over to whatever app views web pages. */
public class FinestWebView {

    private FinestWebView() {
    }

    /** Opens pages from the given activity. */
    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Opens the page with an ACTION_VIEW intent. */
        public void show(String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
