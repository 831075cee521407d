/*
 * Lets the customer draw a signature with a finger on a view built in code, then uploads it as a
 * PNG file along with the reservation id, status and miles read from the starting intent. Save is
 * refused while the pad holds no stroke; otherwise the pad is rendered to PNG bytes and sent as a
 * multipart POST carrying the driver's bearer token from the session. The loader stays up until
 * one of the two Volley listeners runs. The screen closes only on a JSON reply with no "error"
 * key; in every other case it stays open for another try.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;
import com.lansabex.it.services.coachtransport_driver.Utils.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer signs for the pick-up on a pad; the signature is sent with the trip's status step
 * (extras "status", "reservationid", "miles") and the screen closes.
 */
public class SignatureActivity extends BaseActivity {
    /**
     * Held statically so the anonymous listeners and request callbacks can show toasts and read
     * the session; each create resets it to the current instance.
     */
    static Context mCurrentActivity;
    UserSessionManager us;
    SignaturePad pad;
    /**
     * Read once from the intent in onCreate and sent unchanged as the three text fields of the
     * upload; a missing extra is null.
     */
    String status, reservationid, miles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_layout);
        mCurrentActivity = this;
        us = new UserSessionManager();
        status = getIntent().getStringExtra("status");
        reservationid = getIntent().getStringExtra("reservationid");
        miles = getIntent().getStringExtra("miles");
        TextView title = findViewById(R.id.toolbar).findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.signature_h));
        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.signature_pad)).addView(pad);
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear drops every stroke and marks the pad empty again, so Save refuses until a
                // new stroke is drawn.
                pad.clear();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pad.isEmpty()) {
                    Toast.makeText(mCurrentActivity, "Please sign first", Toast.LENGTH_SHORT).show();
                } else {
                    SendSignature(pad.toPng());
                }
            }
        });
    }

    private void SendSignature(final byte[] signature) {
        final String getAccess_token = "Bearer " + us.getUserName(mCurrentActivity, "access_token");
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        VolleyMultipartRequest mRequest = new VolleyMultipartRequest(Request.Method.POST, APILinks.PickupSignature, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Dialogs.INSTANCE.dismissDialog();
                try {
                    // response.data is the raw body, passed through unparsed by
                    // VolleyMultipartRequest; new String decodes it with the platform default
                    // charset.
                    JSONObject json = new JSONObject(new String(response.data));
                    // Any "error" key counts as failure, whatever its value, and the screen stays
                    // open.
                    if (json.has("error")) {
                        Toast.makeText(mCurrentActivity, json.getString("error"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mCurrentActivity, json.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the loader is already gone and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", getAccess_token);
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // VolleyMultipartRequest writes each value as UTF-8 text; a null extra goes out as
                // the text "null".
                params.put("reservationid", reservationid);
                params.put("status", status);
                params.put("miles", miles);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file name is the current time in milliseconds followed by ".png", so each
                // upload gets a new name; the bytes are the ones captured when Save was pressed.
                params.put("signature", new DataPart(System.currentTimeMillis() + ".png", signature));
                return params;
            }
        };
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(mRequest);
    }

    /**
     * Draws the strokes of a finger.
     */
    static class SignaturePad extends View {
        /**
         * One path holds every stroke since the last clear; each touch-down starts a new sub-path
         * inside it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN starts a stroke; every other action, the lift included, extends it
            // with a line to the event point, so even a plain tap (down then up) counts as a
            // signature.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true claims the gesture, which is needed to keep receiving the move and up
            // events that follow the down.
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        byte[] toPng() {
            // A view not yet laid out has zero width or height, and Bitmap.createBitmap rejects
            // zero sizes, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new bitmap is fully transparent; filling it white first puts the black strokes on
            // a white background in the PNG.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }
}
