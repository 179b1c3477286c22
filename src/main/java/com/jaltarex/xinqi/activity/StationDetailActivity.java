/*
 * Hosts a station's five pages in a pager that cannot be swiped, driven by the bottom bar, and
 * keeps the title and the add-inverter icon in step with the page. The overview, curve and
 * equipment tabs call onLoad on the fragment from getFragment after switching, when it has the
 * matching type, so those pages refresh on each tap. The add icon opens a dialog whose SN is
 * posted with the station id, and a successful add reloads the equipment page in the same way.
 */
package com.jaltarex.xinqi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.customview.MyBottomLayout;
import com.jaltarex.xinqi.customview.NoScrollViewPager;
import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.fragment.HomePageFragment;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;

/**
 * Station detail: five pages (overview, curves, map, equipment, events) switched by the bottom
 * bar. The pages read the "STATIONID" extra of this activity's intent.
 */
public class StationDetailActivity extends BaseActivity {

    private NoScrollViewPager mViewPager;
    private DetailViewPagerAdapter mAdapter;
    private MyBottomLayout mMyBottomLayout;
    private TextView tv_title;
    private ImageView iv_titlebar_right, iv_titlebar_left;
    /**
     * -1 when the intent has no STATIONID; in this class it is used only by addInverter.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        id = getIntent().getIntExtra("STATIONID", -1);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mViewPager = findViewById(R.id.detail_viewpager);
        mMyBottomLayout = findViewById(R.id.bottom_layout);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_right = findViewById(R.id.iv_titlebar_right);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.homepage));
        mAdapter = new DetailViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With swiping off, pages change only through the bottom bar, so showPage always updates
        // the title and the icon.
        mViewPager.setNoScroll(true);
        // A limit of 4 with five pages keeps every page alive once it has been created, so
        // switching tabs does not rebuild the fragments.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void initListener() {
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int id) {
                switch (id) {
                    case R.id.id_tab_bottom_home:
                        showPage(0, R.string.homepage);
                        // The type check means onLoad runs only when getFragment returns the home
                        // page; the page refreshes on every tap of its tab.
                        if (mAdapter.getFragment() instanceof HomePageFragment) {
                            ((HomePageFragment) mAdapter.getFragment()).onLoad();
                        }
                        break;
                    case R.id.id_tab_bottom_curve:
                        showPage(1, R.string.curve);
                        if (mAdapter.getFragment() instanceof CurveFragment) {
                            ((CurveFragment) mAdapter.getFragment()).onLoad();
                        }
                        break;
                    case R.id.id_tab_bottom_device:
                        // The map and event pages are switched without a reload call.
                        showPage(2, R.string.map);
                        break;
                    case R.id.id_tab_bottom_alert:
                        showPage(3, R.string.equipment);
                        if (mAdapter.getFragment() instanceof EquipmentFragment) {
                            ((EquipmentFragment) mAdapter.getFragment()).onLoad();
                        }
                        break;
                    case R.id.id_tab_bottom_setting:
                        showPage(4, R.string.event);
                        break;
                    default:
                        break;
                }
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
    }

    // The title's right icon (add an inverter) is shown on the equipment page only.
    private void showPage(int position, int title) {
        mViewPager.setCurrentItem(position);
        tv_title.setText(Utils.getString(title));
        // INVISIBLE rather than GONE keeps the icon's space in the title bar.
        iv_titlebar_right.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showAddDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        // Inflated with no root, because the Dialog becomes its parent through setContentView.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_add_sn, null);
        dialog.setContentView(contentView);
        final EditText etSn = contentView.findViewById(R.id.et_sn);
        Button btnConfirm = contentView.findViewById(R.id.btnConfirm);
        ImageView tvCancel = contentView.findViewById(R.id.tvCancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = etSn.getText().toString().trim();
                // An empty or whitespace-only SN keeps the dialog open with a prompt. Otherwise
                // the request is sent and the dialog closes without waiting for the reply.
                if (sn.isEmpty()) {
                    showShort(Utils.getString(R.string.please_enter_sn));
                    return;
                }
                addInverter(sn);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addInverter(String sn) {
        HttpApi.getInstance().addInverterToStation(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.add_success));
                    // Reloads only when getFragment returns the equipment page; otherwise the list
                    // refreshes the next time its tab is tapped.
                    if (mAdapter.getFragment() instanceof EquipmentFragment) {
                        ((EquipmentFragment) mAdapter.getFragment()).onLoad();
                    }
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String message) {
                showShort(Utils.getString(R.string.add_fail));
            }
        });
    }
}
