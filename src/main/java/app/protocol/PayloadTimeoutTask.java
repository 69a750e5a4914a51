/*
 * When run, it reports result code 402 with no data through CommandSender.dispatchResult.
 */
package app.protocol;

/**
 * 通信接口一超时：返回402（数据交互超时）
 */
class PayloadTimeoutTask implements Runnable {

    @Override
    public void run() {
        CommandSender.dispatchResult(402, null);
    }
}
