package com.miderex.pali.newrequest;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.miderex.googleanalytics.GAManager;
import com.miderex.locale.CountryCodes;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.utils.BusProvider;
import com.miderex.pali.utils.CurrencyConverter;
import com.miderex.pali.utils.Utils;
import com.miderex.recyclerview.RecyclerItemClickListener;
import com.miderex.vertojoint.objects.Ratio;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.requests.AddRequestRequest;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AddNewRequestFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    private static final String TAG = "200.NewRequestFragment";
    /**
     * These are the positions the top three entries take after sortForVerto reorders the list.
     */
    private static final int USA_DOLLAR_INDEX = 0;
    private static final int EURO_INDEX = 1;
    private static final int POUND_STERLING_INDEX = 2;
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CITY = "city";
    /**
     * FROM and TO are the two values of buttonPressed, which onItemClick reads to pick the side it
     * updates.
     */
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String SERVER_ERROR_TEXT = "Error Connecting To Server";
    /**
     * These currency codes are used in the contains checks in sortForVerto.
     */
    private static final String[] TOP_CURRENCIES = {"GBP", "USD", "EUR"};
    private static final String EURO_CURRENCY_SYMBOL = "€";
    private static final String EURO_CURRENCY_NAME = "Euro";
    private static final String EURO_CURRENCY_CODE = "EUR";

    private static final String UK_ISO2_CODE = "GB";
    private static final String USA_ISO2_CODE = "US";
    private static final String GBP_CURRENCY_CODE = "GBP";
    private static final String USD_CURRENCY_CODE = "USD";
    private static final String ISRAEL_ISO2_CODE = "IL";
    /**
     * This is set only by setLocation. prepareRequest reads its latitude and longitude, so a
     * location must have been posted before confirm succeeds.
     */
    private LatLng location;
    private ProgressDialog progress;
    /**
     * Records which field the user last typed into: I_HAVE or I_NEED. It stays null until the
     * first edit.
     */
    private RequestType requestType;
    private View confirm;
    private EditText iHaveText;
    private EditText iNeedText;
    /**
     * swap sets this flag. The next text change in the focused field clears it instead of setting
     * requestType or recomputing the other field.
     */
    private boolean keepRequestType;
    private String buttonPressed;
    private static final String COUNTRIES_CODES_FILE_NAME = "country_codes.json";
    private List<CountryCodes> currencies;
    private static final int LOCAL_COUNTRY_INDEX = 3;
    private static final int DEFAULT_TO_CURRENCY_INDEX = 0;
    /**
     * Index 3 is where sortForVerto inserts the local country. If no local country was inserted,
     * the default "from" side is whichever country follows the top three.
     */
    private static final int DEFAULT_LOCAL_CURRENCY_INDEX = 3;
    private AlertDialog dialog;
    /**
     * Units of the need currency per one unit of the have currency. It stays 0 until the first
     * successful fetch, and a failed fetch keeps the previous value.
     */
    private double exchangeRate;
    private TextView iHaveCurrency;
    private TextView iNeedCurrency;
    private String iHaveCurrencyCode;
    private String iNeedCurrencyCode;
    /**
     * Both fields are capped at 8 characters, so a keypad press on a full field is dropped by the
     * LengthFilter.
     */
    private static final int MAX_EDIT_TEXT_LENGTH = 8;
    /**
     * This flag is true only while initDefaults sets the first side, so that selection does not
     * start a rate fetch of its own.
     */
    private boolean init;
    private View view;
    /**
     * The field the keypad and delete key write to. Its selected state is the highlight, and only
     * one field holds it at a time.
     */
    private EditText focusedEditText;

    /**
     * Rejects a typed decimal point so amounts stay whole. For example, source "." returns "" and
     * the point is dropped, while "5" returns null and the text is kept as typed.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && ".".contains("" + source)) {
                return "";
            }
            return null;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        GAManager.get().sendScreenEvent("SCREEN_ADD_REQUEST");

        view = inflater.inflate(R.layout.fragment_add_new_request, container, false);
        // Order matters. initDefaults calls onItemClick, which needs the views from initViews and
        // the list from initCurrencies, and it looks up flags through this.view, which is assigned
        // just above.
        initViews(view);
        initCurrencies(view);
        initDefaults(view);
        return view;
    }

    /**
     * Sets the "from" side to index 3 with init true, so no fetch runs. It then sets the "to" side
     * to index 0 with init false, so a single fetch covers the finished pair. The list needs at
     * least four entries for this to work.
     */
    private void initDefaults(View view) {
        init = true;
        buttonPressed = FROM;
        onItemClick(null, DEFAULT_LOCAL_CURRENCY_INDEX);
        init = false;
        buttonPressed = TO;
        onItemClick(null, DEFAULT_TO_CURRENCY_INDEX);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are bound and the bus is registered only between onStart and onStop, so a location
        // posted while the fragment is stopped is not delivered here.
        ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Shows the progress dialog unless one is already showing, then asks for the rate of one have
     * unit in the need currency. On success it recomputes the field that is not selected. For
     * example, rate 0.8 with "100" in have gives need "80". If need is selected with "100", have
     * becomes "125", with the int cast dropping any fraction.
     */
    private void getExchangeRate() {

        if (progress == null || !progress.isShowing()) {
            progress = ProgressDialog.show(getActivity(), "",
                    getString(R.string.please_wait));
        }

        CurrencyConverter.get(getActivity()).convert(iHaveCurrencyCode, 1.0, iNeedCurrencyCode, new CurrencyConverter.CurrencyConverterResultListener() {
            @Override
            public void onResult(Double ratio) {
                progress.dismiss();
                Log.d(TAG, "onResult " + ratio);
                // The FAILED value from the converter means no rate was obtained, so the fields
                // keep their text.
                if (ratio == CurrencyConverter.FAILED) {
                    Toast.makeText(getActivity(), SERVER_ERROR_TEXT, Toast.LENGTH_SHORT).show();
                } else {
                    exchangeRate = ratio;
                    double iHave = 0;
                    // Text that fails to parse leaves the amount at 0. The empty-text checks below
                    // keep that 0 from being written out.
                    try {
                        iHave = Utils.parseInt(iHaveText.getText().toString());
                    } catch (NumberFormatException nfe) {
                    }
                    double iNeed = 0;
                    try {
                        iNeed = Utils.parseInt(iNeedText.getText().toString());
                    } catch (NumberFormatException nfe) {
                    }

                    // isSelected is set by setEditTextSelected, so the selected field is the
                    // source and the other one is overwritten.
                    if (iHaveText.isSelected()) {
                        if (iHaveText.getText().toString().isEmpty()) {
                            iNeedText.setText("");
                        } else {
                            iNeedText.setText("" + (int) (exchangeRate * iHave));
                        }
                    } else {
                        if (iNeedText.getText().toString().isEmpty()) {
                            iHaveText.setText("");
                        } else {
                            iHaveText.setText("" + (int) (iNeed / exchangeRate));
                        }
                    }
                }
            }

            @Override
            public void onError() {
                progress.dismiss();
                Toast.makeText(getActivity(), SERVER_ERROR_TEXT, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Moves the selected state from the old field to the new one, so exactly one field is
     * highlighted afterwards.
     */
    private void setEditTextSelected(EditText editText) {
        Log.d(TAG, "setEditTextSelected " + editText);

        if (focusedEditText != null) {
            focusedEditText.setSelected(false);
        }
        focusedEditText = editText;
        focusedEditText.setSelected(true);
    }

    private void initViews(View view) {
        iHaveCurrency = (TextView) view.findViewById(R.id.from_currency_text);
        iNeedCurrency = (TextView) view.findViewById(R.id.to_currency_text);

        iHaveText = (EditText) view.findViewById(R.id.i_have_edittext);
        iNeedText = (EditText) view.findViewById(R.id.i_need_edittext);

        // The have field starts as the keypad target.
        setEditTextSelected(iHaveText);
        confirm = view.findViewById(R.id.confirm_request);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows missing_details and a field that is exactly "0" shows
                // cant_have_zero. Otherwise the request is built and posted on the bus.
                if (iHaveText.getText().toString().equals("") || iNeedText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getText(R.string.missing_details), Toast.LENGTH_SHORT).show();
                } else if (iNeedText.getText().toString().equals("0") || iHaveText.getText().toString().equals("0")) {
                    Toast.makeText(getActivity(), getText(R.string.cant_have_zero), Toast.LENGTH_SHORT).show();
                } else {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    AddRequestRequest request = prepareRequest();
                    BusProvider.getInstance().post(request);
                }
            }
        });
        initEditTextListeners();
    }

    private void initEditTextListeners() {
        // Both fields get the decimal-point filter and the 8-character cap, in that order.
        iNeedText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_EDIT_TEXT_LENGTH)});
        iHaveText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_EDIT_TEXT_LENGTH)});

        iNeedText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged " + s + " " + start + " " + count + " " + after);
                s.toString().replace(".", "");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher acts only when this field is focused. When the other field's watcher
                // writes here with setText, this check stops the recompute from bouncing back.
                if (focusedEditText == iNeedText) {
                    if (keepRequestType) {
                        keepRequestType = false;
                    } else {
                        Log.d(TAG, "onTextChanged requestType I need  ");
                        requestType = RequestType.I_NEED;
                        // No rate yet (the first fetch failed): the have field is left as it is.
                        if (!iNeedText.getText().toString().isEmpty() && exchangeRate != 0) {
                            iHaveText.setText("" + (int) (Utils.parseInt(iNeedText.getText().toString()) / exchangeRate));
                        }
                    }
                }
            }
        });

        iHaveText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // This watcher mirrors the need watcher. For example, have "250" at rate 1.2 sets need
            // to "300".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (focusedEditText == iHaveText) {
                    if (keepRequestType) {
                        keepRequestType = false;
                    } else {
                        Log.d(TAG, "onTextChanged requestType I have  ");
                        requestType = RequestType.I_HAVE;
                        // If no rate has arrived yet, exchangeRate is 0 and the product written to
                        // need is 0.
                        if (!iHaveText.getText().toString().isEmpty()) {
                            iNeedText.setText("" + (int) (Utils.parseInt(iHaveText.getText().toString()) * exchangeRate));
                        }
                    }
                }
            }
        });

    }

    /**
     * The view binder sends clicks on either amount field here, and the tapped field becomes the
     * keypad target.
     */
    @OnClick({R.id.i_have_edittext, R.id.i_need_edittext})
    public void onEditTextClick(EditText editText) {
        setEditTextSelected(editText);
    }

    @OnClick({R.id.delete})
    public void onDeleteClick(View view) {
        String currentValue = focusedEditText.getText().toString();
        int start = currentValue.isEmpty() ? 0 : currentValue.length() - 1;
        focusedEditText.setText(currentValue.subSequence(0, start));
    }


    @OnClick({R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9,})
    public void onKeyDown(TextView key) {
        // A lone "0" is replaced rather than extended, so with key 5 the text "0" becomes "5",
        // while "12" with key 3 becomes "123".
        if (focusedEditText.getText().toString().equals("0")) {
            focusedEditText.setText(key.getText());
        } else {
            focusedEditText.append(key.getText());
        }
    }

    /**
     * buttonPressed is set before the dialog opens because onItemClick reads it when a row is
     * tapped.
     */
    @OnClick(R.id.from_layout)
    public void onFromClick(View view) {
        buttonPressed = FROM;
        displayDialog();
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_CHANGE_I_HAVE_CURRENCY", null);

    }

    @OnClick(R.id.to_layout)
    public void onToClick(View view) {
        buttonPressed = TO;
        displayDialog();
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_CHANGE_I_NEED_CURRENCY", null);
    }

    /**
     * Order matters. Entries whose currency code has no Currency instance are removed first, flags
     * are added to the remaining entries, and then the list is reordered.
     */
    private void initCurrencies(View view) {
        Log.d(TAG, "step start");
        currencies = CountryCodes.getCoutriesCodesList(COUNTRIES_CODES_FILE_NAME, getActivity());

        //if the list is missing, create a new one because we reorder it anyway
        if (currencies == null) {
            currencies = new ArrayList<>();
        }
        addCurrencySymbols();
        addFlagResource();
        sortForVerto();
    }

    /**
     * Builds the final order: the USA entry, a built euro entry and the UK entry at 0 to 2, then
     * the local country at 3 when one was found, then the rest in file order. USA and UK are taken
     * out before removeDuplicates, so they survive the removal of every other USD, GBP and EUR
     * entry.
     */
    private void sortForVerto() {
        //we remove the USA and UK entries and keep them for the top of the list
        CountryCodes usa = removeFromList(USA_ISO2_CODE);
        CountryCodes uk = removeFromList(UK_ISO2_CODE);
        String localCountryCode = RequestManager.get().getLocalCountryCode();
        if (localCountryCode == null) {
            // With no local country code from RequestManager, IL is used as the local country.
            localCountryCode = ISRAEL_ISO2_CODE;
        }
        CountryCodes localCountry = null;
        if (localCountryCode != null && !Arrays.asList(TOP_CURRENCIES).contains(localCountryCode)) {
            localCountry = removeFromList(localCountryCode);
        }

        //we remove any other country with USD,GBP,EUR anyway because we dont want any duplicates
        removeDuplicates();
        //then we create Euro Currency
        CountryCodes eu = createEuro();

        //set the top 3: USA,EU,UK
        currencies.add(USA_DOLLAR_INDEX, usa);
        currencies.add(EURO_INDEX, eu);
        currencies.add(POUND_STERLING_INDEX, uk);

        //add local country,if we have one and its not already inserted to 4th spot
        if (localCountry != null && !Arrays.asList(TOP_CURRENCIES).contains(localCountry.getCurrency_alphabetic_code())) {
            currencies.add(LOCAL_COUNTRY_INDEX, localCountry);
        }
    }

    private void removeDuplicates() {
        // The loop walks backwards so a removal does not shift indices that have not been visited
        // yet.
        for (int i = currencies.size() - 1; i >= 0; i--) {
            if (currencies.get(i).getCurrency_alphabetic_code().equals(EURO_CURRENCY_CODE) ||
                    currencies.get(i).getCurrency_alphabetic_code().equals(USD_CURRENCY_CODE) ||
                    currencies.get(i).getCurrency_alphabetic_code().equals(GBP_CURRENCY_CODE)) {
                currencies.remove(i);
            }
        }
    }

    /**
     * Builds an entry with only the euro's code, name, symbol and flag set.
     */
    private static CountryCodes createEuro() {
        CountryCodes eu = new CountryCodes();
        eu.setCurrency_alphabetic_code(EURO_CURRENCY_CODE);
        eu.setCurrency_name(EURO_CURRENCY_NAME);
        eu.setCurrencySymbol(EURO_CURRENCY_SYMBOL);
        eu.setFlagResource(R.drawable.eu);
        return eu;
    }

    /**
     * Finds the first entry with the given country code, then removes and returns it, or returns
     * null if none matches. The removal happens after the loop exits, so the list is not changed
     * during iteration.
     */
    private CountryCodes removeFromList(String iso2Code) {
        int indexToRemove = -1;
        int i = 0;
        for (CountryCodes countryCodes : currencies) {
            if (countryCodes.getISO3166_1_Alpha_2().equals(iso2Code)) {
                indexToRemove = i;
                break;
            }
            i++;
        }
        if (indexToRemove != -1) {
            return currencies.remove(indexToRemove);
        } else {
            return null;
        }
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for codes it does not know and
     * NullPointerException for a missing one, and those countries are dropped. The symbol follows
     * the device's default locale. Removal happens after the loop so the list is not changed while
     * it is being iterated.
     */
    private void addCurrencySymbols() {
        Set<CountryCodes> itemsToRemove = new HashSet<>();
        for (Iterator<CountryCodes> iterator = currencies.iterator(); iterator.hasNext(); ) {
            CountryCodes countryCodes = iterator.next();
            try {
                Currency currency = Currency.getInstance(countryCodes.getCurrency_alphabetic_code());
                countryCodes.setCurrencySymbol(currency.getSymbol());
            } catch (IllegalArgumentException | NullPointerException e) {
                itemsToRemove.add(countryCodes);
                Log.e(TAG, "" + e);
                continue;
            }

            if (countryCodes.getCurrency_alphabetic_code() == null || countryCodes.getCurrency_alphabetic_code().length() == 0) {
                itemsToRemove.add(countryCodes);
                continue;
            }
        }

        for (Iterator<CountryCodes> iterator = itemsToRemove.iterator(); iterator.hasNext(); ) {
            CountryCodes item = iterator.next();
            currencies.remove(item);
        }
    }

    private void addFlagResource() {

        for (CountryCodes countryCodes : currencies) {
            // Looks up a drawable named after the lower-cased country code, for example "gb", and
            // tries an underscore-prefixed name such as "_gb" when none exists.
            int resId = getResources().getIdentifier(countryCodes.getISO3166_1_Alpha_2().toLowerCase(Locale.US), "drawable", getActivity().getPackageName());
            if (resId == 0) {
                resId = getResources().getIdentifier("_" + countryCodes.getISO3166_1_Alpha_2().toLowerCase(Locale.US), "drawable", getActivity().getPackageName());
            }
            countryCodes.setFlagResource(resId);
        }
    }


    /**
     * A new dialog over the full list is built on every call. It is kept in dialog so that
     * onItemClick can dismiss it.
     */
    public void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.currency_chooser, null);
        initRecycleView(view, currencies);
        builder.setTitle(R.string.choose_currency).setView(view)
        ;
        dialog = builder.create();
        dialog.show();
    }

    private RecyclerView initRecycleView(View view, List<CountryCodes> items) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // This fragment is passed as the listener, so a tapped row reaches onItemClick with its
        // position in currencies.
        CurrencyAdapter adapter = new CurrencyAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return recyclerView;
    }

    @Override
    public void onItemClick(View view, int position) {
        iHaveText.clearFocus();
        iNeedText.clearFocus();
        Log.d(TAG, currencies.get(position).getCurrency_name());

        if (dialog != null) {
            dialog.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }

        TextView tv;
        ImageView currencyFlagImageView;
        if (FROM.equals(buttonPressed)) {
            tv = iHaveCurrency;
            iHaveCurrencyCode = currencies.get(position).getCurrency_alphabetic_code();
            currencyFlagImageView = (ImageView) this.view.findViewById(R.id.from_currency_flag);
        } else {
            tv = iNeedCurrency;
            iNeedCurrencyCode = currencies.get(position).getCurrency_alphabetic_code();
            currencyFlagImageView = (ImageView) this.view.findViewById(R.id.to_currency_flag);
        }
        if (!init) {
            getExchangeRate();
        }
        tv.setText(currencies.get(position).getCurrency_alphabetic_code());
        currencyFlagImageView.setImageResource(currencies.get(position).getFlagResource());

    }


    private AddRequestRequest prepareRequest() {
        int fromAmount = Utils.parseInt(iHaveText.getText().toString());
        int toAmount = Utils.parseInt(iNeedText.getText().toString());
        // The ratio is keyed by the pair of codes, for example "GBP_USD", together with the rate
        // that is current when confirm is pressed.
        Ratio ratio = new Ratio(iHaveCurrencyCode + "_" + iNeedCurrencyCode, exchangeRate);
        long id = Prefs.get(getActivity()).getUserId();
        AddRequestRequest request = new AddRequestRequest(id, location.latitude, location.longitude, fromAmount, iHaveCurrencyCode, toAmount, iNeedCurrencyCode, RequestManager.get().getCity(), requestType, ratio);
        // The analytics label joins amounts and codes, for example "100GBP_125USD".
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST", iHaveCurrencyCode + "_" + iNeedCurrencyCode, fromAmount + iHaveCurrencyCode + "_" + toAmount + iNeedCurrencyCode);
        return request;
    }

    /**
     * Exchanges the codes, labels, flags and label sizes, then refetches the rate. keepRequestType
     * stops the resulting text change from overwriting requestType.
     */
    public void swap(View view) {
        String tmpStr = iHaveCurrency.getText().toString();
        keepRequestType = true;
        iHaveCurrency.setText(iNeedCurrency.getText());
        iNeedCurrency.setText(tmpStr);
        ImageView fromFlag = (ImageView) this.view.findViewById(R.id.from_currency_flag);
        ImageView toFlag = (ImageView) this.view.findViewById(R.id.to_currency_flag);
        Drawable tmpFlag = fromFlag.getDrawable();
        fromFlag.setImageDrawable(toFlag.getDrawable());
        toFlag.setImageDrawable(tmpFlag);

        // getTextSize returns pixels, so COMPLEX_UNIT_PX writes the sizes back exactly. The
        // default unit of setTextSize is sp, which would scale them.
        float tmp = iHaveCurrency.getTextSize();
        iHaveCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, iNeedCurrency.getTextSize());
        iNeedCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmp);

        // The codes are swapped before the fetch so the rate is requested for the new direction.
        String temp = iHaveCurrencyCode;
        iHaveCurrencyCode = iNeedCurrencyCode;
        iNeedCurrencyCode = temp;

        getExchangeRate();
        Log.d(TAG, "calculateNeedAmount 3 ");
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_SWAP_CURRENCIES", null);
    }

    @Subscribe
    public void setLocation(LatLng location) {
        this.location = location;
        iHaveText.setText("");
        iNeedText.setText("");
    }
}
