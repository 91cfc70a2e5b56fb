/*
 * Runs the app's main screen. It takes one location fix, reverse-geocodes it to store the country
 * and city and to pick a background, then asks the server for suggestions and shows them in a
 * newly created SuggestionsFragment. Suggestions are fetched in three ways: a location-based list,
 * a list for an existing request id (from the launch intent or an activity result), or a list for
 * a new request that arrives on the event bus or is left in RequestManager. Each resume also shows
 * a dialog for stored connection push notifications and refreshes the unread-chat badge drawn onto
 * the toolbar button. The fix (myLocation), the shared offers list and the current
 * suggestionsFragment are the state all these paths read and replace.
 */
package com.miderex.pali.main;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;
import com.miderex.googleanalytics.GAManager;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ResponseObject;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Params;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.about.AboutActivity;
import com.miderex.pali.chat.ChatActivity;
import com.miderex.pali.chat.ChatsListActivity;
import com.miderex.pali.dialog.AcceptRejectListener;
import com.miderex.pali.dialog.PendingRequestItemAdapter;
import com.miderex.pali.myrequests.NewRequest;
import com.miderex.pali.offer.Suggestion;
import com.miderex.pali.profile.ProfileActivity;
import com.miderex.pali.push.NotificationStore;
import com.miderex.pali.push.PushAwareActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.suggestions.SuggestionsFragment;
import com.miderex.pali.suggestions.WelcomeFragment;
import com.miderex.pali.utils.BusProvider;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.FusedLocationService;
import com.miderex.pali.utils.GetAddressTask;
import com.miderex.pali.utils.Utils;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.requests.AddRequestRequest;
import com.miderex.vertojoint.requests.GetSuggestionsForRequest;
import com.miderex.vertojoint.requests.GetSuggestionsRequest;
import com.miderex.vertojoint.requests.GetUnreadMessagesAmountRequest;
import com.miderex.vertojoint.requests.ResponseToConnectionRequest;
import com.miderex.vertojoint.responses.GetSuggestionsResponse;
import com.miderex.vertojoint.responses.GetUnreadMessagesAmountResponse;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the location listener for FusedLocationService and as the callback for the plain
 * suggestion fetches: getSuggestions and getSuggestionForRequest pass this, so their results land
 * in onResponse and onError below.
 */
public class MainActivity extends PushAwareActivity<ConnectionPushData> implements LocationListener,
        ResponseAndErrorCallback<GetSuggestionsResponse> {

    /**
     * Intent extra keys shared with other screens. Of these, this class itself uses
     * EXTRA_REQUEST_ID, EXTRA_FROM_CURRENCY and EXTRA_TO_CURRENCY.
     */
    public static final String EXTRA_OFFER = "offer";
    public static final String EXTRA_DISTANCE = "distance";
    public static final String EXTRA_DEALER_ID = "dealer id";
    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final String EXTRA_FROM_CURRENCY = "from currency";
    public static final String EXTRA_TO_CURRENCY = "to currency";
    public static final String EXTRA_FROM_AMOUNT = "from amount";
    public static final String EXTRA_TO_AMOUNT = "to amount";
    public static final String EXTRA_MARGIN = "margin";

    /**
     * Passed to setDisplayShowTitleEnabled, so the toolbar title stays hidden and the subtitle
     * TextView carries the request summary instead.
     */
    private static final boolean DISPLAY_TITLE = false;

    public DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Progress dialog for answering a connection request. It is created on first use in
     * sendResponseRequest and reused for every later answer.
     */
    private ProgressDialog dialog;
    private ImageView chatButton;
    /**
     * Count last drawn on the chat badge, kept so incrementChatButtonIndicator can add one. It is
     * 0 whenever the badge is hidden.
     */
    private int chatButtonIndicatorVal;

    private static final String TAG = "200.MainAc";

    private FusedLocationService fusedLocationService;

    /**
     * Null until the first fix arrives. initLocationManager listens only while it is null, and
     * getSuggestionForRequest refuses to fetch without it.
     */
    private LatLng myLocation;
    /**
     * A single list object that every response clears and refills and then hands to a fragment.
     * Clearing it rather than replacing it keeps that same object in the hands of whichever
     * fragment received it.
     */
    private List<com.miderex.pali.offer.Suggestion> offers;
    /**
     * Set by the first geocoding answer, including a null one. After that, storeCurrentCountryCode
     * does nothing.
     */
    private boolean isAddressReceived;
    /**
     * Set in onResume and cleared by the fix that triggers getSuggestions. A fix that arrives with
     * no resume since the last fetch only stores the country code.
     */
    private boolean onResumed = false;
    /**
     * Set in onCreate and cleared in onLocationChanged together with onResumed.
     */
    private boolean activityCreated;
    /**
     * Background drawable picked in storeCurrentCountryCode from RequestManager's city. It stays
     * telaviv_bg until an address answer arrives.
     */
    public int cityBgResId = R.drawable.telaviv_bg;
    /**
     * Replaced by a new instance on every suggestions response. The delayed handler message,
     * clearData and onBackPressed all act on whichever instance is current when they run.
     */
    private SuggestionsFragment suggestionsFragment;
    private View progressBar;
    private TextView subtitle;

    private static final int MSG_OPEN_ADD_NEW_REQUEST_FRAGMENT = 101;
    /**
     * Acts only on MSG_OPEN_ADD_NEW_REQUEST_FRAGMENT, which onResponse sends 1000 ms after showing
     * a list with no request. Any other message code is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_OPEN_ADD_NEW_REQUEST_FRAGMENT) {
                suggestionsFragment.handleOrigimiClick();
            }
        }
    };
    /**
     * Request codes that other screens return through onActivityResult. NO_REQUESTS_LEFT is
     * compared with the result code there.
     */
    public static final int REQUEST_GET_SUGGESTION_FOR_REQUEST = 1001;
    public static final int REQUEST_GET_SUGGESTION_FOR_NEW_REQUEST = 1002;
    public static final int NO_REQUESTS_LEFT = 0;

    /**
     * initActionBar runs before initViews because it looks up chatButton and calls
     * setChatButtonIndicator, which draws into it. The first SuggestionsFragment is added without
     * a back stack entry, so back from it leaves the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        activityCreated = true;
        setContentView(R.layout.activity_main);
        initActionBar();
        offers = new ArrayList<>();
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        suggestionsFragment = new SuggestionsFragment();
        ft.add(R.id.fragment_container, suggestionsFragment);
        ft.commit();
        initViews();
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Reverse-geocodes myLocation with the US locale until the first answer arrives. A non-null
     * address stores its country code and locality in RequestManager, then the city background
     * fades in.
     */
    private void storeCurrentCountryCode() {
        Log.d(TAG, "myLocation " + myLocation);
        if (!isAddressReceived) {
            new GetAddressTask(this, Locale.US, myLocation, new GetAddressTask.OnAddressReceivedListener() {
                @Override
                public void onAddressReceived(Address address) {
                    int defaultBgResId = R.drawable.telaviv_bg;

                    // Set before the null check, so a lookup that returns no address is not
                    // retried on later fixes.
                    isAddressReceived = true;
                    Log.d(TAG, "onAddressReceived " + address);
                    if (address != null) {
                        RequestManager.get().setLocalCountryCode(address.getCountryCode());
                        RequestManager.get().setLocalCityName(address.getLocality());
                    }

                    // The background follows RequestManager's city, not the locality just read. A
                    // null city, or any city other than the two fixed spellings, keeps telaviv_bg.
                    if (RequestManager.get().getCity() == null) {
                        cityBgResId = R.drawable.telaviv_bg;
                    } else {
                        cityBgResId = RequestManager.get().getCity().equals("Jerusalem") ||
                                RequestManager.get().getCity().equals("ירושלים")
                                ? R.drawable.jerusalem_bg : defaultBgResId;
                    }
                    ImageView iv = (ImageView) findViewById(R.id.background);

                    iv.setImageResource(cityBgResId);

                    View upperViewLayer = findViewById(R.id.background_upper_layer);

                    // One animation instance drives both the image and the overlay layer, so they
                    // fade in together. The overlay is made visible first so its fade can be seen.
                    Animation fadeInAnimation;
                    fadeInAnimation = AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in);
                    fadeInAnimation.startNow();
                    iv.startAnimation(fadeInAnimation);
                    upperViewLayer.setVisibility(View.VISIBLE);
                    upperViewLayer.startAnimation(fadeInAnimation);

                    iv.invalidate();
                    upperViewLayer.invalidate();
                }
            }).execute();
        }
    }

    /**
     * Runs on every resume, in this order: show stored push requests, start location listening if
     * there is still no fix, then refresh the unread badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GAManager.get().sendScreenEvent("SCREEN_MAIN");
        catchPushNotification();
        onResumed = true;
        initLocationManager();
        sendUnreadRequest();
    }

    /**
     * Reads every stored ConnectionPushData and does nothing when there are none. One item gets an
     * accept/reject dialog; two or more get a list dialog. Neither dialog closes on an outside
     * touch.
     */
    private void catchPushNotification() {
        final List<ConnectionPushData> list = NotificationStore.get(this).getAllNotificationsDataList(ConnectionPushData.class);
        if (!list.isEmpty()) {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            if (list.size() == 1) {
                final String name = list.get(0).getSenderName();
                final String imageUrl = list.get(0).getSenderProfileImageURL();
                // Builds the summary text shown in the dialog and sent as the "suggestion" extra.
                // For example, fromAmount 100 and toAmount 360 give "100" plus the from symbol, a
                // space, the arrow symbol from Utils, a space, then "360" plus the to symbol.
                final String offer = list.get(0).getFromAmount() +
                        CurrencyUtils.getCurrencySymbol(list.get(0).getFromCurrency()) + " " +
                        Utils.getSymbolFromCode(Utils.ARROW_CODE) + " " + list.get(0).getToAmount()
                        + CurrencyUtils.getCurrencySymbol(list.get(0).getToCurrency());

                // The extras named for currencies carry the currency symbols. The currency codes
                // travel under "from code" and "to code".
                final String fromCurrency = CurrencyUtils.getCurrencySymbol(list.get(0).getFromCurrency());
                final String toCurrency = CurrencyUtils.getCurrencySymbol(list.get(0).getToCurrency());
                final String fromCode = list.get(0).getFromCurrency();
                final String toCode = list.get(0).getToCurrency();

                // The connection id is unboxed here, so a null id throws NullPointerException
                // before the dialog is built.
                final long chatId = list.get(0).getConnectionId();
                // requestWindowFeature has to come before setContentView, which is why it is
                // placed above the content setup.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.notification_dialog);
                TextView nameTV = (TextView) dialog.findViewById(R.id.profile_name);
                nameTV.setText(name);

                TextView request = (TextView) dialog.findViewById(R.id.request);
                request.setText(offer);
                Button dialogButtonOK = (Button) dialog.findViewById(R.id.yes);
                dialogButtonOK.setText(R.string.accept_request);
                // Accepting opens ChatActivity with the sender and currency extras, closes the
                // dialog, sends the approval, and removes the stored notification. Notifications
                // are keyed by the decimal string of the connection id's hashCode.
                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ChatActivity.class);

                        intent.putExtra("name", name);
                        intent.putExtra("image_url", imageUrl);
                        intent.putExtra("suggestion", offer);
                        intent.putExtra(EXTRA_FROM_CURRENCY, fromCurrency);
                        intent.putExtra(EXTRA_TO_CURRENCY, toCurrency);
                        intent.putExtra("from code", fromCode);
                        intent.putExtra("to code", toCode);
                        intent.putExtra("chat id", chatId);
                        startActivity(intent);
                        dialog.dismiss();
                        sendResponseRequest(chatId, true);
                        NotificationStore.get(MainActivity.this).removeNotification("" + list.get(0).getConnectionId().hashCode());
                    }
                });
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.no);
                dialogButtonCancel.setText(R.string.reject_request);
                // Rejecting sends a decline and removes the stored notification, without opening a
                // chat.
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sendResponseRequest(chatId, false);
                        NotificationStore.get(MainActivity.this).removeNotification("" + list.get(0).getConnectionId().hashCode());
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // The list dialog keeps its title bar, because FEATURE_NO_TITLE is only requested
                // in the single-item branch, so setTitle shows a heading here.
                dialog.setContentView(R.layout.list_dialog);
                dialog.setTitle(R.string.pending_requests_title);
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.pending_recycler_view);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);
                final PendingRequestItemAdapter adapter = new PendingRequestItemAdapter(list);
                // Accepting sends an approval but opens no chat. Rejecting only removes the stored
                // notification and sends nothing to the server. Either way the item leaves the
                // shared list: with three items, handling position 1 leaves two, and the dialog
                // closes after the last one.
                adapter.setListener(new AcceptRejectListener() {
                    @Override
                    public void onClick(int position, boolean accepted) {
                        if (accepted) {
                            sendResponseRequest(list.get(position).getConnectionId(), true);
                        }
                        NotificationStore.get(MainActivity.this).removeNotification("" + list.get(position).getConnectionId().hashCode());
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        if (list.isEmpty()) {
                            dialog.dismiss();
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                dialog.show();
            }
        }
    }

    /**
     * ProgressDialog.show already displays the dialog on first creation; the extra show call
     * redisplays the reused instance later. An analytics event records approve or decline before
     * the request is posted, and both the success and error paths dismiss the dialog.
     */
    private void sendResponseRequest(final long chatId, boolean accepted) {
        if (dialog == null) {
            dialog = ProgressDialog.show(this, null, getText(R.string.answering_request), true);
        }
        dialog.show();
        String action = accepted ? "ACTION_CONNECTION_APPROVE"
                : "ACTION_CONNECTION_DECLINE";
        GAManager.get().sendEvent("CATEGORY_CONNECTION", action, null);
        ResponseToConnectionRequest request = new ResponseToConnectionRequest(chatId,
                accepted);
        ServiceClient.get(this).performeJsonPostRequest(request, ResponseObject.class, new ResponseAndErrorCallback<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                dialog.dismiss();

            }

            @Override
            public void onError(VolleyError error) {
                requestError();
                dialog.dismiss();
            }
        });
    }

    public void initLocationManager() {
        // Listening starts only while there is no fix. After the first fix, later resumes do not
        // restart it, so they do not fetch suggestions again. One service serves every resume.
        if (myLocation == null) {
            if (fusedLocationService == null) {
                fusedLocationService = new FusedLocationService(getApplicationContext(), this);
            }
            fusedLocationService.startListening();
        }
    }

    private void initViews() {
        initDrawer();
        subtitle = (TextView) findViewById(R.id.subtitle);
    }

    /**
     * Installs the toolbar as the action bar, with the home button enabled for the drawer toggle.
     * It then wires the chat button and draws its badge hidden.
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.5f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(DISPLAY_TITLE);
        }
        chatButton = (ImageView) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        setChatButtonIndicator(null);
    }

    /**
     * Asks the server for the unread count of the stored user id. A count of 3 shows "3" on the
     * badge; 0 hides the badge. A failure shows the server-error toast.
     */
    private void sendUnreadRequest() {
        final GetUnreadMessagesAmountRequest request = new GetUnreadMessagesAmountRequest(
                Prefs.get(this).getUserId());
        ServiceClient.get(this).performeJsonPostRequest(request,
                GetUnreadMessagesAmountResponse.class, new ResponseAndErrorCallback<GetUnreadMessagesAmountResponse>() {
                    @Override
                    public void onResponse(GetUnreadMessagesAmountResponse response) {
                        int unread = response.getUnreadMessagesAmount();
                        if (unread != 0) {
                            setChatButtonIndicator(unread + "");
                        } else {
                            setChatButtonIndicator(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        requestError();
                    }
                });
    }

    /**
     * Shared failure path: hides the progress bar that clearData showed and shows a short
     * server-error toast.
     */
    private void requestError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(),
                getText(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * The drawer is left unlocked so it can be swiped open. FOCUS_BLOCK_DESCENDANTS keeps the
     * drawer layout's children from taking focus.
     */
    private void initDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        mDrawerLayout.setDrawerTitle(Gravity.START, getString(R.string.drawer_title));

        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * syncState runs after the state is restored, so the toggle icon matches whether the drawer is
     * open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Every menu item goes to the drawer toggle, which only handles the home button. Other items
     * return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d(TAG, "onOptionsItemSelected " + item.getItemId());

        return mDrawerToggle.onOptionsItemSelected(item);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates the badge layout without attaching it, then hides the indicator for null or sets
     * its text. The view is measured and laid out, then drawn into an ARGB_8888 bitmap of its
     * measured size through a Canvas.
     */
    private Bitmap getChatBitmap(String num) {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.chat_icon_indicator,
                new LinearLayout(MainActivity.this), false);
        if (num == null) {
            v.findViewById(R.id.chat_button_indicator).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) v.findViewById(R.id.chat_button_indicator)).setText(num);
        }
        // Ensure the view will be rendered even if it is not
        // attached to a layout
        Bitmap bitmap = null;
        if (v.getMeasuredHeight() <= 0) {

            v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        }

        return bitmap;
    }


    /**
     * Null means no badge and a stored count of 0. Any other value is parsed as an int, so text
     * that is not a number throws NumberFormatException.
     */
    private void setChatButtonIndicator(String num) {
        chatButtonIndicatorVal = num == null ? 0 : Integer.parseInt(num);
        Bitmap b = getChatBitmap(num);
        chatButton.setImageBitmap(b);
    }

    /**
     * Adds one to the stored count and redraws it. A hidden badge (0) becomes "1", and "2" becomes
     * "3".
     */
    public void incrementChatButtonIndicator() {
        setChatButtonIndicator(chatButtonIndicatorVal + 1 + "");
    }

    /**
     * The application context only names the package for the Intent; the launch goes through this
     * activity's own startActivity.
     */
    private void openActivity(Class<?> activity) {
        Intent intent = new Intent(getApplicationContext(), activity);
        startActivity(intent);
    }

    /**
     * Public with a single View parameter, the signature that android:onClick handlers need, as
     * are onAboutClick and onShareClick.
     */
    public void onProfileImageClick(View view) {
        openActivity(ProfileActivity.class);
    }

    public void onAboutClick(View view) {
        openActivity(AboutActivity.class);
    }

    public void onShareClick(View view) {
        Utils.shareApp(this);
    }

    private void openChat() {
        openActivity(ChatsListActivity.class);
    }

    /**
     * Listening stops at the first fix, so the screen works from a single location. The fix is
     * always geocoded, but suggestions are fetched only when a resume has happened since the last
     * fetch.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, location.toString());
        fusedLocationService.stopListening();
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());

        storeCurrentCountryCode();

        if (onResumed) {
            getSuggestions();
            activityCreated = false;
            onResumed = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long requestId;

        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // A result code of 0 skips the reload. Activity.RESULT_CANCELED is also 0, so a child
        // closed with back skips it too. Any other result clears the list and shows the progress
        // bar; REQUEST_GET_SUGGESTION_FOR_REQUEST fetches for the id in the intent,
        // REQUEST_GET_SUGGESTION_FOR_NEW_REQUEST sends the request left in RequestManager.
        if (resultCode != NO_REQUESTS_LEFT) {
            clearData();
            switch (requestCode) {
                case REQUEST_GET_SUGGESTION_FOR_REQUEST:
                    // A missing id reads as 0, which getSuggestionForRequest treats as no request
                    // and falls back to getSuggestions.
                    requestId = data.getLongExtra(EXTRA_REQUEST_ID, 0);
                    getSuggestionForRequest(requestId);
                    break;
                case REQUEST_GET_SUGGESTION_FOR_NEW_REQUEST:
                    getSuggestionForNewRequest(RequestManager.get().getRequest());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accepts only a WelcomeFragment; any other fragment type throws ClassCastException at the
     * cast. It hands over the shared offers list and the current fix.
     */
    public void passDataToFragment(Fragment fragment) {
        WelcomeFragment f = (WelcomeFragment) fragment;
        f.onDataReceived(offers, myLocation);
    }

    /**
     * Clears the subtitle before the fetch; setTitle fills it again when the response names a
     * request. The location branch reads myLocation directly, so it must run after a fix.
     */
    private void getSuggestions() {
        subtitle.setText("");
        // NOT_FOUND means the intent carries no request id, so the location-based list is fetched
        // instead.
        long requestId = this.getIntent().getLongExtra(EXTRA_REQUEST_ID, Params.NOT_FOUND);
        Log.d(TAG, "getSuggestions for request " + requestId);
        if (requestId != Params.NOT_FOUND) {
            getSuggestionForRequest(requestId);
        } else {
            GetSuggestionsRequest request = new GetSuggestionsRequest(myLocation.latitude, myLocation.longitude,
                    Prefs.get(this).getUserId());
            ServiceClient.get(this).performeJsonPostRequest(request, GetSuggestionsResponse.class, this);
        }

    }

    /**
     * Without a fix, it starts listening and shows the error toast at once. The later fix fetches
     * only if a resume set onResumed. With a fix, a nonzero id is sent together with
     * RequestManager's city.
     */
    private void getSuggestionForRequest(long requestId) {
        if (myLocation ==null) {
            initLocationManager();
            requestError();
        } else {
            subtitle.setText("");
            if (requestId == 0) {
                getSuggestions();
            } else {
                Log.d(TAG, "new city is " + RequestManager.get().getCity());
                GetSuggestionsForRequest request = new GetSuggestionsForRequest(requestId, myLocation.latitude,
                        myLocation.longitude, RequestManager.get().getCity());
                ServiceClient.get(this).performeJsonPostRequest(request, GetSuggestionsResponse.class, this);
            }
        }
    }

    /**
     * Empties the current fragment's data and shows the progress bar. onResponse, the new-request
     * callback and requestError hide the bar again.
     */
    private void clearData() {
        if (suggestionsFragment != null) {
            suggestionsFragment.clearData();
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null request does nothing. Otherwise the fix is geocoded with the default locale and the
     * request is posted with no retries and a 20000 ms timeout. The callback replaces the fragment
     * and records the new request in Prefs under the id the server returned.
     */
    public void getSuggestionForNewRequest(final AddRequestRequest request) {
        if (request != null) {
            subtitle.setText("");
            Log.d(TAG, "before address myLocation " + myLocation);
            new GetAddressTask(getApplicationContext(), Locale.getDefault(), myLocation,
                    new GetAddressTask.OnAddressReceivedListener() {
                        @Override
                        public void onAddressReceived(Address address) {
                            // Reset first so a failed lookup sends an empty city rather than any
                            // city the request already held.
                            request.setCity("");
                            if (address != null) {
                                request.setCity(address.getLocality());
                            }
                            ResponseAndErrorCallback<GetSuggestionsResponse> responseAndErrorCallback = new ResponseAndErrorCallback<GetSuggestionsResponse>() {
                                @Override
                                public void onResponse(GetSuggestionsResponse response) {
                                    if (!isFinishing()) {
                                        // A missing suggestion list counts as an empty one.
                                        List<com.miderex.vertojoint.objects.Suggestion> sug = response.getSuggestions() != null
                                                ? response.getSuggestions() : new ArrayList<com.miderex.vertojoint.objects.Suggestion>();
                                        progressBar.setVisibility(View.GONE);
                                        offers.clear();
                                        for (com.miderex.vertojoint.objects.Suggestion s : sug) {
                                            offers.add(new com.miderex.pali.offer.Suggestion(s, myLocation,
                                                    getApplicationContext(), response.getRequest().getRequestType()));
                                        }
                                        Prefs.get(getApplicationContext())
                                                .addNewRequest(new NewRequest(response.getRequest().getRequestId(),
                                                        request.getLatitude(), request.getLongitude(),
                                                        request.getFromAmount(), request.getFromCurrency(), request.getToAmount(), request.getToCurrency(),
                                                        request.getCity(), request.getRequestType()));
                                        // A fresh fragment replaces the current one and goes on
                                        // the back stack, so back returns to the previous list.
                                        // The response can arrive after the activity has saved its
                                        // state, so the commit allows state loss.
                                        suggestionsFragment = new SuggestionsFragment();
                                        FragmentManager fm = getFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        ft.replace(R.id.fragment_container, suggestionsFragment);
                                        ft.addToBackStack(null);
                                        ft.commitAllowingStateLoss();
                                        // The amount shown depends on the request type. For
                                        // I_HAVE, from 100 to 360, the fragment gets 360; for any
                                        // other type it gets 100.
                                        int amount = (request.getRequestType() == RequestType.I_HAVE) ? request.getToAmount() : request.getFromAmount();
                                        suggestionsFragment.onDataReceived(offers, amount,
                                                myLocation, request.getRequestType(), response.getRequest());
                                        // The subtitle shows both sides of the server's stored
                                        // request: "100" plus the from symbol, " = ", then "360"
                                        // plus the to symbol.
                                        String subtitleOffer = response.getRequest().getFromAmount() +
                                                CurrencyUtils.getCurrencySymbol(response.getRequest().getFromCurrency())
                                                + " = " + response.getRequest().getToAmount()
                                                + CurrencyUtils.getCurrencySymbol(response.getRequest().getToCurrency());
                                        subtitle.setText(subtitleOffer);
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    requestError();
                                }
                            };
                            new ServiceClient.RequestHelper<>(getApplicationContext(), GetSuggestionsResponse.class)
                                    .setMethod(ServiceClient.RequestHelper.RequestMethod.POST)
                                    .setCallBack(responseAndErrorCallback)
                                    .setMaxRetry(0)
                                    .setTimeout(20000)
                                    .createJsonRequest(request);
                        }
                    }).execute();
        }
    }

    /**
     * Shared callback for getSuggestions and getSuggestionForRequest; it is ignored once the
     * activity is finishing. A response without a request gives each suggestion a null request
     * type. The new fragment replaces the old one without a back stack entry.
     */
    @Override
    public void onResponse(GetSuggestionsResponse response) {
        if (!isFinishing()) {
            offers.clear();
            progressBar.setVisibility(View.GONE);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (response.getSuggestions() != null) {
                for (com.miderex.vertojoint.objects.Suggestion s : response.getSuggestions()) {
                    offers.add(new com.miderex.pali.offer.Suggestion(s, myLocation, getApplicationContext(),
                            response.getRequest() == null ? null : response.getRequest().getRequestType()));
                }
            }
            suggestionsFragment = new SuggestionsFragment();
            suggestionsFragment.setLocation(myLocation);
            suggestionsFragment.setOpenAddNewRequest(true);
            ft.replace(R.id.fragment_container, suggestionsFragment);
            ft.commitAllowingStateLoss();
            // Runs the replacement now, so the fragment is attached before setTitle hands it data.
            fm.executePendingTransactions();
            setTitle(response.getRequest());
            // When no request came back, the handler calls handleOrigimiClick on the current
            // fragment one second later.
            if (response.getRequest() == null) {
                handler.sendEmptyMessageDelayed(MSG_OPEN_ADD_NEW_REQUEST_FRAGMENT, 1000);
            }
        }
    }

    /**
     * Overloads Activity.setTitle with a request argument and changes only the subtitle, not the
     * window title. A null request leaves the subtitle empty, as getSuggestions cleared it, and
     * passes no data to the fragment.
     */
    private void setTitle(MyRequestItem request) {
        if (request != null) {
            int amount = (request.getRequestType() == RequestType.I_HAVE) ? request.getToAmount() : request.getFromAmount();
            suggestionsFragment.onDataReceived(offers, amount,
                    myLocation, request.getRequestType(), request);
            String subtitleOffer = request.getFromAmount() +
                    CurrencyUtils.getCurrencySymbol(request.getFromCurrency())
                    + " = " + request.getToAmount()
                    + CurrencyUtils.getCurrencySymbol(request.getToCurrency());
            subtitle.setText(subtitleOffer);
        }
    }

    /**
     * Hides the progress bar and shows the server-error toast through requestError.
     */
    @Override
    public void onError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        requestError();
    }

    @Override
    protected boolean isReceivingPushes() {
        return true;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return ConnectionPushData.class;
    }

    /**
     * Only Accepted or Active connection pushes are acted on; any other status returns false.
     */
    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return (pushData.getConnectionStatus() == ConnectionStatus.Accepted ||
                pushData.getConnectionStatus() == ConnectionStatus.Active);
    }


    @Override
    protected void pushAction(ConnectionPushData pushData) {
    }

    /**
     * Registers with the event bus so OnNewRequestPrepared is delivered only between onStart and
     * onStop. onStop unregisters to match.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
        // A screen left before its fix stops listening; onResume starts it again.
        if (fusedLocationService != null) {
            fusedLocationService.stopListening();
        }
    }

    /**
     * Counts bus deliveries for the log only. The post-increment logs the count before adding one.
     */
    int newRequestCount = 0;
    /**
     * Called by the bus for each posted AddRequestRequest while the activity is started. It clears
     * the current list, shows progress and fetches suggestions for that request.
     */
    @Subscribe
    public void OnNewRequestPrepared(AddRequestRequest request) {
        Log.d(TAG, "OnNewRequestPrepared " + request);
        Log.d(TAG, "OnNewRequestPrepared " + newRequestCount++);
        clearData();
        getSuggestionForNewRequest(request);
    }

    /**
     * The current fragment handles back first and returns true when it consumed it. Otherwise the
     * default runs, popping a fragment added by a new request or else closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (suggestionsFragment == null || !suggestionsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
