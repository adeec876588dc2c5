/*
 * Runs a TaskBody's work on bolts' background executor and reports the outcome to a TaskListener
 * on the UI thread. Each call carries an int type through every step, so one listener can tell its
 * calls apart.
 */
package cn.fendedex.assistant.http.base.callback;

import java.util.concurrent.Executor;

/**
 * Description: http 请求 回调分发
 */
public final class TaskRunner {

    /**
     * 后台操作
     */
    TaskBody backgroundTask;
    /**
     * 任务回调
     */
    TaskListener resultListener;

    public TaskRunner(TaskBody backgroundTask, TaskListener resultListener) {
        this.backgroundTask = backgroundTask;
        this.resultListener = resultListener;
    }

    /**
     * 执行
     */
    public final bolts.Task<Object>.TaskCompletionSource execute(int type, Object... params) {
        BodyCallable bodyCallable = new BodyCallable(this, type, params);
        Executor executor = bolts.Task.BACKGROUND_EXECUTOR;
        bolts.Task<Object>.TaskCompletionSource completionSource = bolts.Task.create();
        executor.execute(new CompletionRunnable(completionSource, bodyCallable));
        bolts.Task<Object> task2 = completionSource.getTask();
        // This is chained after the runnable is queued, and bolts still runs the continuation if
        // the task has already finished. Cancelling through the returned source leads to
        // onCancelled.
        task2.continueWith(new ResultContinuation(this, type, params), bolts.Task.UI_THREAD_EXECUTOR);
        return completionSource;
    }
}
