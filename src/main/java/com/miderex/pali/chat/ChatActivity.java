/*
 * Runs a two-person chat for the conversation whose id comes in the intent, plus a fold-down
 * calculator that converts amounts between the chat's two currencies. The message list is fetched
 * again on each resume and replaces what is shown; if the server returns no messages, two starting
 * messages are shown instead. A message the user sends is added locally first and then posted.
 * Pushes for an active connection with the same id append the other side's message. The calculator
 * keeps the last unrounded amounts and asks CurrencyConverter for the opposite side after either
 * field is edited.
 */
package com.miderex.pali.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.miderex.googleanalytics.GAManager;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ResponseObject;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Params;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.PushHandler;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.utils.CurrencyConverter;
import com.miderex.pali.utils.KeyboardListenerLayout;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.objects.MessageItem;
import com.miderex.vertojoint.requests.AddMessageRequest;
import com.miderex.vertojoint.requests.GetMessagesRequest;
import com.miderex.vertojoint.responses.GetMessagesResponse;
import com.miderex.views.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends MenuItemActivity implements KeyboardListenerLayout.OnKeyboardStateListener {

    private static final String TAG = "200.ChatActivity";
    private EditText iHave;
    private EditText iNeed;
    private EditText messagesEditText;
    private ImageView send;
    public LinearLayoutManager layoutManager;
    /**
     * This backing list is handed to MessagesAdapter. onCreate must create it before initViews,
     * because initRecycleView passes it to the adapter.
     */
    private ArrayList<ChatMessage> messages;
    private RecyclerView recyclerView;
    private MessagesAdapter adapter;
    /**
     * Holds the last amount on each side, kept unrounded (for example 370.6) while the fields show
     * rounded whole numbers. Both stay null until a value is first typed or converted.
     */
    private Double fromAmount=null;
    private Double toAmount = null;
    /**
     * Holds the whole-number value of the have or need field at the moment it gained focus. The
     * focus-loss branch compares against it to tell whether the user changed the field.
     */
    private int amount;
    private String fromCurrencyCode;
    /**
     * Tracks whether the calculator panel is shown; initCalculator starts the panel INVISIBLE,
     * matching false.
     */
    private boolean calculatorVisible = false;
    private String toCurrencyCode;
    private long chatId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GAManager.get().sendScreenEvent("SCREEN_CHAT");
        setContentView(R.layout.activity_chat);
        messages = new ArrayList<>();

        // The views are set up before chatId is read. handlePush needs chatId, so it runs after.
        initViews();

        chatId = getIntent().getLongExtra("chat id",0);
        handlePush();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so returning to the screen reloads the
        // whole conversation.
        sendRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes this chat's id to RequestManager's setReadId when the user leaves the screen.
        RequestManager.get().setReadId(chatId);
    }

    //cancel the push notification of this chat
    private void handlePush() {
        PushHandler.get(this).cancelNotification(chatId);
    }

    private void sendRequest() {
        // Fetches the whole conversation in one POST request with no retries.
        GetMessagesRequest req = new GetMessagesRequest(chatId, Prefs.get(this).getUserId());
        new ServiceClient.RequestHelper<>(this, GetMessagesResponse.class)
                .setMaxRetry(0)
                .setCallBack(new ResponseAndErrorCallback<GetMessagesResponse>() {
                    @Override
                    public void onResponse(GetMessagesResponse response) {
                        // The progress bar is hidden only on success; the error path just shows a
                        // toast.
                        findViewById(R.id.chat_progress_bar).setVisibility(View.GONE);
                        // Clearing before refilling makes each response replace the list. Messages
                        // added locally or from pushes since the last fetch are then redrawn from
                        // the server's copy.
                        messages.clear();
                        for (MessageItem m : response.getMessages()){
                            messages.add(new ChatMessage(m));
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newest message, at index size - 1. An empty conversation
                        // gets the two starting messages instead.
                        if(!messages.isEmpty())
                            recyclerView.getLayoutManager().scrollToPosition(messages.size() - 1);
                        else{
                            addStartingMessages();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(getApplicationContext(),getText(R.string.server_error),Toast.LENGTH_SHORT).show();
                    }
                })
                .setMethod(ServiceClient.RequestHelper.RequestMethod.POST)
                .createJsonRequest(req);
    }

    private void initViews() {
        initKeyBoardListener();
        // send must be found before initEditText attaches its click listener. In a right-to-left
        // layout the mirrored icon is used.
        send = (ImageView) findViewById(R.id.message_send);

        if(getResources().getBoolean(R.bool.is_right_to_left)){
            send.setImageResource(R.drawable.ic_send_white_18dp_flip);
        }

        // initEditText assigns iHave and iNeed before initEditTextListeners uses them.
        initCalculator();
        initActionBar();
        initEditText();
        initEditTextListeners();
        initRecycleView();
    }

    private void addStartingMessages() {
        // A missing initiator_id defaults to Params.NOT_FOUND. If the current user started the
        // chat, my_start_message is shown as theirs; otherwise the two sides swap.
        boolean isInitiator = Prefs.get(this).getUserId() == getIntent().getLongExtra("initiator_id", Params.NOT_FOUND);
        // The boolean marks a message as the current user's, just as addNewMineMessage passes true
        // for the user's own messages.
        messages.add(new ChatMessage(getString(R.string.my_start_message),isInitiator,new Date().getTime()));
        messages.add(new ChatMessage(getString(R.string.their_start_message),!isInitiator,new Date().getTime()));
    }


    private void initCalculator() {
        String from = getIntent().getStringExtra("from currency");
        String to = getIntent().getStringExtra("to currency");
        // The currency names go to the labels, and the codes are kept for the CurrencyConverter
        // calls.
        fromCurrencyCode = getIntent().getStringExtra("from code");
        toCurrencyCode = getIntent().getStringExtra("to code");

        ((TextView) findViewById(R.id.from_currency_text)).setText(from);
        ((TextView) findViewById(R.id.to_currency_text)).setText(to);
        findViewById(R.id.calculator_view).setVisibility(View.INVISIBLE);
    }

    private void initKeyBoardListener() {
        KeyboardListenerLayout layout = (KeyboardListenerLayout) findViewById(R.id.main_layout);
        // This anonymous listener, not the activity's own OnKeyboardStateListener methods, is the
        // one installed on the layout. Both scroll to the last item when the keyboard shows.
        layout.setListener(new KeyboardListenerLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardVisible() {
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    private void initActionBar() {
        if(getSupportActionBar()!=null) {
            // The title and subtitle come from the name and suggestion extras.
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("suggestion"));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * initaiting the text boxes and buttons
     */
    private void initEditText() {
        iHave = (EditText) findViewById(R.id.i_have_edittext);
        iNeed = (EditText) findViewById(R.id.i_need_edittext);
        messagesEditText= (EditText) findViewById(R.id.message_edit_text);

        messagesEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action sends. Returning false lets the keyboard carry on with its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addNewMineMessage(messagesEditText.getText().toString());
                    messagesEditText.setText("");
                }
                return false;
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the button and Done clear the field, even when the text was blank and
                // nothing was sent.
                addNewMineMessage(messagesEditText.getText().toString());
                messagesEditText.setText("");
            }
        });
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new MessagesAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
    protected void addNewMineMessage(String msg){
        // Blank input is dropped: "   " trims to "" and nothing is shown or sent. Otherwise the
        // message appears and scrolls into view before the server call, and it stays shown if that
        // call fails.
        String trimmedMsg = msg.trim();
        ChatMessage m = new ChatMessage(trimmedMsg,true,new Date().getTime());
        if(!trimmedMsg.equals("")) {
            adapter.add(m);
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            sendAddMessageRequest(trimmedMsg);
        }
    }

    /**
     * Appends a message from the other side, stamped with the local time it arrived; pushAction
     * calls this method.
     */
    public void addNewTheirMessage(String msg){

        ChatMessage m = new ChatMessage(msg,false,new Date().getTime());
        adapter.add(m);
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
    }


    private void sendAddMessageRequest(String msg){
        // One attempt only. Success is just logged; a failure shows the server-error toast.
        AddMessageRequest req = new AddMessageRequest(chatId,msg,Prefs.get(this).getUserId());
        new ServiceClient.RequestHelper<>(this, ResponseObject.class)
                .setMaxRetry(0)
                .setMethod(ServiceClient.RequestHelper.RequestMethod.POST)
                .setCallBack(new ResponseAndErrorCallback<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        Log.d(TAG,"message sent");
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(getApplicationContext(),getText(R.string.server_error),Toast.LENGTH_SHORT).show();
                    }
                })
                .createJsonRequest(req);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the hardware keyboard state is checked here, with a toast for each change; any
        // other value is ignored.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
            Toast.makeText(this,"keyboard visible",Toast.LENGTH_SHORT).show();
        else if(newConfig.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_YES)
            Toast.makeText(this,"keyboard hidden",Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onKeyboardVisible() {
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onKeyboardHidden() {


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggling the calculator still falls through to super, as does every other item.
        switch(item.getItemId()) {
            case R.id.action_calculator:

                onCalculatorClick(item);
                break;


        }

        return super.onOptionsItemSelected(item);
    }

    private void onCalculatorClick(MenuItem item) {
        // On open, the panel is made VISIBLE before the slide-in starts so that the animation can
        // be seen. On close, the slide-out starts and the panel is set INVISIBLE right after. Only
        // opening sends an analytics event.
        if(!calculatorVisible){
            item.setIcon(R.drawable.ic_chevron_up_black_36dp);
            findViewById(R.id.calculator_view).setVisibility(View.VISIBLE);
            Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top );
            findViewById(R.id.calculator_view).startAnimation(slideInAnimation);
            calculatorVisible = true;
            GAManager.get().sendEvent("CATEGORY_CHAT_ACTION","ACTION_OPEN_CALCULATOR",null);
        }else {
            item.setIcon(R.drawable.ic_calculator_black_24dp);
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top );
            findViewById(R.id.calculator_view).startAnimation(slideOutAnimation);
            findViewById(R.id.calculator_view).setVisibility(View.INVISIBLE);
            calculatorVisible = false;
        }
    }

    private void initEditTextListeners(){
        iHave.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the current whole-number text is saved in amount so that the
                // focus-loss branch can spot an edit. An empty field saves nothing.
                if (hasFocus) {
                    if (iHave.getText().toString().trim().equals(""))
                        return;
                    amount = Integer.parseInt(iHave.getText().toString());
                }
                // On losing focus with text present, fromAmount is replaced only if the number
                // differs from the saved one. Example: a conversion set fromAmount to 99.6 and the
                // field shows 100, so tapping in and out keeps 99.6, while typing 150 sets it to
                // 150.0. The conversion runs in both cases.
                if (!hasFocus && !iHave.getText().toString().trim().equals("")) {
                    Double d = Double.parseDouble(iHave.getText().toString());
                    if (Integer.parseInt(iHave.getText().toString()) != amount)
                        fromAmount = d;
                    calculateNeedAmount();
                }
            }
        });
        // Works like the have-field listener but for the need side, updating toAmount and
        // converting back into the have field.
        iNeed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if(iNeed.getText().toString().trim().equals(""))
                        return;
                    amount = Integer.parseInt(iNeed.getText().toString());
                }
                if (!hasFocus && !iNeed.getText().toString().trim().equals("")) {
                    Double d = Double.parseDouble(iNeed.getText().toString());
                    if (Integer.parseInt(iNeed.getText().toString())!=amount)
                        toAmount = d;
                    calculateHaveAmount();
                }
            }
        });
        iNeed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next on a focused, non-empty need field takes its value directly,
                // without the comparison against amount, and converts it into the have field.
                if ((actionId == EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_NEXT)&&iNeed.hasFocus()
                        && !iNeed.getText().toString().trim().equals("")) {
                    toAmount = Double.parseDouble(iNeed.getText().toString());
                    calculateHaveAmount();
                }
                return false;
            }
        });

    }

    private void calculateNeedAmount() {

        // An empty have field gives nothing to convert. Otherwise a progress dialog is shown until
        // the converter answers.
        if (iHave.getText().toString().isEmpty())
            return;
        ProgressDialogManager.displayProgressDialog(this);
        final ChatActivity activity = this;
        CurrencyConverter.get(this).convert(fromCurrencyCode, fromAmount, toCurrencyCode, new CurrencyConverter.CurrencyConverterResultListener() {
            @Override
            public void onResult(final Double toAmount) {
                ProgressDialogManager.dismissProgressDialog();
                if (toAmount == null)
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                else {
                    // The parameter shadows the field, hence activity.toAmount. The field keeps
                    // the unrounded result and the view shows it rounded, so 370.6 becomes 371.
                    activity.toAmount = toAmount;
                    iNeed.setText("" + (int) Math.round(toAmount));
                }
            }

            @Override
            public void onError() {
                // Errors go through onResult with CurrencyConverter.FAILED, so the progress dialog
                // is dismissed there as well.
                onResult(CurrencyConverter.FAILED);
            }
        });


    }
    private void calculateHaveAmount() {

        if (iNeed.getText().toString().isEmpty())
            return;
        ProgressDialogManager.displayProgressDialog(this);
        final ChatActivity activity = this;
        // Converts in the reverse direction: the need amount goes from toCurrencyCode into
        // fromCurrencyCode, and the rounded result is written into the have field.
        CurrencyConverter.get(this).convert(toCurrencyCode, toAmount, fromCurrencyCode, new CurrencyConverter.CurrencyConverterResultListener() {
            @Override
            public void onResult(final Double fromAmount) {
                ProgressDialogManager.dismissProgressDialog();
                if (fromAmount == null)
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                else {
                    // As in calculateNeedAmount, the unrounded result is stored and the field
                    // shows it rounded.
                    activity.fromAmount = fromAmount;
                    iHave.setText("" + (int) Math.round(fromAmount));
                }
            }

            @Override
            public void onError() {
                onResult(CurrencyConverter.FAILED);
            }
        });


    }

    @Override
    protected boolean isReceivingPushes() {
        return true;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return ConnectionPushData.class;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        // Only pushes for an active connection are acted on.
        return pushData.getConnectionStatus() == ConnectionStatus.Active;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {
        // The long extra is boxed for equals, with Params.NOT_FOUND as its default. Only a push
        // whose connection id matches this chat appends its last message.
        if(pushData.getConnectionId().equals(getIntent().getLongExtra("chat id", Params.NOT_FOUND)))
            addNewTheirMessage(pushData.getLastMsg());
    }
}
