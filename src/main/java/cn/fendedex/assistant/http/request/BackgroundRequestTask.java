/*
 * Thread that runs a single download of url with param through a new FileDownloader, handing it
 * callback so the result goes to that view resource handler.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.util.net.FileDownloader;

final class BackgroundRequestTask extends Thread {
    private final String url;
    private final String param;
    private final ViewResourceHandler callback;

    BackgroundRequestTask(String url, String param, ViewResourceHandler callback) {
        this.url = url;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new FileDownloader().download(url, param, callback);
    }
}
