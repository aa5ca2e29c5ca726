/*
 * Posts one evaluation to tEvaluate/insert, carrying the user, gym, order, mark and content, and
 * parses the reply into SuccessBean.
 */
package com.example.gymreservation.request;

import com.example.gymreservation.bean.SuccessBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertEvaluateRequest extends BaseRequest{

    /**
     * The fields are boxed Integers, so a caller can pass null. Unboxed int casts would throw on
     * null.
     */
    private Integer userId;
    private Integer gymId;
    private Integer orderId;
    private Integer marke;
    private String content;

    @Override
    public BaseRequest setParams(Object... params) {
        // Expects five params in this order. Nothing is caught here, so a shorter array or a wrong
        // type throws to the caller, possibly after the earlier fields are set.
        userId = (Integer) params[0];
        gymId = (Integer) params[1];
        orderId = (Integer) params[2];
        marke = (Integer) params[3];
        content = (String) params[4];
        return this;
    }

    @Override
    public String getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            // A null field removes its key instead of writing JSON null. For example, a null
            // orderId gives a body without "orderId".
            object.put("userId", userId);
            object.put("gymId", gymId);
            object.put("orderId", orderId);
            object.put("marke", marke);
            object.put("content", content);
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
        return "tEvaluate/insert";
    }
}
