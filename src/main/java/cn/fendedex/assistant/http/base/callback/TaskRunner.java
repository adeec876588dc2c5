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
    public final bolts.d<Object>.a_2 execute(int type, Object... params) {
        // The body and the result step each keep this runner and read its backgroundTask and
        // resultListener fields only when they run, so later changes to those fields take effect.
        BodyCallable bodyCallable = new BodyCallable(this, type, params);
        Executor executor = bolts.d.a;
        bolts.d.a_2 completionSource = bolts.d.a();
        executor.execute(new CompletionRunnable(completionSource, bodyCallable));
        bolts.d<Object> task2 = completionSource.a();
        task2.a(new ResultContinuation(this, type, params), bolts.d.b);
        return completionSource;
    }
}
