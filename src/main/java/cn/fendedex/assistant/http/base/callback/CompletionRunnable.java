/*
 * Runs a Callable and completes a bolts TaskCompletionSource with either its result or its
 * exception.
 */
package cn.fendedex.assistant.http.base.callback;

import java.util.concurrent.Callable;

final class CompletionRunnable implements Runnable {

    private final bolts.Task<Object>.TaskCompletionSource completionSource;
    private final Callable callable;

    CompletionRunnable(bolts.Task<Object>.TaskCompletionSource completionSource, Callable callable) {
        this.completionSource = completionSource;
        this.callable = callable;
    }

    public final void run() {
        // An Exception from the callable, such as BodyCallable's null check, becomes the task's
        // error instead of escaping on the executor thread.
        try {
            this.completionSource.setResult(this.callable.call());
        } catch (Exception e) {
            this.completionSource.setError(e);
        }

    }
}
