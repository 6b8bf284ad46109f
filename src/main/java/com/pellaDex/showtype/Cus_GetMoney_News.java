/*
 * Lists money records fetched from the server, each with a time, amount, state and number, and
 * lets the user copy the number of an unclaimed record. setForm builds the list view, starts the
 * download, attaches the click listener and adds the view. The download callback parses rows into
 * mList and then sets an adapter over that same list, so list positions and mList indexes line up
 * for both drawing and clicks. A state of 0 marks a record as unclaimed in both the adapter and
 * the click handler.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class Cus_GetMoney_News extends ParentForm {
    /**
     * A plain holder for one record. All four values are kept as the server's strings, including
     * the state that callers parse as an integer.
     */
    class monerybean {
        String time;
        String monery;
        String monerystate;
        String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMonery() {
            return monery;
        }

        public void setMonery(String monery) {
            this.monery = monery;
        }

        public String getMonerystate() {
            return monerystate;
        }

        public void setMonerystate(String monerystate) {
            this.monerystate = monerystate;
        }
    }

    /**
     * Filled only by analyseOnlineData and read by position from both the adapter and the click
     * listener.
     */
    private List<monerybean> mList = new ArrayList<monerybean>();

    private ListView moreLV;

    private View rootView;
    MyApplication myapp;
    protected DownloadFromServerThird mDownloadFromServerThird;
    private TargetManager targetManager;
    private ImageView backIMG;


    @Override
    protected void setForm() {
        targetManager = new TargetManager();
        myapp = (MyApplication) ((MyApplication) context.getApplicationContext());
        rootView = LayoutInflaterUtils.actView(context, R.layout.activity_cus_getmoney_news_list);
        moreLV = (ListView) rootView.findViewById(R.id.cus_getmonery_list);
        getOnlineData();
        listeners();
        matrix.addView(rootView);
    }

    private void listeners() {
        // Rows exist only after the download sets the adapter, so every click indexes an mList
        // entry that has already been filled.
        moreLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               String monerystate=mList.get(position).getMonerystate();
                // The state string must parse as an integer, otherwise this throws; only state 0
                // copies, and taps on other rows do nothing.
                if(Integer.parseInt(monerystate) == 0) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is the record's rednumber field.
                    cm.setText(mList.get(position).getNumber());
                    Toast.makeText(context, "已经复制到粘贴板了", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getOnlineData() {
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
                    @Override
                    public void downloadResponse(List<SaveDatafieldsValue> result, String resultType) {
                        if (resultType.equals("getmonery")) {
                            if (result.size() > 0) {
                                analyseOnlineData(result);
                            }

                            // The adapter is set even when the result is empty, which shows an
                            // empty list; each response gets a new adapter over the shared mList.
                            GetMoneryAdapter getmoneryAdapter=new GetMoneryAdapter(mList);
                            moreLV.setAdapter(getmoneryAdapter);
                        }
                    }
                }
        );
        mDownloadFromServerThird.downloadStart("getmonery", "", "getmonery");
    }

    private void analyseOnlineData(List<SaveDatafieldsValue> result) {
        // Appends one record per row without clearing, so each call adds to whatever mList already
        // holds.
        for (SaveDatafieldsValue saveDatafieldsValueChilden : result) {

            String time = saveDatafieldsValueChilden.GetFieldValue("time");
            String monery = saveDatafieldsValueChilden.GetFieldValue("much");
            String monerystate = saveDatafieldsValueChilden.GetFieldValue("state");
            String number = saveDatafieldsValueChilden.GetFieldValue("rednumber");

            monerybean bean = new monerybean();
            bean.setTime(time);
            bean.setMonery(monery);
            bean.setMonerystate(monerystate);
            bean.setNumber(number);
            mList.add(bean);
        }

    }


    /**
     * Keeps the list it is given without copying it, so rows reflect mList.
     */
    public class GetMoneryAdapter extends BaseAdapter {
        private List<monerybean> datas;

        public GetMoneryAdapter(List<monerybean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates a row only when no recycled view is offered; the holder stored as the
                // view's tag saves the four lookups when a row is reused.
                convertView = LayoutInflater.from((Activity) context).inflate(R.layout.getmonery_news_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
                viewHolder.mMonery = (TextView) convertView.findViewById(R.id.mMonery);
                viewHolder.mMonerystate = (TextView) convertView.findViewById(R.id.mMonerystate);
                viewHolder.mNumber = (TextView) convertView.findViewById(R.id.mNumber);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each field is assumed non-null; toString on a String returns the same text.
            viewHolder.mTime.setText(datas.get(i).getTime().toString());
            viewHolder.mMonery.setText(datas.get(i).getMonery().toString());
            // State 0 shows the unclaimed label in white on the off background, and any other
            // integer shows the claimed label in grey on the on background. A state that is not an
            // integer throws here.
            if (Integer.parseInt(datas.get(i).getMonerystate().toString()) == 0) {
                viewHolder.mMonerystate.setText("未领取");
                viewHolder.mMonerystate.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mMonerystate.setBackgroundResource(R.drawable.getmonerybut_background_off);
            } else {
                viewHolder.mMonerystate.setText("已领取");
                viewHolder.mMonerystate.setTextColor(Color.parseColor("#696969"));
                viewHolder.mMonerystate.setBackgroundResource(R.drawable.getmonerybut_background_on);
            }
            viewHolder.mNumber.setText(datas.get(i).getNumber().toString());
            return convertView;
        }

        public class ViewHolder {
            TextView mTime, mMonery, mMonerystate, mNumber;
        }

    }


}
