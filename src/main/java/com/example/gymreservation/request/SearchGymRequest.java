/*
 * Sends a search string to tGym/searchGym and parses the matching gyms into AllGymAndCategoryBean.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGymRequest extends BaseRequest {
    private String searchParam;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // A missing or non-String params[0] is caught and logged, leaving searchParam null.
            searchParam = (String) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // A null searchParam removes the key, so the body becomes "{}". For example, "pool"
            // gives {"searchParam":"pool"}.
            object.put("searchParam", searchParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the body at debug level under the tag "papa".
        Log.d("papa","object.toString()="+object.toString());
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, AllGymAndCategoryBean.class);
    }

    @Override
    public String getType() {
        return "tGym/searchGym";
    }
}
