/*
 * A TaskListener that ignores every success, error and cancellation, for requests whose reply the
 * caller never needs.
 */
package cn.fendedex.assistant.util;

import cn.fendedex.assistant.http.base.callback.TaskListener;

final class NoOpHttpCallback implements TaskListener {
    @Override
    public final void onSuccess(int reqId, Object result) throws Exception {
    }

    @Override
    public final void onError(int reqId, Exception error) {
    }

    @Override
    public final void onCancelled(int reqId) {
    }
}
