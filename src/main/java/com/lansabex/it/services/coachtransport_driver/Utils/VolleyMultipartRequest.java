/*
 * Builds a multipart/form-data body by hand for Volley. getBody writes every text parameter from
 * getParams, then every file part from getByteData, frames each part with the request's boundary,
 * and ends with the closing boundary. The raw NetworkResponse goes to the listener unparsed, so
 * callers decode the bytes themselves.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A POST of multipart/form-data: the getParams() text parts and the getByteData() file parts.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Set once per request from the creation time in milliseconds; the same value must appear in
     * the Content-Type header and in every part, and both read it from this field.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For reservationid = 42 this writes "--" and the boundary, CRLF, the
                    // Content-Disposition line, a blank line, "42" and CRLF; a null value is
                    // written as the text "null".
                    writePart(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n",
                            String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // File parts add a filename and a generic octet-stream content type, whatever
                    // the bytes contain.
                    writePart(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                                    + entry.getValue().getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n",
                            entry.getValue().getContent());
                }
            }
            // The closing boundary ends with two extra dashes; it is written even when there are
            // no parts.
            bos.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void writePart(ByteArrayOutputStream bos, String head, byte[] content) throws IOException {
        bos.write(("--" + boundary + "\r\n" + head).getBytes(StandardCharsets.UTF_8));
        bos.write(content);
        bos.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * File parts by field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // On success the response is kept as it is, with a cache entry built from its headers.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // By default Volley calls this on the main thread, so listeners may touch views.
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name and bytes.
     */
    public class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String name, byte[] data) {
            fileName = name;
            content = data;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getContent() {
            return content;
        }
    }
}
