/*
 * Background thread that waits about one second and then sends message code 2 to the owner's float
 * view handler, even when the sleep is interrupted.
 */
package cn.fendedex.assistant.floatview.zhanghao;

final class DelayedMessageTask extends Thread {
    final ScreenshotAction owner;

    DelayedMessageTask(ScreenshotAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);// 等待1秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.floatView.handler.sendEmptyMessage(2);//通知主线程
    }
}
