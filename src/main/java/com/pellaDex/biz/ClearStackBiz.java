/*
 * Finishes activities recorded in the application's DeleteActivity list, either all of them or a
 * given number, always sparing the first and the last entry. clearStacks receives a command
 * string, waits half a second on the UI thread of the newest recorded activity, then picks between
 * the two clearing methods. getInstance rebinds myApp on every call.
 */
package com.pellaDex.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;

public class ClearStackBiz {

    private static ClearStackBiz mClearStackBiz;
    private Context context;
    private MyApplication myApp;

    public static ClearStackBiz getInstance(Context context) {

        if (mClearStackBiz == null) {
            synchronized (ClearStackBiz.class) {
                if (mClearStackBiz == null) {
                    mClearStackBiz = new ClearStackBiz(context);
                }
            }
        }
        // the activity list belongs to the caller's application, not to the first caller's
        mClearStackBiz.myApp = (MyApplication) context.getApplicationContext();
        return mClearStackBiz;
    }

    private ClearStackBiz(Context context) {
        this.context = context;
        this.myApp = (MyApplication) context.getApplicationContext();
    }

    public void clearStacks(final String target) {
        // The newest entry supplies the UI thread, so the list must not be empty. The Handler is
        // created on that thread and posts after 500 ms.
        Activity activity = myApp.DeleteActivity.get(myApp.DeleteActivity.size()-1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String stacks;
                        // "clearStacks:2" becomes "2" and finishes two activities, while
                        // "clearStacks:" becomes empty and clears all. Any other non-numeric rest
                        // makes parseInt throw.
                        stacks = target.replace("clearStacks:", "");
                        if (TextUtils.isEmpty(stacks)) {
                            clearAllStacks();
                        } else {
                            clearDesignatedCountStatcks(Integer.parseInt(stacks));
                        }
                    }
                }, 500);
            }
        });
    }

    // 清除指定数量的栈
    private void clearDesignatedCountStatcks(int count) {
        // Walks down from the second-to-last index to 1, finishing activities until count reaches
        // zero. Removing index i does not shift the lower indices still to visit. With 5 entries
        // and count 2, indices 3 and 2 go, leaving 3.
        for (int i = myApp.DeleteActivity.size() - 2; i > 0; i--) {
            if (count != 0) {
                Activity activity = myApp.DeleteActivity.get(i);
                activity.finish();
                myApp.DeleteActivity.remove(activity);
                count--;
            }
        }
    }

    //清除所有堆栈
    private void clearAllStacks() {
        LogUtils.logI("ClearStackBiz", "清栈前" + myApp.DeleteActivity.size());
        // Uses the same index range, and the entry is removed from the list whether or not it was
        // finished here, so 5 entries shrink to 2.
        for (int i = myApp.DeleteActivity.size() - 2; i > 0; i--) {
            if (myApp.DeleteActivity.get(i) != null && !myApp.DeleteActivity.get(i).isFinishing()) {
                myApp.DeleteActivity.get(i).finish();

            }

            myApp.DeleteActivity.remove(myApp.DeleteActivity.get(i));
        }
        LogUtils.logI("ClearStackBiz", "清栈后" + myApp.DeleteActivity.size());
    }

}
