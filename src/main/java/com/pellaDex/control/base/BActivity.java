package com.pellaDex.control.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity基础模板: onCreate依次调用 加载布局 -> 初始化实例 -> 初始化组件 -> 初始化控制
 */
public abstract class BActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView();
        findClass();
        findView();
        initView();
    }

    /** 加载布局 */
    protected abstract void loadView();

    /** 初始化实例 */
    protected abstract void findClass();

    /** 初始化组件 */
    protected abstract void findView();

    /** 初始化控制 */
    protected abstract void initView();

    /** 点击事件由子类按view的id处理 */
    @Override
    public void onClick(View view) {
    }
}
