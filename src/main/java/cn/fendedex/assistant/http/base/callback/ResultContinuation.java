/*
 * Turns the finished bolts task into at most one TaskListener callback (cancelled, error or
 * success) and passes the stored task id along.
 */
package cn.fendedex.assistant.http.base.callback;

final class ResultContinuation implements bolts.Continuation<Object, Object> {

    final TaskRunner runner;
    private final int taskId;
    private final Object[] args;

    ResultContinuation(TaskRunner runner, int taskId, Object[] args) {
        this.runner = runner;
        this.taskId = taskId;
        this.args = args;
    }

    public final Object then(bolts.Task<Object> task) throws Exception {
        // If this check fails, or a listener method throws, the exception only faults the task
        // that continueWith returns, and TaskRunner.execute does not keep that task.
        if (runner.resultListener == null)
            throw new IllegalArgumentException("mOnTaskResultListener can not be null.");

        if (task.isCancelled()) {
            this.runner.resultListener.onCancelled(this.taskId);
        } else if (task.isFaulted()) {
            this.runner.resultListener.onError(this.taskId, task.getError());
        } else {
            this.runner.resultListener.onSuccess(this.taskId, task.getResult());
        }
        return null;
    }
}
