/*
 * Result callback: an implementer learns through onSuccess or onFail which TYPE of action, such as
 * submit, login or finish, ended.
 */
package com.pellaDex.interfaces;

/**
 * 通信接口
 */
public interface ICallBack {

    enum TYPE {
        /**提交数据（需求表单）*/
        SUBMIT,
        /**登录*/
        LOGIN,
        /**finish()*/
        FINISH,
        /**finish()+请求网络数据*/
        FINISH_REFRESH,
        /**取消*/
        DISMISSDIALOG,
        /**点击跳转箭头*/
        GOTO,
        /**支付回调结束*/
        PAYFINISH
    }

    public void onSuccess(TYPE type);

    public void onFail(TYPE type);
}
