/*
 * Calls tOrder/findTopCategory with an empty body and parses the reply into TopCategoryBean. It
 * takes no parameters.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.TopCategoryBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetTopCategoryrRequest extends BaseRequest {
    @Override
    public BaseRequest setParams(Object... params) {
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
        return new Gson().fromJson(parse, TopCategoryBean.class);
    }

    @Override
    public String getType() {
        return "tOrder/findTopCategory";
    }
}
