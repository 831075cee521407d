/*
 * Shows one chat conversation. It loads the history for the partner id passed in the "id" extra
 * with an authenticated GET, posts typed messages with a POST, and appends messages pushed by the
 * local broadcast "update-message1" when their "userid" matches. The history load, the send button
 * and the broadcast receiver all work on the same ChatBubbles list and redraw it by setting a new
 * MessageAdapter on the ListView. Before each request, the access token is read from
 * UserSessionManager into getAccess_token, which Volley later reads in getHeaders. onCreate must
 * set the layout before UIHandler looks up views, and UIHandler must set mCurrentActivity and us
 * before any request runs.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.MessageAdapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.ChatBubble;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatActivity extends BaseActivity {

    private ListView listView;
    private EditText editText;
    private ArrayAdapter<ChatBubble> adapter;
    /**
     * The single list behind every adapter built here; the history load clears and refills it,
     * while sends and broadcasts append to it.
     */
    private List<ChatBubble> ChatBubbles;
    private View btnSend;
    /**
     * Static, so it is shared by every instance of this activity; UIHandler sets it to the
     * application context, which is then used for toasts, adapters, session reads and the request
     * queue.
     */
    static Context mCurrentActivity;
    String access_token;
    UserSessionManager us;
    /**
     * Holds "Bearer " plus the stored token, rebuilt at the start of each request method and read
     * only when Volley calls getHeaders.
     */
    String getAccess_token = null;
    /**
     * Scratch flag overwritten for each history entry: true for this user's own message, false for
     * the partner's.
     */
    boolean myMessage = true;
    /**
     * The conversation partner's id from the "id" extra; it stays "" when the activity has no
     * extras, and no history is requested in that case.
     */
    String User_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, so this order
        // is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.livechat_layout1);

        UIHandler();
        setToolBar();
    }

    /**
     * Wires the list and the send button, then loads the history once if extras are present and
     * the network is available.
     */
    private void UIHandler() {
        mCurrentActivity = this.getApplicationContext();
        us = new UserSessionManager();
        ChatBubbles = new ArrayList<>();
        listView = findViewById(R.id.list_msg);
        // The first adapter is bound to the empty list; each later refresh builds a new adapter,
        // using right_chat_bubble after a history load and left_chat_bubble after a send or a
        // broadcast.
        adapter = new MessageAdapter(mCurrentActivity, R.layout.right_chat_bubble, ChatBubbles);
        listView.setAdapter(adapter);
        btnSend = findViewById(R.id.btn_chat_send);
        editText = findViewById(R.id.msg_type);

        //set ClickListener on the btnSend button
        btnSend.setOnClickListener(new View.OnClickListener() {
            // android.icu.text.SimpleDateFormat exists only from API 24 (Nougat), hence this
            // annotation.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "   " trims to "", so only the toast is
                // shown and nothing is sent or added.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(mCurrentActivity, "Please input some text...", Toast.LENGTH_SHORT).show();
                } else {
                    // When offline, the method returns after the toast, so there is no post, no
                    // local bubble and the typed text is kept.
                    if (APILinks.isInternetAvailable(mCurrentActivity)) {
                        try {
                            // SendMessageResponse reads the text from editText itself, so it must
                            // run before setText("") below clears the box.
                            SendMessageResponse();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mCurrentActivity, "Please check internet connection ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The local bubble is added once the post is queued, without waiting for its
                    // outcome.
                    Date currentTime = new Date();
                    // Stamped in the backend's created_at form, which MessageAdapter reads.
                    SimpleDateFormat dateformartecurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String CurrentDataTime = dateformartecurrent.format(currentTime);
                    // Passing true marks the bubble as the user's own, matching history entries
                    // whose user_id differs from the partner id.
                    ChatBubble Chat = new ChatBubble(editText.getText().toString(), CurrentDataTime, true);
                    ChatBubbles.add(Chat);
                    // The list view is redrawn by binding a fresh adapter over the same
                    // ChatBubbles list rather than by updating the old adapter.
                    adapter = new MessageAdapter(mCurrentActivity, R.layout.left_chat_bubble, ChatBubbles);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                    editText.setText("");
                }
            }
        });
        Bundle getBundle = this.getIntent().getExtras();
        if (getBundle != null) {
            User_id = getBundle.getString("id");
            // With no connection, the history is silently skipped and no message is shown.
            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                try {
                    try {
                        ChatHistoryData(User_id);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the message history for uid with the stored access token as a bearer header. The
     * loader is dismissed in the error listener and in every branch of the reply.
     */
    public void ChatHistoryData(final String uid) throws JSONException, ParseException {
        // The token is read again on each call, so a token stored after this screen opened is
        // still used.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        String Url = "https://coach.dispatch.example/api/messages/" + uid;
        Dialogs.INSTANCE.showLoader(LiveChatActivity.this);
        RequestQueue queue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is emptied before parsing, so a reload replaces the old entries instead
                // of adding duplicates. This happens even when the reply turns out to be an error,
                // although the view is rebound only in the "Message" branch.
                ChatBubbles.clear();
                JSONObject jsonroot = null;
                try {
                    jsonroot = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray Jarray;
                try {
                    JSONObject jo = new JSONObject(response);
                    // The reply can take three shapes: a "Message" array rebuilds the list, an
                    // "error" string is shown as a toast, and anything else only dismisses the
                    // loader.
                    if (jo.has("Message")) {
                        Jarray = jo.getJSONArray("Message");
                        Dialogs.INSTANCE.dismissDialog();
                        if (Jarray.length() > 0) {
                            for (int j = 0; j < Jarray.length(); j++) {
                                JSONObject putObj = (JSONObject) Jarray.get(j);
                                String ID = putObj.optString("id");
                                final String user_id = putObj.optString("user_id");
                                String message = putObj.optString("message");
                                String created_at = putObj.optString("created_at");
                                String updated_at = putObj.optString("updated_at");
                                final String userfor = putObj.optString("userfor");
                                // The comparison ignores case. For example, with uid "42", an
                                // entry whose user_id is "42" becomes a partner bubble (false),
                                // and one whose user_id is "7" becomes an own bubble (true).
                                if (user_id.equalsIgnoreCase(uid)) {
                                    myMessage = false;
                                } else {
                                    myMessage = true;
                                }
                                ChatBubble Chat = new ChatBubble(message, created_at, myMessage);
                                ChatBubbles.add(Chat);
                            }
                        }
                        // The adapter is rebound even when the array is empty, so an empty history
                        // shows an empty list.
                        adapter = new MessageAdapter(mCurrentActivity, R.layout.right_chat_bubble, ChatBubbles);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetInvalidated();
                        adapter.notifyDataSetChanged();
                    } else if (jo.has("error")) {
                        Dialogs.INSTANCE.dismissDialog();
                        String error = jo.getString("error");
                        Toast.makeText(mCurrentActivity, error, Toast.LENGTH_SHORT).show();
                    } else {
                        Dialogs.INSTANCE.dismissDialog();
                    }
                } catch (JSONException e) {
                    Dialogs.INSTANCE.dismissDialog();
                    e.printStackTrace();
                }
                Log.d("ResChat", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Log.d("Res", error.toString());
                NetworkResponse response = error.networkResponse;
                // Throwable.toString gives just the class name when the message is null, so this
                // test matches only an AuthFailureError that carries no message.
                if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other 401 shows the error's own message as a toast; failures with other
                    // statuses, or with no response, show nothing.
                    if (response != null && response.statusCode == 401) {
                        Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);//pass the token as AuthenticationParam
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        // Sets a 15-second timeout, keeping Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver for pushed chat messages is registered once, however often the screen
        // resumes, and released in onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(chatMessageReceiver,
                new IntentFilter("update-message1"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMessageReceiver);
    }

    /**
     * Handles chat pushes delivered through LocalBroadcastManager; it stays registered from
     * onResume until onDestroy.
     */
    private BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry extras. Only messages of this conversation are shown;
            // "body" and "created_at" are read as strings, and the bubble is drawn as the other side.
            if (!intent.getExtras().getString("userid", "").equals(User_id)) return;
            String message = intent.getExtras().getString("body");
            String created_at = intent.getExtras().getString("created_at");
            ChatBubble Chat = new ChatBubble(message, created_at, false);
            ChatBubbles.add(Chat);
            // Uses the same redraw pattern as a send, binding the left_chat_bubble layout.
            adapter = new MessageAdapter(mCurrentActivity, R.layout.left_chat_bubble, ChatBubbles);
            listView.setAdapter(adapter);
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Posts the current text as the "message" form field and User_id as "userfor", with the bearer
     * header. The success listener only parses and logs the reply, so the chat list is never
     * changed by the server's answer.
     */
    public void SendMessageResponse() throws JSONException {
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        String postUrl = "https://coach.dispatch.example/api/messages";
        final String message = editText.getText().toString();
        // A one-element array lets the anonymous listener write a value, because a captured local
        // variable must be effectively final.
        String[] responce = {""};
        RequestQueue queue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject != null) {
                        responce[0] = jsonObject.getString("responce");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("Res", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Res", error.toString());
                NetworkResponse response = error.networkResponse;
                // Any failure without an HTTP response, such as a timeout or a refused connection,
                // produces the same unauthorized toast as the auth cases below.
                if (response == null) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when a response exists; statuses other than 401 show nothing.
                    if (response.statusCode == 401) {
                        Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //adding parameters to send
                Map<String, String> parms = new HashMap();
                // The text was read from editText when the message was sent, before the box was
                // cleared.
                parms.put("message", message);
                // The recipient is the conversation partner whose id came from the intent extras.
                parms.put("userfor", User_id);
                return parms;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);//pass the token as AuthenticationParam
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Sets the toolbar title from R.string.chat_h; the layout must contain a toolbar with a
     * tv_toolbar view, or the lookup returns null and the call fails.
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_toolbar = toolbar.findViewById(R.id.tv_toolbar);
        tv_toolbar.setText(getResources().getString(R.string.chat_h));
    }


}
