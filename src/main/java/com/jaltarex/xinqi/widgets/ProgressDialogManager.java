/*
 * Wraps one ProgressDialog with a fixed message. show and dismiss each check isShowing first, so
 * repeated or unmatched calls do nothing.
 */
package com.jaltarex.xinqi.widgets;

import android.app.ProgressDialog;
import android.content.Context;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

/**
 * description：waiting dialog shown while a request runs
 */
public class ProgressDialogManager {

    private ProgressDialog mDialog;

    public ProgressDialogManager(Context context) {
        // Uses the app's "loading" string when no message is given.
        this(context, Utils.getString(R.string.loading));
    }

    public ProgressDialogManager(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        // A touch outside does not close it; cancelable is left at the ProgressDialog default.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
