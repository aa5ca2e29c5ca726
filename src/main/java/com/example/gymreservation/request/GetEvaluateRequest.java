/*
 * Asks tEvaluate/queryAll for the evaluations of one gym and parses the reply into EvaluateBean.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.EvaluateBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEvaluateRequest extends BaseRequest {
    private int gymId;
    @Override
    public BaseRequest setParams(Object... params) {
        try {
            // A missing or non-Integer params[0] is caught and logged, leaving gymId at 0 on a new
            // instance.
            gymId = (int) params[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // gymId is always sent, even when it is 0, so a failed setParams gives {"gymId":0},
            // not an empty body.
            object.put("gymId",gymId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("papa","object.toString()="+object.toString());
        return object.toString();
    }

    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, EvaluateBean.class);
    }

    @Override
    public String getType() {
        return "tEvaluate/queryAll";
    }
}
