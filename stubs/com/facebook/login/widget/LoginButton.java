// Stands in for the sign-in SDK's LoginButton (com.facebook.login.widget), which is not served.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Collections;
import java.util.List;

/**
 * A button that signs in through the LoginManager, so the callback registered there gets the
 * result. It signs in from its fragment when one is set, otherwise from its activity.
 */
public class LoginButton extends Button {

    private List<String> permissions = Collections.emptyList();
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null)
                    LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
                else
                    LoginManager.getInstance().logInWithReadPermissions(getContext() instanceof Activity ? (Activity) getContext() : null, permissions);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
