/*
 * Shows one comment passed in as JSON, loads its replies from the server, lets the user post a new
 * reply, and reports how many replies were added. onCreate decodes the comment and its list
 * position from the launching intent, and initView fills the header. getData then fetches the
 * replies into commentList, which the inner CommentsAdapter draws. Submitting builds a bean and
 * posts a message to the handler, which starts the upload; on success uploadResponse appends that
 * bean to the same list and counts it. finish returns the count together with the original
 * position so the caller can update its own row.
 */
package com.jalroLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.view.NoScrollGridView;
import com.rennonia.view.NoScrollListView;
import com.pellaDex.adapter.ImageAdapter;
import com.pellaDex.control.DragPhotoActivity;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.constant.C;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CommentDetailsActivity extends Activity implements View.OnClickListener, UploadDataIf {

    /**
     * Static, so it is shared by every instance of this activity; each onCreate replaces it with
     * one bound to the newest instance.
     */
    private static UploadToServer uts;
    public TextView submitBtn;
    public ImageView backImg;
    public TextView commentUserName;
    public ImageView comment_image;
    public RatingBar starbar;
    public TextView commentDate;
    public TextView tv_comment;
    public NoScrollGridView comment_gv;
    public EditText edt_write;
    public NoScrollListView commentlist;
    private BitmapShowUtils bitmapShowUtils;
    private MyApplication myapp;
    protected DownloadFromServerThird mDownloadFromServerThird;
    private CommentsAdapter mAdapter;
    /**
     * Holds the downloaded replies followed by any posted in this session; both getData and
     * uploadResponse append to it.
     */
    private List<ServiceCommentBean> commentList = new ArrayList<>();
    private ServiceCommentBean sbmbitBean;
    /**
     * Taken once, when the activity is built, so every reply posted from one screen carries that
     * day's date in year-month-day form.
     */
    Date date = new Date();
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      private ServiceCommentBean commentBean;
     /**
      * Counts the replies posted successfully here; it is sent back as text under "count" when the
      * activity finishes.
      */
     private int commentCount=0;
      /**
       * The caller's position string, returned unchanged so the caller can find the row to update.
       */
      private String pos ="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalrolia_commentdetails);
        uts=new UploadToServer(this,this);
        myapp = (MyApplication) getApplicationContext();
        bitmapShowUtils = new BitmapShowUtils(this);
        Type type = new TypeToken<ServiceCommentBean>() {
        }.getType();
      // The intent must carry the comment as JSON under "bean", because initView reads its fields
      // straight away.
      commentBean = new Gson().fromJson(getIntent().getStringExtra("bean"),type);
      pos = getIntent().getStringExtra("position");
      initView();

    }

    @Override
    public void finish() {
        // The result is set before finish hands it to the caller, on back and on the back image.
        setResult(-1, new Intent().putExtra("count", String.valueOf(commentCount)).putExtra("position", pos));
        super.finish();
    }

    private void initView() {
        commentUserName = (TextView) findViewById(R.id.commentUserName);
        comment_image = (ImageView) findViewById(R.id.comment_img);
        starbar = (RatingBar) findViewById(R.id.starbar);
        commentDate = (TextView) findViewById(R.id.commentDate);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        comment_gv = (NoScrollGridView) findViewById(R.id.comment_gv);
        commentlist = (NoScrollListView) findViewById(R.id.commentlist);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        edt_write = (EditText) findViewById(R.id.edt_write);
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        bitmapShowUtils.showImageLoaderBitmap(commentBean.getCommentHeadImg(), comment_image);
        commentUserName.setText("" + commentBean.getCommentUserName());
        // As in the list row, the level must parse as an integer.
        starbar.setRating(Integer.parseInt(commentBean.getCommentLevel()));
        commentDate.setText("" + commentBean.getCommentTIme());
        tv_comment.setText(commentBean.getCommentContent());
        ImageAdapter adapter = new ImageAdapter(this, commentBean.getCommentImage());
        comment_gv.setAdapter(adapter);
        comment_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(CommentDetailsActivity.this, DragPhotoActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> list2 = new ArrayList<String>(commentBean.getCommentImage());
                bundle.putStringArrayList("pic", list2);
                bundle.putInt("pos", position);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
      // Replies are fetched only after the header views exist, because the download callback fills
      // commentlist.
      getData();
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.backImg:
            finish();
            break;
        case R.id.submitBtn:
            // An empty box stops here with a prompt; text made only of spaces is not empty and
            // goes on to the upload.
            if(TextUtils.isEmpty(edt_write.getText().toString())){
                Toast.makeText(this,"请输入评论内容",Toast.LENGTH_LONG).show();
                return;
            }

            sbmbitBean =new ServiceCommentBean();
            // The user id is stored as the name so the new reply appears under it in the list, and
            // it is sent to the server as "CommentUser".
            sbmbitBean.setCommentUserName(myapp.getUserID());
            sbmbitBean.setCommentContent(edt_write.getText().toString());
            sbmbitBean.setCommentTIme(format.format(date));
            // The upload is started from the handler rather than here, and message 1 is the only
            // one the handler acts on.
            handler.sendEmptyMessage(1);
            break;
    }
    }
    /**
     * Created on the main thread, so handleMessage runs there too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String formName = "CommentChildren";
                String key = "Id";
                String id = "";
                String showType = "newForm";
                String message = "数据提交中";
                int needProgress = 0;
                String[] keysArr = {"CommentContent","CommentUser","CommentTIme","CommentId"};
                // Keys and values are matched by index, and the last value links the reply to the
                // parent comment's id. The "comment" tag passed below comes back as tablename in
                // uploadResponse.
                String[] valuesArr = {sbmbitBean.getCommentContent(),sbmbitBean.getCommentUserName(),sbmbitBean.getCommentTIme(),commentBean.getId()};
                List<String> keys = Arrays.asList(keysArr);
                List<String> values = Arrays.asList(valuesArr);
                uts.uploadStart(formName, key, id, showType, keys, values, "comment", message, needProgress);
            }
        }

    };


    private void getData( ) {


        mDownloadFromServerThird  = new DownloadFromServerThird(CommentDetailsActivity.this, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> saveDatafieldsValues, String tableName) {

// Only responses for the reply table are handled, and a null list leaves the view as it is.
if (tableName.equals("CommentChildren")
        )
{
    if (saveDatafieldsValues != null)
    {
        for (int i = 0; i < saveDatafieldsValues.size(); i++)
        {
            ServiceCommentBean bean = new ServiceCommentBean();
            String CommentContent=saveDatafieldsValues.get(i).GetFieldValue("CommentContent");
            String CommentTIme=saveDatafieldsValues.get(i).GetFieldValue("CommentTIme");
            String Id=saveDatafieldsValues.get(i).GetFieldValue("Id");
            // The user field read here becomes the name shown in the reply list, matching what a
            // submitted reply stores.
            String CommentUser=saveDatafieldsValues.get(i).GetFieldValue("CommentUser");
            bean.setCommentContent(CommentContent);
            bean.setCommentTIme(CommentTIme);
            bean.setId(Id);
            bean.setCommentUserName(CommentUser);
            commentList.add(bean);
        }
        // A fresh adapter is set after each response; it reads commentList directly, so it shows
        // every row added so far.
        mAdapter =new CommentsAdapter();
    commentlist.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }
}
            }

        });
        // C.key.condition is a shared static field and must hold the filter before downloadStart
        // is called with it; comment id 7 gives "CommentId=7".
        C.key.condition="CommentId="+commentBean.getId();
        mDownloadFromServerThird.downloadStart("CommentChildren", C.key.condition, "CommentChildren");

    }
    public class CommentsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count comes straight from commentList, so notifyDataSetChanged is enough after
            // rows are added.
            return commentList.size();
        }
        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A view is inflated only when none is recycled; on reuse, the ViewHold kept in the
            // tag saves the view lookups.
            if(null==convertView){
                convertView = View.inflate(CommentDetailsActivity.this, R.layout.jalrolia_comment_childs_item, null);
                viewHold = new ViewHold();
                viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHold.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            ServiceCommentBean bean = (ServiceCommentBean) getItem(position);
            viewHold.tv_name.setText(bean.getCommentUserName());
            viewHold.tv_content.setText(bean.getCommentContent());
            viewHold.tv_date.setText(bean.getCommentTIme());

            return convertView;
        }

        public class ViewHold{
            private TextView tv_name;
            private TextView tv_content;
            private TextView tv_date;


        }
    }


    @Override
    public void uploadResponse(String result, String tablename) {

        // Success is judged by the "success" prefix of the reply text; any other text shows the
        // failure toast.
        if(result.startsWith("success")){

            // Only the reply upload started in handleMessage uses the "comment" tag.
            if ("comment".equals(tablename))
            {
                commentCount++;
                commentList.add(sbmbitBean);
                // No adapter exists yet if no download response has arrived, so one is created
                // here.
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    mAdapter =new CommentsAdapter();
                    commentlist.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();


                }

                // The box is cleared only after success, so a failed upload leaves the text in
                // place for another try.
                edt_write.setText("");
            }


        }else{
            Toast.makeText(this,"评论失败",Toast.LENGTH_LONG).show();;
        }
    }

}
