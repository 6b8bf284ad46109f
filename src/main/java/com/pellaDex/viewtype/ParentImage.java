/*
 * Starts picture capture for a form field, either by opening the camera with a file-backed output
 * URI or by opening the gallery picker. takePhoto stores the target path in imageName and fileName
 * before the camera starts. Both routes call startActivityForResult on the context, so the context
 * must be an Activity.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.MyHttpClient;
import com.pellaDex.utils.AlertDialogUtils;

import java.io.File;

public class ParentImage extends CopView {

	private String SdCard;
	public static final int CHOOSE_PHOTO = 20000;
	protected String imageName;
	protected String fileName;
	private String imgURL = "";
	protected MyHttpClient myHttpClient;

	/**
	 * Acts only for an Image view. A null attributeBean or an empty type shows the chooser,
	 * "camera" and "gallery" go straight to that route, and any other type does nothing.
	 */
	protected void getImageWay(ParentView parentViewParam) {
		if (parentViewParam instanceof Image) {
			if (null == attributeBean) {
				createImageDialog();
			} else {
				String mImageType = attributeBean.getType();
				if (TextUtils.isEmpty(mImageType)) {
					createImageDialog();
				} else if (TextUtils.equals(mImageType, "camera")) {
					takePhoto();
				} else if (TextUtils.equals(mImageType, "gallery")) {
					gotoGallery();
				}
			}
		}
	}

	/**
	 * 显示选择拍照或从图库选取图片对话框
	 */
	private void createImageDialog() {
		AlertDialogUtils.showSingleChoiceDialog(context, "请选择图片来源", new String[]{"拍照", "图库", "取消"}, new AlertDialogUtils.CallBack() {
			@Override
			public void onCall(AlertDialog dialog, int which) {
				// which is the tapped index in the options array: 0 opens the camera, 1 opens the
				// gallery, and 2 only closes the dialog.
				switch (which) {
					case 0:
						takePhoto();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 1:
						gotoGallery();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 2:
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
				}
			}
		});
	}

	private void takePhoto() {
		// 拍照
		imgURL = dfBean.getName();
		SdCard = MyTools.GetSdcardPath();
		System.out.println(">>>>>>>>>" + SdCard);
		// With no storage path nothing is launched and only the toast is shown.
		if (SdCard == null) {
			Toast.makeText(context, "存储卡不存在，不能进行该操作", Toast.LENGTH_LONG).show();
		} else {

			MyTools.bIfExistRingtoneFolder();
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 在SD卡上创建一个文件夹
			File file = new File(SdCard + "/redyd");
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!file.exists()) {
				file.mkdirs();

			}

			// The name is built from the two list sizes, the field name and the current time. For
			// example, sizes 2 and 3 with field name photo1 give k2_photo1_f3, then the
			// GetNowTime2 value, then the fixed suffix.
			imageName = "k"
					+ mMyApplication.offline_Camer_Image_List.size() + "_"
					+ imgURL + "_f"
					+ mMyApplication.GetCamer_Iamge().size()
					+ MyTools.GetNowTime2() + "$LOCALFILE_IMAGE.jpg";
			fileName = file + "/" + imageName;
			it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			File cameraPhoto = new File(fileName);
			Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The authority is the package name plus ".provider". A FileProvider with that
			// authority and a path covering this directory must therefore be declared, or
			// getUriForFile throws IllegalArgumentException.
			Uri photoUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", cameraPhoto);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity) context).startActivityForResult(takePhotoIntent, getShortHashCode() + 10000);
		}
	}

	/**
	 * Uses request code getShortHashCode() + CHOOSE_PHOTO, which keeps it apart from the camera's
	 * + 10000 offset for the same view.
	 */
	private void gotoGallery() {
		// 选择图片
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, getShortHashCode() + CHOOSE_PHOTO);
	}
}
