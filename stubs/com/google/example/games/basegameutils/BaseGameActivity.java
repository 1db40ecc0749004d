// Stand-in for the base activity of Play Games' base game utilities: a FragmentActivity that
// hands out the sign-in stand-in GameHelper and calls back onSignInFailed / onSignInSucceeded.
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity implements GameHelper.GameHelperListener {
    private GameHelper mHelper;

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getGameHelper().onStart();
    }

    protected boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }

    protected GoogleApiClient getApiClient() {
        return getGameHelper().getApiClient();
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    protected void signOut() {
        getGameHelper().signOut();
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }
}
