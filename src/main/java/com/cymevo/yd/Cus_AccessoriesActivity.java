/*
 * Lets the user build a list of accessories, each with a description, a price and an image, under
 * one group id, and hands that list back to the calling screen as JSON. A new entry is filled in
 * through a dialog. Its image is sent by SubmitData on a worker thread, and the handler then
 * starts a "newForm" upload through UploadToServer. uploadResponse adds the entry once the server
 * answers with success for the "accessory" flag. Tapping a row asks for confirmation and uploads a
 * state change under the "delete" flag, after which uploadResponse removes the stored row. Images
 * come from the camera or the gallery through onActivityResult, which sets myImage for the open
 * dialog.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.AccessoriesBean;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.SubmitData;
import com.pellaDex.adapter.AccessoriesAdapter;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.AlertDialogUtils;
import com.pellaDex.utils.BitmapShowUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cus_AccessoriesActivity extends Activity implements View.OnClickListener,UploadDataIf {
	private ImageView backImg;
	private ImageView addBtn;
	private EditText et_describe;
	private EditText et_free;
	private TextView  tv_finish;
	/**
	 * Backing list shared with the adapter; it is replaced by the decoded list when earlier data
	 * is passed in.
	 */
	private List<AccessoriesBean> accessoriesList=new ArrayList<AccessoriesBean>();
	private ListView listView;
	private AccessoriesAdapter adapter;
	/**
	 * Holds the "hasData" extra; "1" means the intent also carries a JSON "list" and a "UUID".
	 */
	private String type="";
	/**
	 * Group id stamped on each new bean and sent as accessoryID; it is returned to the caller
	 * unless the list is empty.
	 */
	private String MYUUID="";
	private ImageView dialogImage;
	/**
	 * Image chosen in the open dialog, later replaced by what sendFile returns; an empty value
	 * blocks saving.
	 */
	private String myImage="";
	protected BitmapShowUtils bsu;
	private String SdCard;
	protected String fileName;
	protected String imageName;
	protected SaveSubmitData mSaveSubmitData;
	private MyApplication myapp;
	private String imgURL="";
	private String dfBeanName="";
	/**
	 * Row position waiting for a delete response; uploadResponse removes this index.
	 */
	private int index=-1;
	private UploadToServer uts ;
	/**
	 * Only one pending add is tracked: the bean built in the dialog is completed on the worker
	 * thread and added to the list on a successful "accessory" response.
	 */
	private AccessoriesBean myAccessories;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_accessories_view);
		uts = new UploadToServer(this,this);
		this.myapp = (MyApplication) ((MyApplication) getApplicationContext());
		bsu= new BitmapShowUtils(this);
		mSaveSubmitData = new SaveSubmitData();
		// The caller must pass "hasData"; without it type is null and equals throws.
		type=getIntent().getStringExtra("hasData");
		if(type.equals("1")){
			Type _type=new TypeToken<List<AccessoriesBean>>(){}.getType();
			Gson gson=new Gson();
			// The TypeToken keeps the generic element type, so Gson rebuilds a list of
			// AccessoriesBean rather than plain maps.
			accessoriesList= gson.fromJson(getIntent().getStringExtra("list"), _type);
			MYUUID=getIntent().getStringExtra("UUID");
		}else{
			MYUUID=getUUID();
		}
		// Both fields read the "name" extra: imgURL goes into camera file names, and dfBeanName is
		// the key under which the image name is cached in the application.
		imgURL = getIntent().getStringExtra("name");
		dfBeanName = getIntent().getStringExtra("name");

		initView();
	}

	private void initView() {
		backImg=(ImageView)findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		addBtn=(ImageView)findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		tv_finish=(TextView)findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		listView=(ListView)findViewById(R.id.listView);
		adapter=new AccessoriesAdapter(this, accessoriesList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new android.app.AlertDialog.Builder(Cus_AccessoriesActivity.this)
						.setMessage("确定要删除该配件吗")
						.setNegativeButton("取消",null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Remember the row so that uploadResponse can remove it after the
								// server confirms.
								index=position;
								String formName ="Accessory";//表名
								String showType="listModifyForm";//接口
								String msg="数据提交中...";//显示信息
								int needProgress = 0 ;
								String[] key = {"state"};
								// Deletion is sent as a listModifyForm update that sets the state
								// field to this value on the record whose Id is the row's acid.
								String[] value = {String.valueOf(-666) };
								List<String> keys =Arrays.asList(key);
								List<String> values =Arrays.asList(value);
								// The "delete" flag routes the server's answer to the removal
								// branch of uploadResponse.
								uts.uploadStart(formName, "Id", accessoriesList.get(position).getAcid(), showType, keys, values, "delete", msg, needProgress);
							}
						})
						.create().show();
			}
		});
	}

	//获取UUID
	public String getUUID(){
		// Cuts out the four hyphens at positions 8, 13, 18 and 23, so
		// "123e4567-e89b-12d3-a456-426614174000" becomes the 32-character
		// "123e4567e89b12d3a456426614174000".
		String uuid = UUID.randomUUID().toString();
		//去掉"-"符号
		return uuid.substring(0,8)+uuid.substring(9,13)+uuid.substring(14,18)+uuid.substring(19,23)+uuid.substring(24);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The dialog's image view is registered with this same listener, so its clicks arrive
			// here.
			case R.id.iv_addAcImage:
				createImageDialog();
				break;
			case R.id.tv_finish:
				backToIssue();
				break;
			case R.id.backImg:
				backToIssue();
				break;
			case R.id.addBtn:
				// Clear the last image so that each new dialog starts without one.
				myImage="";
				final Dialog dialog=new Dialog(this, R.style.MyDialogStyle);
				View view=LayoutInflater.from(this).inflate(R.layout.accessories_dialog, null);
				TextView tv_finish=(TextView)view.findViewById(R.id.tv_finish);
				tv_finish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checks run in order (image, description, price), and the first one
						// that fails shows its toast.
						if(TextUtils.isEmpty(myImage)){
							Toast.makeText(Cus_AccessoriesActivity.this, "请选择图片", Toast.LENGTH_LONG).show();
						}else if(TextUtils.isEmpty(et_describe.getText().toString())){
							Toast.makeText(Cus_AccessoriesActivity.this, "请填写配件描述", Toast.LENGTH_LONG).show();
						}else if(TextUtils.isEmpty(et_free.getText().toString())){
							Toast.makeText(Cus_AccessoriesActivity.this, "请填写配件价格", Toast.LENGTH_LONG).show();
						}else{
							myAccessories=new AccessoriesBean();
							myAccessories.setUuid(MYUUID);
							myAccessories.setAcDescribe(et_describe.getText().toString());
							myAccessories.setAcFree(et_free.getText().toString());
							final SubmitData sub=new SubmitData(Cus_AccessoriesActivity.this);
							// sendFile runs off the UI thread; an empty result counts as failure
							// and no upload is started.
							Runnable run = new Runnable() {
								@Override
								public void run() {
									myImage=sub.sendFile(myImage);
									if(!TextUtils.isEmpty(myImage)){
										myAccessories.setAcImage(myImage);
										// Hand off to the handler so that the form upload starts
										// on the main thread.
										handler.sendEmptyMessage(1);
									}else{
										// toasts must be shown on the UI thread
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(Cus_AccessoriesActivity.this, "保存失败，请重新添加", Toast.LENGTH_LONG).show();
											}
										});
									}
								}
							};
							new Thread(run).start();
							// The dialog closes right away; the entry appears in the list only
							// after uploadResponse reports success.
							dialog.dismiss();
						}

					}
				});
				// dialogImage, et_describe and et_free are fields reassigned each time the dialog
				// opens, so onActivityResult and the validation act on the latest dialog.
				dialogImage=(ImageView)view.findViewById(R.id.iv_addAcImage);
				dialogImage.setOnClickListener(Cus_AccessoriesActivity.this);
				et_describe=(EditText)view.findViewById(R.id.et_describe);
				et_free=(EditText)view.findViewById(R.id.et_free);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(view);
				dialog.show();

				break;
			default:
				break;
		}
	}

	private void backToIssue(){
		// Both branches return the JSON list (an empty list serialises as "[]"); only the uuid
		// differs, "0" when empty, otherwise MYUUID.
		if(accessoriesList.size()==0){
			Type _type=new TypeToken<List<AccessoriesBean>>(){}.getType();
			Gson gson=new Gson();
			String listString=gson.toJson(accessoriesList, _type);
			setResult(RESULT_OK, new Intent().putExtra("list", listString).putExtra("uuid","0"));
			finish();
		}else{
			Type _type=new TypeToken<List<AccessoriesBean>>(){}.getType();
			Gson gson=new Gson();
			String listString=gson.toJson(accessoriesList, _type);
			setResult(RESULT_OK, new Intent().putExtra("list", listString).putExtra("uuid",MYUUID));
			finish();
		}
	}

	@Override
	public void uploadResponse(String result,String flag) {
		// Success is detected by the "success" prefix of the result; flag tells which request
		// answered.
		if(result.startsWith("success")){
			if("accessory".equals(flag)){
				// The server id is the text inside the last bracket pair of the result; see
				// getACID.
				myAccessories.setAcid(getACID(result));
				accessoriesList.add(myAccessories);
				// This branch wraps the same list in a new adapter, while the delete branch reuses
				// the current one.
				adapter=new AccessoriesAdapter(this, accessoriesList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}if("delete".equals(flag)){
				accessoriesList.remove(index);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			}

		}else{
			if("accessory".equals(flag)){
				Toast.makeText(this, "保存失败，请重新添加", Toast.LENGTH_LONG).show();
			}if("delete".equals(flag)){
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}

		}


	}
	/**
	 * Created on the main thread, so handleMessage runs there; message 1 is sent by the worker
	 * thread after the image was sent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				String formName ="Accessory";            	//表名
				String showType="newForm";               	//接口
				String msg2="数据提交中";                    	//显示信息
				int needProgress=0;
				String[] key = {"accessoryName", "accessoryImage","accessoryFree","accessoryID"};
				// At this point myImage holds the value returned by sendFile, not the local path.
				String[] value = {myAccessories.getAcDescribe(),myImage,myAccessories.getAcFree(),MYUUID};  //对应key值
				List<String> keys =Arrays.asList(key);
				List<String> values =Arrays.asList(value);
				// An empty id with "newForm" asks for a new record; the "accessory" flag routes
				// the answer back.
				uts.uploadStart(formName, "Id", "", showType, keys, values, "accessory", msg2, needProgress);
			}
		};
	};
	/**
	 * Returns the contents of the last bracket pair without the brackets: "success[42]" gives
	 * "42", "a[1]b[2]" gives "2", and input with no brackets is returned unchanged.
	 */
	public String getACID(String id){
		Pattern p = Pattern.compile("(\\[[^\\]]*\\])");
		Matcher m = p.matcher(id);
		while(m.find()) {
			id = m.group(1).substring(1, m.group(1).length() - 1);
		}
		return id;
	}

	private void createImageDialog() {
		// Position 0 opens the camera, 1 the gallery and 2 only closes the dialog.
		AlertDialogUtils.showSingleChoiceDialog(this, "请选择图片来源", new String[] {
				"拍照", "图库", "取消" }, new AlertDialogUtils.CallBack() {
			@Override
			public void onCall(AlertDialog alertDialog, int position) {
				switch (position) {
					case 0:
						// 拍照
						takePhoto();
						AlertDialogUtils.dismissAlertDialog(alertDialog);
						break;
					case 1:
						// 图库
						gotoGallery();
						AlertDialogUtils.dismissAlertDialog(alertDialog);
						break;
					case 2:
						// 取消
						AlertDialogUtils.dismissAlertDialog(alertDialog);
						break;
					default:
						break;
				}
			}
		});
	}

	private void takePhoto(){
		SdCard = MyTools.GetSdcardPath();
		// A null path means no storage card; nothing else is prepared.
		if (SdCard == null) {
			Toast.makeText(this, "存储卡不存在，不能进行该操作", Toast.LENGTH_LONG)
					.show();
		} else {
			MyTools.bIfExistRingtoneFolder();
			Intent it = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File fileFolder = new File(SdCard + "/redyd");
			if (!fileFolder.exists())// 如果目录不存在，则创建一个目录
				fileFolder.mkdirs();
			if (!fileFolder.exists())
				fileFolder.mkdirs();

			// The name joins the sizes of two cached image lists, imgURL and the current time;
			// fileName is the full path the camera writes to.
			imageName = "k" + myapp.offline_Camer_Image_List.size() + "_"
					+imgURL + "_f" + myapp.GetCamer_Iamge().size()
					+ MyTools.GetNowTime2() + "$LOCALFILE_IMAGE.jpg";
			fileName = fileFolder + "/" + imageName;

			it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			File cameraPhoto = new File(fileName);

			Intent takePhotoIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// getUriForFile needs a FileProvider registered under this authority whose paths cover
			// the folder; the camera writes through the returned content URI.
			Uri photoUri = FileProvider.getUriForFile(this,
					this.getPackageName() + ".provider", cameraPhoto);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					photoUri);
			// Request code 1 routes the result to the camera branch of onActivityResult.
			startActivityForResult(takePhotoIntent, 1);
		}
	}

	private void gotoGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 routes the picked image to the gallery branch.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// 调用照相机
				if (resultCode != RESULT_OK) {
					break;
				}
				bsu.showImageLoaderBitmap_SD(fileName, dialogImage);
				mSaveSubmitData.SetValue(imageName);
				myapp.cacheValue.put(dfBeanName, imageName);

				// For the camera, myImage is the full path; the gallery branch stores only the
				// generated file name.
				myImage=fileName;
				break;
			case 2:
				// 调用图库
				if (data != null) {
					Uri uri = data.getData();

					String pathImage = null;
					// pathImage stays null when the URI has no authority; it is used only for the
					// preview.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (cursor == null) {
							return;
						}
						// Only the first row of the query is read.
						cursor.moveToFirst();
						pathImage = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					bsu.showImageLoaderBitmap_SD(pathImage, dialogImage);
					ContentResolver resolver = getContentResolver();
					try {
						// The picked image is decoded and saved into the redyd folder under a
						// generated name, so later steps work on that copy.
						Bitmap photo = MediaStore.Images.Media.getBitmap(
								resolver, uri);
						imageName = "k" + myapp.offline_Camer_Image_List.size()
								+ "_" + "image" + "_f"
								+ myapp.GetCamer_Iamge().size()
								+ MyTools.GetNowTime2() + "$LOCALFILE_IMAGE.jpg";
						saveBitmap(photo, MyTools.GetSdcardPath() + "/redyd/"
								+ imageName);

						myImage=imageName;

						mSaveSubmitData.SetValue(imageName);
						myapp.cacheValue.put(dfBeanName,
								imageName);

					} catch (IOException e) {
						// If decoding fails, myImage and the cached name keep their earlier
						// values.
						e.printStackTrace();
					}
				}

				break;

			default:
				break;
		}
	}
	/**
	 * Any existing file at path is deleted and replaced; PNG ignores the quality value, and write
	 * errors are only printed, so the caller is not told.
	 */
	public void saveBitmap(Bitmap bm, String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is handled; the event is consumed so that the
		// default back action cannot close the screen without setting the result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backToIssue();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
