/*
 * Sends a gym's id, name, location, opening times, region, description and picture to tGym/update
 * and parses the reply into SuccessBean.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGymRequest extends BaseRequest {
    private int id;
    private String name;
    private String location;
    private String startTime;
    private String endTime;
    private String region;
    private String description;
    private String picture;

    @Override
    public BaseRequest setParams(Object... params) {
        // Expects eight params in this order and catches nothing, so a wrong type or a short array
        // throws to the caller. Fields cast before the failing one have already been overwritten.
        id = (int) params[0];
        name = (String) params[1];
        location = (String) params[2];
        startTime = (String) params[3];
        endTime = (String) params[4];
        region = (String) params[5];
        description = (String) params[6];
        picture = (String) params[7];
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // id is always sent. Any null String field drops its key. For example, a null picture
            // gives a body without "picture".
            object.put("id",id);
            object.put("name",name);
            object.put("location",location);
            object.put("startTime",startTime);
            object.put("endTime",endTime);
            object.put("region",region);
            object.put("description",description);
            object.put("picture",picture);
        } catch (JSONException e) {
         e.printStackTrace();
        }
        // Logs the body at debug level under the tag "papa".
        Log.d("papa",object.toString());
        return object.toString();
    }
    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, SuccessBean.class);
    }

    @Override
    public String getType() {
        return "tGym/update";
    }
}
