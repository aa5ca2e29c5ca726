/*
 * Describes a request to tGym/selectOne that sends one gym id as {"id": n} and parses the answer
 * into a OneGymBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.OneGymBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOneGymRequest extends BaseRequest {
    private int id;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // A missing, null or non-Integer first argument only prints a stack trace; id then
            // stays at its earlier value, 0 on a new request.
            id = (int) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, OneGymBean.class);
    }

    @Override
    public String getType() {
        return "tGym/selectOne";
    }
}
