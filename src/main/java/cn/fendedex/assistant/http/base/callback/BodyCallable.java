/*
 * Wraps a TaskRunner call as a Callable that runs the runner's TaskBody with the stored task id
 * and arguments.
 */
package cn.fendedex.assistant.http.base.callback;

import java.util.concurrent.Callable;

final class BodyCallable implements Callable<Object> {

    final TaskRunner runner;
    private final int taskId;
    private final Object[] args;

    BodyCallable(TaskRunner runner, int taskId, Object[] args) {
        this.runner = runner;
        this.taskId = taskId;
        this.args = args;
    }

    public final Object call() throws Exception {
        // This is checked when the body runs on the background thread, and the thrown exception
        // ends up as the task's error.
        if (runner.backgroundTask == null)
            throw new IllegalArgumentException("mOnTaskConnectionListener can not be null.");

        return this.runner.backgroundTask.execute2(this.taskId, this.args);
    }
}
