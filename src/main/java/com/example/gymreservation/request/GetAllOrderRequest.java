/*
 * Asks tOrder/selectAll for orders, optionally for one user, and parses the reply into
 * AllOrderBean. GetOrderDateRequest shares this endpoint with different filters.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.AllOrderBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllOrderRequest extends BaseRequest {
    private int userId;
    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // A missing or non-Integer params[0] is caught and logged. userId then keeps its
            // previous value, 0 on a new instance.
            userId = (int) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // A zero id leaves the key out. For example, 7 sends {"userId":7}, while 0 sends "{}".
            if (userId!=0){
               object.put("userId",userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the body at debug level under the tag "papa".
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
