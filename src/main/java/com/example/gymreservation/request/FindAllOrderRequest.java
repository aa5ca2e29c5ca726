/*
 * Calls tOrder/findOrderGymUser with an empty JSON object as the body and parses the reply into
 * AllOrderGymUserBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllOrderGymUserBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FindAllOrderRequest extends BaseRequest {
    private int userId;
    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // params[0] must be an Integer. An empty array or another type is caught and logged,
            // and userId keeps its old value (0 on a new instance).
            userId = (int) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        // The body is always "{}".
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, AllOrderGymUserBean.class);
    }

    @Override
    public String getType() {
        return "tOrder/findOrderGymUser";
    }
}
