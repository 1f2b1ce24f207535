// Stand-in for the Facebook SDK's graph request (Facebook can't be had here): executeAndWait does
// an HTTP GET of the path, with the parameters and the token, against FacebookSdk.getGraphBaseUrl().
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        // The path is appended to the base URL as it is, while the Facebook SDK puts a Graph API
        // version segment in front of it.
        Uri.Builder uri = Uri.parse(FacebookSdk.getGraphBaseUrl()).buildUpon().appendEncodedPath(graphPath);
        for (String key : parameters.keySet()) {
            uri.appendQueryParameter(key, parameters.getString(key));
        }
        if (accessToken != null) {
            uri.appendQueryParameter("access_token", accessToken.getToken());
        }
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.REQUESTS)) {
            Log.d("GraphRequest", "GET " + uri);
        }
        GraphResponse response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            if (code < 400) {
                response = new GraphResponse(new JSONObject(body.toString("UTF-8")), null);
            } else {
                response = new GraphResponse(null, new FacebookException("HTTP " + code + ": " + body.toString("UTF-8")));
            }
        } catch (Exception e) {
            response = new GraphResponse(null, new FacebookException(e.toString()));
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
