/*
 * Login screen offering Facebook, Google+ and email sign-in, plus tappable privacy and terms
 * links. Facebook sign-in runs through the library login button and lifecycle helper, whose
 * user-info callback receives the fetched user; Google+ sign-in returns its name, email and image
 * URL to onActivityResult. Both routes meet in storeUserDetails, which posts a signup request and
 * saves the details locally; on success the server's user id is stored, its push channel is
 * subscribed, and the main screen opens as this one closes. A progress dialog held in a field
 * spans the request and is dismissed by either callback or on destroy.
 */
package com.miderex.pali.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.miderex.googleanalytics.GAManager;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.push.PushSubscriber;
import com.miderex.pali.push.objects.ChannelType;
import com.miderex.vertojoint.objects.OS;
import com.miderex.vertojoint.requests.SignupRequest;
import com.miderex.vertojoint.responses.SignupResponse;

import java.util.Arrays;

public class LoginActivity extends Activity {
    private static final String TAG = "sampleapps.SplashActivity";

    private UiLifecycleHelper uiHelper;
    private LoginButton loginBtn;
    public static final String PRIVACY = "Privacy Policy";
    public static final String TERMS = "Terms Of Service";
    /**
     * Extra key carrying PRIVACY or TERMS to the terms screen, which loads the matching page and
     * uses the value as its title.
     */
    public static final String EXTRA_PAGE = "page";
    private ProgressDialog progress;
    /**
     * Routes the Google+ result to its own case in onActivityResult instead of the Facebook
     * helper.
     */
    private static final int REQUEST_CODE_GOOGLE_PLUS_CONNECT = 1021;
    /**
     * Extra keys under which the Google+ screen returns the user's details.
     */
    public static String EXTRA_NAME = "name";
    public static String EXTRA_EMAIL = "email";
    public static String EXTRA_IMAGE_URL = "imageUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAManager.get().sendScreenEvent("SCREEN_LOGIN");
        // statusCallback is already set here, because field initializers run before onCreate; the
        // helper must get onCreate before the later lifecycle calls reach it.
        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initTermsOfUse();

        loginBtn = (LoginButton) findViewById(R.id.authButton);
        // Asks for the email permission so the fetched user can carry an email property.
        loginBtn.setReadPermissions(Arrays.asList("email"));
        loginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            public void onUserInfoFetched(GraphUser user) {
                // A null user is ignored, so no dialog is shown and no request is sent.
                if (user != null) {
                    Log.d(TAG, "set facebook user " + user);
                    // Shown before the request so either response callback has a dialog to
                    // dismiss.
                    progress = ProgressDialog.show(LoginActivity.this, null, getText(R.string.signing_in));
                    // A missing email property stays null.
                    storeUserDetails(user.getName(), (String) user.getProperty("email"), user.getId(),
                            String.format(Prefs.FACEBOOK_IMAGE_URL_TEMPLATE, user.getId()));
                }
            }
        });
    }

    private void storeUserDetails(String name, String email, String facebookId, String imageUrl) {
        sendRequest(name, email, facebookId, imageUrl);
        Prefs.get(LoginActivity.this).storeUserDetails(name, email, facebookId, imageUrl);
    }

    /**
     * Expects the terms text to mark its links: the first capital P opens the privacy link and '$'
     * closes it, then the first capital T opens the terms link and '#' closes it. So no earlier
     * capital P or T may appear, and '$' must come before the terms text.
     */
    private void initTermsOfUse() {
        TextView TandC = (TextView) findViewById(R.id.terms_of_use);
        String TandCText = TandC.getText().toString();
        // Example: "See Privacy$ and Terms#" gives P at 4, $ at 11, T at 17 minus 1 is 16, and #
        // at 22 minus 1 is 21. After the markers are removed, "See Privacy and Terms" has Privacy
        // at 4 to 11 and Terms at 16 to 21, so the minus 1 makes up for the removed '$'.
        int beginPrivacy = TandCText.indexOf('P');
        int endPrivacy = TandCText.indexOf('$');
        int beginTerms = TandCText.indexOf('T') - 1;
        int endTerms = TandCText.indexOf('#') - 1;

        // Without a link movement method the clickable spans never receive taps.
        TandC.setMovementMethod(LinkMovementMethod.getInstance());
        String temp = TandCText.replace("$", "");
        temp = temp.replace("#","");
        // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the next
        // line needs.
        TandC.setText(temp, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) TandC.getText();

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openActivity(PRIVACY);
            }
        };
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openActivity(TERMS);
            }
        };
        mySpannable.setSpan(privacyClickableSpan, beginPrivacy, endPrivacy,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mySpannable.setSpan(termsClickableSpan, beginTerms, endTerms,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openActivity(String page) {
        Intent intent = new Intent(getApplicationContext(), TermsActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        startActivity(intent);
    }

    /**
     * The password is null for these social routes, and the Facebook id is null on the Google+
     * route.
     */
    private void sendRequest(String name, String email, String facebookId, String imageUrl) {
        SignupRequest request = new SignupRequest(email, facebookId, name, null, OS.Android, imageUrl);
        ServiceClient.get(this).performeJsonPostRequest(request, SignupResponse.class, new ResponseAndErrorCallback<SignupResponse>() {
            @Override
            public void onResponse(SignupResponse response) {
                // Relies on progress having been assigned by the time the reply arrives.
                progress.dismiss();
                long userID = response.getId();
                // Writes go between startPutData and finishPutData; only the user id is written
                // here, since storeUserDetails already stored the other details.
                Prefs.get(getApplicationContext()).startPutData();
                Prefs.get(getApplicationContext()).setUserId(userID);
                Prefs.get(getApplicationContext()).finishPutData();
                // The channel is named by the decimal id, so id 42 gives channel "42".
                PushSubscriber.subscribeToChannel(ChannelType.UserID, String.valueOf(userID));
                openMainActivity();
            }

            @Override
            public void onError(VolleyError error) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                // Clears the Facebook session and token, so a failed signup leaves no open login
                // behind.
                Session.getActiveSession().closeAndClearTokenInformation();
            }
        });
    }

    /**
     * Only logs state changes; the signup flow is driven by the user-info callback instead.
     */
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (state.isOpened()) {
                Log.d("MainActivity", "Facebook session opened.");
            } else if (state.isClosed()) {
                Log.d("MainActivity", "Facebook session closed.");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the helper so the Facebook session follows the
        // activity.
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
        // progress is still null if no sign-in started; dismissing it stops the dialog from
        // outliving the window.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_GOOGLE_PLUS_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                    // Google+ users have no Facebook id, so null is passed; the dialog is shown
                    // just after the request is sent.
                    storeUserDetails(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                            null, data.getStringExtra(EXTRA_IMAGE_URL));
                    progress = ProgressDialog.show(LoginActivity.this, null, getText(R.string.signing_in));
                } else {
                    Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Every other code, including the Facebook login flow's result, goes to the helper
                // so the session can finish opening.
                uiHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            super.onSaveInstanceState(outState);
        }
        uiHelper.onSaveInstanceState(outState);
    }

    public void onFacebookClicked(View view) {
        GAManager.get().sendEvent("CATEGORY_LOGIN", "ACTION_LOGIN_FACEBOOK", null);
        // Forwards the tap to the library login button, which starts the Facebook flow.
        loginBtn.performClick();
    }

    public void emailSignIn(View view) {
        startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
        GAManager.get().sendEvent("CATEGORY_LOGIN", "ACTION_LOGIN_EMAIL", null);
        // Closes the login screen so going back from sign-up does not return here.
        finish();
    }

    public void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void onGPlusConnectClick(View view) {
        Intent intent = new Intent(this, GooglePlusLoginActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_GOOGLE_PLUS_CONNECT.
        startActivityForResult(intent, REQUEST_CODE_GOOGLE_PLUS_CONNECT);
        GAManager.get().sendEvent("CATEGORY_LOGIN", "ACTION_LOGIN_GOOGLE_PLUS", null);
    }
}
