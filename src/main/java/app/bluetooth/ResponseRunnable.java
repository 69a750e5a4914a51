/*
 * Parses a sendPayload reply on the UI thread and passes the result to the caller's
 * onPassthroughFinish. Only action 1 is parsed: byte 0 is read as the command and byte 1 as a
 * status, where zero means success.
 */
package app.bluetooth;

import app.protocol.HexUtil;

class ResponseRunnable implements Runnable {
    final ResponseCallback owner;
    final int action;
    final byte[] data;

    ResponseRunnable(ResponseCallback callback, int action, byte[] data) {
        owner = callback;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        if (action == 1)
            try {
                int cmd = HexUtil.bytesToInt(data, 0, 1);
                int error = HexUtil.bytesToInt(data, 1, 1);
                if (error == 0) {
                    byte[] ownData;
                    // On success, commands 179 and 180 drop 9 leading bytes, 181 drops 3, and
                    // other commands keep the whole reply; a 12-byte 179 reply delivers 3 bytes.
                    if (cmd != 179 && cmd != 180)
                        if (cmd != 181) {
                            owner.callback.onPassthroughFinish(1, data);
                        } else {
                            ownData = new byte[data.length - 3];
                            System.arraycopy(data, 3, ownData, 0, data.length - 3);
                            owner.callback.onPassthroughFinish(1, ownData);
                        }
                    else {
                        ownData = new byte[data.length - 9];
                        System.arraycopy(data, 9, ownData, 0, data.length - 9);
                        owner.callback.onPassthroughFinish(1, ownData);
                    }
                } else {
                    // A nonzero status reports 403 together with the last four bytes.
                    byte[] ownData = new byte[4];
                    System.arraycopy(data, data.length - 4, ownData, 0, 4);
                    owner.callback.onPassthroughFinish(403, ownData);
                }
            } catch (Exception exception) {
                owner.callback.onPassthroughFinish(action, data);
            }
        else {
            owner.callback.onPassthroughFinish(action, data);
        }
    }
}
