/*
 * Holds one parsed server reply. Gson fills Status, Message and TotalCount from the top-level JSON
 * keys with the same names, BaseCall stores the raw text, and the conversion methods re-read that
 * text as a bean, a JSONArray or a JSONObject.
 */
package com.jaltarex.xinqi.https;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallBackModule {
    private String Status;
    private String Message;
    /**
     * Stays 0 when the reply has no TotalCount key.
     */
    private int TotalCount;
    private String response;
    private JSONArray mJSONArray;
    private JSONObject mJSONObject;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public <T> T toBean(Class<T> cls) {
        return new Gson().fromJson(response, cls);
    }

    public <T> T toBeanSerializeNulls(Class<T> cls){
        return new GsonBuilder().serializeNulls().create().fromJson(response,cls);
    }

    /**
     * Parsed on the first call and cached. setResponse does not clear the cache, and a failed
     * parse leaves it null, so the next call tries again.
     */
    public JSONArray toArray() throws JSONException{
        if(mJSONArray==null){
            mJSONArray=new JSONArray(response);
        }
        return mJSONArray;
    }

    public JSONObject toObject() throws JSONException{
        if(mJSONObject==null){
            mJSONObject=new JSONObject(response);
        }
        return mJSONObject;
    }


    public boolean isSuccess(){
        // Only the exact string "0" counts as success. A reply without a Status key leaves it
        // null, and this line then throws NullPointerException.
        if(Status.equals("0")){
            return true;
        }
        return false;
    }
}
