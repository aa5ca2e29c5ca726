/*
 * Asks tGym/selectByCaName for the gyms in one category and parses the reply into
 * AllGymAndCategoryBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGymByCategoryNameRequest extends BaseRequest{

    private String categoryName;

    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // A cast failure or an empty array is caught and logged, leaving categoryName null.
            categoryName = (String) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object=new JSONObject();
        try {
            // A null name removes the key, so the body becomes "{}".
            object.put("categoryName",categoryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse,AllGymAndCategoryBean.class);
    }

    @Override
    public String getType() {
        return "tGym/selectByCaName";
    }
}
