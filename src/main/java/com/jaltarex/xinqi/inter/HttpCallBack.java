/*
 * Callback for a request's outcome: a CallBackModule on response, or an error string on failure.
 */
package com.jaltarex.xinqi.inter;

import com.jaltarex.xinqi.https.CallBackModule;

/**
 * description：
 *
 * 请求结果的回调
 */
public interface HttpCallBack {

    void onResponse(CallBackModule module);

    void onFailure(String error);

}
