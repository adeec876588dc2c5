package cn.fendedex.assistant.http.base.callback;

import java.util.concurrent.Callable;

final class CompletionRunnable implements Runnable {

    private final bolts.d.a_2 completionSource;
    private final Callable callable;

    CompletionRunnable(bolts.d.a_2 completionSource, Callable callable) {
        this.completionSource = completionSource;
        this.callable = callable;
    }

    public final void run() {
        try {
            // Passes the callable's result or its Exception to completionSource; Errors are not
            // caught and leave run.
            this.completionSource.a(this.callable.call());
        } catch (Exception e) {
            this.completionSource.a(e);
        }

    }
}
