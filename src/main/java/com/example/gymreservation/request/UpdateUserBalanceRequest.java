/*
 * Sends a user's balance and id to tUser/update and parses the reply into SuccessBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserBalanceRequest extends BaseRequest{
    private int balance;
    private int id;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // The balance comes first and the id second, and both must be Integers. A failure is
            // caught and logged, keeping the fields already set, for example balance set and id
            // still 0.
            balance = (int) params[0];
            id = (int) params[1];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object=new JSONObject();
        try {
            // Both ints are always written, so a balance of 0 is sent as "balance":0 rather than
            // omitted.
            object.put("balance",balance);
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, SuccessBean.class);
    }

    @Override
    public String getType() {
        return "tUser/update";
    }
}
