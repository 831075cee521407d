/*
 * Shows the profile_layout screen by inflating it and returning it, with no listeners or other
 * behaviour of its own.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lansabex.it.services.coachtransport_driver.R;

public class TestFragment extends Fragment {


    WebView htmlWebView;
    String openurl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.profile_layout, container, false);
        return view;
    }
}
