// Stand-in for the Baidu OCR UI module (com.baidu.ocr.ui.camera.CameraActivity): a capture screen. The stand-in has no
// camera: the preview stays blank, and the take button saves the preview frame as a JPEG to the "outputFilePath"
// extra, then returns RESULT_OK with the "contentType" extra it was opened with.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";

    private View preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new View(this);
        preview.setBackgroundColor(0xFF000000);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button take = new Button(this);
        take.setText("拍照");
        take.setTag("take_photo");
        take.setOnClickListener(v -> takePicture());
        root.addView(take, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private void takePicture() {
        Intent data = getIntent();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(frame));
        String path = data.getStringExtra(KEY_OUTPUT_FILE_PATH);
        setResult(RESULT_CANCELED);
        try (FileOutputStream out = new FileOutputStream(path == null ? "" : path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, data.getStringExtra(KEY_CONTENT_TYPE)));
        } catch (IOException e) {
            // no output file: the capture is cancelled
        }
        finish();
    }
}
