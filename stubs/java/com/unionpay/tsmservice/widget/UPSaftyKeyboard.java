// Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice.widget.UPSaftyKeyboard): the listener types and fields
// that the decompiled handler callback UPSaftyKeyboard$1 (src/main/java) reads and sets, and the access$5000 it calls.
// It declares no anonymous class, so that name stays free for that file.
package com.unionpay.tsmservice.widget;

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

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;

    /** The keyboard's own hide processing, run by the handler callback after the hide listener: none in the stand-in. */
    static void access$5000(UPSaftyKeyboard keyboard) {
    }
}
