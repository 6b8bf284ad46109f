/*
 * Shows records as a grid of cells with a fixed number of columns per row. notifyDataSetChanged
 * opens a fresh row and passes the current display records, wrapped in a LoadingDataBean with a
 * random id, to the inner AsynchRankLoading. That loader runs a LoadingTask directly on the
 * calling thread, or queues the bean when its counter is at the limit. Each task fills the current
 * row cell by cell, starting a new row whenever one holds columns cells, and then posts a message
 * whose handler starts the next queued bean. initForm must run before notifyDataSetChanged, since
 * it creates the loader and sets the column count.
 */
package com.pellaDex.showtype;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.job.LoadingDataBean;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多列显示
 */
public class CollectionForm extends ListForm {

    /**
     * Layout params for the cell being built; replaced for every cell in LoadingTask.run.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Defaults to 3 when columnCount is empty.
     */
    private int columns;//设置的列数
    /**
     * The row that new cells are added to; each call of createHorizontalLinearLayout replaces it
     * with a newly appended row.
     */
    private LinearLayout inHorizontalViewLL;
    /**
     * Created once in initForm and reused, so its counter and queue persist across data changes.
     */
    private AsynchRankLoading load;
    private LoadingDataBean myBean;
    private AttributeBean attributeBeanMatrix;
    /**
     * When true, the cells share three quarters of the width instead of the whole of it.
     */
    protected boolean isAddLeftForm;

    @Override
    protected void initForm() {
        super.initForm();
        if (load == null) {
            load = new AsynchRankLoading();
        }
        // columnCount is parsed as an integer; with no value the grid uses 3 columns.
        if (!TextUtils.isEmpty(columnCount)) {
            columns = Integer.parseInt(columnCount);
        } else {
            columns = 3;
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        // A new row is opened before loading so this batch of records starts on its own row rather
        // than continuing a partly filled one.
        createHorizontalLinearLayout();
        // The bean's id only matters as its key if it has to wait in the loader's queue.
        myBean = new LoadingDataBean();
        myBean.setId(getUUID());
        myBean.setTempFieldsValue(fieldsValueForDisplay);
        load.RunThread(myBean, context);

    }

    public String getUUID() {
        String s = UUID.randomUUID().toString();
        // The UUID string has hyphens at indices 8, 13, 18 and 23; joining the five pieces between
        // them leaves its 32 hexadecimal digits.
        s = s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);//去掉-
        return s;
    }

    private void createHorizontalLinearLayout() {
        inHorizontalViewLL = new LinearLayout(context);
        inHorizontalViewLL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsHorizontalLL = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inHorizontalViewLL.setLayoutParams(paramsHorizontalLL);

        // The row is appended to inScrollViewLL at once, so the row-count check in LoadingTask.run
        // counts it even while it is still empty.
        inScrollViewLL.addView(inHorizontalViewLL);
    }

    @Override
    protected void setAttribute() {
        super.setAttribute();
        attributeBeanMatrix = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName,
                "collectionform", "matrix");

        // White is the default; a background colour parsed from the matrix attribute replaces it.
        parentLayout.setBackgroundColor(white);
        if (attributeBeanMatrix != null && !TextUtils.isEmpty(attributeBeanMatrix
                .getBackGround())) {
            // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot read.
            int backGrounColor = Color.parseColor(attributeBeanMatrix.getBackGround());
            parentLayout.setBackgroundColor(backGrounColor);
        }

    }

    class AsynchRankLoading {
        public int nowThread = 0;// 现在已经开启的线程数
        /**
         * The default of 10 stays until setMaxThread is called, and that method only accepts
         * values up to 5.
         */
        public int maxThread = 10;// 允许同时运行的最大线程数
        public AsynchRankLoading instance;
        /**
         * Beans that arrive while the counter is at maxThread wait here, keyed by their id.
         */
        public Map<String, LoadingDataBean> mTaskMap = new ConcurrentHashMap<String,
                LoadingDataBean>();
        public Context context;

        public AsynchRankLoading() {
        }

        public void RunThread(LoadingDataBean mBean, Context context) {
            this.context = context;
            // 第一次添加必然是小于最大同时执行线程数，因此必然进入该if语句
            if (nowThread < maxThread) {
                nowThread += 1;
                // run() is called directly, so the task executes on the caller's thread and
                // RunThread returns only after the cells are built.
                LoadingTask task = new LoadingTask(mBean);
                task.run();
            } else {
                Log.d("myThread", "线程已满，请等待");
                mTaskMap.put(mBean.getId(), mBean);
            }
        }

        // 强制更改最大的运行线程数，范围0~5
        public void setMaxThread(int maxThread) {
            // Negative values are ignored and larger ones are clamped, so 8 becomes 5 and -1
            // leaves the limit unchanged.
            if (maxThread >= 0)
                this.maxThread = maxThread > 5 ? 5 : maxThread;
        }

        /**
         * A Handler built with no Looper argument delivers to the looper of the thread that
         * creates the loader, so checkMap runs there after the finishing task has returned.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    checkMap();
                }
            }

        };

        // 线程结束的时候调用检查任务列表中是否还有任务
        public void checkMap() {
            // Only one queued bean is started per message; its own task sends the next message
            // when it finishes, so the queue drains one bean at a time.
            if (mTaskMap != null && mTaskMap.size() > 0) {
                nowThread += 1;
                LoadingTask task = new LoadingTask(getFirstOrNull());
                task.run();
            } else {
                Log.d("myThread", "所有线程执行完毕");
            }
        }

        /**
         * ConcurrentHashMap keeps no insertion order, so the bean returned is whichever the
         * iterator reaches first, not the oldest. It is removed from the map before it is
         * returned; an empty map gives null.
         */
        public LoadingDataBean getFirstOrNull() {
            LoadingDataBean obj = null;
            Set<Map.Entry<String, LoadingDataBean>> set = mTaskMap.entrySet();
            Iterator<Map.Entry<String, LoadingDataBean>> iterator = set.iterator();
            Map.Entry<String, LoadingDataBean> mapentry;
            while (iterator.hasNext()) {
                mapentry = iterator.next();
                obj = mapentry.getValue();
                if (obj != null) {
                    mTaskMap.remove(obj.getId());
                    break;
                }
            }
            return obj;
        }


        public class LoadingTask implements Runnable {
            private LoadingDataBean bean;

            public LoadingTask(LoadingDataBean bean) {
                this.bean = bean;
            }

            @Override
            public void run() {
                Log.d("myThread", "线程" + nowThread + "开启," + "最大线程数：" +
                        maxThread);
                try {

                    Log.i("threadTimeCollection", "-start-" + System.currentTimeMillis());

                    // Each record in the bean becomes one cell.
                    for (int pos = 0; pos < bean.getTempFieldsValue().size(); pos++) {

                        // 当前行已满时新建一行
                        if (inHorizontalViewLL.getChildCount() == columns) {

                            createHorizontalLinearLayout();

                        }

                        // Stops adding cells once the row count exceeds rowCount. The counter
                        // is still lowered and the handler message still sent below, so queued
                        // beans are resumed.
                        if (!TextUtils.isEmpty(rowCount)) {
                            // For example, if inScrollViewLL holds only these rows, with columns 3
                            // and rowCount "2", the seventh record opens a third row, the count 3
                            // exceeds 2, and the loop stops with six cells shown and an empty
                            // third row.
                            if (inScrollViewLL.getChildCount() > Integer.parseInt(rowCount)) {

                                break;
                            }
                        }
                        // The record's index is published in a static MyApplication field while
                        // this cell is built.
                        MyApplication.positionInAdapter = pos;

                        final RelativeLayout itemListviewRL = new RelativeLayout(context);
                        if (isAddLeftForm){
                            // Cell width is the first value from MyApp.getApplicationSize split
                            // evenly between the columns with integer division: with 1080 and 3
                            // columns each cell is 360 wide, or 270 when only three quarters (810)
                            // is shared.
                            params = new RelativeLayout.LayoutParams((MyApp
                                    .getApplicationSize(context)[0] * 3 /4) / columns,
                                    WindowManager
                                            .LayoutParams.WRAP_CONTENT);
                        }else {
                            params = new RelativeLayout.LayoutParams((MyApp.getApplicationSize
                                    (context)[0])/ columns, WindowManager
                                    .LayoutParams.WRAP_CONTENT);
                        }
                        itemListviewRL.setLayoutParams(params);

                        // The record is placed in the shared sdv field before addItem runs for
                        // this cell.
                        sdv = (SaveDatafieldsValue) bean.getTempFieldsValue().get(pos);

                        //循环配置的定义字段
                        List<DefineFields> dfToShow;
                        // Online forms show dfBeanListToShow; otherwise the list-view definitions
                        // are used.
                        if (isOnline) {
                            dfToShow = dfBeanListToShow;
                        } else {
                            dfToShow = dfBeanListForListView;
                        }


                        for (int i = 0; i < dfToShow.size(); i++) {
                            // Each field definition is laid out inside the same cell, with its
                            // index passed along.
                            addItem(itemListviewRL, dfToShow.get(i), i);

                        }
                        MyApplication.nowBottomPosition = 0;// 用重置为0
                        itemListviewRL.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The record is looked up at click time from fieldsValueMap by the
                                // cell view, so the put made below, after the listener is set, is
                                // already in place before any click.
                                SaveDatafieldsValue saveDatafieldsValue = fieldsValueMap
                                        .get(itemListviewRL);
                                clickItem(saveDatafieldsValue, formName);

                            }
                        });

                        fieldsValueMap.put(itemListviewRL, bean.getTempFieldsValue().get(pos));
                        inHorizontalViewLL.addView(itemListviewRL);
                    }

                    Log.i("threadTimeCollection", "-end-" + System.currentTimeMillis());

                    Log.d("myThread", "执行完毕，检查列队");
                    // The counter is lowered before the message is sent, so the next RunThread
                    // call sees one fewer task running.
                    nowThread -= 1;
                    handler.sendEmptyMessage(1);// 执行完成之后
                } catch (Exception e) {
                    // On an exception the decrement and the handler message above are skipped;
                    // only the message text is logged.
                    Log.d("myThread", "异常：" + e.getMessage());
                }
            }

        }
    }

}
