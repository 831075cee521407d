/*
 * Shows three buttons, interior, fluid and gass, each opening the same Interior_Dactivity with its
 * category name in the "ActivityName" extra, so one screen serves all three inspections.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;

/**
 * The three vehicle inspection categories; each opens Interior_Dactivity for its category.
 */
public class Inspection_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspection_layout);
        TextView title = findViewById(R.id.toolbar).findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.inspect_h));
        // Each call wires one button to its category string.
        OpenOn(R.id.btn_interior, "interior");
        OpenOn(R.id.btn_fluid, "fluid");
        OpenOn(R.id.btn_gass, "gass");
    }

    /**
     * activityName is final because the anonymous listener captures it and puts it into every
     * intent it builds.
     */
    private void OpenOn(int buttonId, final String activityName) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Inspection_Activity.this, Interior_Dactivity.class);
                intent.putExtra("ActivityName", activityName);
                startActivity(intent);
            }
        });
    }
}
