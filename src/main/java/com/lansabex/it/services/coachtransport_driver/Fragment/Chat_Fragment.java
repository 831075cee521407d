package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lansabex.it.services.coachtransport_driver.R;

/**
 * Message screen. It only sets the toolbar title and records the hosting activity.
 */
public class Chat_Fragment extends Fragment {
    static Context mCurrentActivity;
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
        // mCurrentActivity is static, so it is shared by every instance and holds whichever
        // activity last created this fragment's view.
        mCurrentActivity = getActivity();

    }
    private void setToolBar(View view){
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView tv = (TextView)toolBar.findViewById(R.id.tv_toolbar);
        tv.setText("Message");
    }
}
