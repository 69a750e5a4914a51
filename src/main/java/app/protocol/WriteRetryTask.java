/*
 * Resends through CommandSender.writeNextPacket until the shared writeRetries counter is used up.
 */
package app.protocol;

/**
 * 写入失败后重发当前数据包，次数用完即停止
 */
class WriteRetryTask implements Runnable {

    @Override
    public void run() {
        // Post-decrement: with writeRetries 2, two runs resend and the third stops, leaving the
        // counter at -1.
        if (CommandSender.writeRetries-- > 0)
            CommandSender.writeNextPacket();
    }
}
