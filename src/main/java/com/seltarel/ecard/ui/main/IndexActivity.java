/*
 * Hosts a four-tab home screen and sends NFC tags on to the recharge screen. onCreate inflates the
 * layout and asks for a permission. It then fills parallel arrays of titles, icons and fragment
 * classes, turns them into tabs, and sets up NFC through a helper whose pause and resume calls
 * follow the activity lifecycle. Any intent that carries a tag, whether it launched the app or
 * arrived later, is forwarded with all its extras to RechargeActivity.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.recharge.SlotConfig;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.update.UpdateAppUtils;
import com.kingdom.recharge.NFCReader;

public class IndexActivity extends AppCompatActivity {

    /**
     * Titles, icons and fragment classes are parallel arrays indexed by tab position. initData
     * fills them before initTabs reads them.
     */
    private String[] tabTitles;
    private int[] tabIcons;
    public FragmentTabHost tabHost;
    private Class[] tabFragments;//Fragment

    private NfcForegroundHelper nfcManager;
    private IsoDep isoDep;
    private NFCReader nfcReader;

    private void initData(){
        // The tab loop runs over tabIcons, so this resource array needs at least four entries, or
        // createTabView reads past its end.
        tabTitles = getResources().getStringArray(R.array.eacrd);
        tabIcons = new int[]{R.drawable.image1,R.drawable.image2,R.drawable.image3,R.drawable.image4};
        tabFragments = new Class[]{HomeFragment.class,ProductFragment.class,HelpFragment.class,
                MyCountFragment.class};//对应的fragment
    }

    private void initTabs(){
        tabHost = findViewById(R.id.main_ftbh);
        // setup must run before any addTab call. R.id.content is the container that receives the
        // selected tab's fragment.
        tabHost.setup(this,getSupportFragmentManager(),R.id.content);
        for (int i = 0;i < tabIcons.length;i++){
            // Each tab's tag is its index as text, "0" to "3".
            FragmentTabHost.TabSpec tabSpec = tabHost.newTabSpec(i+"");
            View view = createTabView(i,tabTitles,tabIcons);
            tabSpec.setIndicator(view);
            tabHost.addTab(tabSpec, tabFragments[i], null);//最后一个参数可以传递Fragment所需参数
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        // The request goes out only when the permission is not yet granted. Request code 1 is the
        // code the permission result callback receives.
        if (android.support.v4.content.ContextCompat
                .checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat
                .checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
            ActivityCompat.requestPermissions(
                    this,
                    new String[] { "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_STATE" },
                    1);
        }
    }

    private void initNFC(Bundle savedInstanceState) {
        SlotConfig.slot = 1;
        // The helper is created in onCreate, so it already exists when onResume and onPause
        // forward to it.
        nfcManager = new NfcForegroundHelper(this);
        // The launching intent may already carry a tag. Passing it through onNewIntent lets a card
        // that started the app open RechargeActivity too, on first creation only: a recreated
        // screen has handled it already. Intents with no tag return early.
        if (savedInstanceState == null) {
            onNewIntent(this.getIntent());
        }
        nfcManager.checkNfcState(this, IndexActivity.this);
    }

    //提供自定义的布局文件
    public View createTabView(int position, String[] tabTitles, int[] tabIcons) {
        // Inflated with no parent, so the layout root's own layout params are not applied before
        // it becomes the tab indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        ImageView img = view.findViewById(R.id.tab_iv);
        img.setImageResource(tabIcons[position]);
        TextView title = view.findViewById(R.id.tab_tv);
        title.setText(tabTitles[position]);
        return view;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initTabs, which looks up the tab host in this layout.
        setContentView(R.layout.activity_index);
        requestPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initData();
        initTabs();
        initNFC(savedInstanceState);
        UpdateAppUtils.checkVersion(this,false);
    }

    /**
     * 当有NFC消息传递过来时，此方法会被调用
     *
     * @param intent NFC的传递过来的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without a tag extra, such as an ordinary launcher start, stop here.
        Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (nfcTag == null) return;
        // IsoDep.get returns null when the tag does not support ISO-DEP.
        isoDep = IsoDep.get(nfcTag);
        nfcReader = new NFCReader();

        Intent curr = new Intent(IndexActivity.this,RechargeActivity.class);
        // putExtras(Intent) copies every extra of the incoming intent, so RechargeActivity
        // receives the same EXTRA_TAG and can read the card itself.
        curr.putExtras(intent);
        startActivity(curr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcManager.onResume();
    }

}
