/*
 * Loads the driver's conversation list from APILinks.ChatListing with the stored access token and
 * shows it in a ListView, then raises unread counters when local broadcasts arrive. onCreateView
 * sets the toolbar title, wires the row click, registers the receiver and starts the request, and
 * onDestroyView unregisters it, so each view holds one registration. ChatList backs both the
 * adapter and the click handler. counterList is handed to ChatListAdapter, and the receiver
 * searches it.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Activity.LiveChatActivity;
import com.lansabex.it.services.coachtransport_driver.Adapter.ChatListAdapter;
import com.lansabex.it.services.coachtransport_driver.Helper.ChatList_Helper;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message screen: the driver's conversations with dispatch. A row opens LiveChatActivity, and a
 * pushed message raises the counter of its conversation.
 */
public class Chat_Fragment extends Fragment {
    Context mCurrentActivity;
    ListView chatList;
    ArrayList<ChatList_Helper> ChatList = new ArrayList<>();
    /**
     * Shared with ChatListAdapter; the receiver can raise only the counters that are in this list
     * when a message arrives.
     */
    ArrayList<TextView> counterList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_layout, container, false);
        setToolBar(view);
        UIHandler(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void UIHandler(View view) {
        // The activity that created this fragment's view.
        mCurrentActivity = getActivity();
        chatList = view.findViewById(R.id.chat_list);
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(mCurrentActivity, LiveChatActivity.class);
                // The position indexes ChatList directly, which works because the same list
                // instance backs the adapter set in GetChatList.
                intent.putExtra("id", ChatList.get(position).getId());
                startActivity(intent);
            }
        });
        // Registered each time a view is built and removed in onDestroyView, so a re-created view
        // does not add a second live registration.
        LocalBroadcastManager.getInstance(mCurrentActivity).registerReceiver(newMessageReceiver,
                new IntentFilter("update-message2"));
        GetChatList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCurrentActivity was set in UIHandler, so unregistering goes through the same
        // LocalBroadcastManager instance that registered the receiver.
        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(newMessageReceiver);
    }

    private void setToolBar(View view){
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        TextView tv = toolBar.findViewById(R.id.tv_toolbar);
        tv.setText("Message");
    }

    private void GetChatList() {
        // The token is read once per request, and getHeaders below returns this captured string.
        final String getAccess_token = "Bearer " + new UserSessionManager().getUserName(mCurrentActivity, "access_token");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APILinks.ChatListing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray users = new JSONObject(response).getJSONArray("users");
                            // Cleared before refilling so that a second load does not duplicate
                            // rows. If a later entry lacks "id" or "name", getString throws, the
                            // loop stops and the adapter is not set, which leaves the list partly
                            // filled.
                            ChatList.clear();
                            for (int i = 0; i < users.length(); i++) {
                                JSONObject user = users.getJSONObject(i);
                                // id and name are required by getString; account_id and created_at
                                // use optString and become "" when absent.
                                ChatList.add(new ChatList_Helper(user.getString("id"), user.getString("name"),
                                        user.optString("account_id"), user.optString("created_at")));
                            }
                            chatList.setAdapter(new ChatListAdapter(mCurrentActivity, R.layout.chatlist_row_layout, ChatList, counterList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(stringRequest);
    }

    /**
     * Counts a pushed message on the row of its sender; the counters are found by their tag.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userid = intent.getStringExtra("userid");
            for (TextView counter : counterList) {
                // String.valueOf makes an untagged counter compare as "null". A missing userid
                // extra gives null, which equals no string, so nothing changes.
                if (String.valueOf(counter.getTag()).equals(userid)) {
                    // The counter text must hold a whole number for parseInt, so "2" becomes "3".
                    // Only the first counter with a matching tag is raised, and then the method
                    // returns.
                    counter.setText(String.valueOf(Integer.parseInt(counter.getText().toString()) + 1));
                    return;
                }
            }
        }
    };
}
