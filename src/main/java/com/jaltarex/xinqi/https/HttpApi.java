/*
 * Sends each app request to the portal server as an asynchronous POST and forwards the outcome to
 * an HttpCallBack. Every method builds its URL from the ACCOUNT or STATION base, sets a Token
 * header, and adds either form parameters or a Gson-encoded JSON body. It then executes with an
 * anonymous BaseCall: onError passes the exception text to onFailure, and onResponse passes the
 * parsed CallBackModule. Sign-in, registration and lookup lists use the time-based header, while
 * account and station work uses the stored x_token, which BaseCall removes on Status "2". Each
 * method returns before its request finishes.
 */
package com.jaltarex.xinqi.https;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltarex.xinqi.bean.request.CreateStationBean;
import com.jaltarex.xinqi.bean.request.RegisterBean;
import com.jaltarex.xinqi.bean.request.SearchStation;
import com.jaltarex.xinqi.bean.request.StationEdtBean;
import com.jaltarex.xinqi.bean.request.WarningBean;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.ToDes;
import com.jaltarex.xinqi.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

public class HttpApi {
    private static final String HOST = "https://www.solar-portal.example:";
    private static final String PORT = "8100";
    private static final String ACCOUNT = HOST + PORT + "/api/account";
    private final static String STATION = HOST + PORT + "/api/station";
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static volatile HttpApi instance = new HttpApi();
    /**
     * These are full URLs on their own hosts, not built from HOST or PORT, and are public for use
     * outside this class.
     */
    public final static String GET_APP_VER = "https://portal.update-service.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer";
    public final static String DOWNLOAD = "https://www.solar-portal.example/download/xinqi_android.apk";

    /**
     * Private, so the instance field holds the only object.
     */
    private HttpApi() {

    }

    public static HttpApi getInstance() {
        return instance;
    }

    /**
     * Reads the login token saved under x_token. BaseCall removes that key on Status "2", after
     * which these requests send whatever SPUtil returns for a missing key. Not to be confused with
     * the public getToken overload that signs in.
     */
    private String getToken() {
        return SPUtil.getInstance().getString("x_token");

    }

    // Encrypted current time, sent as token where no login token is used
    private String getTokenUTC() {
        // The text from Utils.timeFormat() is encoded by ToDes under a fixed key. A null result
        // becomes an empty string, so the header value is never null, which OkHttp would reject.
        String res = ToDes.encode("YOUR_KEY", Utils.timeFormat().getBytes());
        return res == null ? "" : res;
    }

    /**
     * Signs in with the user name, password and device UUID as form fields. It uses the time-based
     * header because no login token exists yet.
     */
    public void getToken(String name, String passwd, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetToken")
                .addHeader("Token", getTokenUTC())
                .addParams("UserName", name)
                .addParams("Pwd", passwd)
                .addParams("UUID", Utils.getUUID())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passes only getMessage(), which can be null, while the other methods
                        // pass toString(), which also includes the exception class name.
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        // Runs for any reply that parsed, whatever its Status, so the caller has
                        // to check isSuccess before trusting the data.
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * getCurrency, getTimeZoneList and getCountrys send no parameters, only the time-based header.
     */
    public void getCurrency(final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetCurrency")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    public void getTimeZoneList(final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetTimeZoneList")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    public void getCountrys(final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetCountrys")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * ParentID is sent as given, with the same time-based header as the other lookup lists.
     */
    public void getProvinces(String parentId, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetProvinces")
                .addHeader("Token", getTokenUTC())
                .addParams("ParentID", parentId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends the RegisterBean as a JSON body rather than form fields. Plain Gson leaves out fields
     * that are null.
     */
    public void register(RegisterBean param, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .postString()
                .url(ACCOUNT + "/Register")
                .addHeader("Token", getTokenUTC())
                .content(new Gson().toJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Unlike the sign-in and lookup calls, this needs the stored login token; both passwords go as
     * form fields.
     */
    public void modifyPwd(String oldPwd, String newPwd, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/ModifyPwd")
                .addHeader("Token", getToken())
                .addParams("OldPwd", oldPwd)
                .addParams("NewPwd", newPwd)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    public void getStationList(SearchStation station, final HttpCallBack callBack) {
        // IsPub "0" selects the login token and any other value selects the time-based one; for
        // example, IsPub "1" sends getTokenUTC(). A null IsPub throws here before any request is
        // built. The whole SearchStation, IsPub included, is then sent as the JSON body.
        String tk = station.getIsPub().equals("0") ? getToken() : getTokenUTC();
        OkHttpUtils
                .postString()
                .url(STATION + "/GetStationList")
                .addHeader("Token", tk)
                .content(new Gson().toJson(station))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the same JSON-body pattern as register but with the login token, so null fields of
     * CreateStationBean are omitted.
     */
    public void createStation(CreateStationBean param, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .postString()
                .url(STATION + "/CreateStation")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    public void deleteStation(String id, final HttpCallBack httpCallBack) {
        // The header is added before the URL; the builder keeps both separately, so this order has
        // no effect.
        OkHttpUtils
                .post()
                .addHeader("Token", getToken())
                .url(STATION + "/DeleteStation")
                .addParams("ID", id)
                .build()
                .execute(new BaseCall() {
                    // Inside the callbacks, the library's int id parameter hides this method's
                    // String id, so the station ID cannot be referred to by name here.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * The serializeNulls Gson writes null fields as explicit JSON nulls instead of dropping them
     * as createStation does, so every StationEdtBean field appears in the body.
     */
    public void editStation(StationEdtBean param, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .postString()
                .url(STATION + "/EditStation")
                .addHeader("Token", getToken())
                .content(new GsonBuilder().serializeNulls().create().toJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * The ID is passed through as a String here, while the overview, inverter and map calls take
     * an int and convert it with String.valueOf.
     */
    public void getStationInfoForEdit(String id, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/GetStationInfoForEdit")
                .addHeader("Token", getToken())
                .addParams("ID", id)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends the station under the key "ID", as do GetInvertersByStationID and SingleStationMap.
     * The chart and inverter calls below use "StationID" instead, so the key must match each
     * endpoint.
     */
    public void getStationOverView(int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/StationOverView")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * The alarm filters go as a JSON body built by plain Gson, so null fields of WarningBean are
     * omitted.
     */
    public void getQueryAlarms(WarningBean param, final HttpCallBack callBack) {
        OkHttpUtils
                .postString()
                .url(STATION + "/QueryAlarms")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the same single "ID" field and login token as getStationOverView.
     */
    public void getInvertersByStationID(int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/GetInvertersByStationID")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Has the same shape as getStationOverView; only the endpoint differs.
     */
    public void getSingleStationMap(int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/SingleStationMap")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * The date string is forwarded unchanged, so the caller decides its format. The station goes
     * under "StationID".
     */
    public void getPowerChartData(String date, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/PowerChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends the same two fields as getPowerChartData, with the date again passed through
     * unchanged.
     */
    public void getMonthEnergyChartData(String date, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/MonthEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Also forwards the date unchanged, with StationID from String.valueOf; for example, 42
     * becomes "42".
     */
    public void getYearEnergyChartData(String date, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/YearEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Takes no date, only StationID.
     */
    public void getTotalEnergyChartData(int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/TotalEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * The year is sent as its decimal text through String.valueOf, alongside StationID.
     */
    public void getMonthEnergyComparison(int year, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/MonthEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the same parameters as getMonthEnergyComparison; only the endpoint differs.
     */
    public void getYearEnergyComparison(int year, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/YearEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends no parameters, only the login token header.
     */
    public void stationsMap(final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/StationsMap")
                .addHeader("Token", getToken())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * SN and StationID go as form fields, with the int id converted by String.valueOf.
     */
    public void addInverterToStation(String sn, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/AddInverterToStation")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends three form fields: SN, StationID and DayTime, the last forwarded unchanged.
     */
    public void getInverterPowerChartData(String sn, int id, String dayTime, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/InverterPowerChartData")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .addParams("DayTime", dayTime)
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the same SN and StationID fields as addInverterToStation, sent to InverterDetails.
     */
    public void getInverterDetails(String sn, int id, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/InverterDetails")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * The station parameter is named stationID here, so unlike deleteStation it is not hidden by
     * the callbacks' id parameter.
     */
    public void deleteSN(String sn, int stationID, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/DeleteSN")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(stationID))
                .build()
                .execute(new BaseCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }
}
