/*
 * Backs a list view that shows either followed shops or followed services, depending on the type
 * given at construction: 1 reads ScreenShopBean rows from list, and 2 reads ServiceBean rows from
 * serviceList. getView binds one shared row layout and shows either the shop part or the service
 * part of it. In delete mode, a tap on a row's delete icon asks for confirmation, stores the row
 * position in index and sends a state update through UploadToServer. When the reply arrives,
 * uploadResponse reads index to tell the registered deleteCallBack which row went, then shows a
 * success or failure toast.
 */
package com.jalroLia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.Arrays;
import java.util.List;

/**
 * Description：关注的店铺和服务列表适配器
 */
public class ServiceAndShopAdapter extends BaseAdapter implements UploadDataIf {
    /**
     * Shop rows, read only when type is 1; it must then be non-null, because getCount calls size
     * on it.
     */
    private List<ScreenShopBean> list;
    /**
     * Service rows, read only when type is 2; it must then be non-null for the same reason.
     */
    private List<ServiceBean> serviceList;
    private Context context;
    /**
     * Picks the data source: 1 for shops, 2 for services; with any other value getCount returns 0
     * and no rows are drawn.
     */
    private int type = 0;
    /**
     * When true, every row shows its delete icon.
     */
    private boolean isDelete = false;
    /**
     * Optional listener set through getCallback; while it is null, a successful deletion only
     * shows a toast.
     */
    private deleteCallBack callBack;

    /**
     * Lets the owner drop a row after the server accepts the cancel; the adapter never changes
     * list or serviceList itself, so the owner must update the data and refresh the view.
     */
    public interface deleteCallBack {

        void onDeleteAtt(int position);
    }


    /**
     * Both lists are kept by reference. The image loader and the uploader are built once here and
     * reused for every row, and this adapter is registered as the uploader's response handler.
     */
    public ServiceAndShopAdapter(Context context, List<ScreenShopBean> list,
                                 List<ServiceBean> serviceList, int type, boolean isDelete) {
        this.list = list;
        this.serviceList = serviceList;
        this.context = context;
        this.type = type;
        this.isDelete = isDelete;
        bitmapShowUtils = new BitmapShowUtils(context);
        uts = new UploadToServer(context, this);
    }

    /**
     * Returns the size of the list that matches type, e.g. type 2 with three services gives 3;
     * other types fall through the switch and give 0.
     */
    @Override
    public int getCount() {
        int flag = 0;
        switch (type) {
            case 1:
                flag = list.size();
                break;
            case 2:
                flag = serviceList.size();
                break;
        }
        return flag;
    }

    /**
     * For an unknown type the result is the boxed Integer 0 rather than a bean; getView is not
     * reached in that case because getCount returns 0.
     */
    @Override
    public Object getItem(int position) {
        Object object = 0;
        switch (type) {
            case 1:
                object = list.get(position);
                break;
            case 2:
                object = serviceList.get(position);
                break;
        }
        return object;
    }

    /**
     * The position doubles as the id, so a row's id changes when rows above it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the shared layout once and caches its child views in a ViewHolder
        // stored as the view's tag; a recycled row reuses that holder and skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.jalrolia_attention_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.deleteBtn = (ImageView) convertView.findViewById(R.id.deleteBtn);
            viewHolder.rl_shopView = (RelativeLayout) convertView.findViewById(R.id.rl_shopView);
            viewHolder.tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);
            viewHolder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.ll_serviceView = (LinearLayout) convertView.findViewById(R.id.ll_serviceView);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps the visibility from its last use; the two
        // sub-views toggled below are reset for the same reason.
        viewHolder.deleteBtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // Only type 1 takes the shop branch; every other type is drawn as a service.
        if (type == 1) {
            final ScreenShopBean shopBean = (ScreenShopBean) getItem(position);
            bitmapShowUtils.showImageLoaderBitmap(shopBean.getLogo(), viewHolder.iv_image);
            viewHolder.tv_name.setText(shopBean.getName());
            viewHolder.rl_shopView.setVisibility(View.VISIBLE);
            // Wraps the accepted order count in fixed text, e.g. a count of 12 gives 已接12单.
            viewHolder.tv_sell.setText("已接" + shopBean.getAcceptCount() + "单");
            // Only this label is written; no rate value from the bean is shown.
            viewHolder.tv_good.setText("好评率");
            viewHolder.ll_serviceView.setVisibility(View.GONE);
            // The listener is replaced on each bind so that the captured position and bean belong
            // to the row now shown, not to the row this view held before it was recycled.
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMessage("确认要取消关注？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Kept in a shared field because the result arrives later in
                            // uploadResponse, which has no other way to know the row; a second
                            // confirmation made before the first reply overwrites it.
                            index = position;
                            String formName = "Attention";
                            String id = "Id";
                            String exceptTableName = "listModifyForm";
                            String hintString = "...";
                            int fontRed = 0;
                            // Writes one column, state, with a fixed value; the key and value
                            // arrays pair up by index.
                            String[] key = {"state"};
                            String[] value = {"-666"};
                            List<String> keyList = Arrays.asList(key);
                            List<String> valueList = Arrays.asList(value);
                            // Updates the Attention record whose Id equals the shop's attID;
                            // uploadResponse recognises the reply by its tag, deleteShop.
                            uts.uploadStart(formName, id, shopBean.getAttID(), exceptTableName, keyList,
                                    valueList, "deleteShop", hintString, fontRed);
                        }
                    }).create().show();

                }
            });
        } else {
            // Reached for type 2, where getItem returns a ServiceBean.
            final ServiceBean serviceBean = (ServiceBean) getItem(position);
            bitmapShowUtils.showImageLoaderBitmap(serviceBean.getServeImage(), viewHolder.iv_image);
            viewHolder.tv_name.setText(serviceBean.getName());
            viewHolder.rl_shopView.setVisibility(View.GONE);
            viewHolder.ll_serviceView.setVisibility(View.VISIBLE);
            // Joins price and unit as plain strings, e.g. 99 and 元 give 99元.
            viewHolder.tv_price.setText(serviceBean.getNowPrice() + serviceBean.getUnit());
            viewHolder.tv_shopName.setText(serviceBean.getShopName());
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMessage("确认要取消关注？")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row position is handed over the same way as in the shop branch.
                            index = position;
                            String formName = "Attention";
                            String id = "Id";
                            String exceptTableName = "listModifyForm";
                            String hintString = "...";
                            int fontRed = 0;
                            String[] key = {"state"};
                            String[] value = {"-666"};
                            List<String> keyList = Arrays.asList(key);
                            List<String> valueList = Arrays.asList(value);
                            // Same update as for shops, but keyed by the service's attID and
                            // tagged delete.
                            uts.uploadStart(formName, id, serviceBean.getAttID(), exceptTableName, keyList,
                                    valueList, "delete", hintString, fontRed);
                        }
                    }).create().show();
                }
            });
        }

        return convertView;
    }


    /**
     * Created in the constructor and shared by all rows to load the logo or the service image into
     * iv_image.
     */
    private BitmapShowUtils bitmapShowUtils;


    /**
     * Caches one row's child views: rl_shopView holds the shop-only texts and ll_serviceView the
     * service-only texts, and getView makes exactly one of them visible.
     */
    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_image;
        private ImageView deleteBtn;
        /**
         * 店铺
         */
        private RelativeLayout rl_shopView;
        private TextView tv_sell;
        private TextView tv_good;
        /**
         * 服务
         */
        private LinearLayout ll_serviceView;
        private TextView tv_price;
        private TextView tv_shopName;
    }

    /**
     * Created in the constructor with this adapter as its response handler; both delete paths send
     * through it.
     */
    private UploadToServer uts;
    /**
     * Position of the most recently confirmed deletion, read by uploadResponse; it is public, so
     * the owner can read it as well.
     */
    public int index = 0;

    @Override
    public void uploadResponse(String response, String tag) {
        // Any reply that starts with success counts as done; for either tag, index is passed to
        // the callback before the toast appears, and replies with other tags are ignored.
        if (response.startsWith("success")) {
            if ("deleteShop".equals(tag)) {
                if (callBack != null) {
                    callBack.onDeleteAtt(index);
                }
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
            }
            if ("delete".equals(tag)) {
                if (callBack != null) {
                    callBack.onDeleteAtt(index);
                }
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
            }
        } else {
            // A failure leaves index and both lists as they are and only shows a toast.
            if ("deleteShop".equals(tag)) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
            if ("delete".equals(tag)) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Registers the listener despite its name; a second call replaces the earlier one, and passing
     * null turns notification off.
     */
    public void getCallback(deleteCallBack callBack) {
        this.callBack = callBack;
    }
}
