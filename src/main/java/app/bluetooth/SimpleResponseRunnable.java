package app.bluetooth;

import app.protocol.HexUtil;

class SimpleResponseRunnable implements Runnable {
    final SimpleResponseCallback outer;
    final int action;
    final byte[] data;

    SimpleResponseRunnable(SimpleResponseCallback callback, int action, byte[] data) {
        outer = callback;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        if (action == 1)
            try {
                int cmd = HexUtil.bytesToInt(data, 0, 1);
                int ownInt = HexUtil.bytesToInt(data, 1, 1);
                if (ownInt == 0) {
                    if (cmd != 179 && cmd != 180) {
                        outer.callback.onPassthroughFinish(1, data);
                    } else {
                        byte[] ownData = new byte[data.length - 5];
                        System.arraycopy(data, 5, ownData, 0, data.length - 5);
                        outer.callback.onPassthroughFinish(1, ownData);
                    }
                } else {
                    byte[] ownData = new byte[4];
                    System.arraycopy(data, data.length - 4, ownData, 0, 4);
                    outer.callback.onPassthroughFinish(403, ownData);
                }
            } catch (Exception exception) {
                outer.callback.onPassthroughFinish(action, data);
            }
        else {
            outer.callback.onPassthroughFinish(action, data);
        }
    }
}
