/*
 * Shows the user's saved addresses in a list and handles adding, editing, choosing a default and
 * deleting them. Rows are downloaded once for formName and mapped into myAddress, which backs
 * AddressAdapter, and the list view and the empty-tips layout swap visibility as myAddress gains
 * or loses entries. Adding and editing open addAddressActivity with request codes 1 and 2 and
 * merge the returned JSON address in onActivityResult. Setting a default and deleting each upload
 * a change to the state field of the "UsualAddress" record; the row's position is stored in index
 * before the upload, and uploadResponse reads it back to update the list once the server answers.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroLia.AddressBean;
import com.jalroLia.addAddressActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressForm extends ParentForm implements UploadDataIf {
    /**
     * Source of the adapter's rows; position i in this list is the position shown in the list view
     * and sent to addAddressActivity on edit.
     */
    private List<AddressBean> myAddress = new ArrayList<AddressBean>();
    /**
     * Created only once the list first has entries (after the download or the first add), so it
     * stays null until then.
     */
    private AddressAdapter adapter;
    private UploadToServer uts;
    private ImageView backImg;
    private TextView tv_add;
    private ListView listview;
    private View rootView;
    /**
     * Position of the row a set-default or delete upload refers to; set in the click handler and
     * read in uploadResponse, so it must still point at that row when the response arrives.
     */
    private int index = -1;
    /**
     * Holds the address being moved to the top while the default is switched.
     */
    private AddressBean midBean;
    private RelativeLayout rl_addressTips;

    @Override
    protected void setForm() {
        // initView must run first, since it inflates rootView, which is then added to matrix.
        initView();
        matrix.addView(rootView);
    }

    private void initView() {

        // This form is the upload callback, so set-default and delete results arrive in
        // uploadResponse.
        uts = new UploadToServer(context, this);
        rootView = LayoutInflaterUtils.actView(context, R.layout.jalrolia_address);
        backImg = (ImageView) rootView.findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                // After finishing the activity, the last entry of MyApp.DeleteActivity is removed
                // as well.
                MyApp.DeleteActivity.remove(MyApp.DeleteActivity.size() - 1);
            }
        });
        tv_add = (TextView) rootView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, addAddressActivity.class);
                // Type "1" with request code 1 opens the editor to add a new address; the result
                // is handled by case 1 in onActivityResult.
                intent.putExtra("type", "1");
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        listview = (ListView) rootView.findViewById(R.id.listview);
        rl_addressTips =(RelativeLayout) rootView.findViewById(R.id.rl_addressTips);
        // Loading starts while the view is being built; the list is filled later in the download
        // callback.
        getOnlineData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://添加地址,成功后刷新添加地址
                if (resultCode == Activity.RESULT_OK) {
                    AddressBean midinfo = new AddressBean();
                    Type type = new TypeToken<AddressBean>() {
                    }.getType();
                    // The new address comes back as JSON in the "list" extra and is decoded with
                    // Gson into an AddressBean.
                    midinfo = (AddressBean) new Gson().fromJson(data.getStringExtra("list"), type);
                    myAddress.add(midinfo);
                    // A size of 1 means the list was empty before this add, so the adapter may not
                    // exist yet and the tips layout may be showing; it is created here and the
                    // list is shown instead.
                    if (myAddress.size() == 1) {
                        listview.setVisibility(View.VISIBLE);
                        rl_addressTips.setVisibility(View.GONE);
                        adapter = new AddressAdapter();
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2://更新地址
                if (resultCode == Activity.RESULT_OK) {
                    AddressBean midinfo = new AddressBean();
                    Type type = new TypeToken<AddressBean>() {
                    }.getType();
                    // The "position" extra is the string index sent when editing was opened, e.g.
                    // "2" replaces the third entry.
                    midinfo = (AddressBean) new Gson().fromJson(data.getStringExtra("list"), type);
                    String pos = data.getStringExtra("position");
                    // Removing then inserting at the same index replaces the entry in place,
                    // keeping every other row at its position.
                    myAddress.remove(Integer.parseInt(pos));
                    myAddress.add(Integer.parseInt(pos), midinfo);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //刷新数据
    private void getOnlineData() {
        DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(final List<SaveDatafieldsValue> list, String flag) {
                // Only a response tagged with formName that has at least one row is used; an empty
                // or null result leaves the views as they are and creates no adapter.
                if (flag.equals(formName) && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AddressBean bean = new AddressBean();
                        String Id = list.get(i).GetFieldValue("Id");
                        String state = list.get(i).GetFieldValue("state");
                        String consigee = list.get(i).GetFieldValue("consigee");
                        String ServerAddress = list.get(i).GetFieldValue("ServerAddress");
                        String Mobile = list.get(i).GetFieldValue("Mobile");
                        String adoorplate = list.get(i).GetFieldValue("adoorplate");

                        bean.setId(Id);
                        bean.setConsigee(consigee);
                        bean.setServerAddress(ServerAddress);
                        bean.setMobile(Mobile);
                        bean.setAdoorplate(adoorplate);
                        // A state of "1" marks the default address; any other value leaves the
                        // bean not marked default.
                        if (state.equals("1")) {//1为默认
                            bean.setDefault(true);
                        }
                        myAddress.add(bean);
                    }
                    if (myAddress.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        rl_addressTips.setVisibility(View.GONE);
                        adapter = new AddressAdapter();
                        listview.setAdapter(adapter);
                    }
                }
            }
        });
        // formName is passed both as the table name and as the response tag, which the callback
        // checks against formName.
        mDownloadFromServerThird.downloadStart(formName, tpCondition, tpOther, "", "", "", formName, 2);
    }


    @Override
    public void uploadResponse(String result, String flag) {
        // Any result starting with "success" counts as success; the flag tells which action it
        // answers.
        if (result.startsWith("success")) {
            if ("setDefaultAddress".equals(flag)) {

                // The chosen row is marked default, taken out, every remaining row is cleared, and
                // it is put back at the top, e.g. [A(default), B, C] with index 2 becomes
                // [C(default), A, B].
                midBean = myAddress.get(index);
                midBean.setDefault(true);
                myAddress.remove(index);
                for (int i = 0; i < myAddress.size(); i++) {
                    myAddress.get(i).setDefault(false);
                }
                myAddress.add(0, midBean);
                adapter.notifyDataSetChanged();
                Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show();
            }
            if ("deleteAddress".equals(flag)) {
                // The row at index is dropped only after the server confirms; if it was the last
                // one, the list is hidden and the tips layout shown.
                myAddress.remove(index);
                adapter.notifyDataSetChanged();
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                if (myAddress.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_addressTips.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // On failure the list is left unchanged and only a failure toast is shown.
            if ("setDefaultAddress".equals(flag)) {
                Toast.makeText(context, "设置失败", Toast.LENGTH_LONG).show();
            }
            if ("deleteAddress".equals(flag)) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adapter over myAddress; each row shows the consignee, phone and address with the door plate,
     * and has set-default, delete and edit buttons.
     */
    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myAddress.size();
        }

        @Override
        public Object getItem(int position) {
            return myAddress.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are created once per recycled row and cached in a ViewHold tag; the listeners
            // below are set again on every bind because the position and bean change when a row is
            // reused.
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.jalrolia_address_item, null);
                viewHold = new ViewHold();
                viewHold.name = (TextView) convertView.findViewById(R.id.name);
                viewHold.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHold.address = (TextView) convertView.findViewById(R.id.address);
                viewHold.rl_setDefault = (RelativeLayout) convertView.findViewById(R.id.rl_setDefault);
                viewHold.setDefault_icon = (ImageView) convertView.findViewById(R.id.setDefault_icon);
                viewHold.rl_deleteAddress = (RelativeLayout) convertView.findViewById(R.id.rl_deleteAddress);
                viewHold.rl_updateAddress = (RelativeLayout) convertView.findViewById(R.id.rl_updateAddress);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            final AddressBean bean = (AddressBean) getItem(position);
            viewHold.name.setText(bean.getConsigee());
            viewHold.phone.setText(bean.getMobile());
            viewHold.address.setText(bean.getServerAddress()+"  "+bean.getAdoorplate());

            viewHold.rl_setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current default does nothing; otherwise the row's position is
                    // kept in index and the state field of the "UsualAddress" record with this Id
                    // is uploaded as "1".
                    if (!bean.isDefault()) {//不是默认地址才刷新
                        index = position;
                        String formName = "UsualAddress";
                        String showType = "listModifyForm";
                        String msg = "...";
                        int needProgress = 0;
                        String[] key = {"state"};
                        String[] value = {"1"};
                        List<String> keys = Arrays.asList(key);
                        List<String> values = Arrays.asList(value);
                        uts.uploadStart(formName, "Id", bean.getId(), showType, keys, values, "setDefaultAddress", msg, needProgress);
                    }
                }
            });
            // The icon shows the selected or unselected drawable from the bean's default flag, so
            // it refreshes whenever the adapter is notified.
            viewHold.setDefault_icon.setBackgroundResource(bean.isDefault() ? R.drawable.btn_service_scope_selected : R.drawable.btn_service_scope_unselected);


            viewHold.rl_deleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deleting asks for confirmation first; only the positive button records index
                    // and uploads state "-666" for this record's Id, with the "deleteAddress" flag
                    // that uploadResponse checks.
                    new AlertDialog.Builder(context)
                            .setMessage("您确定要删除地址吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    index = position;
                                    String formName = "UsualAddress";
                                    String showType = "listModifyForm";
                                    String msg = "...";
                                    int needProgress = 0;
                                    String[] key = {"state"};
                                    String[] value = {"-666"};
                                    List<String> keys = Arrays.asList(key);
                                    List<String> values = Arrays.asList(value);
                                    uts.uploadStart(formName, "Id", bean.getId(), showType, keys, values, "deleteAddress", msg, needProgress);
                                }
                            })
                            .create()
                            .show();
                }
            });
            viewHold.rl_updateAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, addAddressActivity.class);
                    // Type "2" with request code 2 opens the editor for an existing address; case
                    // 2 in onActivityResult expects the result to carry the "position" and "list"
                    // extras back.
                    intent.putExtra("type", "2");
                    intent.putExtra("position", String.valueOf(position));
                    //将AddressBean转成string
                    Type type = new TypeToken<AddressBean>() {
                    }.getType();
                    // The bean is sent to the editor as JSON in the "list" extra, the same key the
                    // result is read from.
                    String json = new Gson().toJson(bean, type);
                    intent.putExtra("list", json);
                    ((Activity) context).startActivityForResult(intent, 2);
                }
            });

            return convertView;
        }

        public class ViewHold {
            private RelativeLayout rl_setDefault;
            private RelativeLayout rl_deleteAddress;
            private RelativeLayout rl_updateAddress;
            private TextView name;
            private TextView phone;
            private TextView address;
            private ImageView setDefault_icon;
        }
    }
}
