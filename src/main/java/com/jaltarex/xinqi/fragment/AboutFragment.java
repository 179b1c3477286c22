/*
 * Shows the version line, opens a change password dialog and logs the user out. initView reads the
 * guest flag and hides the password entry for guests, initData fills in the version, and
 * initListener wires the two buttons. The dialog checks its three fields locally and only then
 * calls modifyPwd, which sends the change through HttpApi and closes the dialog on success.
 */
package com.jaltarex.xinqi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;

/**
 * The app's version, change password (not for guests) and log out.
 */
public class AboutFragment extends BaseFragment {

    private TextView tvVersion, tvChangePassword;
    private View btnLogout;
    private boolean isGuest;

    @Override
    protected void initView() {
        // Missing arguments count as not a guest, so the password entry stays visible.
        isGuest = getArguments() != null && getArguments().getBoolean("guest");
        tvVersion = mRootView.findViewById(R.id.tv_version);
        tvChangePassword = mRootView.findViewById(R.id.tv_change_password);
        btnLogout = mRootView.findViewById(R.id.btn_logout);
        if (isGuest)
            tvChangePassword.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        tvVersion.setText(Utils.getString(R.string.current_version) + Utils.getVersion());
    }

    @Override
    protected void initListener() {
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The x_token entry is removed first, so it is already gone by the time the login
                // screen starts.
                SPUtil.getInstance().removeData("x_token");
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // so Back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_about;
    }

    private void showPasswordDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        // With a null parent, the layout attributes on the XML root are not applied.
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        dialog.setContentView(contentView);
        final EditText etOld = contentView.findViewById(R.id.et_old_password);
        final EditText etNew = contentView.findViewById(R.id.et_new_password);
        final EditText etConfirm = contentView.findViewById(R.id.et_confirm_password);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so spaces around a password are dropped and a field holding
                // only spaces counts as empty.
                String oldPwd = etOld.getText().toString().trim();
                String newPwd = etNew.getText().toString().trim();
                String confirm = etConfirm.getText().toString().trim();
                // The checks run in order, empty fields first and then a mismatch; for example old
                // a, new b, confirm c passes the first check and shows password_not_same.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirm)) {
                    showShort(Utils.getString(R.string.password_empty));
                } else if (!newPwd.equals(confirm)) {
                    showShort(Utils.getString(R.string.password_not_same));
                } else {
                    // Handing the dialog over lets the HTTP callback decide when to close it.
                    modifyPwd(oldPwd, newPwd, dialog);
                }
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, because nothing has been sent yet.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog stays open when the portal refuses, so the fields can be corrected.
     */
    private void modifyPwd(String oldPwd, String newPwd, final Dialog dialog) {
        HttpApi.getInstance().modifyPwd(oldPwd, newPwd, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.modify_success));
                    dialog.dismiss();
                } else {
                    // ErrorCode turns the refusal's status code into the message shown.
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request also leaves the dialog open and shows the generic modify_fail
                // text.
                showShort(Utils.getString(R.string.modify_fail));
            }
        });
    }
}
