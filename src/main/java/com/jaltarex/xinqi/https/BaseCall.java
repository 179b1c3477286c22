/*
 * Parses each HTTP response body into a CallBackModule for the anonymous callbacks in HttpApi,
 * which add only onError and onResponse. The raw text is kept on the result. A Status of "2" also
 * clears the saved x_token and restarts the app at LoginActivity, yet the result is still returned
 * and reaches onResponse.
 */
package com.jaltarex.xinqi.https;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.application.MyApplication;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.L;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseCall extends Callback<CallBackModule> {
    @Override
    public CallBackModule parseNetworkResponse(Response response, int i) throws IOException {
        // OkHttp lets a body be read only once, so the text is stored on the result for later
        // toBean, toArray or toObject calls.
        String res = response.body().string();
        CallBackModule callBackModule = new Gson().fromJson(res, CallBackModule.class);
        callBackModule.setResponse(res);

        // Status "2": the login has expired, so drop the token and go back to the login screen
        if ("2".equals(callBackModule.getStatus())) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   Toast.makeText(MyApplication.getContext(), ErrorCode.getInstance().errorMsg("2"), Toast.LENGTH_LONG).show();
                }
            });

            SPUtil.getInstance().removeData("x_token");
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
            // empties the back stack so the previous screens cannot be returned to.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getContext().startActivity(intent);
        }

        L.api(res);
        return callBackModule;
    }
}
