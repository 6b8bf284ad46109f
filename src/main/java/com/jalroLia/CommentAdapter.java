/*
 * Binds each comment record to a row that shows an avatar, name, star rating, date, text, reply
 * and praise counts and an image grid, and passes taps to one optional listener. PersonViewHolder
 * wires clicks on the row, the praise area and the reply area once, when the row is created.
 * onBindViewHolder then refreshes the row's data, its stored position and the tags that let the
 * listener tell rows apart. The list is shared with callers by reference, so after setList, or
 * after edits made through getList, the caller must notify the adapter before the rows change.
 */
package com.jalroLia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.view.NoScrollGridView;
import com.pellaDex.adapter.ImageAdapter;
import com.pellaDex.control.DragPhotoActivity;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ServiceCommentBean rows into jalrolia_comment_item views; every row reads its data from
 * the list held here, so replacing it via setList needs a notify call from the caller before the
 * view catches up.
 */
public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Built from the constructor's context and used for every avatar load.
     */
    private BitmapShowUtils bitmapShowUtils;
    /**
     * Stays null until setOnRecyclerViewListener is called, and every click handler checks it
     * before calling it.
     */
    private  OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public CommentAdapter(List<ServiceCommentBean> list, Context context){

        this.list = list;
        this.context = context;
        bitmapShowUtils = new BitmapShowUtils(context);

    }

    public void setList(List<ServiceCommentBean> list) {
        // Only the reference is swapped; nothing here notifies the RecyclerView, so the caller
        // must call a notify method afterwards.
        this.list = list;
    }

    public List<ServiceCommentBean> getList(){
        // Returns the live list rather than a copy, so edits made through it appear on the next
        // bind.
        return  list;
    }

    /**
     * The one source for every bind and for the row count.
     */
    private List<ServiceCommentBean> list;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout's params, so full-width, wrap-height
        // params are set by hand before the holder is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jalrolia_comment_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PersonViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
       final PersonViewHolder holder = (PersonViewHolder)viewHolder;
        // Stored so the holder's click handlers report the row that was last bound here.
        holder.position = index;
        bitmapShowUtils.showImageLoaderBitmap(list.get(index).getCommentHeadImg(),holder.comment_image);
        holder.commentUserName.setText(""+list.get(index).getCommentUserName());
        // The level must be a numeric string: "4" gives four stars, and a value that is not an
        // integer throws.
        holder.starbar.setRating(Integer.parseInt(list.get(index).getCommentLevel()));
        holder.commentDate.setText(""+list.get(index).getCommentTIme());
        holder.tv_comment.setText(list.get(index).getCommentContent());

        // The count is only written when it is non-empty and not zero, and is cleared otherwise;
        // a non-numeric value throws here.
        if(!TextUtils.isEmpty(list.get(index).getCommentCount())&&Integer.parseInt(list.get(index).getCommentCount())!=0){
            holder.comment_count.setText(list.get(index).getCommentCount());
        }else{
            holder.comment_count.setText("");
        }
        // An empty praise count clears the text the recycled view showed.
        if(!TextUtils.isEmpty(list.get(index).getPraiseCount())){
            holder.commentpraise_count.setText(list.get(index).getPraiseCount());
        }else{
            holder.commentpraise_count.setText("");
        }

        // A new image adapter is built on every bind, so a recycled grid never keeps the previous
        // row's pictures.
        ImageAdapter adapter = new ImageAdapter(context, list.get(index).getCommentImage());
        holder.comment_gv.setAdapter(adapter);
        holder.comment_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, DragPhotoActivity.class);
                Bundle bundle = new Bundle();
                // The image list is copied into an ArrayList because Bundle.putStringArrayList
                // takes only that type; the viewer gets all of the images plus the tapped index
                // under "pos".
                ArrayList<String> list2 = new ArrayList<String>(list.get(index).getCommentImage());
              bundle.putStringArrayList("pic", list2);
                bundle.putInt("pos", position);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });
        // The praise area carries "id;row" so the listener can split out both values; comment id
        // "42" on row 3 gives "42;3". The reply area carries only the row, as an Integer.
        holder.rl_praise.setTag(list.get(index).getId()+";"+index);
        holder.rl_go_comment.setTag(index);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView commentUserName;
        public ImageView comment_image;
        public RatingBar starbar;
        public TextView commentDate;
        public TextView comment_count;

        public TextView tv_comment;
        public  TextView commentpraise_count;
        public NoScrollGridView comment_gv;
        public View rootView;
        public int position;
        public RelativeLayout rl_praise;
        public RelativeLayout rl_go_comment;
        public PersonViewHolder( View itemView) {
            super(itemView);
            commentUserName = (TextView) itemView.findViewById(R.id.commentUserName);
            comment_image = (ImageView) itemView.findViewById(R.id.comment_img);
            starbar = (RatingBar) itemView.findViewById(R.id.starbar);
            commentDate = (TextView) itemView.findViewById(R.id.commentDate);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            comment_gv= (NoScrollGridView) itemView.findViewById(R.id.comment_gv);
            rl_go_comment = (RelativeLayout) itemView.findViewById(R.id.rl_go_comment);
            comment_count= (TextView) itemView.findViewById(R.id.comment_count);
            rl_praise= (RelativeLayout) itemView.findViewById(R.id.rl_praise);
            commentpraise_count= (TextView) itemView.findViewById(R.id.commentpraise_count);
            rootView = itemView.findViewById(R.id.main_item);
            // Handlers are attached once per holder; the data they report comes from position and
            // from the tags set at bind time.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            rl_go_comment.setOnClickListener(this);
            rl_praise.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the row root goes to onItemClick. The praise and reply areas fall to the
            // default branch and reach the listener as views through onViewClick, where their tags
            // identify the row.
            switch(v.getId()){
                case R.id.main_item:
                    if(null!=onRecyclerViewListener) {
                        onRecyclerViewListener.onItemClick(position);
                    }
                    break;
                default:
                    if(null!=onRecyclerViewListener){
                        onRecyclerViewListener.onViewClick(v);
                    }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning the listener's answer lets it decide whether the long press is consumed;
            // with no listener the method returns false and the press is not consumed.
            if(null!=onRecyclerViewListener){
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false ;
        }
    }




 public interface OnRecyclerViewListener{
        /** 点击item 事件  返回当前点击 position*/
        void onItemClick(int position);
        /**长按 item 事件 返回当前 长按 position */
       boolean onItemLongClick(int position);
       /**点击 item 内子 view 事件，返回被点击的 view*/
        void onViewClick(View view);
    }
}
