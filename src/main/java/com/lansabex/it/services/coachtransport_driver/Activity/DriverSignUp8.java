/*
 * Final sign-up step: collects a bank name, a routing number and an account number entered twice,
 * requires two agreement checkboxes to be ticked, and posts the bank details as a form POST.
 * Ticking the first checkbox opens a full-screen agreement dialog that shows a PDF inside a
 * WebView, and rejecting it unticks the box. Submit checks in order for empty fields, matching
 * account numbers, both boxes ticked and connectivity, then EightScreen sends the request with the
 * session's bearer token. A reply without an "error" key shows a success prompt whose OK button
 * opens Login_Activity and finishes this screen.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.lib.colordialog.PromptDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.FancyDialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverSignUp8 extends BaseActivity {
    /**
     * PDF address appended to the viewer URL in ShowAgreementDialog.
     */
    String Url="https://api.fleet-portal.example/DummyContract.pdf";
    String Agreement;
    String access_token;
    @BindView(R.id.ch_VInsinfo)
    CheckBox ch_VInsinfo;
    @BindView(R.id.ch_VInsRevenuveAgree)
    CheckBox ch_VInsRevenuveAgree;
    @BindView(R.id.ed_indbankname)
    EditText ed_indbankname;
    @BindView(R.id.ed_indroutingnum)
    EditText ed_indroutingnum;
    @BindView(R.id.ed_indaccountnum)
    EditText ed_indaccountnum;
    @BindView(R.id.ed_indCaccountnum)
    EditText ed_indCaccountnum;
    @BindView(R.id.btn_indcontractsave)
    Button btn_indcontractsave;
    @BindView(R.id.rootlay)
    LinearLayout rootlay;
    Context mCurrentActivity;
    String getAccess_token=null;
    UserSessionManager us;
    ArrayList<EditText> editTexts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetFullScreen();
        setContentView(R.layout.independent_layout);
        ButterKnife.bind(this);
        setToolBar();
        mCurrentActivity=this;
        us=new UserSessionManager();

        // The confirmation field is included, so leaving it empty also fails validation before the
        // match check.
        editTexts = new ArrayList<EditText>();
        editTexts.add(ed_indaccountnum);
        editTexts.add(ed_indbankname);
        editTexts.add(ed_indCaccountnum);
        editTexts.add(ed_indroutingnum);

        // A CheckBox toggles before onClick runs, so only a tick opens the dialog; unticking
        // leaves it closed.
        ch_VInsinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(ch_VInsinfo.isChecked()){
                        ShowAgreementDialog();
                    }
            }
        });
    }

    public void ShowAgreementDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.terms_and_condition);
        // Not cancelable, so Back cannot close it; only the accept or reject buttons do, which
        // keeps the checkbox state in step with the choice.
        dialog.setCancelable(false);
        Button accpterm = dialog.findViewById(R.id.accept_term);
        Button rejectterm = dialog.findViewById(R.id.reject_term);
        WebView webView=dialog.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelloWebViewClient());
        // WebView does not render PDFs itself, so the PDF is loaded through a viewer page that
        // takes the file's address in its url parameter.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Url);
        accpterm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set in onCreate, so accepting just closes the dialog and leaves
                // the checkbox ticked.
                if (us != null && mCurrentActivity != null) {
                    dialog.dismiss();
                }
            }
        });
        rejectterm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticks the box so the agreement check in Submit fails until the user accepts.
                ch_VInsinfo.setChecked(false);
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Loads each followed link in the same WebView rather than handing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @OnClick(R.id.btn_indcontractsave)
    public void Submit(){
        Agreement = us.getUserName(mCurrentActivity, "Agreement");
        if (!validateEditText(editTexts)) {
            // Compared as typed, before trimming; "123 " and "123" do not match even though both
            // would send the same trimmed number.
            if (ed_indaccountnum.getText().toString().equals(ed_indCaccountnum.getText().toString())) {
                    if (ch_VInsinfo.isChecked() && ch_VInsRevenuveAgree.isChecked()) {
                        if (Constant.isInternetAvailable(mCurrentActivity)) {
                            // EightScreen declares JSONException, which is why the call is wrapped
                            // here.
                            try {
                                EightScreen();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
                        }
                    } else {
                        Constant.ShowSnackBar(rootlay, "Please Agree both Conditions", mCurrentActivity);
                    }
            } else {
                Constant.ShowSnackBar(rootlay, "Account Number Not Matched", mCurrentActivity);
            }
        } else {
            Constant.ShowSnackBar(rootlay, "Please Fill All Fields", mCurrentActivity);
        }
    }

    /**
     * Trims before checking, so whitespace-only text counts as empty, unlike validateEditText.
     */
    private boolean isEmpty(EditText ed_indCaccountnum) {
        if (ed_indCaccountnum.getText().toString().trim().length() > 0) {
            return false;
        }

        return true;
    }

    public void SetFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setToolBar(){
        TextView title = findViewById(R.id.toolbar1).findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.independent_contractor_agreement));
    }

    /**
     * Posts the bank form; the loader shown first is dismissed in the success, server-error,
     * parse-failure and network-error branches.
     */
    public void EightScreen() throws JSONException {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        String url= "";
        RequestQueue mRequestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        url="https://api.fleet-portal.example/api/setbank";
        access_token = us.getUserName(mCurrentActivity, "access_token");
        // Stored in a field because getHeaders reads it when Volley sends the request.
        getAccess_token = "Bearer " + access_token;
        StringRequest signUpRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object goes to the catch block, which asks the
                    // user to resubmit.
                    JSONObject obj = new JSONObject(response);
                    if(obj.has("error")){
                        Dialogs.INSTANCE.dismissDialog();
                        String error = obj.optString("error");
                        Constant.ShowSnackBar(rootlay, error, mCurrentActivity);
                    }else {
                        Dialogs.INSTANCE.dismissDialog();
                        // Success is shown in a prompt, and navigation waits for the user to press
                        // OK.
                        FancyDialogs.StaticShowInfoPromt(DriverSignUp8.this,
                                "congratulations !",
                                "Account Created !").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                            @Override
                            public void onClick(PromptDialog dialog) {
                                Intent intent = new Intent(DriverSignUp8.this, Login_Activity.class);
                                startActivity(intent);
                                // Finishing keeps Back on the login screen from returning to this
                                // form.
                                finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    Dialogs.INSTANCE.dismissDialog();
                    Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                    e.printStackTrace();
                }

                // Runs after the try, so the raw reply is logged on both success and parse
                // failure.
                Log.d("SignUpRes1", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Log.d("Res", error.toString());
                // A missing networkResponse (for example a timeout or no connection) asks to check
                // the connection. This check comes first, so reading statusCode further down
                // cannot hit null. Any other status than 401 says the data was not saved.
                if (error.networkResponse == null) {
                    Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
                } else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Constant.ShowSnackBar(rootlay, "Invalid Credentials", mCurrentActivity);
                } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                    Constant.ShowSnackBar(rootlay, "Invalid Credentials", mCurrentActivity);
                } else if (error.networkResponse.statusCode == 401) {
                    Constant.ShowSnackBar(rootlay, " " + error.getMessage(), mCurrentActivity);
                } else {
                    Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bankname", ed_indbankname.getText().toString());
                // Routing and account numbers are trimmed before sending, while the bank name is
                // sent exactly as typed.
                params.put("routingnumber", ed_indroutingnum.getText().toString().trim());
                params.put("accountnumber", ed_indaccountnum.getText().toString().trim());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", getAccess_token);
                return params;
            }
        };
        // Each attempt waits 15 seconds; on timeout Volley resends the POST up to the default
        // retry count, growing the timeout by the backoff multiplier each time.
        signUpRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(signUpRequest);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * Marks every empty field rather than stopping at the first, and returns true if any was
     * empty; whitespace counts as filled because only an empty string fails TextUtils.isEmpty.
     */
    public boolean validateEditText(ArrayList<EditText> editTexts) {
        boolean flag = false;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setError("Must enter This Field");
                flag = true;
            }
        }
        return flag;
    }
}
