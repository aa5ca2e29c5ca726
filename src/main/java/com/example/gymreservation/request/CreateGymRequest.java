/*
 * Sends a caller-built JSON string unchanged to tGym/insert and parses the reply into SuccessBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

public class CreateGymRequest extends BaseRequest{
    private String array;

    @Override
    public BaseRequest setParams(Object... params) {
        // params[0] must be a String that already holds the whole body. A different type throws
        // ClassCastException to the caller.
        array=(String)params[0];
        return this;
    }

    @Override
    public String getRequestBody() {
        return array;
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, SuccessBean.class);
    }

    @Override
    public String getType() {
        return  "tGym/insert";
    }
}
