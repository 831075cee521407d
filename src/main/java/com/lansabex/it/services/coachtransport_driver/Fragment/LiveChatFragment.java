/*
 * Shows the chat thread between the signed-in driver and one other user, whose id comes from the
 * fragment's arguments under "id". After inflation UIHandler wires the list and send button, then,
 * when online, ChatHistoryData fetches the thread with a bearer-token GET and rebuilds the list
 * from the reply's "Message" array. Sending posts the typed text through SendMessageResponse and
 * appends a local bubble at once, without waiting for the server. Incoming messages for the same
 * user arrive as local broadcasts while chatMessageReceiver is registered. All three paths append
 * to the shared ChatBubbles list and bind a new MessageAdapter over it.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.MessageAdapter;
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

public class LiveChatFragment extends Fragment {

    /**
     * Raw token read from UserSessionManager just before each request; getAccess_token holds it
     * with the "Bearer " prefix, and getHeaders reads that value.
     */
    String access_token;
    Context mCurrentActivity;
    String getAccess_token=null;
    /**
     * Reused for each history item: false marks a message from the chat partner, true one from the
     * driver.
     */
    boolean myMessage=true;
    UserSessionManager us;
    /**
     * Partner id taken from the arguments. It is the path segment for history, the "userfor" form
     * value when sending, and the id that incoming broadcasts must match. It stays "" until
     * UIHandler runs.
     */
    String User_id="";
    private ListView listView;
    private View btnSend;
    private EditText editText;
    /**
     * The only message list; every adapter built here wraps this same instance, so add and clear
     * calls on it are what the list view shows.
     */
    private List<ChatBubble> ChatBubbles;
    private ArrayAdapter<ChatBubble> adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.livechat_layout, container, false);
        UIHandler(view);
        return view;
    }

    /**
     * Runs once per view creation. It must run before any request, because the request callbacks
     * use listView, adapter and ChatBubbles, which are set here.
     */
    private void UIHandler(View view) {
        mCurrentActivity = getActivity();
        us=new UserSessionManager();
        ChatBubbles = new ArrayList<ChatBubble>();
        listView = view.findViewById(R.id.list_msg);
        adapter = new MessageAdapter(mCurrentActivity, R.layout.right_chat_bubble, ChatBubbles);
        listView.setAdapter(adapter);
        btnSend =  view.findViewById(R.id.btn_chat_send);
        editText = view.findViewById(R.id.msg_type);

        btnSend.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so nothing is sent and no bubble is
                // added.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(mCurrentActivity, "Please input some text...", Toast.LENGTH_SHORT).show();
                } else {
                    // When offline no request is queued, and the text stays in the field.
                    if (APILinks.isInternetAvailable(mCurrentActivity)) {
                        try {
                            // The POST is only queued here. The bubble below is added whatever the
                            // server later answers, and a JSONException from building the request
                            // is logged and the bubble is still shown.
                            SendMessageResponse();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mCurrentActivity, "Please check internet connection ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The bubble uses the device's local clock, not a server time. The android.icu
                    // formatter needs API 24, which is why onClick carries the N annotation.
                    Date date = new Date();
                    // Stamped in the backend's created_at form, which MessageAdapter reads.
                    SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dt = sdfmt.format(date);
                    // true marks the bubble as the driver's own. The text is read from the field
                    // again here, before it is cleared at the end of this branch.
                    ChatBubble ChatBubble = new ChatBubble(editText.getText().toString(),dt, true);
                    ChatBubbles.add(ChatBubble);
                    // Binds a fresh adapter over the same list so the new bubble is drawn.
                    adapter = new MessageAdapter(mCurrentActivity, R.layout.left_chat_bubble, ChatBubbles);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                    // Clearing comes last: SendMessageResponse and the bubble above have both
                    // already read the text.
                    editText.setText("");
                }
            }
        });

        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null otherwise and this call throws. A Bundle without "id" gives null, which then
        // becomes the text "null" in the history URL.
        User_id=getArguments().getString("id");
        // When offline the history is not requested, and the list stays empty with no message
        // shown.
        if (APILinks.isInternetAvailable(mCurrentActivity)) {
            try {
                ChatHistoryData(User_id);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * GETs the thread for uid and replaces ChatBubbles with it. The loader shown here is dismissed
     * in each branch of the reply handler and in the error handler. Example: with uid "7", an item
     * whose user_id is "7" becomes an incoming bubble (false), and one with user_id "3" becomes
     * the driver's own (true).
     */
    public void  ChatHistoryData(final String uid) throws JSONException, ParseException {
        access_token=us.getUserName(mCurrentActivity,"access_token");
        getAccess_token="Bearer "+access_token;
        Dialogs.INSTANCE.showLoader(getActivity());
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://transit-hub.example/api/messages/" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Clearing first stops a reload from duplicating rows. It also drops
                        // bubbles added locally by sends or broadcasts before this reply arrived.
                        ChatBubbles.clear();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            // A body that is not a JSON object throws here, and the catch below
                            // still closes the loader.
                            JSONObject obj = new JSONObject(response);

                            // Only "Message" fills the list and "error" is shown. Every reply closes
                            // the loader.
                            if (obj.has("Message")) {
                                Dialogs.INSTANCE.dismissDialog();
                                JSONArray jarraylaength = obj.getJSONArray("Message");
                                // An empty "Message" array skips the loop but still rebinds an
                                // adapter, so the list shows empty.
                                if (jarraylaength.length() >0) {
                                    for (int i = 0; i < jarraylaength.length(); i++) {
                                        JSONObject messageobj = (JSONObject) jarraylaength.get(i);
                                        String messageid = messageobj.optString("id");
                                        String senderid = messageobj.optString("user_id");
                                        String messagebody = messageobj.optString("message");
                                        String createdat = messageobj.optString("created_at");
                                        String updatedat = messageobj.optString("updated_at");
                                        String userfor = messageobj.optString("userfor");

                                        // messages sent by the chat partner are shown as incoming
                                        if (senderid.equalsIgnoreCase(uid)) {
                                            myMessage=false;
                                        } else {
                                            myMessage=true;
                                        }

                                        ChatBubble ChatBubble = new ChatBubble(messagebody,createdat, myMessage);
                                        ChatBubbles.add(ChatBubble);
                                    }
                                }
                                adapter = new MessageAdapter(mCurrentActivity, R.layout.right_chat_bubble, ChatBubbles);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetInvalidated();
                                adapter.notifyDataSetChanged();

                            } else if (obj.has("error")) {

                                Dialogs.INSTANCE.dismissDialog();
                                String error = obj.getString("error");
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Dialogs.INSTANCE.dismissDialog();
                        Log.d("Res", error.toString());
                        NetworkResponse response = error.networkResponse;
                        // Throwable.toString gives the bare class name only when the message is
                        // null, so this branch catches an AuthFailureError that has no message.
                        if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                            Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                        } else if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {
                            Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                        } else if (response != null && response.statusCode == 401) {
                            Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        // Each attempt waits 15 seconds, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Expects the extras "userid", "body" and "created_at". An intent with no extras makes
     * getExtras() return null and this code throws. Messages for any other user, or with no
     * "userid", fail the match and are ignored.
     */
    private BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String messageusrid = intent.getExtras().getString("userid");

            if (User_id.equalsIgnoreCase(messageusrid)) {
                String message = intent.getExtras().getString("body");
                String createdAt = intent.getExtras().getString("created_at");

                // Broadcast messages are always shown as incoming, stamped with whatever
                // "created_at" text the sender supplied.
                ChatBubble ChatBubble = new ChatBubble(message,createdAt, false);
                ChatBubbles.add(ChatBubble);
                adapter = new MessageAdapter(mCurrentActivity, R.layout.left_chat_bubble, ChatBubbles);
                listView.setAdapter(adapter);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();

            }

        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Senders must broadcast through LocalBroadcastManager with exactly this action. A
        // system-wide broadcast does not reach this receiver. It is registered once, however often
        // the fragment resumes, and released in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatMessageReceiver, new IntentFilter("update-message1"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing unregisters the receiver in onPause, so broadcasts that arrive while the
        // fragment is paused but not destroyed still append bubbles.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatMessageReceiver);
    }
    /**
     * Posts the current field text and User_id as a form to the messages endpoint. The reply does
     * not change the list, because the click handler has already added the bubble. Its "responce"
     * value is copied into a local array, and the body is logged.
     */
    public void SendMessageResponse() throws JSONException {
        access_token=us.getUserName(mCurrentActivity,"access_token");
        getAccess_token="Bearer "+access_token;
        // A one-element array lets the anonymous listener assign a result, since Java lambdas and
        // inner classes may only capture effectively final locals.
        final String[] responce = new String[1];
        responce[0] = "";
        // Read now: the field is cleared before Volley asks for the parameters.
        final String message = editText.getText().toString();
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://transit-hub.example/api/messages",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if (jsonObject.has("status")) {
                                String status = jsonObject.optString("status");

                            }
                            if (jsonObject.has("error")) {

                                String error = jsonObject.optString("error");

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Res", error.toString());
                        NetworkResponse response = error.networkResponse;
                        // A null networkResponse means no HTTP reply arrived, for example a
                        // timeout or a dropped connection. Checking it first keeps the statusCode
                        // read in the last branch from hitting null.
                        if (response==null) {

                            Toast.makeText(mCurrentActivity, "Please check internet connection ", Toast.LENGTH_SHORT).show();

                        } else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                            Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                        } else if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {
                            Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                        } else if (response.statusCode == 401) {
                            Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes these as the POST body; "userfor" names the recipient.
                params.put("message", message);
                params.put("userfor", User_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }
}
