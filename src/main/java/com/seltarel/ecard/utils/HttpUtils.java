/*
 * Sends a multipart/form-data POST over HttpURLConnection with a body written by hand, and returns
 * the response text. postMultipart writes the text fields first, then each file with a content
 * type picked from its extension, then the closing boundary, and only then reads the reply.
 * uploadHeadImage builds one text field and one file field and passes them to postMultipart. Every
 * failure ends in an empty string rather than an exception, including an HTTP error status that
 * makes getInputStream throw.
 */
package com.seltarel.ecard.utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Http客户端工具类
 */

public class HttpUtils {

    /**
     * params maps field names to text values and files maps field names to local file paths;
     * entries with null values are skipped. With BOUNDARY as B, {tokenId=t} and {file=/x/a.png}
     * give this body: CRLF --B CRLF, the tokenId header, a blank line and t; then CRLF --B CRLF,
     * the header with filename a.png, Content-Type:image/png, a blank line and the file bytes;
     * finally CRLF --B-- CRLF.
     */
    public static String postMultipart(String strUrl, Map<String, String> params,
                                       Map<String, String> files, String charset) {  
        //  boundary就是request头和上传文件内容的分隔符  
        String BOUNDARY = "---------------------------123821742118716";  
        String result = "";  
        URL url = null;
        HttpURLConnection conn = null;
        try {  
            url = new URL(strUrl);  
            conn = (HttpURLConnection) url.openConnection();  
            // Waits up to 5 s to connect and up to 30 s between reads. A timeout lands in the
            // catch block and the method returns "".
            conn.setConnectTimeout(5000);  
            conn.setReadTimeout(30000);  
            conn.setDoOutput(true);  
            conn.setDoInput(true);  
            conn.setUseCaches(false);  
            conn.setRequestMethod("POST");  
            conn.setRequestProperty("Connection", "Keep-Alive");  
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT " +  
                    "6.1; zh-CN; rv:1.9.2.6)" );  
            conn.setRequestProperty("Content-Type",  
                    "multipart/form-data; boundary=" + BOUNDARY);  
            // Opening the output stream starts the request, so every header must be set before
            // this line.
            OutputStream out = new DataOutputStream(conn.getOutputStream());  
            // text  
            if (params != null) {  
                StringBuffer strBuf = new StringBuffer();
                Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();  
                while (iter.hasNext()) {  
                    Map.Entry<String, String> entry = iter.next();  
                    String inputName = entry.getKey();  
                    String inputValue = entry.getValue();  
                    if (inputValue == null) {  
                        continue;  
                    }  
                    // Each part starts with CRLF before its delimiter, which also ends the
                    // previous part's value. The first part therefore has a leading CRLF as
                    // preamble.
                    strBuf.append("\r\n").append("--").append(BOUNDARY).  
                            append("\r\n");  
                    strBuf.append("Content-Disposition: form-data; name=\"" + inputName + "\"\r\n\r\n");  
                    strBuf.append(inputValue);  
                }  
                // Text fields are encoded with the platform default charset.
                out.write(strBuf.toString().getBytes());  
            }  
            // file  
            if (files != null) {  
                // 未识别的扩展名沿用传入的类型或上一个文件的类型
                String contentType = charset;
                Iterator<Map.Entry<String, String>> iter = files.entrySet().iterator();  
                while (iter.hasNext()) {  
                    Map.Entry<String, String> entry = iter.next();  
                    String inputName = entry.getKey();  
                    String inputValue = entry.getValue();  
                    if (inputValue == null) {  
                        continue;  
                    }  
                    File file = new File(inputValue);  
                    String filename = file.getName();  

                    // The extension checks are case-sensitive, so "A.PNG" matches none and keeps
                    // the previous contentType.
                    if(filename.endsWith(".png")){  
                        contentType = "image/png";  
                    }else if(filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".jpe")){  
                        contentType = "image/jpeg";  
                    } else if(filename.endsWith(".gif")){  
                        contentType = "image/gif";  
                    } else if(filename.endsWith(".ico")){  
                        contentType = "image/image/x-icon";  
                    }

                    // An empty type reaches this line only when no extension has matched yet and
                    // the caller passed null or "", as uploadHeadImage does.
                    if (contentType == null || "".equals(contentType) ){  
                        contentType = "application/octet-stream";  
                    }

                    StringBuffer strBuf = new StringBuffer();  
                    strBuf.append("\r\n").append("--").append(BOUNDARY).  
                            append("\r\n");  
                    strBuf.append("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + filename + "\"\r\n");  
                    strBuf.append("Content-Type:" + contentType + "\r\n\r\n");

                    out.write(strBuf.toString().getBytes());

                    // Copies the file into the request body in 1 KB chunks, so the whole file is
                    // never held in memory.
                    DataInputStream in = new DataInputStream(new FileInputStream(file));  
                    int bytes = 0;  
                    byte[] bufferOut = new byte[1024];  
                    while ((bytes = in.read(bufferOut)) != -1) {  
                        out.write(bufferOut, 0, bytes);  
                    }  
                    in.close();  
                }  
            }  
            // The closing delimiter adds a trailing "--" to mark that no parts follow.
            byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();  
            out.write(endData);
            out.flush();
            out.close();
            //读取返回数据  
            StringBuffer strBuf = new StringBuffer();  
            // Reading the input stream sends the request and waits for the reply. A non-2xx status
            // makes it throw IOException, which ends in the catch block.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
            String line = null;  
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\n", so CRLF endings in the reply become LF and a
                // non-empty result always ends with a newline.
                strBuf.append(line).append("\n");
            }
            result = strBuf.toString();  
            reader.close();  
        } catch (Exception e) {  
            System.out.println("发送POST请求出错。" + strUrl);
            e.printStackTrace();  
        } finally {  
            // disconnect runs after both success and failure.
            if (conn != null) {  
                conn.disconnect();  
            }  
        }  
        return result;  
    }



    /**
     * imgStr is a local file path, sent as part "file" next to the tokenId field. Passing "" as
     * the last argument sends unrecognized extensions as application/octet-stream. The response is
     * only printed.
     */
    public static void uploadHeadImage(String imgStr,String tokenId) {  
        String url = "https://upload.example/ecard-iapp/uploadHead";  

        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", tokenId);

        
        Map<String, String> files = new HashMap<String, String>();  
        files.put("file", imgStr);
        
        String ret = postMultipart(url, params, files, "");  
        System.out.println(ret);
    }  
    
    
    
}
