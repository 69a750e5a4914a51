/*
 * Parses a sendPayloads reply on the UI thread for the caller's onPassthroughFinish; only action 1
 * is parsed, with byte 0 read as the command and byte 1 as the status.
 */
package app.bluetooth;

import app.protocol.HexUtil;

class SimpleResponseRunnable implements Runnable {
    final SimpleResponseCallback owner;
    final int action;
    final byte[] data;

    SimpleResponseRunnable(SimpleResponseCallback callback, int action, byte[] data) {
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
                    // On zero status, commands 179 and 180 drop 5 leading bytes, so a 12-byte
                    // reply delivers 7; other commands pass whole.
                    if (cmd != 179 && cmd != 180) {
                        owner.callback.onPassthroughFinish(1, data);
                    } else {
                        byte[] ownData = new byte[data.length - 5];
                        System.arraycopy(data, 5, ownData, 0, data.length - 5);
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
