/*
 * Unit of work that produces an R from a parameter P for a Task.
 */
package com.pellaDex.job;

public interface TaskAction<P, R> {
    /**
     * 任务的具体逻辑
     */
    public R obtainData(Task<P, R> task, P param) throws Exception;
}
