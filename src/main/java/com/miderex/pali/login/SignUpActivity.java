/*
 * Email sign-up screen that collects name, email, password and confirmation, checks them, and
 * posts a signup request with no Facebook id or image URL. On success the returned user id, email
 * and name are stored in one batch of preference writes, the user-id push channel is subscribed,
 * and the main screen opens as this one closes. On failure a server-error toast appears and the
 * form keeps its entries for another try. A progress dialog built once in onCreate spans each
 * request, and as a menu screen it declines all push handling.
 */
package com.miderex.pali.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.miderex.googleanalytics.GAManager;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.PushSubscriber;
import com.miderex.pali.push.objects.ChannelType;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.vertojoint.objects.OS;
import com.miderex.vertojoint.requests.SignupRequest;
import com.miderex.vertojoint.responses.SignupResponse;

public class SignUpActivity extends MenuItemActivity {
    private EditText name;
    private EditText email;
    private EditText password;
    private EditText confirm;
    private ProgressDialog progress;

    private static final String TAG = "sample.SignUpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAManager.get().sendScreenEvent("SCREEN_SIGN_UP");
        setContentView(R.layout.activity_signup);
        initViews();
        // Built once and reused for every attempt; it cannot be cancelled, so the user cannot
        // dismiss it while a request is pending.
        progress = new ProgressDialog(this, R.style.ProgressBar);
        progress.setCancelable(false);
    }

    private void initViews() {
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        confirm = (EditText) findViewById(R.id.confirm_password);
        // Each touch switches the field to hidden password input; returning false lets the
        // EditText still handle the touch for focus and cursor.
        password.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ((EditText) v).setTransformationMethod(PasswordTransformationMethod.getInstance());
                return false;
            }
        });
        confirm.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ((EditText) v).setTransformationMethod(PasswordTransformationMethod.getInstance());
                return false;
            }
        });
    }

    /**
     * Every field is trimmed first, so a password of only spaces counts as empty, and any leading
     * or trailing spaces are dropped before comparing and sending.
     */
    public void signUp(View view) {
        final String name = this.name.getText().toString().trim();
        final String email = this.email.getText().toString().trim();
        String password = this.password.getText().toString().trim();
        String confirm = this.confirm.getText().toString().trim();

        // The match check comes before the empty check, so two differing passwords show the match
        // message even when other fields are blank.
        if (!password.equals(confirm)) {
            Toast.makeText(getApplicationContext(), getText(R.string.password_match), Toast.LENGTH_SHORT).show();
        } else {
            if (name.equals("") || email.equals("") || password.equals("") || confirm.equals("")) {
                Toast.makeText(getApplicationContext(), "empty fields!", Toast.LENGTH_SHORT).show();
            } else {
                // Email accounts send the password, with null for the Facebook id and image URL.
                SignupRequest request = new SignupRequest(email, null, name, password, OS.Android, null);
                progress.show();
                ServiceClient.get(this).performeJsonPostRequest(request, SignupResponse.class, new ResponseAndErrorCallback<SignupResponse>() {
                    @Override
                    public void onResponse(SignupResponse response) {
                        progress.dismiss();
                        long userID = response.getId();
                        Log.d(TAG, "onResponse " + userID);
                        // All three values are written in one batch between startPutData and
                        // finishPutData.
                        Prefs.get(getApplicationContext()).startPutData();
                        Prefs.get(getApplicationContext()).setUserId(userID);
                        Prefs.get(getApplicationContext()).setEmail(email);
                        Prefs.get(getApplicationContext()).setName(name);
                        Prefs.get(getApplicationContext()).finishPutData();
                        // The channel is named by the decimal user id, for example "42".
                        PushSubscriber.subscribeToChannel(ChannelType.UserID, String.valueOf(userID));
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e(TAG, "onError: " + error.getMessage());
                        // The form is left as typed, so the user can correct it and submit again.
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isReceivingPushes() {
        return false;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return false;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {

    }
}
