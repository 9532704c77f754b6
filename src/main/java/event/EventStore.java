/*
 * Sends one request as an HTTP form POST and returns the server's status code. execute puts the
 * request's base fields into the URL query and writes its other fields as a UTF-8 form body. The
 * request's timeout is used for both connecting and reading, and encode turns either map into
 * key=value pairs.
 */
package event;

import http.ApiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Sends a logstats request as a form POST and answers the HTTP status. */
public final class EventStore {

    public int execute(ApiRequest request) throws IOException {
        String query = encode(request.getBaseParams());
        String url = request.getServerUrl();
        if (url == null) {
            throw new IOException("no log server url is set");
        }
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMillis());
            connection.setReadTimeout(request.getTimeoutMillis());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(encode(request.getParams()).getBytes("utf-8"));
            out.close();
            // An error answer such as 500 comes back as that code, not as an exception.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null map encodes as no pairs, and a null value as the text "null".
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "utf-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
            }
        }
        return sb.toString();
    }
}
