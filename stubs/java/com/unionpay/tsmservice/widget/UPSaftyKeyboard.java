// Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice.widget.UPSaftyKeyboard): the safety keyboard whose
// show, hide and editor-change events go through the decompiled handler callback UPSaftyKeyboard$1 (src/main/java)
// to the listeners. It declares no anonymous class, so that name stays free for that file.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    private static final int MSG_SHOW = 0, MSG_HIDE = 1, MSG_EDITOR_CHANGED = 2;

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;
    private boolean showing;
    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        onHideListener = listener;
    }

    public void setOnEditorChangeListener(OnEditorChangeListener listener) {
        onEditorChangeListener = listener;
    }

    public boolean show() {
        if (showing) {
            return false;
        }
        showing = true;
        handler.sendEmptyMessage(MSG_SHOW);
        return true;
    }

    public boolean hide() {
        if (!showing) {
            return false;
        }
        handler.sendEmptyMessage(MSG_HIDE);
        return true;
    }

    /** Makes editor number `editor` the active one. */
    public void changeEditor(int editor) {
        handler.obtainMessage(MSG_EDITOR_CHANGED, editor, 0).sendToTarget();
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCurrentEditor() {
        return currentEditor;
    }

    /** The keyboard's own hide processing, run by the handler callback after the hide listener. */
    static void access$5000(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
