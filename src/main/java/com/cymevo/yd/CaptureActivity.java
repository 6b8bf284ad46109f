package com.cymevo.yd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * 二维码/条码扫描: 识别相机预览帧, 或从相册选择的图片; 识别成功后以RESULT_OK返回,
 * 结果放在extra "SCAN_RESULT"中。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(this);
		SurfaceView surfaceView = new SurfaceView(this);
		root.addView(surfaceView);
		Button albumBT = new Button(this);
		albumBT.setText("从相册选择");
		albumBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
		root.addView(albumBT, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		surfaceView.getHolder().addCallback(this);
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	/** 识别一帧亮度数据, 成功则返回结果 */
	private boolean decode(LuminanceSource source) {
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent data = new Intent();
			data.putExtra("SCAN_RESULT", result.getText());
			setResult(RESULT_OK, data);
			finish();
			return true;
		} catch (NotFoundException e) {
			return false;
		} finally {
			reader.reset();
		}
	}

	/** 识别图片 */
	private boolean decode(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return decode(new RGBLuminanceSource(width, height, pixels));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Bitmap bitmap = null;
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap == null || !decode(bitmap)) {
				Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && holder != null) {
			openCamera();
		}
	}

	private void openCamera() {
		if (camera != null || (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开相机,请从相册选择", Toast.LENGTH_SHORT).show();
			closeCamera();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 预览帧(NV21)的前width*height字节为亮度, 未识别出时继续取下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (!decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false)) && this.camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		closeCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	/** 预览面仍在时(如熄屏后亮屏)不会再回调surfaceCreated, 在此重新打开相机 */
	@Override
	protected void onResume() {
		super.onResume();
		if (holder != null) {
			openCamera();
		}
	}

	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private SurfaceHolder holder;
}
