/*
 * Drives a RecyclerView grid of pictures named by the items in datas, plus one trailing cell
 * beyond the list. Each item is turned into a string: ones containing a device storage path are
 * loaded from local files, and others from the document server address built at construction. When
 * editable is "1", the trailing cell shows an add icon and each picture shows edit and delete
 * buttons. All taps are reported through PictureBackAble.call with a code (1 for picture or add, 2
 * for edit, 3 for delete) and the position, and setItems, modifyItem and deleteItem change datas
 * and refresh the whole list.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaDex.interfaces.PictureBackAble;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Receives every tap; it must be set through setOnClickLisener before the user can tap, or the
     * call throws a NullPointerException.
     */
    private PictureBackAble iPictureBackAble;
    private LayoutInflater mLiLayoutInflater;
    private MyApplication myApp;
    /**
     * 数据
     */
    public List<T> datas = new ArrayList<>();
    /**
     * Only "1" enables editing; the one-argument constructor leaves it null, which reads as not
     * editable.
     */
    private String editable;
    private String Image_Server_Address;


    public RecyclerViewAdapter(Context context) {
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(mContext);
        myApp = (MyApplication) context.getApplicationContext();
        // Server picture URLs are this prefix plus the item name; for example, item "a.jpg"
        // becomes the DocumentAddress value followed by "document/a.jpg".
        Image_Server_Address = myApp.getString("DocumentAddress") + "document/";
    }
    /**
     * 设置是否可编辑，"1"可编辑，其他值为不可编辑
     * @param context
     * @param editable
     */
    public RecyclerViewAdapter(Context context, String editable) {
        this.mContext = context;
        this.editable = editable;
        this.mLiLayoutInflater = LayoutInflater.from(mContext);
        myApp = (MyApplication) context.getApplicationContext();
        Image_Server_Address = myApp.getString("DocumentAddress") + "document/";
    }

    /**
     * 设置回调
     *
     * @param iPictureBackAble 回调接口
     */
    public void setOnClickLisener(PictureBackAble iPictureBackAble) {
        this.iPictureBackAble = iPictureBackAble;
    }

    /**
     * 设置数据并刷新
     *
     * @param itemList 数据
     */
    public void setItems(List<T> itemList) {
        // Keeps the given list itself, so later edits go into the caller's list.
        this.datas = itemList;
        this.notifyDataSetChanged();
    }

    /**
     * 修改指定的数据，并刷新列表
     *
     * @param pos     要修改的位置
     * @param picName 修改后的数据
     */
    public void modifyItem(int pos, String picName) {
        // The cast to T is unchecked, so picName is stored as a String whatever T is; binding only
        // calls toString, so the row shows picName.
        datas.set(pos, (T) picName);
        this.notifyDataSetChanged();
    }

    /**
     * 删除指定的数据，并刷新列表
     *
     * @param pos 要删除的位置
     */
    public void deleteItem(int pos) {
        // remove shifts later items down by one. The full refresh rebinds every row, so the
        // positions captured by click listeners match the new indices.
        datas.remove(pos);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.view_type_muliti_image_item, parent
                , false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
        // A position equal to datas.size() is the extra cell added by getItemCount, such as the
        // fourth cell when there are three pictures; this branch never reads datas.
        if (position == datas.size()) {
            if ("1".equals(editable)) {
                holder.img.setImageResource(R.drawable.add);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iPictureBackAble.call(1,position);
                    }
                });
            } else {
                // When not editable, the trailing cell is hidden and its background cleared.
                holder.img.setBackgroundResource(0);
                holder.img.setVisibility(View.GONE);
            }
            holder.editTV.setVisibility(View.GONE);
            holder.deleteTV.setVisibility(View.GONE);
        } else {
            // Made visible again, since this holder may have been the hidden trailing cell before.
            holder.img.setVisibility(View.VISIBLE);
            try {
                // Any exception from toString or displayImage is caught and printed, so one bad
                // item does not stop binding.
                String classfyName = datas.get(position).toString();
                if(classfyName.contains("/storage/emulated/")){
                    ImageLoader.getInstance().displayImage("file://"+ classfyName, holder.img);
                    //如果图片名包含“/storage/emulated/”，说明是离线状态，从手机中加载图片
                }else{
                    //否则是在线状态，从服务器加载图片
                    ImageLoader.getInstance().displayImage(Image_Server_Address + classfyName, holder.img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("1".equals(editable)) {
                holder.editTV.setVisibility(View.VISIBLE);
                holder.deleteTV.setVisibility(View.VISIBLE);

            } else {
                holder.editTV.setVisibility(View.GONE);
                holder.deleteTV.setVisibility(View.GONE);
            }

            // The listeners are attached even when the buttons are hidden; a view that is GONE
            // receives no taps.
            holder.editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    iPictureBackAble.call(2,position);

                }
            });

            holder.deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    iPictureBackAble.call(3,position);

                }
            });

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iPictureBackAble.call(1,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        //条目数是集合数+1，最后一项为加号
        return datas.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView editTV;
        TextView deleteTV;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.classfyImage);
            editTV = (TextView) itemView.findViewById(R.id.edit_tv);
            deleteTV = (TextView) itemView.findViewById(R.id.delete_tv);
        }

    }

    /**
     * 将照片保存到外部存储的 redyd 目录下，文件已存在时不覆盖
     * 本方法暂时不使用
     * @param picturePath
     * @param bitmap
     */
    private void savePicture2Local(String picturePath,Bitmap bitmap){
        // mkdir creates only the redyd directory itself under external storage.
        File appDir = new File(Environment.getExternalStorageDirectory(), "redyd");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        int begin=0;
        int end = 0;
        // begin ends at the last '/' and end at the last '.'; for example, "/a/b/photo.png" gives
        // 4 and 10, so the name is "photo$LOCALFILE_IMAGE.jpg". The path needs a '.' after its
        // last '/', or substring throws StringIndexOutOfBoundsException.
        for(int i=0;i<picturePath.length();i++){
            char that = picturePath.charAt(i);
            if(that=='/'){
                begin = i;
            }else if(that == '.'){
                end = i;
            }
        }
        //图片名取路径中最后一个“/”与最后一个“.”之间的部分
        String fileName = picturePath.substring(begin + 1, end) + "$LOCALFILE_IMAGE.jpg";
        File file = new File(appDir, fileName);
        if (!file.exists()) {
            try {
                // The bitmap is written as JPEG at quality 100 to the new file, then flushed and
                // closed; I/O errors are printed.
                FileOutputStream fos = new FileOutputStream(file);
                //将bitmap存入手机
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
