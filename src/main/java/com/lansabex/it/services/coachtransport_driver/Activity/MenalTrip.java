/*
 * Shows a message screen whose heading is the "title" string extra of the starting intent, and
 * closes it when the driver presses OK.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;

/**
 * Tells the driver that a trip was assigned to him, with the pushed title.
 */
public class MenalTrip extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menaltrip_layout);
        TextView title = findViewById(R.id.txt_title);
        title.setText(getIntent().getStringExtra("title"));
        Button ok = findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing only returns to the screen underneath; nothing is sent or stored by
                // this screen.
                finish();
            }
        });
    }
}
