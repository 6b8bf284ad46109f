/*
 * Feeds a list of ChatBean messages to an Android list as chat bubbles. Each row inflates one
 * layout that holds every bubble variant, and getView hides all but the one that matches the
 * message. A message whose user id equals the id given to the constructor is drawn on the right
 * with no avatar. Any other message is drawn on the left, with the sender's head image loaded
 * through BitmapShowUtils. Rows are recycled through a viewHolder kept as the view's tag, so each
 * matched branch sets the visibility of all nine bubble layouts before it fills in text or images.
 */
package com.rennonia.view.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.ChatBean;
import com.rennonia.view.CircleImageView;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.List;

/**
 * Row count, item lookup and row ids all come straight from the list, so position n maps to list
 * element n and its id is n itself.
 */
public class MedicalChatAdapter extends BaseAdapter {
	
	//返回聊天界面信息
	private List<ChatBean> list;
	
	//返回上下文对象
	private Context context;
	
	/**
	 * Created once per adapter from the constructor's context and reused for every avatar and
	 * picture load in getView.
	 */
	private BitmapShowUtils bitmapShowUtils;
	
	//返回当前登陆用户信息
	MyApplication myapp;
	
	//当前登陆用户id
	private String myid;

	/**
	 * Keeps the caller's list by reference rather than a copy, so changes to that list appear when
	 * the list view redraws. myid decides the side of every row: a null myid never equals a user
	 * id, so every row would be drawn on the left.
	 */
	public MedicalChatAdapter(Context context,List<ChatBean> list, String myid) {
		this.context=context;
		this.list=list;
		bitmapShowUtils=new BitmapShowUtils(context);
		myapp = (MyApplication) context.getApplicationContext();//获取全局变量
		this.myid=myid;
	}
	
	@Override
	public int getCount() {
		// Calls size() on the stored list directly, so a null list passed to the constructor fails
		// here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//根据userid的值是否与当前用户相同进行左右视图的切换
	//type消息类型:1表示文字 2表示照片 3表示语音 4表示摇一摇
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		viewHolder holder;
		// A null view means there is no row to recycle, so the layout is inflated without
		// attaching it to parent, and each bubble's child views are looked up once into a new
		// holder.
		if(view==null){
			//如果view为空就借用缓冲区的布局来显示
			view=LayoutInflater.from(context).inflate(R.layout.medical_chatview_item, parent, false);
			holder = new viewHolder();
			
			//匹配相对对方发送的消息
			holder.leftview_text=(LinearLayout)view.findViewById(R.id.leftview_text);
			holder.leftview_text_time=(TextView)view.findViewById(R.id.leftview_text_time);
			holder.leftview_text_headimg=(CircleImageView)view.findViewById(R.id.leftview_text_headimg);
			holder.leftview_text_message=(TextView)view.findViewById(R.id.leftview_text_message);
			
			holder.rightview_text=(LinearLayout)view.findViewById(R.id.rightview_text);
			holder.rightview_text_time=(TextView)view.findViewById(R.id.rightview_text_time);
			//这里因为右边是自己所以省去自身头像。
			
			holder.rightview_text_message=(TextView)view.findViewById(R.id.rightview_text_message);
			
			//对方发送的图片
			holder.leftview_img=(LinearLayout)view.findViewById(R.id.leftview_img);
			holder.leftview_img_time=(TextView)view.findViewById(R.id.leftview_img_time);
			holder.leftview_img_headimg=(CircleImageView)view.findViewById(R.id.leftview_img_headimg);
			holder.leftview_img_img=(ImageView)view.findViewById(R.id.leftview_img_img);
			
			
			holder.rightview_img=(LinearLayout)view.findViewById(R.id.rightview_img);
			holder.rightview_img_time=(TextView)view.findViewById(R.id.rightview_img_time);
			//这里因为右边是自己所以省去自身头像。
			holder.rightview_img_img=(ImageView)view.findViewById(R.id.rightview_img_img);
			
			//对方发送的语音
			holder.leftview_voice=(LinearLayout)view.findViewById(R.id.leftview_voice);
			holder.leftview_voice_time=(TextView)view.findViewById(R.id.leftview_voice_time);
			holder.leftview_voice_headimg=(CircleImageView)view.findViewById(R.id.leftview_voice_headimg);
			holder.leftview_voice_img=(ImageView)view.findViewById(R.id.leftview_voice_img);
			holder.leftview_voice_sec=(TextView)view.findViewById(R.id.leftview_voice_sec);
			
			//自己发送的语音
			holder.rightview_voice=(LinearLayout)view.findViewById(R.id.rightview_voice);
			holder.rightview_voice_time=(TextView)view.findViewById(R.id.rightview_voice_time);
			//这里因为右边是自己所以省去自身头像。
			holder.rightview_voice_img=(ImageView)view.findViewById(R.id.rightview_voice_img);
			holder.rightview_voice_sec=(TextView)view.findViewById(R.id.rightview_voice_sec);
			
			//对方摇一摇
			holder.leftview_yf=(LinearLayout)view.findViewById(R.id.leftview_yf);
			holder.leftview_yf_time=(TextView)view.findViewById(R.id.leftview_yf_time);
			holder.leftview_yf_headimg=(CircleImageView)view.findViewById(R.id.leftview_yf_headimg);
			
			//对方发送的位置信息
			holder.leftview_wz=(LinearLayout)view.findViewById(R.id.leftview_wz);
			holder.rightview_wz=(LinearLayout)view.findViewById(R.id.rightview_wz);
			//这里因为右边是自己所以省去自身头像。
			holder.leftview_wz_headimg=(CircleImageView)view.findViewById(R.id.leftview_wz_headimg);
			
			// Storing the holder as the tag lets a recycled row skip every findViewById. The else
			// branch casts the tag back, which works only for views inflated by this adapter.
			view.setTag(holder);
		}else{
			//如果view不为空，就不借用buffer布局
			holder = (viewHolder) view.getTag();
		}
		
		// Index -1 remains when an own message's type is none of "1" to "5", and no case of the
		// second switch matches it. The side check below calls equals on getUserid(), so a message
		// with a null user id throws instead of picking a side.
		int type=-1;
		//可以在这里获取类里面的对象
		ChatBean chatbean=(ChatBean) getItem(position);
		//根据对象获取的值来进行左右视图的切换
		if(chatbean.getUserid().equals(myid)){
			//自己发送的消息
			//界面根据后台返回的type类型进行左右视图的切换
			switch (chatbean.getType()) {
			// Own type strings map one step down, for example "3" becomes index 2 and "5" becomes
			// index 4, which shows the right-side location bubble.
			case "1":
				type=0;
				break;
			case "2":
				type=1;
				break;
			case "3":
				type=2;
				break;
			case "4":
				type=3;
				break;
			case "5":
				type=4;
				break;
			default:
				break;
			}
			
			// Only indexes 0, 1, 2, 3 and 4 have a branch here, so the other values change no
			// visibility. Index 3 has no right-side layout, so it hides every layout.
			switch (type) {
			//文本
			case 0:
				// Each own-side branch sets all nine bubble layouts and shows at most one of them,
				// so a recycled row keeps nothing visible from its previous message.
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.VISIBLE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				// Right-side bubbles get only the time and content; no avatar is loaded for the
				// user's own messages.
				holder.rightview_text_time.setText(chatbean.getCreatedate());
				//用SpannableString的对象,setText到TextView组件中
				setContents(holder.rightview_text_message, chatbean.getContent());
				
				break;
			//照片	
			case 1:
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.VISIBLE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				//照片加载
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getSendImg(), holder.rightview_img_img);
				holder.rightview_img_time.setText(chatbean.getCreatedate());
				
				break;
			//语音	
			case 2:
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.VISIBLE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				holder.rightview_voice_time.setText(chatbean.getCreatedate());
				// The seconds label is getVoiceSrc() followed by two apostrophes, so a value of
				// "12" reads 12''; the left side uses the same format.
				holder.rightview_voice_sec.setText(chatbean.getVoiceSrc()+"''");
				
				break;
			//摇一摇
			case 3:
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				break;
			//位置
			case 4:
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				// The own location bubble is only made visible; nothing inside it is filled here.
				holder.rightview_wz.setVisibility(View.VISIBLE);
				
				break;
			}
		}else{
			//根据type类型来判断接收到的消息类型
			switch (chatbean.getType()) {
			
			// Messages from others switch on the raw type string with no index step. "5" has no
			// case on this side and "6" has none on the own side, so those values, like any
			// unknown type, leave every layout's visibility unchanged.
			case "1":
				holder.leftview_text.setVisibility(View.VISIBLE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				// Each left branch loads the sender's head image into that branch's own avatar
				// view on every bind, so a recycled row shows the avatar of the message now bound.
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getHeadImage(), holder.leftview_text_headimg);
				holder.leftview_text_time.setText(chatbean.getCreatedate());
				//用SpannableString的对象,setText到TextView组件中
				setContents(holder.leftview_text_message, chatbean.getContent());
				
				break;
				
			case "2":
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.VISIBLE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				//头像加载
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getHeadImage(), holder.leftview_img_headimg);
				//图片加载
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getSendImg(), holder.leftview_img_img);
				holder.leftview_img_time.setText(chatbean.getCreatedate());
				
				break;
				
			case "3":
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.VISIBLE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);
				
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getHeadImage(), holder.leftview_voice_headimg);
				holder.leftview_voice_time.setText(chatbean.getCreatedate());
				holder.leftview_voice_sec.setText(chatbean.getVoiceSrc()+"''");
				
				break;
				
			case "4":
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.VISIBLE);
				
				holder.leftview_wz.setVisibility(View.GONE);
				holder.rightview_wz.setVisibility(View.GONE);

				//头像加载
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getHeadImage(), holder.leftview_yf_headimg);
				holder.leftview_yf_time.setText(chatbean.getCreatedate());
				
				break;
				
			// Type "6" from others shows the left location bubble with only the avatar set; no
			// time or content is written.
			case "6":
				holder.leftview_text.setVisibility(View.GONE);
				holder.rightview_text.setVisibility(View.GONE);

				holder.leftview_img.setVisibility(View.GONE);
				holder.rightview_img.setVisibility(View.GONE);
				
				holder.leftview_voice.setVisibility(View.GONE);
				holder.rightview_voice.setVisibility(View.GONE);
				
				holder.leftview_yf.setVisibility(View.GONE);
				
				holder.leftview_wz.setVisibility(View.VISIBLE);
				holder.rightview_wz.setVisibility(View.GONE);
				//头像加载
				bitmapShowUtils.showImageLoaderBitmap(chatbean.getHeadImage(), holder.leftview_wz_headimg);
				
				break;
			}
		}
		// The list reuses this returned view as the convertView for a later position, which is why
		// the holder tag has to stay on it.
		return view;
	}
	
	/**
	 * A plain field holder filled once per inflated row. The left groups carry a CircleImageView
	 * avatar and the right groups have none, matching what getView fills on each side.
	 */
	class viewHolder {
		//自定义一个类用以重用复用xml布局文件中的组件
		//对方发送到消息
		LinearLayout leftview_text;
		TextView leftview_text_time;
		CircleImageView leftview_text_headimg;
		TextView leftview_text_message;
		
		//自己发送到消息
		LinearLayout rightview_text;
		TextView rightview_text_time;
		TextView rightview_text_message;
		
		//对方发送到图片
		LinearLayout leftview_img;
		TextView leftview_img_time;
		CircleImageView leftview_img_headimg;
		ImageView leftview_img_img;
		
		//自己发送到图片
		LinearLayout rightview_img;
		TextView rightview_img_time;
		ImageView rightview_img_img;
		
		//对方发送的语音
		LinearLayout leftview_voice;
		TextView leftview_voice_time;
		CircleImageView leftview_voice_headimg;
		ImageView leftview_voice_img;
		TextView leftview_voice_sec;
		
		//自己发送的语音
		LinearLayout rightview_voice;
		TextView rightview_voice_time;
		ImageView rightview_voice_img;
		TextView rightview_voice_sec;
		
		//对方摇一摇
		LinearLayout leftview_yf;
		TextView leftview_yf_time;
		CircleImageView leftview_yf_headimg;
		
		//对方发送的位置
		LinearLayout leftview_wz;
		CircleImageView leftview_wz_headimg;
		
		//自己发送的地址
		LinearLayout rightview_wz;
	}
	
	//调用SimpleCommonUtils处理带表情的文本
	public void setContents(TextView tv_content, String content) {
		// Delegates entirely to SimpleCommonUtils, passing the TextView and the raw content; both
		// text branches of getView route through here.
		SimpleCommonUtils.spannableEmoticonFilter(tv_content, content);
	}
}
