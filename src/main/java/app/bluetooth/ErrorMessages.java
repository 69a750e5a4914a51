/*
 * Maps numeric status codes to the Chinese messages shown to users, grouped by hundreds: 1xx
 * adapter and platform checks, 2xx scanning, 3xx connecting, 4xx data exchange.
 */
package app.bluetooth;

public class ErrorMessages {
   public static String getErrorMessage(int code) {
      switch (code) {
         case 0:
            return "";
         case 1:
            return "";
         case 100:
            return "蓝牙未开启或者不可用";
         case 101:
            return "";
         case 102:
            return "安卓版本过低，不支持蓝牙4.0";
         case 200:
            return "";
         case 201:
            return "蓝牙搜素器没有搜索到蓝牙设备";
         case 300:
            return "蓝牙设备不是Acme设备";
         case 301:
            return "蓝牙连接超时";
         case 302:
            return "";
         case 303:
            return "";
         case 304:
            return "握手数据包失败";
         case 400:
            return "";
         case 401:
            return "";
         case 402:
            return "数据交互超时";
         case 403:
            return "指令执行完成，但操作失败";
      }
      // Codes not listed return null, so callers must handle a missing message.
      return null;
   }
}
