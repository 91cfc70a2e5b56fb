/*
 * Shows the stored user's profile by reading the name, email and image URL from Prefs once in
 * onCreate, and splits the full name into first name and surname. Push handling is switched off
 * for this screen.
 */
package com.miderex.pali.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.googleanalytics.GAManager;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfileActivity extends MenuItemActivity {

    private TextView name;
    private TextView surname;
    private TextView email;
    private ImageView image;
    private Menu menu;
    private boolean editable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAManager.get().sendScreenEvent("SCREEN_PROFILE");
        setContentView(R.layout.activity_profile);
        initViews();
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.profile_name);
        surname = (TextView) findViewById(R.id.profile_surname);
        email = (TextView) findViewById(R.id.profile_email);
        image = (ImageView) findViewById(R.id.profile_image);
        fillViews();
    }

    private void fillViews() {

        // A fixed rating is written to Prefs every time the views are filled.
        Prefs.get(this).setRating(3.5f);

        String fullName = Prefs.get(this).getName();
        int lastNameIndex;
        // The split is at the first space: "Ann Lee Ray" gives "Ann" and "Lee Ray". A name with no
        // space, such as "Ann", sets the index to its length, so the surname is empty.
        if (!fullName.contains(" ")) {
            lastNameIndex = fullName.length();
        } else {
            lastNameIndex = fullName.indexOf(" ");
        }
        name.setText(fullName.substring(0, lastNameIndex));
        if (lastNameIndex < fullName.length()) {
            surname.setText(fullName.substring(lastNameIndex + 1, fullName.length()));
        } else {
            surname.setText("");
        }
        String emailStr = Prefs.get(this).getEmail();
        email.setText(emailStr == null ? "" : emailStr);
        ImageLoader.getInstance().displayImage(Prefs.get(this).getImageUrl(), image);
    }

    public void onImageClick(View view) {
        if (!editable) {

        }
    }

    /**
     * Returning false makes PushAwareActivity skip both registering and unregistering its
     * receiver. The three push hooks below are then never reached, and the null data class is
     * never used.
     */
    @Override
    protected boolean isReceivingPushes() {
        return false;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return false;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }
}
