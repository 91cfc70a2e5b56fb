/*
 * Shows the suggestions for the user's current request in a RecyclerView and reacts to taps on
 * them. The host hands data in through onDataReceived, which may arrive before or after
 * onViewCreated; two flags make whichever call comes second build the adapter and fill the list. A
 * tapped change offer opens ChangeActivity and reports the click to the server, while any other
 * offer opens a confirm dialog that sends a connect request and drops the item. The floating
 * button swaps an origami view from the activity layout in front of the fragment container and
 * back, and the bus, registered only between onStart and onStop, toggles it again when a new
 * request is prepared.
 */
package com.miderex.pali.suggestions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.miderex.googleanalytics.GAManager;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ResponseObject;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.changes.ChangeActivity;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.offer.OfferItemAdapter;
import com.miderex.pali.offer.Suggestion;
import com.miderex.pali.utils.BusProvider;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.GetAddressTask;
import com.miderex.pali.utils.OnItemClickListener;
import com.miderex.utils.DisplayUtils;
import com.miderex.vertojoint.objects.ChangeConnectionType;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.requests.AddRequestRequest;
import com.miderex.vertojoint.requests.ConnectToChangeRequest;
import com.miderex.vertojoint.requests.ConnectToSuggestionRequest;
import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

public class SuggestionsFragment extends Fragment implements OnItemClickListener {

    public static final String LTR_MARK = "\u200E";
    private static final String TAG = "200.SuggestionsFragment";
    /**
     * Distance limit for checkDistance, in the same units as Suggestion.getDistance(): if neither
     * of the first two offers is within it, the nothing-around dialog is shown.
     */
    private static final int MIN_DISTANCE = 30000;
    private OfferItemAdapter adapter;
    private RecyclerView recyclerView;
    private List<Suggestion> offers;
    private RequestType requestType;
    private int amount;
    private LatLng myLocation;

    private FloatingActionButton fab;
    private View container;
    /**
     * dataReceived and viewCreated form a handshake between onDataReceived and onViewCreated; both
     * are reset after setView runs, so a later call of either one alone does not rebuild the list.
     */
    private boolean dataReceived;
    private boolean viewCreated = false;
    private OrigamiView origamiView;
    /**
     * True while the origami view is in front of the fragment container; only handleOrigimiClick
     * flips it, in step with the fab's selected state.
     */
    boolean isOrigimiOnFront = false;
    private MyRequestItem request;
    private boolean openAddNewRequest;
    private static final boolean DISPLAY_RANGE = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView ");
        View v = inflater.inflate(R.layout.frament_suggestion, container, false);
        // The origami view is looked up in the activity layout, so the activity's content must
        // already hold R.id.origami when this runs.
        initOrigamiView(v);
        return v;
    }


    /**
     * Empties the shared offers list in place; the adapter is null until setView has run once, and
     * in that case nothing is done.
     */
    public void clearData() {
        if (adapter != null) {
            offers.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps a reference to the caller's list, so clearData, item clicks and the user dialog all
     * change that same list.
     */
    public void onDataReceived(List<Suggestion> offers, int amount, LatLng location, RequestType requestType, MyRequestItem request) {
        this.amount = amount;
        this.myLocation = location;
        this.offers = offers;
        this.requestType = requestType;
        this.request = request;

        dataReceived = true;
        // If the view already exists the list is built now; otherwise onViewCreated builds it when
        // it runs.
        if (viewCreated) {
            setView();
            dataReceived = false;
            viewCreated = false;
        }
    }


    public void setLocation(LatLng location) {
        this.myLocation = location;
    }

    /**
     * Rebuilds the adapter over the current offers, then either shows the empty label and the
     * nothing-around dialog, or hides the label and checks how close the first offers are. Needs
     * getView() to be non-null, so it runs only once the view exists.
     */
    private void setView() {
        initRecycleView();
        if (offers.isEmpty()) {
            getView().findViewById(R.id.no_items).setVisibility(View.VISIBLE);
            showNothingAroundDialog();
        } else {
            getView().findViewById(R.id.no_items).setVisibility(View.GONE);
            checkDistance();
            calculateRange();
            adapter.notifyDataSetChanged();
        }
    }

    private void initOrigamiView(View v) {
        int h = DisplayUtils.getScreenHeight(getActivity(), false);
        int w = DisplayUtils.getScreenWidth(getActivity());
        origamiView = (OrigamiView) getActivity().findViewById(R.id.origami);
        origamiView.setScreenWidth(w);
        origamiView.setScreenHeight(h);
    }

    private void checkDistance() {
        // Only the first two offers are looked at; each distance is a string that must parse as an
        // integer or parseInt throws NumberFormatException.
        int distance1 = Integer.parseInt(offers.get(0).getDistance());
        // With a single offer this default leaves the decision to distance1 alone: an offer at
        // 40000 gives min(40000, 30001) = 30001, over the limit, so the dialog shows; an offer at
        // 12000 gives 12000 and no dialog.
        int distance2 = MIN_DISTANCE + 1;
        if (offers.size() > 1) {
            distance2 = Integer.parseInt(offers.get(1).getDistance());
        }

        if (Math.min(distance1, distance2) > MIN_DISTANCE) {
            showNothingAroundDialog();
        }
        adapter.notifyDataSetChanged();
    }

    private void showNothingAroundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The OK listener does nothing; the dialog simply closes on tap.
        builder.setTitle(getString(R.string.no_close_results_title)).setMessage(getString(R.string.no_close_results_body)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and its layout manager are set up here, before setView may attach an adapter to
        // it.
        recyclerView = (RecyclerView) getView().findViewById(R.id.main_recycler_view);
        recyclerView.setHasFixedSize(true); // for performance optimization
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initFloatingButton();
        viewCreated = true;
        // Data that arrived before the view existed is shown now; the flags are cleared first,
        // mirroring onDataReceived.
        if (dataReceived) {
            dataReceived = false;
            viewCreated = false;
            setView();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void calculateRange() {
    }

    private void initRecycleView() {
        // A new adapter is made on each call, with this fragment as its click listener so taps
        // reach onItemClick.
        adapter = new OfferItemAdapter(this, offers, amount, requestType, request);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initFloatingButton() {
        fab = (FloatingActionButton) getView().findViewById(R.id.fab);
        // Selected means the origami view is closed; changeFabStatus flips this on every toggle
        // and onBackPressed reads it.
        fab.setSelected(true);
        container = getActivity().findViewById(R.id.fragment_container);
        fab.attachToRecyclerView(recyclerView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "fab clicked");
                // Without a known location the origami view is not opened; noGpsProvider shows a
                // toast and calls the activity's initLocationManager instead.
                if (myLocation == null) {
                    noGpsProvider();
                } else {
                    Log.d(TAG, "send location");
                    handleOrigimiClick();
                }
            }
        });
    }

    private void changeFabStatus() {
        // Colour and icon are chosen from the state before the flip: a selected (closed) button
        // turns black with a chevron as the origami opens, and an unselected one goes back to
        // primary with a plus.
        fab.setColorNormalResId(fab.isSelected() ? R.color.black : R.color.primary);
        fab.setImageResource(fab.isSelected() ? R.drawable.ic_chevron_down_white_24dp : R.drawable.ic_plus_black_24dp);
        fab.setSelected(!fab.isSelected());
    }


    /**
     * Returns true only when the origami view is open, closing it; on false the caller handles
     * back itself.
     */
    public boolean onBackPressed() {
        boolean consumed = false;
        if (!fab.isSelected()) {
            handleOrigimiClick();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Toggles the origami view. When opening, the current location is posted on the bus before the
     * view is raised; when closing, the fragment container is raised above it. The flag flip and
     * the origami's own handleClick run in both cases.
     */
    public void handleOrigimiClick() {
        changeFabStatus();
        if (isOrigimiOnFront) {
            container.bringToFront();
        } else {
            BusProvider.getInstance().post(myLocation);
            origamiView.bringToFront();
        }

        isOrigimiOnFront = !isOrigimiOnFront;
        origamiView.handleClick(null);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so OnNewRequestPrepared events reach this fragment only
        // in that span.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
        Log.d(TAG, "onStop");

        // Closes an open origami view on stop so the fab state and the flag are not left open when
        // the fragment returns.
        if (isOrigimiOnFront) {
            handleOrigimiClick();
        }

    }

    @Subscribe
    public void OnNewRequestPrepared(AddRequestRequest request) {
        Log.d(TAG, "OnNewRequestPrepared");
        handleOrigimiClick();
    }

    @Override
    public void onItemClick(int position) {
        Log.d(TAG, offers.get(position).getName());
        // Change offers open their details screen and log a click on the server; other offers ask
        // for confirmation before a connect request is sent.
        if (offers.get(position).isChange()) {
            openChangeActivity(position);
            sendChangeConnectSuggestionRequest(offers.get(position));
            GAManager.get().sendEvent("CATEGORY_SUGGESTION_CLICK", "ACTION_CLICK_CHANGE", offers.get(position).getName());
        } else {
            showUserDialog(position);
            GAManager.get().sendEvent("CATEGORY_SUGGESTION_CLICK", "ACTION_CLICK_USER", offers.get(position).getName());
        }
    }

    /**
     * Passes the offer's fields to ChangeActivity under the keys below; amounts become strings by
     * concatenation with an empty string.
     */
    private void openChangeActivity(int position) {
        String offer = offers.get(position).getOffer();
        String fromAmount = "" + offers.get(position).getFromAmount();
        String fromCurrency = offers.get(position).getFromCurrency();
        String toAmount = "" + offers.get(position).getToAmount();
        String toCurrency = offers.get(position).getToCurrency();
        String distance = offers.get(position).getFormattedDistance();
        long dealerId = offers.get(position).getDealerId();

        // For an I_HAVE request the user's side is the offer's to-amount, otherwise its
        // from-amount.
        String myRequestAmount = requestType == RequestType.I_HAVE ? "" + offers.get(position).getToAmount() : "" + offers.get(position).getFromAmount();

        // The margin is always zero or negative: with amount 100 and a matching side of 120, |100
        // - 120| = 20 becomes -20. The side must parse as an integer.
        int margin = Math.abs(amount - (Integer.parseInt(myRequestAmount)));
        margin = margin * (-1);


        Intent intent = new Intent(getActivity(), ChangeActivity.class);
        intent.putExtra("offer", offer);
        intent.putExtra("dealer id", dealerId);
        intent.putExtra("margin", margin);
        intent.putExtra("from amount", fromAmount);
        intent.putExtra("from currency", fromCurrency);
        intent.putExtra("to amount", toAmount);
        intent.putExtra("to currency", toCurrency);
        intent.putExtra("distance", distance);

        startActivity(intent);

    }

    /**
     * Builds a details dialog for a change: offer text with the difference to the user's amount,
     * phone, picture, an address filled in later, and buttons to dial or open a map.
     */
    private void showChangeDialog(final int position) {
        final String changeName = offers.get(position).getName();
        final double lat = offers.get(position).getLatitude();
        final double lon = offers.get(position).getLongitude();
        LatLng changeLocation = new LatLng(lat, lon);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(changeName);
        dialog.setContentView(R.layout.change_dialog);
        String offer = offers.get(position).getOffer();
        TextView offerTV = (TextView) dialog.findViewById(R.id.offer);


        String myRequestAmount = requestType == RequestType.I_HAVE ? "" + offers.get(position).getToAmount() : "" + offers.get(position).getFromAmount();
        String symbol = CurrencyUtils.getCurrencySymbol(offers.get(position).getToCurrency());
        // Unlike the margin, this difference keeps its sign: a side of 120 against amount 100
        // shows the offer followed by 20 and the to-currency symbol in parentheses.
        offerTV.setText(offer + " (" + (Integer.parseInt(myRequestAmount) - amount) + symbol + ")");


        TextView phone = (TextView) dialog.findViewById(R.id.change_phone);
        phone.setText(offers.get(position).getPhone());

        ImageView image = (ImageView) dialog.findViewById(R.id.profile_image);
        ImageLoader.getInstance().displayImage(offers.get(position).getImageUrl(), image);

        // The address is looked up asynchronously; the dialog shows its progress view until the
        // listener runs.
        new GetAddressTask(getActivity(), Locale.getDefault(), changeLocation, new GetAddressTask.OnAddressReceivedListener() {
            @Override
            public void onAddressReceived(Address location) {
                if (location != null) {
                    final String address = location.getAddressLine(0);
                    final String city = location.getLocality();
                    final String country = location.getCountryName();

                    TextView addressTV = (TextView) dialog.findViewById(R.id.change_address);
                    addressTV.setText(address + ", " + city);

                    TextView countryTV = (TextView) dialog.findViewById(R.id.change_country);
                    countryTV.setText(country);
                }
                // The progress view is hidden and the details shown even when no address came
                // back, leaving those fields as laid out.
                dialog.findViewById(R.id.change_details_progress).setVisibility(View.GONE);
                dialog.findViewById(R.id.change_details_layout).setVisibility(View.VISIBLE);
            }
        }).execute();

        ImageView phoneButton = (ImageView) dialog.findViewById(R.id.phone_button);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the phone through position at click time, so the list must not have
                // shifted since the dialog opened.
                String phone = "tel:" + offers.get(position).getPhone();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phone));
                startActivity(intent);
            }
        });

        TextView mapButton = (TextView) dialog.findViewById(R.id.map);
        // open the location in maps and close the dialog
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label in parentheses is the change's name, shown at the given coordinates.
                String geoUri = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " (" + changeName + ")";

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(geoUri));
                startActivity(intent);

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Reports a click on a change with the user id, dealer id and suggestion id; success is
     * ignored and only a failure is shown, as a server-error toast.
     */
    private void sendChangeConnectSuggestionRequest(Suggestion suggestion) {
        ConnectToChangeRequest request = new ConnectToChangeRequest(Prefs.get(getActivity()).getUserId(), suggestion.getDealerId(), suggestion.getId(), ChangeConnectionType.Click);
        ServiceClient.get(getActivity()).performeJsonPostRequest(request, ResponseObject.class, new ResponseAndErrorCallback<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
            }

            @Override
            public void onError(VolleyError error) {
                requestError();
            }
        });
    }

    /**
     * Asks whether to connect to a user's offer. Position is captured when the dialog opens, so
     * the list must not change before a button is tapped.
     */
    private void showUserDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_request_dialog);
        TextView name = (TextView) dialog.findViewById(R.id.profile_name);
        name.setText(offers.get(position).getName() + "?");
        TextView offer = (TextView) dialog.findViewById(R.id.offer);
        offer.setText(offers.get(position).getOffer());

        Button dialogButtonOK = (Button) dialog.findViewById(R.id.yes);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the request and the event read the item before it is removed from
                // the shared list, and the adapter is told afterwards.
                sendConnectSuggestionRequest(offers.get(position));
                GAManager.get().sendEvent("CATEGORY_CONNECT_USER_DIALOG_CLICK", "ACTION_USER_DIALOG_CLICK_YES", offers.get(position).getName());
                offers.remove(position);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.no);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The no button leaves the list untouched.
                GAManager.get().sendEvent("CATEGORY_CONNECT_USER_DIALOG_CLICK", "ACTION_USER_DIALOG_CLICK_NO", offers.get(position).getName());
            }
        });

        dialog.show();
    }

    private void sendConnectSuggestionRequest(Suggestion suggestion) {
        // The success toast shows at once, before any response; a later failure adds a
        // server-error toast.
        Toast.makeText(getActivity(), getText(R.string.connection_request_success), Toast.LENGTH_SHORT).show();
        ConnectToSuggestionRequest request = new ConnectToSuggestionRequest(Prefs.get(getActivity()).getUserId(), suggestion.getId());
        ServiceClient.get(getActivity()).performeJsonPostRequest(request, ResponseObject.class, new ResponseAndErrorCallback<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
            }

            @Override
            public void onError(VolleyError error) {
                requestError();
            }
        });
    }


    private void requestError() {
        Toast.makeText(getActivity(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    private void noGpsProvider() {
        // Requires the host activity to be MainActivity because of the cast below.
        Toast.makeText(getActivity(), getText(R.string.no_gps), Toast.LENGTH_SHORT).show();
        ((MainActivity) getActivity()).initLocationManager();
    }


    public void setOpenAddNewRequest(boolean openAddNewRequest) {
        this.openAddNewRequest = openAddNewRequest;
    }
}
