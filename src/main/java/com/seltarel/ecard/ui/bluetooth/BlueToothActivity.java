/*
 * Lists nearby Bluetooth devices whose names are accepted and lets the user pick one to connect.
 * The device list, its adapter, the progress dialog and connectState are static, so
 * ScanResultHandler, DeviceClickListener and the connection callbacks reach them without holding
 * this activity. initView must run before any scan or click because it creates those shared
 * objects. Each onResume and each pull-to-refresh starts a new scan through BleRechargeHelper. The
 * screen closes with result 1001 or 1002, set by the init and click handlers.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.util.ArrayList;

import app.bluetooth.BleManager;

public class BlueToothActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    ListView listView;
    static DeviceListAdapter deviceAdapter;
    static ArrayList<BluetoothDevice> devices;
    /**
     * Set to 1 when an artc-named device starts initialising and to 2 when a gxecard device is
     * picked.
     */
    public static int connectState;
    public static MyProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        initView();
    }

    /**
     * 查找设备
     */
    private void scanDevices() {
        // BleManager's static context and adapter are set before each search is scheduled; results
        // arrive in a new ScanResultHandler.
        BleManager.context = this;
        BleManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BleRechargeHelper.scheduleSearch(new ScanResultHandler(this));
        // Redraws at once, so a list cleared by onRefresh shows empty while the new scan runs.
        deviceAdapter.notifyDataSetChanged();
    }

    private void initView() {

        // Created first because the click listener, the timers and the connection callbacks all
        // show or dismiss this shared dialog.
        progressDialog = new MyProgressDialog(BlueToothActivity.this, "蓝牙连接中...");
        ToolbarUtils.setBackNavigation(this);

        listView = (ListView) findViewById(R.id.listview);
        devices = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(this, devices);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        refreshLayout.setOnRefreshListener(this);
        // The spinner stays on until ScanResultHandler reports the scan complete or failed.
        refreshLayout.setRefreshing(true);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new DeviceClickListener(BlueToothActivity.this));
    }


    /**
     * 刷新设备信息
     */
    @Override
    public void onRefresh() {
        //搜索前先清除上次搜索的缓存
        devices.removeAll(devices);
        scanDevices();
    }


    /**
     * 重新查找设备
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onResume() {
        // Runs after onCreate too, so the first scan starts here, and a new one starts on every
        // return to the foreground.
        super.onResume();
        scanDevices();
    }
}
