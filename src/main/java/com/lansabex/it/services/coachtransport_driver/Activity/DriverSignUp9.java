/*
 * Shows the driver contract full screen in a WebView. Accepting it opens the login screen and
 * shows a toast; rejecting it only shows a toast asking for acceptance. onCreate must set up the
 * window before setContentView, and bind views before configuring the WebView and the toolbar
 * title. While the WebView follows links inside the page, a loader is shown, and it is dismissed
 * whenever a page finishes loading.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;

public class DriverSignUp9  extends BaseActivity {

    @BindView(R.id.accept_term)
    Button accept_term;

    @BindView(R.id.reject_term)
    Button reject_term;

    @BindView(R.id.webview)
    WebView webView;

    String Url="https://files.example/DummyContract.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added to the window.
        SetFullScreen();
        setContentView(R.layout.terms_and_condition);
        // Binding after setContentView fills webView and both buttons; the WebView calls below
        // would hit null fields if binding ran earlier.
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The contract PDF is shown through the Google Docs viewer
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Url);
        // Returning true from shouldOverrideUrlLoading keeps followed links inside this WebView,
        // and the loader opened there is closed by onPageFinished.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Dialogs.INSTANCE.showLoader(DriverSignUp9.this);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Dialogs.INSTANCE.dismissDialog();
            }
        });
        setToolBar();
    }

    @OnClick(R.id.accept_term)
    public void Accept(){
        Intent intent=new Intent(this,Login_Activity.class);
        startActivity(intent);
        Toast.makeText(this,"User is Created",Toast.LENGTH_SHORT).show();
        // The slide animation is applied right after startActivity so it covers the switch to the
        // login screen, and only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }

    }

    @OnClick(R.id.reject_term)
    public void Reject(){
        Toast.makeText(this,"Please Accept Terms And Conditions",Toast.LENGTH_SHORT).show();
    }

    public void SetFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar1);
        // The title TextView is looked up inside the toolbar, so the layout's toolbar1 must
        // contain a tv_toolbar view.
        TextView title = mToolbar.findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.driver_information));
    }

    @Override
    public void onBackPressed() {
        // Running after super.onBackPressed lets the slide animation replace the default
        // transition of the closing screen.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }
}
