/*
 * Shows every station as a point on an AMap map and centers the camera on the device's location.
 * onCreateView wires the map view, sets the language and controls, loads the marker icon, starts a
 * one-time location request and prepares the overlay options. Each onResume asks the server for
 * all station coordinates. The response replaces pointList, and refresh() pushes those points into
 * a single MultiPointOverlay that is created on first use from overlayOptions. The location
 * callback runs on its own, moving the camera to the fix or to the default coordinates at zoom 6.
 */
package com.jaltarex.xinqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.StationMapBean;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StationDistributionFragment extends Fragment {

    //地图对象
    private AMap aMap = null;
    //mapview
    private TextureMapView mMapView = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Station list from the latest successful response. An empty list stands in until the first
     * response arrives.
     */
    private List<StationMapBean.DataBean> pointList;
    private UiSettings mUiSettings;
    /**
     * Default position strings, replaced only by a location fix.
     */
    private String lat = "31.288732";
    private String lng = "120.461099";
    private Context mContext;
    private MarkerOptions markerOption;
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Built once in initPointOverlay and read by refresh when it creates the overlay. overlay is
     * added to the map on the first refresh and reused after that.
     */
    private MultiPointOverlayOptions overlayOptions;
    private MultiPointOverlay overlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View inflate = inflater.inflate(R.layout.fragment_distribution, container, false);
        initView(inflate);
        //此方法必须重写
        mMapView.onCreate(savedInstanceState);

        // initData creates the icon bitmap, so it has to run before initPointOverlay, which builds
        // no options when the bitmap is missing.
        initData();
        initListener();
        //初始化定位
        initLocation();

        initPointOverlay();
        return inflate;
    }

    /**
     * 初始化
     */
    protected void initView(View view) {
        mMapView = view.findViewById(R.id.m_amap);
    }

    protected void initData() {
        initMap();
        // refresh reads this field, and the response swaps in its own list instead of filling this
        // one.
        pointList = new LinkedList<>();
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.positioning);

    }

    //初始化地图
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //设置地图语言
        if ("zh-cn".equals(Utils.getString(R.string.language))) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        // 添加地图的手势操作
        mUiSettings = aMap.getUiSettings();
        // Zoom buttons are hidden here, unlike on the single-station map, which shows them.
        mUiSettings.setZoomControlsEnabled(false);//隐藏默认的放大、缩小图标
    }

    /**
     * 初始化marker
     */
    private void initPointOverlay() {
        if (bitmapDescriptor == null) {
            return;
        }
        overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(bitmapDescriptor);
        // An anchor of 0.5, 0.5 centers each icon on its coordinate instead of putting a corner
        // there.
        overlayOptions.anchor(0.5f, 0.5f);
    }

    /**
     * 刷新点坐标信息
     */
    private void refresh() {
        // The first refresh adds the overlay; later ones, one for each resume's fetch, replace its
        // items.
        if (overlay == null) {
            overlay = aMap.addMultiPointOverlay(overlayOptions);
        }
        List<MultiPointItem> items = new ArrayList<>();
        // Builds one MultiPointItem per station in list order, so three stations give three items.
        // An empty list leaves the overlay with no points.
        for (int i = 0; i < pointList.size(); i++) {
            items.add(new MultiPointItem(new LatLng(
                    pointList.get(i).getLat(),
                    pointList.get(i).getLng())));
        }
        // setItems replaces the overlay's whole item set, so stations the server no longer returns
        // disappear on the next refresh.
        overlay.setItems(items);
    }

    protected void initListener() {

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the location client created in initLocation.
        mLocationClient.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //方法必须重写
        mMapView.onResume();
        // Stations are fetched again on every resume, so returning to this screen redraws the
        // points from fresh data.
        getStationsMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        //方法必须重写
        mMapView.onPause();
    }

    /**
     * 在onStop()之前，系统会调用此方法，保存 UI 状态到bundle中
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 查询所有点的地图位置
     */
    public void getStationsMap() {
        HttpApi.getInstance().stationsMap(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                // Only successful responses update pointList. On failure the previous points stay
                // on the map.
                if (callBackModule.isSuccess()) {
                    StationMapBean bean = callBackModule.toBean(StationMapBean.class);
                    pointList = bean.getData();
                    refresh();
                }
            }

            @Override
            public void onFailure(String throwable) {

            }
        });
    }

    /**
     * 单次定位，定位成功后移动地图中心点
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only the camera uses the fix. A failed location (error code set) keeps the
                // default lat and lng strings.
                if (aMapLocation.getErrorCode() == 0) {
                    // The fix is kept in the same string fields as the defaults, so the camera
                    // move below parses either one the same way.
                    lat = String.valueOf(aMapLocation.getLatitude());
                    lng = String.valueOf(aMapLocation.getLongitude());
                }
                // 设置地图中心点以及缩放级别
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 6));
            }
        });
        //定位客户端配置
        mLocationOption = new AMapLocationClientOption(); //初始化AMapLocationClientOption对象
        // One fix per startLocation, so the camera is centered once each time the view is created.
        // Later movement of the device does not move the map.
        mLocationOption.setOnceLocation(true);//设置为true定位一次
        mLocationClient.setLocationOption(mLocationOption); //给定位客户端对象设置定位参数
        mLocationClient.startLocation(); //启动定位
    }
}
