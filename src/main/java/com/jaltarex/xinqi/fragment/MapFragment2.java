/*
 * Shows one station on an AMap map together with its name, address, creation time, capacity and
 * photo. onCreateView builds the views, reads the station id from the host activity's intent,
 * starts the station request and then sets up the map. The HTTP callback later fills the views,
 * stores the coordinates in lat and lng, moves the camera there and draws the marker, sharing
 * aMap, mUpdate, lat and lng with the setup code. The lifecycle overrides hand their events on to
 * the TextureMapView.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.SingleMapResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.Utils;
import com.squareup.picasso.Picasso;

//单例地图
public class MapFragment2 extends Fragment {

    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private CameraUpdate mUpdate;
    private View mRoot;
    private TextView stationName, address, createTime, capacity;
    private ImageView imageView;
    private SingleMapResult.DataBean dataBean;
    /**
     * Station coordinates. They keep the default 0.0 until a successful response sets them, so the
     * setup camera targets 0,0.
     */
    double lat;
    double lng;
    private int id;

    public MapFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_map, parent, false);
        imageView = mRoot.findViewById(R.id.image1);
        stationName = mRoot.findViewById(R.id.station_name);
        address = mRoot.findViewById(R.id.address);
        createTime = mRoot.findViewById(R.id.create_time);
        capacity = mRoot.findViewById(R.id.capacity);
        mapView = mRoot.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        // The id comes from the STATIONID intent extra and is -1 when the extra is absent, and the
        // request is sent with it anyway. The request starts before initMap, but its callback uses
        // aMap, so the map object has to exist by the time a response is handled.
        getSingleStationMap();
        // 初始化地图
        initMap();
        return mRoot;
    }

    // 初始化地图
    private void initMap() {
        // On the first call aMap is taken from the view. If it is already set, clear() first
        // removes the markers and overlays drawn on it. The map is then fetched again and the
        // controls and camera are reset.
        if (aMap == null) {
            // 获取地图对象
            aMap = mapView.getMap();
            initLocation();
        } else {
            aMap.clear();
            aMap = mapView.getMap();
            initLocation();
        }
        //设置地图语言
        if ("zh-cn".equals(Utils.getString(R.string.language))) {
            // The resource string uses a hyphen while the map call takes an underscore. Any value
            // other than exactly zh-cn, including a different case, selects English.
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
    }

    /**
     * 地图更多设置
     */
    private void initLocation() {
        // 添加地图的手势操作
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);//显示默认的放大、缩小图标
        mUiSettings.setScaleControlsEnabled(true);//控制比例尺控件是否显示
        mUiSettings.setCompassEnabled(true);//显示指南针
        // 设置地图中心点
        mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng),
                9, 0, 30));
        // CameraPosition takes target, zoom, tilt and bearing, so this gives zoom 9, no tilt and a
        // 30 degree rotation. At setup the target is still 0,0.
        aMap.moveCamera(mUpdate);
    }

    /**
     * 在地图上添加marker
     */
    public void drawMarkers() {
        // Every call adds another marker, and earlier ones stay until aMap.clear(). Only the
        // response calls it, so the station's marker is the one on the map.
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.positioning))
                .draggable(true)
        ).showInfoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
        // Runs after onCreateView and replaces the setup zoom with 14 while keeping the target. A
        // response handled after this moves the camera back to zoom 9, so the zoom shown depends
        // on when the request returns.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapVie.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    //查询单个点的地图
    private void getSingleStationMap() {
        HttpApi.getInstance().getSingleStationMap(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                // Unsuccessful responses are ignored, leaving the views empty and the camera where
                // setup put it.
                if (callBackModule.isSuccess()) {
                    SingleMapResult bean = callBackModule.toBean(SingleMapResult.class);
                    dataBean = bean.getData();
                    stationName.setText(dataBean.getStationName());
                    address.setText(dataBean.getAddress());
                    createTime.setText(dataBean.getStrCreateTime());
                    capacity.setText(dataBean.getCapacity());
                    // The image loads asynchronously, and the photo drawable is shown if loading
                    // fails.
                    Picasso.get().load(dataBean.getStationImg())
                            .error(Utils.getDrawable(R.drawable.photo))
                            .into(imageView);

                    // Stored in the fields before drawMarkers, which reads them instead of taking
                    // arguments.
                    lat = dataBean.getLat();
                    lng = dataBean.getLng();
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationType(0);
                    //设置定位蓝点的Style
                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.setMyLocationEnabled(true);

                    mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng),
                            9, 0, 30));
                    // Rebuilds the setup camera, now aimed at the station.
                    aMap.moveCamera(mUpdate);
                    drawMarkers();

                }
            }

            // Failures are dropped, so the screen gives no sign that the station did not load.
            @Override
            public void onFailure(String throwable) {

            }
        });

    }
}
