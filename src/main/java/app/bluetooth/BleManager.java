/*
 * Static entry point that keeps shared Bluetooth state and forwards work to the protocol classes.
 * CommandSender writes through bluetoothGatt, and the reply callbacks cast context to Activity, so
 * context must be an Activity and must be set before scanning or sending. The send methods wrap
 * the caller's ErrorListener in a reply parser before handing the command to CommandSender.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;

import app.callback.ActionCallback;
import app.callback.ConnectCallback;
import app.callback.ErrorListener;
import app.protocol.BleChecker;
import app.protocol.BleConnector;
import app.protocol.CommandSender;
import app.protocol.LeScanner;
import app.protocol.LegacyScanner;

import java.util.ArrayList;

public class BleManager {


   /**
    * 入口上下文，需为Activity
    */
   public static Context context;

   /**
    * 蓝牙适配器
    */
   public static BluetoothAdapter bluetoothAdapter;

   /**
    * 蓝牙通信
    */
   public static BluetoothGatt bluetoothGatt;

   /**
    * 获取SDK实例
    * @return SDK本身
    */
   public static BleManager getInstance() {
      return SingletonHolder.instance;
   }



   /**
    * Holder idiom: the JVM creates the single instance lazily, and only once, on the first
    * getInstance call.
    */
   private static class SingletonHolder {
      static final BleManager instance = new BleManager();
   }

   private BleManager() { }

   /**
    * 断开当前连接
    */
   public void disconnect() {
      // Does nothing without a GATT handle; any exception from these calls is dropped so callers
      // such as scan carry on.
      try {
         if (bluetoothGatt != null)
            if (bluetoothGatt.connect())
               bluetoothGatt.disconnect();
      } catch (Exception exception) { }
   }



   /**
    * 连接指定设备
    * @param timeoutMilliseconds 连接超时时间
    * @param bluetoothDevice 待连接的硬件对象
    * @param connectCallback 连接变更结果回调
    */
   public void connectDevice(long timeoutMilliseconds, BluetoothDevice bluetoothDevice, ConnectCallback connectCallback) {
      BleConnector.connect(bluetoothDevice, timeoutMilliseconds, connectCallback);
   }

   /**
    * 检查蓝牙状态并按系统版本查找设备
    * @param timeoutMilliseconds 超时时间
    * @param callback 结果通知
    */
   public void scan(long timeoutMilliseconds, ActionCallback callback) {
      int result = BleChecker.check();
      // A check result other than 1 is reported through callback.onScanFailed on the UI thread and
      // ends the scan; a failed cast or post is swallowed.
      if (result != 1) {
         try {
            ((Activity)context).runOnUiThread(new ErrorRunnable(this, callback, result));
         } catch (Exception exception) { }
         return;
      }
      disconnect();
      // API 21 and above use LeScanner, older levels LegacyScanner.
      if (Build.VERSION.SDK_INT >= 21) {
         LeScanner.scan(bluetoothAdapter, context, timeoutMilliseconds, callback);
      } else {
         LegacyScanner.scan(bluetoothAdapter, context, timeoutMilliseconds, callback);
      }
   }


   /**
    * 通信接口一
    * @param bleCommandCode 对应的十六进制代码
    * @param dataString 实际需要发送的数据
    * @param errorCallback 回调返回
    */
   public void sendPayload(String bleCommandCode, String dataString, ErrorListener errorCallback) {
      // ResponseCallback strips 9 leading bytes from successful 179 and 180 replies and 3 from 181
      // replies; the list variant below strips 5.
      CommandSender.sendPayload(bleCommandCode, dataString, new ResponseCallback(this, errorCallback));
   }

   /**
    * 通信接口二
    * @param bleCommandCode 对应的十六进制代码
    * @param dataStrings 实际需要发送的数据
    * @param errorCallback 回调返回
    */
   public void sendPayloads(String bleCommandCode, ArrayList<String> dataStrings, ErrorListener errorCallback) {
      CommandSender.sendPayloads(bleCommandCode, dataStrings, new SimpleResponseCallback(this, errorCallback));
   }

}
