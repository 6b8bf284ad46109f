/*
 * Loads images into views, either from a full address starting with "http" or from a bare name
 * appended to a document-server base address that the constructor reads from application settings.
 * Plain bitmaps go through Universal Image Loader, and one variant also resizes the view to keep
 * the image's proportions. Glide shows placeholder images and GIFs. In the custom GIF path, a
 * background thread downloads the file and posts the result to the handler, which loads it into a
 * GifImageView and starts playback.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rennonia.view.gifImage.GifImageView;
import com.rennonia.view.gifImage.HttpDownloader;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.net.URLEncoder;

public class BitmapShowUtils {

    /**
     * Base address, built once as the "DocumentAddress" setting plus "document/"; every bare image
     * name is appended to it unchanged.
     */
    private String Image_Server_Address;
    private MyApplication myApp;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this object. That thread should be the main thread, because handleMessage touches
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled: the bundle's "path" is the downloader's return value and
            // obj is the target view, both set by downloadThread.run.
            switch (msg.what) {
                case 1:
                    String path = msg.getData().getString("path");
                    GifImageView gifImageView = (GifImageView) msg.obj;
                    gifImageView.setGifResource(path, null, "");
                    gifImageView.play(-1);
                    break;
            }
        }
    };

    /**
     * The application context is cast to MyApplication, so a context from any other application
     * class throws ClassCastException here.
     */
    public BitmapShowUtils(Context context) {
        myApp = (MyApplication) context.getApplicationContext();
        Image_Server_Address = myApp.getString("DocumentAddress") + "document/";
    }

    /**
     * Uses element 0 of getScreenSize as the target width in pixels.
     */
    public void autoShow(String imageName, final ImageView photoIV) {
        autoShow(imageName, photoIV, myApp.getScreenSize()[0]);
    }

    //调整图片大小
    public void autoShow(String imageName, final ImageView photoIV, final int params) {

        // loadImage does not bind the result to a view; the listener below resizes photoIV and
        // sets the bitmap itself.
        ImageLoader.getInstance().loadImage(Image_Server_Address + imageName,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        // Every failure type is ignored, so the view keeps whatever it showed
                        // before.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                break;
                            case DECODING_ERROR:
                                break;
                            case NETWORK_DENIED:
                                break;
                            case OUT_OF_MEMORY:
                                break;
                            case UNKNOWN:
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap resource) {
                        int imageHeight = resource.getHeight();
                        int imageWidth = resource.getWidth();
                        // Only the height is capped, at 4096, before scaling; the width is used as
                        // decoded.
                        if (imageHeight > 4096) {
                            imageHeight = 4096;
                        }
                        // Integer math keeps the aspect ratio at the target width. A 2000x1000
                        // bitmap at params 1080 gives 1080*1000/2000 = 540. A 500x5000 bitmap is
                        // capped to 4096, giving 1080*4096/500 = 8847 after truncation.
                        int height = (params * imageHeight) / imageWidth;
                        ViewGroup.LayoutParams para = photoIV.getLayoutParams();
                        // A view without layout params gets WRAP_CONTENT params, so there is an
                        // object whose width and height can be overwritten below.
                        if (para == null) {
                            photoIV.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            para = photoIV.getLayoutParams();
                        }
                        para.height = height;
                        para.width = params;
                        photoIV.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

    //图片显示
    public void autoShowUsingGlide(Context context, String imageName, ImageView photoIV) {
        // The default image shows while loading and stays if the load fails.
        Glide.with(context).load(Image_Server_Address + imageName).placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(photoIV);

    }

    public void showImageLoaderBitmap(String imageName, ImageView photoIV) {
        try {
            // The encoded string is only tested for emptiness and the "http" prefix; the raw name
            // is what gets loaded. A null name makes encode throw, and the catch below only prints
            // the stack trace.
            String imagePath = URLEncoder.encode(imageName, "UTF-8");

            if (!TextUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("http")) {
                    // A full address is used as given; anything else is treated as a name on the
                    // document server.
                    ImageLoader.getInstance().displayImage(imageName, photoIV);
                } else {
                    ImageLoader.getInstance().displayImage(Image_Server_Address + imageName, photoIV);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImageGif(String imageName, ImageView photoIV, Context context) {
        try {
            String imagePath = URLEncoder.encode(imageName, "UTF-8");

            if (!TextUtils.isEmpty(imagePath)) {
                // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded GIF data
                // rather than resized results.
                if (imagePath.startsWith("http")) {
                    Glide.with(context)
                            .load(imageName)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(photoIV);
                } else {
                    Glide.with(context)
                            .load(Image_Server_Address + imageName)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(photoIV);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImageLoaderBitmap_SD(String path, ImageView photoIV) {
        try {
            ImageLoader.getInstance().displayImage("file://" + path, photoIV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载gif后在GifImageView中播放
     *
     * @param imageName 图片名或完整地址
     * @param photoIV   显示gif的控件
     */
    public void showMyImageGif(String imageName, GifImageView photoIV) {
        try {
            String imagePath = URLEncoder.encode(imageName, "UTF-8");
            if (!TextUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("http")) {
                    // Each call starts a new thread, so the network download never runs on the
                    // calling thread.
                    new downloadThread(imageName, photoIV).start();
                } else {
                    new downloadThread(Image_Server_Address + imageName, photoIV).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-shot thread: it downloads one GIF and hands the result and its target view to the
     * outer handler.
     */
    class downloadThread extends Thread {

        private String gifpath;
        private GifImageView gifImageView;

        public downloadThread(String gifpath, GifImageView gifImageView) {
            this.gifpath = gifpath;
            this.gifImageView = gifImageView;
        }

        @Override
        public void run() {
            HttpDownloader httpDownloader = new HttpDownloader();
            // "rennonia" is passed through to HttpDownloader as given; its returned string becomes
            // the "path" for setGifResource.
            String downloadResult = httpDownloader.downloadFiles(gifpath, "rennonia");
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("path", downloadResult);
            message.setData(bundle);
            message.obj = gifImageView;
            message.what = 1;
            // The view update is routed through the handler, so setGifResource and play run on the
            // handler's looper thread, not this worker.
            handler.sendMessage(message);
        }
    }
}
