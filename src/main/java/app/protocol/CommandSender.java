/*
 * Turns command hex strings into framed Bluetooth writes and routes the device's reply back to one
 * listener. A command may get a length-prefixed body and is cut into chunks of chunkSize bytes,
 * each with sequence, count, length and XOR check bytes. Each chunk is then wrapped in a DataReq
 * and an 8-byte frame header, and queuePackets cuts each frame into 20-byte slices that
 * writeNextPacket writes one per call. All state is static, so a new send replaces the previous
 * send's pending slices, reply listener and 60-second timeout. dispatchResult delivers the reply
 * and cancels that timeout.
 */
package app.protocol;

import android.os.Handler;

import app.bluetooth.BleManager;
import app.bluetooth.BleProto;
import app.callback.ResponseListener;
import app.callback.ResultListener;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

/**
 * 数据发送器
 */
public class CommandSender {


    /**
     * Set by each send; the two reply callbacks null it when a reply arrives, so a later
     * dispatchResult finds nothing to call.
     */
    public static ResponseListener responseCallback = null;
    /**
     * Told onComplete when the last slice of a queue is written; it stays set until replaced, so
     * it also hears the end of later queues.
     */
    public static ResultListener listener = null;

    /**
     * The 20-byte slices still to write, in order; each queuePackets call replaces the list.
     */
    public static ArrayList<byte[]> pendingPackets = null; //待发包
    /**
     * Chunk sequence byte, cycling from 1 to 15 across all chunks of all sends.
     */
    private static int packetSequence = 1; //数据序号
    /**
     * Position in pendingPackets of the next slice to write.
     */
    private static int packetIndex = 0; //当前发送的包索引
    /**
     * Counter that wrapFrame writes into each header and wraps to 1 after 15; only
     * sendStatusRequest and sendTestRequest advance it.
     */
    private static int frameCounter = 1;//请求帧计数
    /**
     * Restored to 3 after each accepted write.
     */
    static int writeRetries = 3; //写入重试次数

    /**
     * Maximum command bytes per chunk; a chunk's hex span is twice this, 184 characters at 92.
     */
    public static int chunkSize = 92;

    /**
     * Timeout for the current send; each send cancels the previous task before posting its own.
     */
    private static Handler timeoutHandler;
    private static Runnable timeoutTask;

    /**
     * 数组格式的编码
     *
     * @param payloads 数据列表
     * @return 返回格式化的数组数据，失败返回null
     */
    public static String encodeLengthPrefixed(ArrayList<String> payloads) {

        // Layout: marker byte 80, the total length, then for each item a one-based index byte, a
        // length byte and the item bytes. For ["AABB"] the items give 01 02 AA BB, four bytes, so
        // the result is 80 04 01 02 AA BB.
        String cal = "";
        try {
            for (int i = 0; i < payloads.size(); i++) {
                String payloadString = payloads.get(i);
                // An odd length leaves half a byte, so the whole encoding fails with null.
                if (payloadString.length() % 2 != 0)
                    return null;
                int payloadLength = payloadString.length() / 2;

                //列表索引
                byte[] existbt = HexUtil.intToBytes(i + 1, 1);
                String calIndex = HexUtil.bytesToHex(existbt);
                cal = cal + calIndex;

                //列表数据长度
                byte[] lengthBytes = HexUtil.intToBytes(payloadLength, 1);
                String calLength = HexUtil.bytesToHex(lengthBytes);
                cal = cal + calLength;

                //列表数据
                cal = cal + payloadString;
            }

            if (cal.length() % 2 != 0)
                return null;

            int hexLength = cal.length() / 2;
            byte[] lengthBytes = HexUtil.intToBytes(hexLength, 1);
            int defCount = 1;
            String calLengthHex = HexUtil.bytesToHex(lengthBytes);

            // Widens the length field one byte at a time until it reads back as hexLength.
            while (HexUtil.bytesToInt(lengthBytes, 0, lengthBytes.length) != hexLength) {
                defCount++;
                lengthBytes = HexUtil.intToBytes(hexLength, defCount);
                calLengthHex = HexUtil.bytesToHex(lengthBytes);
            }

            String calEnd = "80"; //标志位
            // Above 128 bytes, the length gets a leading byte of 128 plus its own width, which is
            // 0x81 for a one-byte length.
            if (hexLength > 128) {
                calLengthHex = HexUtil.bytesToHex(HexUtil.intToBytes(lengthBytes.length + 128, 1)) + calLengthHex;
            }
            cal = calEnd + calLengthHex + cal;
        } catch (Exception e) {
            // Any failure, including a null list or item, returns null; the send methods then
            // throw on it and report 401.
            return null;
        }


        return cal;
    }

    /**
     * Delivers a reply or failure code to responseCallback, then cancels the timeout; any
     * exception is dropped, and one thrown by the listener also skips the cancel.
     */
    public static void dispatchResult(int resultCode, byte[] payloads) {
        try {
            if (responseCallback != null)
                responseCallback.onResponse(resultCode, payloads);

            if (timeoutHandler != null && timeoutTask != null)
                timeoutHandler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
        }
    }

    /**
     * 发送状态请求
     */
    public static void sendStatusRequest(ResultListener sendListener) {
        listener = sendListener;
        // Status request with code, type, index and flag set to 0, framed as command 20003 and
        // queued as a single frame; frameCounter advances after framing, and no timeout is posted.
        BleProto.AppGetStatusStateReq.Builder appGetStatusStateReq = BleProto.AppGetStatusStateReq.newBuilder();
        BleProto.CommonReqBase.Builder commonReqBase = BleProto.CommonReqBase.newBuilder();
        commonReqBase.setCode(0);
        commonReqBase.setMessage("");

        appGetStatusStateReq.setType(0);
        appGetStatusStateReq.setIndex(0);
        appGetStatusStateReq.setFlag(0);
        appGetStatusStateReq.setCommonReqBase(commonReqBase);

        byte[] request = appGetStatusStateReq.build().toByteArray();

        request = wrapFrame(request, 20003);

        ArrayList<byte[]> stringList = new ArrayList<>();
        stringList.add(request);
        queuePackets(stringList);
        frameCounter++;
    }

    public static void sendPayload(String bleCommandCode, String ss, ResponseListener sendListener) {

        // Set before any work so that a failure below still reaches this listener as 401 through
        // dispatchResult.
        responseCallback = sendListener;

        try {
            if (bleCommandCode.equals("") || bleCommandCode.equals("")) {
                ArrayList<String> tempArray = new ArrayList<>();
                tempArray.add(ss);
                ss = encodeLengthPrefixed(tempArray);
                String ssLength = HexUtil.bytesToHex(HexUtil.intToBytes(ss.length() / 2, 2));
                bleCommandCode = bleCommandCode + "00" + ssLength + ss;

            } else if (bleCommandCode.equals("")) {
                String ssLength = HexUtil.bytesToHex(HexUtil.intToBytes(ss.length() / 2, 1));
                bleCommandCode = bleCommandCode + ssLength + ss;
            } else if (bleCommandCode.equals("")) {
                String ssLength = HexUtil.bytesToHex(HexUtil.intToBytes(ss.length() / 2, 2));
                bleCommandCode = bleCommandCode + ssLength + ss;
            }

            ss = bleCommandCode;

            ArrayList<String> tempArray = new ArrayList<>();

            // Splits the hex string into full chunks of chunkSize bytes plus a shorter tail; at
            // 92, a 200-byte command (400 characters) gives two 184-character chunks and a 16-byte
            // tail.
            int pitchCount = ss.length() / (chunkSize * 2);
            int pitchRemain = ss.length() % (chunkSize * 2);

            for (int i = 0; i < pitchCount; i++) {
                String rang = ss.substring(i * (chunkSize * 2), i * (chunkSize * 2) + chunkSize * 2);
                tempArray.add(rang);
            }

            if (pitchRemain > 0) {
                String rang = ss.substring(ss.length() - pitchRemain, ss.length());
                tempArray.add(rang);
            }


            ArrayList<byte[]> stringList = new ArrayList<>();
            for (int i = 0; i < tempArray.size(); i++) {
                // Count byte: the first chunk carries the total minus one plus 128, and the others
                // carry how many chunks follow, so three chunks give 0x82, 0x01 and 0x00.
                int mCount = tempArray.size() - i - 1;
                if (i == 0) {
                    mCount = tempArray.size() - 1 + 128;
                }
                String mString = HexUtil.bytesToHex(HexUtil.intToBytes(mCount, 1));
                String mLength = HexUtil.bytesToHex(HexUtil.intToBytes(tempArray.get(i).length() / 2, 1));
                String mStringSequence = HexUtil.bytesToHex(HexUtil.intToBytes(packetSequence, 1));
                // Chunk layout: sequence, count, length, data.
                String result = "" + mStringSequence + mString + mLength + tempArray.get(i);

                byte[] resultBytes = HexUtil.hexToBytes(result);
                // 计算checkbyte
                int checkByteTmp = 0;
                // The check byte is the XOR of every byte after the sequence byte, so it covers
                // count, length and data.
                for (int j = 1; j < resultBytes.length; j++) {
                    checkByteTmp ^= resultBytes[j];
                }
                result = result + HexUtil.bytesToHex(HexUtil.intToBytes(checkByteTmp, 1));
                resultBytes = HexUtil.hexToBytes(result);

                // Each chunk travels in its own DataReq with an empty header and data type 0,
                // framed as command 30001.
                BleProto.DataReq.Builder request = BleProto.DataReq.newBuilder();

                BleProto.ReqHeader.Builder reqHeader = BleProto.ReqHeader.newBuilder();
                ByteString strData = ByteString.copyFrom(resultBytes);

                request.setHeader(reqHeader);
                request.setData(strData);
                request.setDataType(BleProto.DataType.forNumber(0));

                byte[] packedBytes = request.build().toByteArray();
                byte[] modifiedFrame = wrapFrame(packedBytes, 30001);
                stringList.add(modifiedFrame);

                packetSequence += 1;
                // Wraps from 15 back to 1; it is never 0.
                if (packetSequence > 15)
                    packetSequence = 1;
            }

            if (timeoutHandler != null && timeoutTask != null)
                timeoutHandler.removeCallbacks(timeoutTask);

            // new Handler() binds to the calling thread's Looper, so sends must come from a thread
            // that has one, such as the main thread; otherwise it throws and the catch reports
            // 401.
            timeoutHandler = new Handler();
            timeoutTask = new PayloadTimeoutTask();
            // Fires after 60 seconds unless dispatchResult removes it first.
            timeoutHandler.postDelayed(timeoutTask, 60000);

            queuePackets(stringList);

        } catch (Exception e) {

            // dispatchResult also removes the timeout posted above; failures while queuing or on
            // the first write land here too.
            dispatchResult(401, null);
        }


    }

    /**
     * 数据组包
     *
     * @param dataStrings 数据数组
     */
    public static void sendPayloads(String bleCommandCode, ArrayList<String> dataStrings, ResponseListener sendListener) {

        responseCallback = sendListener;

        try {
            // An empty list sends the command code alone; otherwise the code gets 00, a two-byte
            // body length and the length-prefixed body.
            if (dataStrings.size() > 0) {
                String strdatas = encodeLengthPrefixed(dataStrings);
                String ssLength = HexUtil.bytesToHex(HexUtil.intToBytes(strdatas.length() / 2, 2));
                bleCommandCode = bleCommandCode + "00" + ssLength + strdatas;
            }

            ArrayList<String> tempArray = new ArrayList<>();

            // The chunking, count byte, check byte and framing below follow sendPayload step for
            // step.
            int pitchCount = bleCommandCode.length() / (chunkSize * 2);
            int pitchRemain = bleCommandCode.length() % (chunkSize * 2);

            for (int i = 0; i < pitchCount; i++) {
                String rang = bleCommandCode.substring(i * (chunkSize * 2), i * (chunkSize * 2) + chunkSize * 2);
                tempArray.add(rang);
            }

            if (pitchRemain > 0) {
                String rang = bleCommandCode.substring(bleCommandCode.length() - pitchRemain, bleCommandCode.length());
                tempArray.add(rang);
            }


            ArrayList<byte[]> stringList = new ArrayList<>();
            for (int i = 0; i < tempArray.size(); i++) {
                int mCount = tempArray.size() - i - 1;
                if (i == 0)
                    mCount = tempArray.size() - 1 + 128;
                String mString = HexUtil.bytesToHex(HexUtil.intToBytes(mCount, 1));
                String mLength = HexUtil.bytesToHex(HexUtil.intToBytes(tempArray.get(i).length() / 2, 1));

                String mStringSequence = HexUtil.bytesToHex(HexUtil.intToBytes(packetSequence, 1));
                String result = "" + mStringSequence + mString + mLength + tempArray.get(i);

                byte[] resultBytes = HexUtil.hexToBytes(result);
                // 计算checkbyte
                int checkByteTmp = 0;
                for (int j = 1; j < resultBytes.length; j++) {
                    checkByteTmp ^= resultBytes[j];
                }

                result = result + HexUtil.bytesToHex(HexUtil.intToBytes(checkByteTmp, 1));
                resultBytes = HexUtil.hexToBytes(result);

                BleProto.DataReq.Builder request = BleProto.DataReq.newBuilder();
                BleProto.ReqHeader.Builder reqHeader = BleProto.ReqHeader.newBuilder();
                ByteString strData = ByteString.copyFrom(resultBytes);
                request.setHeader(reqHeader);
                request.setData(strData);
                request.setDataType(BleProto.DataType.forNumber(0));
                byte[] packedBytes = request.build().toByteArray();
                byte[] modifiedFrame = wrapFrame(packedBytes, 30001);
                stringList.add(modifiedFrame);

                packetSequence += 1;
                if (packetSequence > 15)
                    packetSequence = 1;
            }

            if (timeoutHandler != null && timeoutTask != null)
                timeoutHandler.removeCallbacks(timeoutTask);

            timeoutHandler = new Handler();
            timeoutTask = new PayloadsTimeoutTask();

            timeoutHandler.postDelayed(timeoutTask, 60000);

            queuePackets(stringList);

        } catch (Exception e) {
            // Also reached when the list is null or when encodeLengthPrefixed returns null.
            dispatchResult(401, null);
        }


    }

    /**
     * 请求头组装
     *
     * @param data  消息体
     * @param cmdId 指令号
     * @return 带帧头的数据
     */
    private static byte[] wrapFrame(byte[] data, int cmdId) {

        // The counter wraps here, before use, so headers carry values from 1 to 15.
        if (frameCounter > 15)
            frameCounter = 1;

        try {
            // The header is four two-byte fields (start value, total length, command id and frame
            // counter), 8 bytes ahead of the data.
            int headBitesLength = 2;
            int headByteSum = 65025;

            int countBytesLength = 2;
            // The length counts the header too: a 30-byte message gives 38.
            int countByteSum = 8 + data.length;

            int cmdIdBytesLength = 2;
            int cmdIdByteSum = cmdId;

            int frameCounterBytesLength = 2;
            int frameCounterSum = frameCounter;

            byte[] headBytes = HexUtil.toHeaderBytes(headByteSum, headBitesLength);
            byte[] countBytes = HexUtil.toHeaderBytes(countByteSum, countBytesLength);
            byte[] cmdIdBytes = HexUtil.toHeaderBytes(cmdIdByteSum, cmdIdBytesLength);
            byte[] frameCounterBytes = HexUtil.toHeaderBytes(frameCounterSum, frameCounterBytesLength);

            byte[] header = HexUtil.concat(headBytes, countBytes);
            header = HexUtil.concat(header, cmdIdBytes);
            header = HexUtil.concat(header, frameCounterBytes);
            data = HexUtil.concat(header, data);

        } catch (Exception e) {
        }

        // On any exception the message comes back without a header.
        return data;

    }


    /**
     * 数据分发队列
     *
     * @param stringList 待分包的数据
     */
    private static void queuePackets(ArrayList<byte[]> stringList) {
        // Any earlier unsent slices are discarded.
        pendingPackets = new ArrayList<>();
        for (int j = 0; j < stringList.size(); j++) {

            byte[] packetData = stringList.get(j);

            LogUtil.log("" + HexUtil.bytesToHex(packetData));

            // Each frame is split on its own into 20-byte slices, the default BLE write payload,
            // so a slice never spans two frames; a 45-byte frame gives slices of 20, 20 and 5.
            int count = packetData.length / 20;
            int r = packetData.length % 20;

            for (int i = 0; i < count; i++) {
                byte[] data = new byte[20];
                System.arraycopy(packetData, i * 20, data, 0, 20);
                pendingPackets.add(data);
            }

            /// 剩余的字节
            if (r > 0) {
                byte[] data = new byte[r];
                System.arraycopy(packetData, packetData.length - r, data, 0, r);
                pendingPackets.add(data);
            }


        }

        // Restarts at the first slice and writes it at once.
        packetIndex = 0;
        writeNextPacket();
    }


    /**
     * 发送下一个数据包
     */
    public static void writeNextPacket() {

        // An empty queue means there is nothing to send; pendingPackets must already exist.
        if (pendingPackets.size() == 0)
            return;

        // Writes only the slice at packetIndex; each call sends at most one, so later slices need
        // further calls.
        byte[] data = pendingPackets.get(packetIndex);

        BleConnector.characteristic.setValue(data);

        // A rejected write leaves packetIndex unchanged and posts WriteRetryTask after 500 ms.
        if (BleManager.bluetoothGatt.writeCharacteristic(BleConnector.characteristic)) {
            LogUtil.log("" + HexUtil.bytesToHex(data));
            packetIndex += 1;
            writeRetries = 3;
            // After the last slice, the queue is emptied and listener.onComplete is called.
            if (packetIndex >= pendingPackets.size()) {
                packetIndex = 0;
                pendingPackets = new ArrayList<>();

                if (listener != null)
                    listener.onComplete();
            }
        } else
            new Handler().postDelayed(new WriteRetryTask(), 500);

    }


    /**
     * Sends a TestReq carrying the bytes of the text 123124 as command 20001 in one frame, then
     * advances frameCounter.
     */
    public static void sendTestRequest() {
        BleProto.TestReq.Builder req = BleProto.TestReq.newBuilder();
        BleProto.CommonReqBase.Builder commonReqBase = BleProto.CommonReqBase.newBuilder();
        commonReqBase.setCode(0);
        commonReqBase.setMessage("");

        req.setData(ByteString.copyFrom("123124".getBytes()));
        req.setCommonReqBase(commonReqBase);

        byte[] data = req.build().toByteArray();
        data = wrapFrame(data, 20001);

        ArrayList<byte[]> stringList = new ArrayList<>();
        stringList.add(data);
        queuePackets(stringList);
        frameCounter++;
    }
}
