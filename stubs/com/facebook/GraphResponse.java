// Stand-in for the Facebook SDK's graph response (Facebook can't be had here): the JSON body of a
// request, or its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /**
     * The SDK returns FacebookRequestError here, not FacebookException.
     */
    public FacebookException getError() {
        return error;
    }
}
