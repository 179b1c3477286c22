/*
 * Collects a station form and posts it through HttpApi, either as a new station or as an edit of
 * the station named by the intent. Currency, time zone, country and province are picked from lists
 * fetched on each tap and shown in a drop-down PopupWindow. A pick stores its server ID in
 * timeZoneId, countryId or provinceId, and the field shows the localized name. The SN rows and a
 * footer holding the picture grid and submit button share one RecyclerView, and a picked picture
 * is kept both as the grid's Bitmap and as base64Img. Every request here goes through Reply, which
 * dismisses the progress dialog and shows errors before ok runs; subclasses reuse text, toBean,
 * send and mSaveCallBack.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.CreateStationAdapter;
import com.jaltarex.xinqi.adapter.PopUnitListAdapter;
import com.jaltarex.xinqi.adapter.SelectCountryProAdapter;
import com.jaltarex.xinqi.adapter.SelectRegionsAdapter;
import com.jaltarex.xinqi.adapter.TimezoneAdapter;
import com.jaltarex.xinqi.adapter.UploadGridViewAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.bean.request.CreateStationBean;
import com.jaltarex.xinqi.bean.request.StationEdtBean;
import com.jaltarex.xinqi.bean.result.CurrencyBean;
import com.jaltarex.xinqi.bean.result.LocationBean;
import com.jaltarex.xinqi.bean.result.TimeZoneBean;
import com.jaltarex.xinqi.customview.UploadPictureDialog;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.KeyboardPatch;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The station form: creates a station (SN rows below the fields), or with extras "edit" and
 * "STATIONID" edits that station (no SN rows). FastRegistrationActivity adds the user fields.
 */
public class CreateStationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One request code serves both the camera and the album intents, so onActivityResult handles
     * both results in a single branch.
     */
    private static final int REQUEST_PICTURE = 1;
    // text fields sent under the bean key of the same index
    private static final String[] KEYS = {"StationName", "Capacity", "Price", "Currency", "City", "Address", "Lat", "Lng"};
    /**
     * Must stay index-aligned with KEYS: loadStation fills FIELDS[i] from the reply's KEYS[i], and
     * submit sends FIELDS[i] back under KEYS[i].
     */
    private static final int[] FIELDS = {R.id.edt_station_name, R.id.edt_capacity, R.id.edt_price, R.id.edt_currency,
            R.id.edt_city, R.id.edt_address, R.id.edt_lat, R.id.edt_lng};
    // checked in this order while shown; the message names the field's hint
    private static final int[] REQUIRED = {R.id.edt_user_name, R.id.edt_password, R.id.edt_password2,
            R.id.edt_station_name, R.id.edt_capacity, R.id.edt_price, R.id.edt_currency, R.id.edt_timezone,
            R.id.edt_country, R.id.edt_lat, R.id.edt_lng};

    /**
     * These fields open a picker list when tapped. Time zone, country and province send the IDs
     * kept below rather than their text, while currency sends its text under the Currency key.
     */
    private EditText edtCurrency, edtTimezone, edtCountry, edtProvince;
    private CheckBox cbPublic;
    private CreateStationAdapter mSnAdapter;
    /**
     * SN row texts handed to CreateStationAdapter, which is notified after each add or delete.
     * Create mode starts with one empty row, and blank rows are dropped on submit.
     */
    private List<String> sns = new ArrayList<>();
    /**
     * Holds at most one picture: onActivityResult clears the list before adding, and onDelete
     * removes the entry.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private UploadGridViewAdapter mGridAdapter;
    private UploadPictureDialog mPictureDialog;
    private PopupWindow mPopup;
    private KeyboardPatch mKeyboardPatch;
    protected ProgressDialogManager mProgressDialogManager;
    /**
     * Server IDs behind the picker texts, plus the JPEG Base64 of a newly picked picture;
     * base64Img stays null until a picture is picked and returns to null when it is deleted.
     */
    private String timeZoneId, countryId, provinceId, base64Img;
    /**
     * Read once in onCreate. It decides the title, whether the station is loaded, and which
     * request send makes.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_station);
        edit = getIntent().getBooleanExtra("edit", false);
        mProgressDialogManager = new ProgressDialogManager(mContext);
        // Enabled here and disabled in onDestroy; the two calls belong together over the
        // activity's lifetime.
        mKeyboardPatch = new KeyboardPatch(this, findViewById(R.id.ll_root));
        mKeyboardPatch.enable();
        // initView must run before the branch, because loadStation writes into edtTimezone,
        // edtCountry, edtProvince and cbPublic, which initView looks up.
        initView();
        if (edit) {
            setTitleText(R.string.edit_station);
            loadStation();
        } else {
            setTitleText(R.string.create_station);
            // Gives a new station one empty SN field to type into.
            sns.add("");
        }
    }

    @Override
    protected void onDestroy() {
        mKeyboardPatch.disable();
        super.onDestroy();
    }

    /**
     * Protected so that FastRegistrationActivity can replace the title after this onCreate has set
     * it.
     */
    protected void setTitleText(int resId) {
        ((TextView) findViewById(R.id.tv_title)).setText(resId);
    }

    private void initView() {
        edtCurrency = findViewById(R.id.edt_currency);
        edtTimezone = findViewById(R.id.edt_timezone);
        edtCountry = findViewById(R.id.edt_country);
        edtProvince = findViewById(R.id.edt_province);
        cbPublic = findViewById(R.id.cb_public);
        for (int id : new int[]{R.id.iv_back, R.id.edt_currency, R.id.edt_timezone, R.id.edt_country, R.id.edt_province}) {
            findViewById(id).setOnClickListener(this);
        }

        RecyclerView rvSn = findViewById(R.id.rv_sn);
        rvSn.setLayoutManager(new LinearLayoutManager(mContext));
        // The footer is inflated with rvSn as its layout parent but is not attached; setFootView
        // hands it to the SN adapter.
        View foot = LayoutInflater.from(mContext).inflate(R.layout.item_station_form_foot, rvSn, false);
        foot.findViewById(R.id.btn_submit).setOnClickListener(this);
        mGridAdapter = new UploadGridViewAdapter(mContext, bitmaps);
        mGridAdapter.setMyOnClickListener(new UploadGridViewAdapter.MyOnClickListener() {
            @Override
            public void onSelectClick(View view, int position) {
                // The add slot is the cell just past the last bitmap. With no picture, position 0
                // equals size 0 and opens the sheet; a tap on an existing picture does nothing.
                if (position == bitmaps.size()) {
                    mPictureDialog.show();
                }
            }

            @Override
            public void onDelete(View view, int position) {
                bitmaps.remove(position);
                // Clearing base64Img together with the bitmap keeps submit from sending the
                // removed picture.
                base64Img = null;
                mGridAdapter.notifyDataSetChanged();
            }
        });
        ((GridView) foot.findViewById(R.id.gv_picture)).setAdapter(mGridAdapter);

        mSnAdapter = new CreateStationAdapter(mContext, sns);
        mSnAdapter.setFootView(foot);
        mSnAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {
            @Override
            public void onAddSn(View view, int position) {
                sns.add("");
                mSnAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteSn(View view, int position) {
                sns.remove(position);
                mSnAdapter.notifyDataSetChanged();
            }
        });
        rvSn.setAdapter(mSnAdapter);

        // the first entry is the sheet's title
        mPictureDialog = new UploadPictureDialog(mContext).builder(getString(R.string.station_picture),
                getString(R.string.take_photo), getString(R.string.from_album));
        mPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                // Position 1 starts the camera, and any other position above 0 opens the album
                // picker; the sheet is dismissed before the intent is launched.
                if (position == 0) {
                    return;
                }
                mPictureDialog.dismiss();
                Intent intent = position == 1 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        });
    }

    /**
     * The camera returns a thumbnail in "data", the album a Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and results without data leave the current
        // picture unchanged.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // If the album Uri cannot be opened, the exception is only logged and bitmap stays
            // null, so the check below returns without touching the picture.
            bitmap = data.getData() != null
                    ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                    : (Bitmap) data.getParcelableExtra("data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 80, then Base64 without line breaks; this string is what
        // submit sends as Base64Img, while the Bitmap only feeds the grid.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        base64Img = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // Replacing instead of appending keeps a single picture, matching the single base64Img.
        bitmaps.clear();
        bitmaps.add(bitmap);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edt_currency:
                // Each tap fetches the list again, and the popup is built only inside ok, after
                // Reply has handled failures.
                HttpApi.getInstance().getCurrency(new Reply() {
                    @Override
                    void ok(CallBackModule module) {
                        final List<CurrencyBean.DataBean> list = module.toBean(CurrencyBean.class).getData();
                        PopUnitListAdapter adapter = new PopUnitListAdapter(mContext);
                        adapter.setMenuItem(list);
                        adapter.setOnClickListener(new Pick() {
                            @Override
                            public void onClick(View view, int position) {
                                // Currency has no separate ID: the chosen TVal text is what submit
                                // sends under the Currency key.
                                edtCurrency.setText(list.get(position).getTVal());
                                mPopup.dismiss();
                            }
                        });
                        // PopUnitListAdapter is set on a ListView, so this picker uses the View
                        // overload of showList, while the other pickers pass RecyclerView
                        // adapters.
                        ListView listView = new ListView(mContext);
                        listView.setAdapter(adapter);
                        showList(edtCurrency, listView);
                    }
                });
                break;
            case R.id.edt_timezone:
                HttpApi.getInstance().getTimeZoneList(new Reply() {
                    @Override
                    void ok(CallBackModule module) {
                        final List<TimeZoneBean.DataBean> list = module.toBean(TimeZoneBean.class).getData();
                        TimezoneAdapter adapter = new TimezoneAdapter(mContext, list);
                        adapter.setOnClickListener(new Pick() {
                            @Override
                            public void onClick(View view, int position) {
                                timeZoneId = list.get(position).getID();
                                edtTimezone.setText(local(list.get(position).getTKEY_CN(), list.get(position).getTKEY_EN()));
                                mPopup.dismiss();
                            }
                        });
                        showList(edtTimezone, adapter);
                    }
                });
                break;
            case R.id.edt_country:
                HttpApi.getInstance().getCountrys(new Reply() {
                    @Override
                    void ok(CallBackModule module) throws JSONException {
                        // The country list is parsed with Gson straight from the Data array of the
                        // raw JSON, not through toBean.
                        final List<CountryBean> list = new Gson().fromJson(module.toObject().getJSONArray("Data").toString(),
                                new TypeToken<List<CountryBean>>() {
                                }.getType());
                        SelectCountryProAdapter adapter = new SelectCountryProAdapter(mContext, list);
                        adapter.setOnClickListener(new Pick() {
                            @Override
                            public void onClick(View view, int position) {
                                // Choosing a different country clears the province, because
                                // provinces are fetched per countryId. Re-choosing the same
                                // country keeps the province; with countryId still null, any
                                // choice clears it.
                                if (!list.get(position).getID().equals(countryId)) {
                                    provinceId = null;
                                    edtProvince.setText("");
                                }
                                countryId = list.get(position).getID();
                                edtCountry.setText(local(list.get(position).getCnName(), list.get(position).getEnName()));
                                mPopup.dismiss();
                            }
                        });
                        showList(edtCountry, adapter);
                    }
                });
                break;
            case R.id.edt_province:
                // Without a country no request is made, and the toast names the country field by
                // its hint.
                if (countryId == null) {
                    showShort(getString(R.string.please_fill, edtCountry.getHint()));
                    break;
                }
                HttpApi.getInstance().getProvinces(countryId, new Reply() {
                    @Override
                    void ok(CallBackModule module) {
                        final List<LocationBean.DataBean> list = module.toBean(LocationBean.class).getData();
                        SelectRegionsAdapter adapter = new SelectRegionsAdapter(mContext, list);
                        adapter.setOnClickListener(new Pick() {
                            @Override
                            public void onClick(View view, int position) {
                                provinceId = list.get(position).getID();
                                edtProvince.setText(local(list.get(position).getCnName(), list.get(position).getEnName()));
                                mPopup.dismiss();
                            }
                        });
                        showList(edtProvince, adapter);
                    }
                });
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a RecyclerView adapter in a vertical RecyclerView and shows it through the View
     * overload.
     */
    private void showList(View anchor, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        showList(anchor, recyclerView);
    }

    private void showList(View anchor, View list) {
        // A new focusable popup, full width under the anchor, replaces mPopup on each open; the
        // pick listeners dismiss whichever popup mPopup holds at that moment.
        mPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.showAsDropDown(anchor);
    }

    /**
     * Returns the Chinese name only when the language is exactly "zh-cn"; any other value, null
     * included, gets the English name.
     */
    private static String local(String cn, String en) {
        return "zh-cn".equals(Utils.getLanguage()) ? cn : en;
    }

    protected String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void loadStation() {
        mProgressDialogManager.show();
        // STATIONID is sent as a string and falls back to 0 if the extra is absent; send uses the
        // same rule.
        HttpApi.getInstance().getStationInfoForEdit(String.valueOf(getIntent().getIntExtra("STATIONID", 0)), new Reply() {
            @Override
            void ok(CallBackModule module) throws JSONException {
                // optString gives an empty string for any missing key, so an absent field shows
                // blank instead of throwing.
                JSONObject data = module.toObject().getJSONObject("Data");
                for (int i = 0; i < KEYS.length; i++) {
                    ((EditText) findViewById(FIELDS[i])).setText(data.optString(KEYS[i]));
                }
                // Restoring the IDs lets an edit that leaves the pickers untouched submit the same
                // time zone, country and province again.
                timeZoneId = data.optString("TimeZoneID");
                countryId = data.optString("CountryID");
                provinceId = data.optString("ProvinceID");
                edtTimezone.setText(local(data.optString("TKEY_CN"), data.optString("TKEY_EN")));
                edtCountry.setText(local(data.optString("CountryCnName"), data.optString("CountryEnName")));
                edtProvince.setText(local(data.optString("ProvinceCnName"), data.optString("ProvinceEnName")));
                cbPublic.setChecked("1".equals(data.optString("IsPublic")));
            }
        });
    }

    private void submit() {
        // Checks REQUIRED in order and stops at the first empty field. Fields that are not shown
        // are skipped, so the user fields count only while their container is visible. Time zone
        // and country are checked by their text, not by their IDs.
        for (int id : REQUIRED) {
            EditText field = findViewById(id);
            if (field.isShown() && field.getText().toString().trim().isEmpty()) {
                showShort(getString(R.string.please_fill, field.getHint()));
                return;
            }
        }
        // Every value is a String except SNs, which is a list; toBean maps the keys onto the
        // request bean.
        Map<String, Object> form = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            form.put(KEYS[i], text(FIELDS[i]));
        }
        form.put("TimeZoneID", timeZoneId);
        form.put("CountryID", countryId);
        form.put("ProvinceID", provinceId);
        form.put("IsPublic", cbPublic.isChecked() ? "1" : "0");
        // left out (null) while no new picture is picked: an edit keeps the old one
        form.put("Base64Img", base64Img);
        // Blank rows are dropped and the rest trimmed: [" A1 ", ""] is sent as ["A1"], and with no
        // SNs an empty list is sent.
        List<String> list = new ArrayList<>();
        for (String sn : sns) {
            if (!sn.trim().isEmpty()) {
                list.add(sn.trim());
            }
        }
        form.put("SNs", list);
        // send is the override point: create or edit here, register in FastRegistrationActivity.
        send(form);
    }

    /**
     * Sends the checked form: EditStation in edit mode, else CreateStation.
     */
    protected void send(Map<String, Object> form) {
        mProgressDialogManager.show();
        if (edit) {
            // StationID is added only for an edit.
            form.put("StationID", String.valueOf(getIntent().getIntExtra("STATIONID", 0)));
            HttpApi.getInstance().editStation(toBean(form, StationEdtBean.class), mSaveCallBack);
        } else {
            HttpApi.getInstance().createStation(toBean(form, CreateStationBean.class), mSaveCallBack);
        }
    }

    /**
     * The form's keys are the beans' field names.
     */
    protected static <T> T toBean(Map<String, Object> form, Class<T> cls) {
        Gson gson = new Gson();
        // Converting the map to a JSON tree and back lets Gson fill the bean's fields by key; keys
        // that match no field of cls are ignored.
        return gson.fromJson(gson.toJsonTree(form), cls);
    }

    /**
     * Shared by every save path, including the register request of FastRegistrationActivity; on
     * success it toasts and closes the form.
     */
    protected HttpCallBack mSaveCallBack = new Reply() {
        @Override
        void ok(CallBackModule module) {
            showShort(getString(R.string.save_success));
            finish();
        }
    };

    /**
     * A reply of the portal: Status "0" goes to ok, any other is shown from ErrorCode.
     */
    abstract class Reply implements HttpCallBack {
        /**
         * Runs only for a successful reply, after the progress dialog is gone. A JSONException
         * thrown here is logged, and the screen stays as it was.
         */
        abstract void ok(CallBackModule module) throws JSONException;

        @Override
        public void onResponse(CallBackModule module) {
            // Dismissed first on every path, so both ok and the error toast run after the dialog
            // has closed.
            mProgressDialogManager.dismiss();
            if (!module.isSuccess()) {
                showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                return;
            }
            try {
                ok(module);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            mProgressDialogManager.dismiss();
            showShort(error);
        }
    }

    /**
     * Leaves the three-argument onClick of ListOnClickListener empty, so each picker writes only
     * the two-argument one.
     */
    abstract static class Pick implements ListOnClickListener {
        @Override
        public void onClick(View view, int position, BaseBean bean) {
        }
    }
}
