/*
 * Checks that the profile screen shows the stored user. The full name is split at the first space
 * into name and surname, a missing email shows as empty, and the picture URL is handed to the
 * image loader for the image view.
 */
package com.miderex.pali.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private Activity profile;

    /** Stores the user, opens the profile and reads name | surname | email. */
    private String profileOf(String name, String email, String imageUrl) {
        // Details go into Prefs before the activity is built, because the fields are read straight
        // after setup.
        Prefs.get(RuntimeEnvironment.getApplication()).storeUserDetails(name, email, null, imageUrl);
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        return text(profile, R.id.profile_name) + "|" + text(profile, R.id.profile_surname) + "|" + text(profile, R.id.profile_email);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void itShowsTheSignedInUsersNamesEmailAndPicture() {
        assertEquals("Dana|Levi|dana@example.com",
                profileOf("Dana Levi", "dana@example.com", "http://images.example/dana.png"));
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) profile.findViewById(R.id.profile_image));
        // The loader's pending key is the URL followed by an underscore and more, so only that
        // prefix is compared.
        assertTrue(loading, loading.startsWith("http://images.example/dana.png_"));
    }

    @Test
    public void theNameSplitsAtTheFirstSpaceAndAMissingEmailIsEmpty() {
        assertEquals("Ann|Lee Smith|", profileOf("Ann Lee Smith", null, null));
        assertEquals("Cher||", profileOf("Cher", null, null));
        // A trailing space still splits the name, leaving an empty surname.
        assertEquals("Ann||", profileOf("Ann ", null, null));
    }
}
