package com.rennonia.base.service;

/**
 * 定时任务 执行器
 *
 */
public class MyScheduledExecutor implements Runnable {
    private final String TAG = this.getClass().getSimpleName();
    private String jobName;
    private OnScheduledExecuteListener mOnScheduledExecuteListener;

    public interface OnScheduledExecuteListener {
        void onExecute();
    }

    MyScheduledExecutor(){
    }

    MyScheduledExecutor(String jobName, OnScheduledExecuteListener mOnScheduledExecuteListener) {
        this.jobName = jobName;
        this.mOnScheduledExecuteListener = mOnScheduledExecuteListener;
    }

    @Override
    public void run() {
        // Throws NullPointerException when built with the no-argument constructor, because the
        // listener stays null.
        mOnScheduledExecuteListener.onExecute();
    }
}
