/*
 * Describes a request to tOrder/findGymOrderGymUser that sends a single user id as {"userId": n}
 * and parses the answer into an AllOrderGymUserBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllOrderGymUserBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FindGymAllOrderRequest extends BaseRequest {
    private int userId;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // If the first argument is absent or not an Integer, the exception is printed and
            // userId keeps its earlier value, 0 on a new request.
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
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, AllOrderGymUserBean.class);
    }

    @Override
    public String getType() {
        return "tOrder/findGymOrderGymUser";
    }
}
