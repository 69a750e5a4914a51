/*
 * Hosts the main screen, where four tabs, each made of an icon and a title from a string array,
 * swap fragments into the content container through a FragmentTabHost. It also takes NFC tag
 * intents, both the one that launched it and later ones delivered to onNewIntent, and forwards
 * each to CardDetailActivity with the original extras. NfcForegroundHelper is paused and resumed
 * together with the activity, and an app update check runs once on creation.
 */
package com.seltarel.ecard.ui;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.fragment.IndexFragment;
import com.seltarel.ecard.fragment.MoneyManageFragment;
import com.seltarel.ecard.fragment.MyCountFragment;
import com.seltarel.ecard.fragment.NewsFragment;
import com.seltarel.ecard.ui.recharge.CardDetailActivity;
import com.seltarel.ecard.update.UpdateAppUtils;
import com.kingdom.recharge.NFCReader;

/*
 * 主页面
 *
 */

public class IndexActivity extends AppCompatActivity
{
    public FragmentTabHost tabHost;
    /**
     * tabTitles, tabIcons and tabFragments are parallel arrays indexed by tab position; initTabs
     * loops over tabIcons.length, so the string array must hold at least four titles.
     */
    private String[]               tabTitles;
    private int[]       tabIcons;
    // 用于展示内容

    private Class[] tabFragments;
    private NFCReader nfcReader;
    private IsoDep isoDep;
    private NfcForegroundHelper nfcHelper;

    private void initNfc(Bundle savedInstanceState){
        nfcHelper = new NfcForegroundHelper(this);
        // Handles the launching intent as a tag dispatch too, so a card that started the app opens
        // its detail screen; a recreated screen has handled it already.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
        // NfcForegroundHelper is created before onResume, which calls its onResume.
        nfcHelper.checkNfcState(this, this);
    }

    private void initTabData(){
        tabTitles = (getResources().getStringArray(R.array.eacrd));
        tabIcons = new int[]{R.drawable.image1, R.drawable.image2,
                R.drawable.image3, R.drawable.image4};

        tabFragments = new Class[]{IndexFragment.class, MoneyManageFragment.class, NewsFragment.class, MyCountFragment.class};

    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.main_ftbh);
        // setup must run before any addTab; tab fragments are placed into the R.id.content
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content);

        // 初始化每一个选项卡
        for (int i = 0; i < tabIcons.length; i++) {
            // 创建TabSpec对象
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i);
            // 设置每个选项卡的图标和文字
            tabSpec.setIndicator(createTabIndicator(i, tabTitles, tabIcons));
            // 把选项卡添加到TabHost中
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }

    }

    /**
     * 创建选项卡的图标和文字视图
     */
    public View createTabIndicator(int index, String[] tabTitles, int[] tabIcons) {
        // Inflated with no parent, so the root's layout_* attributes are not applied at inflation.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        ImageView tabIv = (ImageView) view.findViewById(R.id.tab_iv);
        tabIv.setImageResource(tabIcons[index]);
        TextView tabTv = (TextView) view.findViewById(R.id.tab_tv);
        tabTv.setText(tabTitles[index]);
        return view;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        // Translucent status and navigation bar flags exist from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // initTabData must come before initTabs, which reads the three arrays.
        initTabData();
        initTabs();
        // Passing savedInstanceState lets the launching intent be handled only on first creation.
        initNfc(savedInstanceState);
         UpdateAppUtils.checkVersion(this,false);
    }


    @Override
    protected void onNewIntent(Intent intent) {

        // Intents without an NFC tag extra lead nowhere.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        //标签不为空
        if (tag != null ){
             isoDep= IsoDep.get(tag);
             nfcReader= new NFCReader();
            Intent detailIntent = new Intent(this,CardDetailActivity.class);
            // Copies all extras, the tag included, so CardDetailActivity receives the same tag.
            detailIntent.putExtras(intent);
            startActivity(detailIntent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // nfcHelper is created in onCreate, so it is already set when onPause or onResume runs.
        nfcHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcHelper.onResume();

    }
}
