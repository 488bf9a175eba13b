/*
 * Keeps share images in a wdShareImagesPath folder under the app's private files directory.
 * saveToSdCard writes a bitmap there as PNG, checkIfImageExists tests for a name, and getImageUri
 * turns a name into a content Uri through the app's FileProvider. initImageLoader separately
 * configures the global Universal Image Loader instance.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImageHelper {
    /**
     * 检查图片是否存在
     *
     * @param imgName 图片名
     * @return true / false
     */
    public static boolean checkIfImageExists(final String imgName) {
        // Checks each level in turn, so any missing folder or file gives false and nothing is
        // created.
        final File dir = Cocos2dxActivity.getContext().getFilesDir().getAbsoluteFile();
        //判断父级文件夹是否存在
        if (!dir.exists()) {
            return false;
        }

        //判断子级文件夹是否存在
        String dirPath = "wdShareImagesPath";
        File file = new File(dir, dirPath);
        if (!file.exists()) {
            return false;
        }

        //判断子文件夹里面imgName这般名字图片是否存在
        File avaterFile = new File(file.getPath() + "/" + imgName);
        if (!avaterFile.exists()) {
            return false;
        }

        return true;
    }

    /**
     * 存储图片到本地安卓沙盒中
     *
     * @param bmp      图片对象
     * @param fileName 文件名
     * @return true / false
     */
    public static Boolean saveToSdCard(final Bitmap bmp, final String fileName) {
        // Stays false if opening, compressing, flushing or closing the stream throws.
        Boolean result = false;
        File appDir = Cocos2dxActivity.getContext().getFilesDir();
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        //在appDir下创建文件夹wdShareImagesPath
        appDir = new File(appDir, "wdShareImagesPath");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        //往appDir文件夹下面放入图片
        File file = new File(appDir.getAbsolutePath(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect; an existing file with the
            // same name is overwritten.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获得要分享图片的uri
     *
     * @param imgName 图片名
     * @return uri
     */
    public static Uri getImageUri(final String imgName) {
        try {
            //父文件夹目录
            final File appDir = Cocos2dxActivity.getContext().getFilesDir().getAbsoluteFile();

            //判断父级文件夹是否存在
            if (!appDir.exists()) {
                return null;
            }

            //子级文件夹
            String shareImgDir = "/wdShareImagesPath/";

            //分享图片地址
            String shareImgPath = appDir.getPath() + shareImgDir + imgName;

            File file = new File(shareImgPath);
            // 通过 FileProvider 创建 content 类型的 Uri
            return FileProvider.getUriForFile(AppActivity.app, AppActivity.app.getApplicationContext().getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void initImageLoader(Context context) {
        // 图片加载器配置
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Gives the loader threads a low priority of 3 so that decoding competes less with the
        // game thread.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 缓存容量 100MB
        config.diskCacheSize(100 * 1024 * 1024);
        // 任务执行的顺序是 后进先出（LIFO）
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Must run before any ImageLoader.getInstance() display or load call uses the singleton.
        ImageLoader.getInstance().init(config.build());
    }
}
