/*
 * Describes a request to tUser/register that sends a phone and password as JSON and reads the
 * answer as a SuccessBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
    private String phone;
    private String password;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // Both arguments must be Strings in the order phone, password. A short or mistyped
            // array is printed, and any field not yet set keeps its earlier value.
            phone = (String) params[0];
            password = (String) params[1];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // A null value removes its key, so a request missing the password sends only the
            // phone.
            object.put("phone", phone);
            object.put("password", password);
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
        return "tUser/register";
    }
}
