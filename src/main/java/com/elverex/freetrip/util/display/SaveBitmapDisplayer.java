/*
 * Shows each loaded image at once, then on a new background thread shrinks a copy to 80 by 80
 * pixels and writes it into the disk cache directory "sharecover" under the name given at
 * construction. The name's extension picks PNG or JPEG encoding, and the SHARE_* constants are
 * names callers can pass in. Whether the write succeeded is not passed back to the view.
 */
package com.elverex.freetrip.util.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.elverex.freetrip.util.cache.DiskCache;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapDisplayer extends UPBitmapDisplayer{

    private Context mContext;

    private String mImageName;
    
    public static final String SHARE_JOURNEY_IMAGE_NAME = "shareJourney.png";
    
    public static final String SHARE_POI_IMAGE_NAME = "sharePoi.png";
    
    public static final String SHARE_BANNER_IMAGE_NAME = "shareBanner.png";
    
    public SaveBitmapDisplayer(Context context, String file) {
        mContext = context;
        mImageName = file;
    }

    /**
     * The view is updated on the calling thread before the thread starts, so display never waits
     * on disk work; the thread holds the bitmap and context until it finishes.
     */
    @Override
    public void display(final Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedForm) {
        imageAware.setImageBitmap(bitmap);
        new Thread() {
            @Override
            public void run() {
                super.run();

                Bitmap bp = null;

                bp = zoomBitmap(bitmap);

                // If scaling yields no bitmap, the full-size original is saved instead.
                if (bp == null) {
                    saveBitmapToSDCardPrivateCacheDir(bitmap, "sharecover", mImageName);
                } else {
                    saveBitmapToSDCardPrivateCacheDir(bp, "sharecover", mImageName);
                }
            }
        }.start();
    }

    /**
     * Each axis is scaled on its own to 80 pixels, so the aspect ratio is not kept: 400x200 gets
     * factors 0.2 and 0.4 and becomes 80x80.
     */
    public Bitmap zoomBitmap(Bitmap orgBitmap) {
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        // 定义预转换成的图片的宽度和高度
        int newWidth = 80;
        int newHeight = 80;
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bmp = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);

        if (bmp == null) {
            return null;
        }
        return bmp;
    }

    public boolean isSDCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns true only after the encoded image is flushed. Returns false without writing when the
     * cache directory is null or external storage is not mounted, and also on any exception.
     */
    public boolean saveBitmapToSDCardPrivateCacheDir(Bitmap bitmap, String dir, String bitmapName) {
        boolean result = false;
        BufferedOutputStream bos = null;
        File file = DiskCache.getInstance().getDiskCacheDir(mContext, dir);
        if (file == null || !isSDCardMounted()) {
            return result;
        }
        
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            bos = new BufferedOutputStream(new FileOutputStream(new File(file, bitmapName)));
            // A name containing .png or .PNG is written as PNG; any other name, even one with no
            // extension, becomes JPEG at quality 100.
            if (bitmapName.contains(".png") || bitmapName.contains(".PNG")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }

            bos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
