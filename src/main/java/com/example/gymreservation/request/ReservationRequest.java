/*
 * Books a gym slot at tOrder/reservation, sending user, gym, category, place, price and times, and
 * parses the reply into SuccessBean.
 */
package com.example.gymreservation.request;

import android.util.Log;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationRequest extends BaseRequest {
    private int userId;
    private int gymId;
    private String categoryName;
    private  String place;
    private int price;
    private String startTime;
    private String endTime;
    private String createTime;

    @Override
    public BaseRequest setParams(Object... params) {
        // Expects eight params in this order, and each (int) cast needs an Integer. A single try
        // covers all eight. For example, a Double at params[4] sets userId, gymId, categoryName
        // and place, then fails, leaving price, startTime, endTime and createTime at their old
        // values.
        try {
        userId=(int) params[0];
        gymId=(int)params[1];
        categoryName=(String)params[2];
        place=(String)params[3];
        price=(int)params[4];
        startTime=(String) params[5];
        endTime=(String)params[6];
        createTime=(String)params[7];
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        // The keys are written in a different order from the params. JSON object members are
        // unordered, so the server reads them by name.
        try {
            object.put("userId",userId);
            object.put("gymId",gymId);
            object.put("price",price);
            object.put("categoryName",categoryName);
            object.put("startTime",startTime);
            object.put("endTime",endTime);
            object.put("place",place);
            object.put("createTime",createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the body at debug level under the tag "papa".
        Log.d("papa","object.toString()="+object.toString());
        return object.toString();
    }
    @Override
    public Object onResponseParse(String parse) {
        return new Gson().fromJson(parse, SuccessBean.class);
    }

    @Override
    public String getType() {
        return "tOrder/reservation";
    }
}
