/*
 * Fetches categories from tCategory/selectAll and parses the reply into AllCategoryBean. It takes
 * no caller parameters.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllCategoryBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCategoryRequest extends BaseRequest{

    @Override
    public BaseRequest setParams(Object... params) {
        return null;
    }

    @Override
    public String getRequestBody() {
        JSONObject object=new JSONObject();
        try {
            // The body is always {"UserName":""}. A non-null key with a String value does not make
            // put throw, so the catch only satisfies the checked exception.
            object.put("UserName","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse,AllCategoryBean.class);
    }

    @Override
    public String getType() {
        return "tCategory/selectAll";
    }
}
