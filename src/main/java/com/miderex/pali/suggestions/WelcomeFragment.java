/*
 * Shows a welcome screen with a bouncing arrow and a floating button that starts
 * AddNewRequestActivity for the current location. After the activity is created it asks the host
 * MainActivity to pass its data, and onDataReceived stores the offers and location; the button
 * click needs that location. Helpers put up to four offer pictures into paired change and user
 * image slots, collect the centre points of those images and the button, and compute angles and
 * pixel sizes.
 */
package com.miderex.pali.suggestions;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.miderex.googleanalytics.GAManager;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.newrequest.AddNewRequestActivity;
import com.miderex.pali.offer.Suggestion;
import com.miderex.views.RoundedImageView;
import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends Fragment {
    private static final String TAG = "200.WelcomeFragment";
    private List<Suggestion> offers;
    /**
     * Number of picture slots; setImages fills at most this many.
     */
    private static final int NUM_OF_IMAGES = 4;


    private LatLng myLocation;
    private List<ImageView> changeImages;
    private List<RoundedImageView>  userImages;
    FloatingActionButton fab;
    ImageView arrow;
    RoundedImageView mainProfileImage;


    /**
     * replace runs once when the class loads and turns both 200s into 400, so the URL asks for a
     * 400 by 400 picture; %s takes the user id.
     */
    private final static String FACEBOOK_IMAGE_URL_TEMPLATE = "http://graph.facebook.com/%s/picture?width=200&height=200".replace("200", "400");
    ArrayList<Point> pointsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initFloatingButton();
        GAManager.get().sendScreenEvent("SCREEN_WELCOME");
    }

    private void initViews() {
        fab = (FloatingActionButton) getView().findViewById(R.id.fab);
        arrow = (ImageView) getView().findViewById(R.id.arrow);

        // Hides the range view in the activity's toolbar while this screen is shown; nothing here
        // shows it again.
        getActivity().findViewById(R.id.toolbar_range).setVisibility(View.GONE);
    }

    private void initFloatingButton() {
        initArrow();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "fab clicked");
                // Without a location nothing is started and only a toast is shown.
                if (myLocation == null) {
                    noGpsProvider();
                } else {
                    Intent i = new Intent(getActivity(), AddNewRequestActivity.class);
                    i.putExtra("latitude", myLocation.latitude);
                    i.putExtra("longitude", myLocation.longitude);
                    // The city extra is passed as an empty string; only the coordinates carry the
                    // place.
                    i.putExtra("city", "");
                    // Started from the activity, so the request code is delivered to the
                    // activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(i, MainActivity.REQUEST_GET_SUGGESTION_FOR_NEW_REQUEST);
                }
            }
        });
    }

    /**
     * The two animations restart each other when they end, so the arrow bounces down and up for as
     * long as the view lives; the loop starts with bounceUp.
     */
    private void initArrow() {
        final Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
         final Animation bounceUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_up);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                arrow.startAnimation(bounceUp);
            }
        });

        bounceUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                arrow.startAnimation(bounce);
            }
        });

        arrow.startAnimation(bounceUp);
    }

    private int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Stores the list reference and the location; nothing is drawn here.
     */
    public void onDataReceived(List<Suggestion> offers, LatLng location) {
        this.myLocation = location;
        this.offers = offers;
    }

    /**
     * Slot i shows offer i: a change puts its picture in the change image and hides the user
     * image, any other offer does the reverse. With six offers only slots 0 to 3 are filled, and
     * both image lists need at least that many entries.
     */
    private void setImages() {

        if (offers != null && !offers.isEmpty()) {
            for (int i = 0; i < Math.min(offers.size(), NUM_OF_IMAGES); i++) {
                Suggestion s = offers.get(i);
                ImageView changeImage = changeImages.get(i);
                RoundedImageView userImage = userImages.get(i);

                if (s.isChange()) {
                    ImageLoader.getInstance().displayImage(s.getImageUrl(), changeImage);
                    userImage.setVisibility(View.INVISIBLE);
                    changeImage.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.getInstance().displayImage(s.getImageUrl(), userImage);
                    userImage.setVisibility(View.VISIBLE);
                    changeImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).passDataToFragment(this);
    }

    private void setProfileImage() {
        String facebookUserId = Prefs.get(getActivity()).getFacebookUserId();
        ImageLoader.getInstance().displayImage(String.format(FACEBOOK_IMAGE_URL_TEMPLATE, facebookUserId), mainProfileImage);
    }

    /**
     * Collects centre points in this order: change image 0, the fab, then change images 1 to 3.
     * Each centre is left + width / 2 and top + height / 2, so an image at left 100 with width 50
     * gives x 125. Positions are relative to each view's parent and read 0 before layout, and
     * changeImages needs four entries.
     */
    private void createListOfPoints() {
        pointsList = new ArrayList<>();

        ImageView friendImage0 = changeImages.get(0);
        int endX = friendImage0.getLeft() + friendImage0.getWidth() / 2;
        int endY = friendImage0.getTop() + friendImage0.getHeight() / 2;
        Point p1 = new Point(endX, endY);
        pointsList.add(p1);

        endX = fab.getLeft() + fab.getWidth() / 2;
        endY = fab.getTop() + fab.getHeight() / 2;
        Point p2 = new Point(endX, endY);
        pointsList.add(p2);

        ImageView friendImage1 = changeImages.get(1);
        endX = friendImage1.getLeft() + friendImage1.getWidth() / 2;
        endY = friendImage1.getTop() + friendImage1.getHeight() / 2;
        Point p3 = new Point(endX, endY);
        pointsList.add(p3);

        ImageView friendImage2 = changeImages.get(2);
        endX = friendImage2.getLeft() + friendImage2.getWidth() / 2;
        endY = friendImage2.getTop() + friendImage2.getHeight() / 2;
        Point p4 = new Point(endX, endY);
        pointsList.add(p4);

        ImageView friendImage3 = changeImages.get(3);
        endX = friendImage3.getLeft() + friendImage3.getWidth() / 2;
        endY = friendImage3.getTop() + friendImage3.getHeight() / 2;
        Point p5 = new Point(endX, endY);
        pointsList.add(p5);
    }

    protected  Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private void noGpsProvider() {
        Toast.makeText(getActivity(), getText(R.string.no_gps), Toast.LENGTH_SHORT).show();
    }

    /**
     * Angle of the vector from p2 to p1 in degrees, shifted into 0 to 360: p1 (0,10) and p2 (0,0)
     * give 90, while p1 (0,0) and p2 (0,10) give -90, stored as 270. Screen y grows downward, so
     * 90 points down.
     */
    public float getAngle(Point p1, Point p2) {
        float angle = (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    /**
     * Converts size in the given TypedValue unit to pixels using the system display metrics; the
     * cast truncates, so 16 dip at density 1.5 gives 24, and 10.5 pixels would give 10.
     */
    int getPixels(int unit, float size)
    {
        Resources r = Resources.getSystem();
        DisplayMetrics dm = r.getDisplayMetrics();
        return (int)TypedValue.applyDimension(unit, size, dm);
    }
}
