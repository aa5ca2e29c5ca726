/*
 * Asks tGym/selectAllParam for gyms, optionally for one user, and parses the reply into
 * AllGymAndCategoryBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllGymParamRequest extends BaseRequest {
    private int userId=0;

    @Override
    public BaseRequest setParams(Object... params) {
        // The cast is not guarded. An empty array or a non-Integer throws to the caller.
        userId=(int)params[0];
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object=new JSONObject();
        try {
            // 0 means no user is given. For example, userId 5 sends {"userId":5}, while the
            // default 0 sends "{}".
            if (userId!=0){
            object.put("userId",userId);
            }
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
        return "tGym/selectAllParam";
    }
}
