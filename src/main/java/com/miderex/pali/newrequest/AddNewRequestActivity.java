/*
 * Collects a currency exchange request: the user picks a currency they have and one they need from
 * a dialog list, types an amount on either side, and the other side is filled from a fetched
 * exchange rate. onCreate builds the views, then loads and orders the currency list, then selects
 * defaults, which triggers one rate fetch. Each amount watcher records which side the user typed
 * in as requestType and recomputes the other side from exchangeRate. A watcher only acts while its
 * own field has focus, so programmatic updates don't echo back. On confirm, the amounts, codes,
 * rate and location extras from the starting intent are packed into an AddRequestRequest and
 * handed to RequestManager, and the activity finishes with a result code.
 */
package com.miderex.pali.newrequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miderex.googleanalytics.GAManager;
import com.miderex.locale.CountryCodes;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.utils.CurrencyConverter;
import com.miderex.pali.utils.Utils;
import com.miderex.recyclerview.RecyclerItemClickListener;
import com.miderex.vertojoint.objects.Ratio;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.requests.AddRequestRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as the item click listener for the currency chooser list; the clicked position is used as
 * an index into currencies.
 */
public class AddNewRequestActivity extends MenuItemActivity implements RecyclerItemClickListener.OnItemClickListener{

    private static final String TAG = "200apps.MainActivity";

    /**
     * Intent extra keys set by the caller; they are read only in prepareRequest.
     */
    public static final String CITY = "city";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Values of buttonPressed, telling onItemClick which side a chosen currency goes to.
     */
    private static final String FROM = "from";
    private static final String TO = "to";

    /**
     * Currency codes pinned to the top of the list by sortForVerto; removeDuplicates drops every
     * other entry using one of them.
     */
    private static final String[] TOP_CURRENCIES = {"GBP","USD","EUR"};
    private static final String USD_CURRENCY_CODE = "USD";
    private static final String GBP_CURRENCY_CODE = "GBP";
    /**
     * Position of the local country after sortForVerto; if it was not inserted, this index holds
     * whatever entry follows the three pinned ones.
     */
    private static final int LOCAL_COUNTRY_INDEX = 3;
    private static final String USA_ISO2_CODE = "US";
    private static final String UK_ISO2_CODE = "GB";
    /**
     * Positions of the three pinned entries: USD at 0, Euro at 1, GBP at 2.
     */
    private static final int USA_DOLLAR_INDEX = 0;
    private static final String EURO_CURRENCY_CODE = "EUR";
    private static final String EURO_CURRENCY_NAME = "Euro";
    private static final String EURO_CURRENCY_SYMBOL = "€";
    private static final int EURO_INDEX = 1;
    private static final int POUND_STERLING_INDEX = 2;
    /**
     * Eight characters at most, so the largest amount is 99,999,999, which still fits in an int.
     */
    private static final int MAX_EDIT_TEXT_LENGTH = 8;
    private static final String SERVER_ERROR_TEXT = "Error Connecting To Server";
    private static final int DEFAULT_LOCAL_CURRENCY_INDEX = 3;
    private static final int DEFAULT_TO_CURRENCY_INDEX = 0;
    private static final String COUNTRIES_CODES_FILE_NAME = "country_codes.json";
    /**
     * Ordered list backing the chooser dialog; onItemClick and initDefaults index it directly.
     */
    private List<CountryCodes> currencies;

    private TextView iHaveCurrency;
    private TextView iNeedCurrency;
    private EditText iHaveText;
    private EditText iNeedText;
    private View confirm;

    private ProgressDialog progress;
    private String iHaveCurrencyCode;
    private String iNeedCurrencyCode;
    /**
     * Units of the need currency per one unit of the have currency; stays 0 until the first
     * successful fetch.
     */
    private double exchangeRate;
    /**
     * True only during the first selection in initDefaults, so no rate is fetched before both
     * codes are set.
     */
    private boolean init;
    private AlertDialog dialog;
    private String buttonPressed;

    /**
     * The side the user last typed in while focused; it is sent with the request.
     */
    private RequestType requestType;

    /**
     * Set by swap; the next focused edit only clears it, without changing requestType or
     * recomputing the other field.
     */
    private boolean keepRequestType;


    /**
     * Replaces a typed "." with nothing, so amounts stay whole numbers; returning null keeps any
     * other input unchanged. An empty source also matches, which only replaces empty with empty.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && ".".contains("" + source))
                return "";
            return null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_request);
        // Order matters: views must exist before initDefaults sets labels and flags, and
        // currencies must be loaded and sorted before it indexes them.
        initViews();
        initCurrencies();
        initDefaults();
    }

    /**
     * Selects the entry at index 3 as the have currency with init set, so nothing is fetched, then
     * the first entry (the US entry) as the need currency, which fetches the rate now that both
     * codes are known.
     */
    private void initDefaults() {
        init = true;
        buttonPressed = FROM;
        onItemClick(null,LOCAL_COUNTRY_INDEX);
        init = false;
        buttonPressed = TO;
        onItemClick(null, USA_DOLLAR_INDEX);
    }

    /**
     * get exchange rate
     * calculate what needs to be shown in second currency field
     *
     */
    private void getExchangeRate() {
        // Reuses a dialog already on screen, so repeated fetches don't stack dialogs.
        if(progress == null || !progress.isShowing()) {
            progress = ProgressDialog.show(this, "", getString(R.string.please_wait));
        }

        // Converting 1.0 yields a per-unit rate, so one fetch serves both directions.
        CurrencyConverter.get(this).convert(iHaveCurrencyCode, 1.0, iNeedCurrencyCode, new CurrencyConverter.CurrencyConverterResultListener() {
            @Override
            public void onResult(Double ratio) {
                progress.dismiss();
                Log.d(TAG, "onResult " + ratio);
                if (ratio == CurrencyConverter.FAILED) {
                    Toast.makeText(getApplicationContext(), SERVER_ERROR_TEXT, Toast.LENGTH_SHORT).show();
                } else {
                    exchangeRate = ratio;
                    // A value that fails to parse counts as 0.
                    double iHaveValue = 0;
                    try {
                        iHaveValue = Utils.parseInt(iHaveText.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    double iNeedValue = 0;
                    try {
                        iNeedValue = Utils.parseInt(iNeedText.getText().toString());
                    } catch (NumberFormatException e) {
                    }

                    // onItemClick clears focus on both fields, so after a currency change the else
                    // branch runs and the have amount is recomputed from the need amount. Example
                    // at rate 1.25: focused have 100 gives need 125; otherwise need 125 gives have
                    // 100. The cast truncates, so have 99 gives need 123 (from 123.75).
                    if (iHaveText.hasFocus()) {
                        if (iHaveText.getText().toString().isEmpty()) {
                            iNeedText.setText("");
                        } else {
                            iNeedText.setText((int) (exchangeRate * iHaveValue) + "");
                        }
                    } else {
                        if (iNeedText.getText().toString().isEmpty()) {
                            iHaveText.setText("");
                        } else {
                            iHaveText.setText((int) (iNeedValue / exchangeRate) + "");
                        }
                    }
                }

            }

            @Override
            public void onError() {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), SERVER_ERROR_TEXT, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initViews() {
        iHaveCurrency = (TextView) findViewById(R.id.from_currency_text);
        iNeedCurrency = (TextView) findViewById(R.id.to_currency_text);
        iHaveText = (EditText) findViewById(R.id.i_have_edittext);
        iNeedText = (EditText) findViewById(R.id.i_need_edittext);
        confirm = findViewById(R.id.confirm_request);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty field first, then a field that is exactly "0".
                if (iHaveText.getText().toString().equals("") || iNeedText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getText(R.string.missing_details), Toast.LENGTH_SHORT).show();
                } else if (iNeedText.getText().toString().equals("0") || iHaveText.getText().toString().equals("0")) {
                    Toast.makeText(getApplicationContext(), getText(R.string.cant_have_zero), Toast.LENGTH_SHORT).show();
                } else {
                    // Dismisses any rate dialog still showing, so it is not left attached to the
                    // finishing activity.
                    if(progress != null)
                        progress.dismiss();
                    // The request must be handed to RequestManager before finish, because the
                    // caller only receives the result code and an empty intent.
                    prepareRequest();
                    Intent returnIntent = new Intent();
                    AddNewRequestActivity.this.setResult(MainActivity.REQUEST_GET_SUGGESTION_FOR_NEW_REQUEST,returnIntent);
                    AddNewRequestActivity.this.finish();
                }
            }
        });
        initEditTextListeners();
    }

    private void initEditTextListeners() {
        // On both fields the dot filter runs before the length cap.
        iNeedText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_EDIT_TEXT_LENGTH)});
        iHaveText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(MAX_EDIT_TEXT_LENGTH)});

        iNeedText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged " + s + " " + start + " " + count + " " + after);
                s.toString().replace(".","");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only edits made while this field has focus count; a setText from getExchangeRate
                // or from the other watcher lands here unfocused and is ignored.
                if (iNeedText.hasFocus()) {
                    if(keepRequestType)
                    {
                        keepRequestType = false;
                    }else {
                        Log.d(TAG, "onTextChanged requestType I need  ");
                        // Example at rate 0.8: typing need 40 sets have to 50.
                        requestType = RequestType.I_NEED;
                        // No rate yet (the first fetch failed): the have field is left as it is.
                        if (exchangeRate != 0)
                            iHaveText.setText((int) (Utils.parseInt(iNeedText.getText().toString()) / exchangeRate) + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iHaveText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (iHaveText.hasFocus()) {
                    if(keepRequestType) {
                        keepRequestType = false;
                    } else {
                        Log.d(TAG, "onTextChanged requestType I have  ");
                        requestType = RequestType.I_HAVE;
                        // need = have × exchangeRate, truncated, so have 50 at rate 0.8 gives 40;
                        // with no rate yet (0), need becomes 0.
                        iNeedText.setText((int) (Utils.parseInt(iHaveText.getText().toString()) * exchangeRate) + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets buttonPressed before opening the chooser so the pick lands on the have side; onToClick
     * does the same for the need side.
     */
    public void onFromClick(View view) {
        buttonPressed = FROM;
        displayDialog();
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_CHANGE_I_HAVE_CURRENCY",null);
    }

    public void onToClick(View view) {
        buttonPressed = TO;
        displayDialog();
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_CHANGE_I_NEED_CURRENCY", null);
    }

    private void initCurrencies() {
        Log.d(TAG, "step start");
        // A load that returns null leaves an empty list rather than null.
        currencies = CountryCodes.getCoutriesCodesList(COUNTRIES_CODES_FILE_NAME, this);
        if (currencies == null) {
            currencies = new ArrayList<CountryCodes>();
        }
        // Order matters: dropping entries without a valid code first lets removeDuplicates compare
        // codes without a null check, and flags are looked up before sortForVerto adds the Euro
        // entry, which sets its own flag.
        addCurrencySymbols();
        addFlagResource();
        sortForVerto();

    }

    /**
     * The final order is the US entry, Euro, the UK entry, then the local country when its
     * currency is not one of the pinned three, then the rest in loaded order. The US and UK
     * entries are taken out before removeDuplicates, which would otherwise delete them along with
     * every other USD or GBP entry.
     */
    private void sortForVerto() {

        CountryCodes usa = removeFromList(USA_ISO2_CODE);
        CountryCodes uk = removeFromList(UK_ISO2_CODE);
        String localCountryCode = RequestManager.get().getLocalCountryCode();
        CountryCodes localCountry = null;
        // The local country is removed first so removeDuplicates can't drop it; if its currency is
        // USD, EUR or GBP it is then not re-added, since a pinned entry already covers that
        // currency.
        if((localCountryCode!= null)&& !Arrays.asList(TOP_CURRENCIES).contains(localCountryCode)) {
            localCountry = removeFromList(localCountryCode);
        }
        removeDuplicates();
        CountryCodes eu = createEuro();
        currencies.add(USA_DOLLAR_INDEX,usa);
        currencies.add(EURO_INDEX,eu);
        currencies.add(POUND_STERLING_INDEX,uk);
        if(localCountry != null && !Arrays.asList(TOP_CURRENCIES).contains(localCountry.getCurrency_alphabetic_code())) {
            currencies.add(LOCAL_COUNTRY_INDEX, localCountry);
        }


    }

    /**
     * Walks backwards so removing an entry doesn't shift the indexes still to be visited.
     */
    private void removeDuplicates() {
        for(int i = currencies.size()-1; i>=0 ; i--){
            if(currencies.get(i).getCurrency_alphabetic_code().equals(EURO_CURRENCY_CODE)||
                    currencies.get(i).getCurrency_alphabetic_code().equals(USD_CURRENCY_CODE)||
                    (currencies.get(i).getCurrency_alphabetic_code().equals(GBP_CURRENCY_CODE))){
                currencies.remove(i);
            }
        }
    }

    /**
     * A synthetic entry that carries only a code, name, symbol and flag, standing in for all the
     * EUR entries that removeDuplicates drops.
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
     * Removes and returns the first entry with the given two-letter country code, or null when
     * none matches; removal waits until after the loop so the for-each iterator is not disturbed.
     */
    private CountryCodes removeFromList(String countryCode) {
        CountryCodes ret = null;
        int i=0;
        int indexToRemove = -1;
        for(CountryCodes countryCodes : currencies){
            if(countryCodes.getISO3166_1_Alpha_2().equals(countryCode)){
                indexToRemove = i;
                break;
            }
            i++;
        }
        if(indexToRemove != -1){
            ret = currencies.remove(indexToRemove);
        }
        return ret;
    }

    /**
     * Entries whose code is not a currency known to java.util.Currency, or whose code is missing
     * or empty, are dropped. They are gathered in a set and removed afterwards so the iterator
     * stays valid.
     */
    private void addCurrencySymbols() {
        Set<CountryCodes> itemsToRemove = new HashSet<>();
        Iterator<CountryCodes> iterator = currencies.iterator();
        while (iterator.hasNext()) {
            CountryCodes countryCodes = iterator.next();
            try {
                Currency currency = Currency.getInstance(countryCodes.getCurrency_alphabetic_code());
                countryCodes.setCurrencySymbol(currency.getSymbol());
            } catch (IllegalArgumentException | NullPointerException e){
                itemsToRemove.add(countryCodes);
                Log.e(TAG,e+"");
            }
            // Runs even after a caught exception, so an entry can be added twice; the set keeps
            // one copy.
            if(countryCodes.getCurrency_alphabetic_code() == null || countryCodes.getCurrency_alphabetic_code().length() == 0){
                itemsToRemove.add(countryCodes);
            }
        }

        for(CountryCodes item : itemsToRemove){
            currencies.remove(item);
        }
    }

    private void addFlagResource() {
        for (CountryCodes countryCodes : currencies) {
            // Looks up a drawable named after the lowercase country code, e.g. "GB" gives "gb",
            // and if none exists tries "_gb"; 0 is stored when both fail. Locale.US keeps the
            // lowercasing independent of the device locale.
            int pngId = getResources().getIdentifier(countryCodes.getISO3166_1_Alpha_2().toLowerCase(Locale.US), "drawable", getPackageName());
            if(pngId == 0){
                pngId = getResources().getIdentifier("_" + countryCodes.getISO3166_1_Alpha_2().toLowerCase(Locale.US), "drawable", getPackageName());
            }
            countryCodes.setFlagResource(pngId);
        }
    }

    /**
     * A new dialog and adapter are built on each open; the dialog is kept in a field so
     * onItemClick can dismiss it after a pick.
     */
    public void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();


        View view = inflater.inflate(R.layout.currency_chooser, null);

        initRecycleView(view, currencies);
        builder.setTitle(R.string.choose_currency)
                .setView(view);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Hands the adapter this activity, which implements the item click listener interface.
     */
    private RecyclerView initRecycleView(View view, List<CountryCodes> items) {
        RecyclerView recList = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm;

        llm = new LinearLayoutManager(this);

        recList.setLayoutManager(llm);
        CurrencyAdapter ca = new CurrencyAdapter(items, this);
        recList.setAdapter(ca);
        recList.setItemAnimator(new DefaultItemAnimator());
        return recList;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Focus is cleared first so that when getExchangeRate later fills in an amount, no watcher
        // treats it as a user edit, and the have amount is recomputed from the need amount.
        iHaveText.clearFocus();
        iNeedText.clearFocus();
        Log.d(TAG, currencies.get(position).getCurrency_name());
        if (dialog != null) {
            dialog.dismiss();
        }
        if(progress != null) {
            progress.dismiss();
        }

        // buttonPressed decides which side, code, label and flag are updated.
        TextView tv;
        ImageView currencyFlagImageView;
        if (FROM.equals(buttonPressed)) {
            tv = iHaveCurrency;
            iHaveCurrencyCode = currencies.get(position).getCurrency_alphabetic_code();
            currencyFlagImageView = (ImageView) findViewById(R.id.from_currency_flag);
        } else {
            tv = iNeedCurrency;
            iNeedCurrencyCode = currencies.get(position).getCurrency_alphabetic_code();
            currencyFlagImageView = (ImageView) findViewById(R.id.to_currency_flag);
        }
        // Skipped during the first call from initDefaults, when only the have code is set.
        if (!init) {
            getExchangeRate();

        }
        tv.setText(currencies.get(position).getCurrency_alphabetic_code());
        currencyFlagImageView.setImageResource(currencies.get(position).getFlagResource());
    }

    /**
     * fromAmount and its currency are what the user has; toAmount and its currency are what the
     * user needs. Missing location extras default to 0.0, and city may be null. The ratio key and
     * the analytics label look like "USD_EUR" and "100USD_125EUR".
     */
    private void prepareRequest() {
        // Amounts are read as whole numbers; the confirm handler has already rejected empty or "0"
        // fields.
        int fromAmount = Utils.parseInt(iHaveText.getText().toString());
        int toAmount = Utils.parseInt(iNeedText.getText().toString());
        String city = getIntent().getStringExtra(AddNewRequestActivity.CITY);
        double latitude = getIntent().getDoubleExtra(AddNewRequestActivity.LATITUDE, 0d);
        double longitude = getIntent().getDoubleExtra(AddNewRequestActivity.LONGITUDE, 0d);
        long userId = Prefs.get(this).getUserId();
        // exchangeRate is per unit of the have currency, so a rate of 0.9 under "USD_EUR" means 1
        // USD to 0.9 EUR.
        Ratio ratio = new Ratio(iHaveCurrencyCode+"_"+iNeedCurrencyCode, exchangeRate);
        AddRequestRequest newRequest = new AddRequestRequest(userId, latitude, longitude, fromAmount, iHaveCurrencyCode, toAmount, iNeedCurrencyCode, city, requestType, ratio);
        RequestManager.get().setRequest(newRequest);
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST", iHaveCurrencyCode+"_"+iNeedCurrencyCode, fromAmount+iHaveCurrencyCode+"_"+toAmount+iNeedCurrencyCode);
    }

    /**
     * Labels, flags, text sizes and codes are swapped, then the rate is fetched again. The amount
     * fields are not swapped; the unfocused one is recomputed when the new rate arrives.
     */
    public void swap(View view) {
        String tmp = iHaveCurrency.getText().toString();
        // Set so that the user's next focused edit keeps the current requestType instead of
        // switching it to that side.
        keepRequestType = true;
        iHaveCurrency.setText(iNeedCurrency.getText());
        iNeedCurrency.setText(tmp);
        ImageView fromFlag = (ImageView) findViewById(R.id.from_currency_flag);
        ImageView toFlag = (ImageView) findViewById(R.id.to_currency_flag);
        // Drawables are swapped directly because the flag resource ids are not kept in fields.
        Drawable tmpFlag = fromFlag.getDrawable();
        fromFlag.setImageDrawable(toFlag.getDrawable());
        toFlag.setImageDrawable(tmpFlag);
        // getTextSize returns pixels, so the sizes are set back in COMPLEX_UNIT_PX; the default sp
        // unit would scale them again.
        float tmpSize = iHaveCurrency.getTextSize();
        iHaveCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, iNeedCurrency.getTextSize());
        iNeedCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX,tmpSize);
        tmp = iHaveCurrencyCode;
        iHaveCurrencyCode = iNeedCurrencyCode;
        iNeedCurrencyCode = tmp;
        getExchangeRate();
        Log.d(TAG,"calculateNeedAmount 3 ");
        GAManager.get().sendEvent("CATEGORY_NEW_REQUEST_ACTION", "ACTION_SWAP_CURRENCIES",null);
    }

    /**
     * This screen opts out of push handling: it does not receive pushes, has no push data class
     * and never acts on one.
     */
    @Override
    protected boolean isReceivingPushes() {
        return false;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData connectionPushData) {
        return false;
    }

    @Override
    protected void pushAction(final ConnectionPushData connectionPushData) {

    }
}
