package com.miderex.pali.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Signs in with Google+ and hands the person's name, e-mail and picture URL back to LoginActivity
 * with RESULT_OK (extras EXTRA_NAME, EXTRA_EMAIL, EXTRA_IMAGE_URL). A failed connection, or a
 * connection without a person, ends with RESULT_CANCELED. It shows no layout of its own.
 */
public class GooglePlusLoginActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "200.GooglePlusLoginActivity";

    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Canceled unless a signed-in person is handed back.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (isFinishing()) {
            return;
        }
        Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (person == null) {
            Log.e(TAG, "connected without a signed-in person");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String email = Plus.AccountApi.getAccountName(googleApiClient);
        String imageUrl = person.getImage() != null ? person.getImage().getUrl() : null;
        Log.d(TAG, "signed in as " + person.getDisplayName() + " " + email);

        Intent data = new Intent();
        data.putExtra(LoginActivity.EXTRA_NAME, person.getDisplayName());
        data.putExtra(LoginActivity.EXTRA_EMAIL, email);
        data.putExtra(LoginActivity.EXTRA_IMAGE_URL, imageUrl);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended " + cause);
        // onConnected runs again when the connection comes back.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed " + result.getErrorCode());
        setResult(RESULT_CANCELED);
        finish();
    }
}
