/*
 * Reuses the station form with the user block made visible, and sends the station and user fields
 * together as one register request instead of a create or an edit.
 */
package com.jaltarex.xinqi.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.request.RegisterBean;
import com.jaltarex.xinqi.https.HttpApi;

import java.util.Map;

/**
 * Registers a user together with a first station: the station form plus the user fields.
 */
public class FastRegistrationActivity extends CreateStationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs the form setup first; the title it set is then replaced.
        super.onCreate(savedInstanceState);
        setTitleText(R.string.register);
        findViewById(R.id.ll_user).setVisibility(View.VISIBLE);
    }

    @Override
    protected void send(Map<String, Object> form) {
        // Runs after the base REQUIRED pass has already demanded both password fields; a mismatch
        // stops here, before any request is made.
        if (!text(R.id.edt_password).equals(text(R.id.edt_password2))) {
            showShort(getString(R.string.password_differ));
            return;
        }
        // Email and ContactTel are not in REQUIRED, so they may be sent empty.
        form.put("UserName", text(R.id.edt_user_name));
        form.put("Pwd", text(R.id.edt_password));
        form.put("Email", text(R.id.edt_email));
        form.put("ContactTel", text(R.id.edt_contact_tel));
        mProgressDialogManager.show();
        HttpApi.getInstance().register(toBean(form, RegisterBean.class), mSaveCallBack);
    }
}
