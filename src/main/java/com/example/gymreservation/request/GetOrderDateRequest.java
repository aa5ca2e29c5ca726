/*
 * Asks the same tOrder/selectAll endpoint as GetAllOrderRequest, filtered by gym, category, place
 * and creation time, and parses the reply into AllOrderBean.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.AllOrderBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderDateRequest extends BaseRequest {
    private int gymId;
    private String categoryName;
    private String place;
    private String createTime;

    @Override
    public BaseRequest setParams(Object... params) {
        // Expects gymId, categoryName, place and createTime in that order. A single try block
        // covers all four casts, so a failure partway keeps the fields already set. For example,
        // an Integer at params[2] sets gymId and categoryName, while place and createTime stay
        // null.
        try {
            gymId = (int) params[0];
            categoryName=(String)params[1];
            place=(String)params[2];
            createTime=(String)params[3];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // gymId is always sent. Any null String field is dropped from the body, because put
            // with a null value removes the key.
            object.put("gymId",gymId);
            object.put("categoryName",categoryName);
            object.put("place",place);
            object.put("createTime",createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("papa","object.toString()="+object.toString());
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, AllOrderBean.class);
    }

    @Override
    public String getType() {
        return "tOrder/selectAll";
    }
}
