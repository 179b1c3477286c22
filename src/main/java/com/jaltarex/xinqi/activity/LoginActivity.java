/*
 * Implements the login screen. onCreate opens a private preferences file, wires the views, refills
 * remembered credentials and asks an update service whether a newer build exists. A normal login
 * checks that both fields are filled, may store them, and exchanges them for a token through
 * HttpApi. The shared-station button uses the same token path with a fixed guest account. On
 * success the token and role go into SPUtil and MainActivity starts with a guest flag. Other
 * buttons open Wi-Fi setup, registration or a forgot-password dialog, or toggle password masking.
 */
package com.jaltarex.xinqi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.bean.result.LoginResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.L;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.jaltarex.xinqi.wifi.WifiListActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button login, shareStationList, configureWifi;
    private EditText userName, password;
    private ImageView showPassword;

    private CheckBox rememberPassword;
    private TextView register, forgetPassword, tvVer;
    private String user, pass;

    private SharedPreferences sharedPreferences;
    private boolean isSaved = false;

    private boolean isSee = false;

    private boolean haveEmail = false;

    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This must be assigned before init() and getSaveUserName(), because the checkbox listener
        // and the credential restore both read and write it.
        sharedPreferences = getSharedPreferences("thinkpowerappdata", Context.MODE_PRIVATE);
        // Views must be found before getSaveUserName() fills them and calls setChecked on the
        // checkbox.
        init();
        getSaveUserName();

        //检查更新
        checkUpdate();

    }

    public void init() {
        login = findViewById(R.id.login_in);
        shareStationList = findViewById(R.id.share_powerStation_list);
        configureWifi = findViewById(R.id.configure_wifi);
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        showPassword = findViewById(R.id.show_password);
        rememberPassword = findViewById(R.id.remember_password);
        register = findViewById(R.id.register);
        forgetPassword = findViewById(R.id.forget_password);
        tvVer = findViewById(R.id.tvVer);
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
        login.setOnClickListener(this);
        shareStationList.setOnClickListener(this);
        configureWifi.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        rememberPassword
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // isSaved mirrors the checkbox. Unchecking erases the stored credentials
                        // at once. Checking only sets the flag: saved() writes the credentials at
                        // the next login attempt, before the server has replied.
                        isSaved = isChecked;
                        if (!isChecked) {
                            SharedPreferences.Editor editor = sharedPreferences
                                    .edit();
                            editor.remove("username");
                            editor.remove("password");
                            editor.putBoolean("isSaved", false);
                            editor.apply();
                        }
                    }
                });

        tvVer.setText(Utils.getString(R.string.current_version) + Utils.getVersion());
    }


    private void getSaveUserName() {
        // With no stored flag the default is false, and the fields stay empty. Calling
        // setChecked(true) below also fires the listener above, which sets isSaved to true again.
        isSaved = sharedPreferences.getBoolean("isSaved", false);
        if (isSaved) {
            user = sharedPreferences.getString("username", "");
            pass = sharedPreferences.getString("password", "");
            rememberPassword.setChecked(true);
            userName.setText(user);
            password.setText(pass);
        }

        SPUtil.getInstance().putString("username", "123");
        SPUtil.getInstance().getString("username");
        SPUtil.getInstance().removeData("username");
        SPUtil.getInstance().clearData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.configure_wifi:
                startActivity(new Intent(this,WifiListActivity.class));
                break;
            case R.id.show_password:
                // isSee tracks the current state. Each tap flips it and swaps both the eye icon
                // and the input type.
                if (isSee) {
                    isSee = false;
                    showPassword.setImageResource(R.drawable.hide);
                    // Text class combined with the password variation masks the typed characters.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSee = true;
                    showPassword.setImageResource(R.drawable.display2);
                    // The visible-password variation shows the characters in clear.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.register:
                Intent intent = new Intent(mContext, FastRegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.login_in:
                SPUtil.getInstance().removeData("x_token");
                userLogin();
                break;
            case R.id.forget_password:
                showCustomizeDialog();
                break;
            case R.id.share_powerStation_list:
                getToken("guest", "123456", true);
                break;
            default:
                break;
        }
    }

    /**
     * Writes only when the remember box is checked. The values are the trimmed strings that
     * isNoEmpty() stored in user and pass.
     */
    private void saved(String username, String password) {
        if (isSaved) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("username", username);
            editor.putString("password", password);
            editor.putBoolean("isSaved", true);
            editor.apply();
        }
    }


    private boolean isNoEmpty() {
        // Trimming happens here, as a side effect that fills the user and pass fields; userLogin()
        // depends on it. For example, "  bob " becomes "bob", and a password made only of spaces
        // counts as empty and is rejected.
        user = userName.getText().toString().trim();
        pass = password.getText().toString().trim();
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass))
            return true;
        else
            return false;

    }


    private void userLogin() {
        if (isNoEmpty()) {
            saved(user, pass);
            getToken(user, pass, false);
        } else {
            showShort(Utils.getString(R.string.logincheck));
        }
    }


    private void showCustomizeDialog() {
        // The dialog is not cancelable, so back and outside taps do nothing. Only the close image
        // or the confirm button dismisses it.
        final Dialog customizeDialog = new Dialog(this, R.style.mydialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_forget_password, null);
        customizeDialog.setContentView(dialogView);
        customizeDialog.setCancelable(false);
        TextView text1 = dialogView.findViewById(R.id.text1);
        TextView text2 = dialogView.findViewById(R.id.text2);
        TextView text3 = dialogView.findViewById(R.id.text3);

        // haveEmail picks between the two message sets shown in the three text views.
        if (haveEmail) {
            text1.setText(R.string.user_and_pass_send_to_email);
            text2.setText(R.string.the_email);
            text3.setText(R.string.please_attention_check);
        } else {
            text1.setText(R.string.please_send_email_to_service);
            text2.setText(R.string.reset_password);
            text3.setText(R.string.the_email);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = customizeDialog.getWindow().getAttributes();
        // The width is set from the display metrics after setContentView, so the dialog spans the
        // full screen width.
        attributes.width = displayMetrics.widthPixels;
        customizeDialog.getWindow().setAttributes(attributes);

        Button enter = dialogView.findViewById(R.id.que_ding);
        ImageView image = dialogView.findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
        customizeDialog.show();
    }

    /**
     * Any old token is removed first, so a failed attempt leaves no token stored. On success the
     * token and role are saved before MainActivity starts, carrying the guest flag. On a failed
     * status, ErrorCode turns the status into a message. The progress dialog is dismissed on every
     * path. LoginActivity is not finished, so it stays beneath MainActivity.
     */
    private void getToken(String user, String pwd, final boolean guest) {
        SPUtil.getInstance().removeData("x_token");
        mProgressDialogManager.show();
        HttpApi.getInstance().getToken(user, pwd, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    LoginResult loginResult = callBackModule.toBean(LoginResult.class);
                    LoginResult.DataBean data = loginResult.getData();
                    SPUtil.getInstance().putString("x_token", data.getToken());
                    SPUtil.getInstance().putString("role_id", data.getRole());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("guest", guest);
                    startActivity(intent);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                mProgressDialogManager.dismiss();
                showShort(error);
            }
        });
    }


    /**
     * Posts the project name and OS to the update service. A "Status" of "0" means the reply
     * carries data. The server's VER is then compared with the local version code. For example,
     * local 5 and server 6 shows the prompt, while equal codes show nothing. Network errors are
     * only logged and JSON errors are only printed, so the login screen works without the check.
     */
    private void checkUpdate() {
        OkHttpUtils
                .post()
                .url("https://portal.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer")
                .addHeader("Token", "UPDATE_SERVICE_TOKEN")
                .addParams("PrjName", "xinqi")
                .addParams("OS", "Android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("0".equals(jsonObject.getString("Status"))) {
                                int servicever = jsonObject.getJSONObject("Data").getInt("VER");
                                L.e("服务器版本号:" + servicever);
                                if (Utils.getVersionCode(mContext)< servicever) {
                                    showVersion("https://download.example/download/xinqi_android.apk", "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The dialog is not cancelable, so the user must choose. Download hands the URL to an
     * ACTION_VIEW intent for whatever app handles it, and Cancel just closes the dialog.
     */
    private void showVersion(final String url, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(Utils.getString(R.string.version_update));
        builder.setPositiveButton(Utils.getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
