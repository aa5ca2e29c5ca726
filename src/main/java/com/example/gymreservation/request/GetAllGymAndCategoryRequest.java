/*
 * Asks tGym/selectAll for gyms with their categories, filtered by the region given to setParams,
 * and parses the reply into AllGymAndCategoryBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllGymAndCategoryRequest extends BaseRequest{

    private String region;//校区

    @Override
    public BaseRequest setParams(Object... params) {
        // params[0] must be a String. A missing element or another type throws to the caller.
        region=(String)params[0];
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object=new JSONObject();
        try {
            // A null region removes the key from the JSONObject, so the body becomes "{}" rather
            // than {"region":null}.
            object.put("region",region);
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
        return "tGym/selectAll";
    }
}
