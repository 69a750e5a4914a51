/*
 * Background thread that fetches the homepage feed with an HTTP GET and parses it with
 * HomeFragment.parseNews into the fragment's newsList. It then posts HomepageUpdateTask to the UI
 * thread, which sets up the banner. The thread itself only sets newsList.
 */
package com.seltarel.ecard.ui.main;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HomepageFetchThread extends Thread{
    final HomeFragment fragment;

    HomepageFetchThread(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            //发送http//GET请求，从而获得输入流,服务器返回值
            URL url = new URL("http://cardservice.example/ecard-web/app/homepage");
            //打开HttpURLConnection连接
            HttpURLConnection urlConnection =  (HttpURLConnection) url.openConnection();
            //设置请求方式
            urlConnection.setRequestMethod("GET");
            //获取响应码
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 leaves newsList untouched and posts nothing; any exception
            // is only printed.
            if(responseCode == HttpURLConnection.HTTP_OK){
                //获取响应流
                InputStream inputStream = urlConnection.getInputStream();
                fragment.newsList = fragment.parseNews(inputStream);
                fragment.activity.runOnUiThread(new HomepageUpdateTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
