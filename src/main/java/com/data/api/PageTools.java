/*
 * Holds screen-derived sizes, a URL string and a notice dialog fragment, and decodes images from
 * the app's assets. One process-wide instance, created lazily by getInstance, carries the shared
 * fields. The size helpers instead build fresh PageTools objects and use only their x and y as a
 * width and height pair. getPhoneSize reads the display in pixels, getSize scales that by
 * orientation, and setDevSize takes a fifth of getSize.
 */
package com.data.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class PageTools {

    private String httpUrlString;

    private int x;

    private int y;

    private int z;

    /**
     * Created on the first getInstance call and then reused; the size helpers never store their
     * results here.
     */
    private static PageTools instance ;

    public static PageTools getInstance() {
        if (instance == null) {
            instance = new PageTools();
        }
        return instance;
    }


    private NoticeDialogFragment noticeDialogFragment;
    /**
     * Returns null when the asset cannot be opened (the IOException is caught) or when
     * BitmapFactory cannot decode the bytes.
     */
    public BitmapDrawable getBitmapAssets(Activity context, String imageName) {
        BitmapDrawable drawable = null;
        try {
            InputStream ins = context.getAssets().open(imageName);
            Bitmap lhBitmap = BitmapFactory.decodeStream(ins);
            if (lhBitmap != null) {
                drawable = new BitmapDrawable(context.getResources(),lhBitmap);
            }
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public int getZ() {
        return z;
    }


    public void setZ(int z) {
        this.z = z;
    }


    public int getY() {
        return y;
    }


    public void setY(int y) {
        this.y = y;
    }


    public int getX() {
        return x;
    }


    public void setX(int x) {
        this.x = x;
    }

    /**
     * Integer division truncates, e.g. a getSize of 960 by 792 gives 192 by 158; the z field is
     * left at 0.
     */
    public PageTools setDevSize(Activity context){
        PageTools pageTools = new PageTools();
        pageTools.setX(
                getSize(context).getX()*1/5);
        pageTools.setY(
                getSize(context).getY()*1/5);
        return pageTools;
    }

    public PageTools getSize(Activity context){
        //按照分辨率进行判断
        int phoneWidth = getPhoneSize(context).getX();
        int phoneHeight = getPhoneSize(context).getY();

        PageTools pageTools = new PageTools();
        // Multiplication happens before division in each formula. In landscape, 1920 by 1080 gives
        // 960 by 792 (1080*11/15); in portrait, 1080 by 1920 gives 972 by 768.
        if(phoneHeight < phoneWidth){
            pageTools.setX(phoneWidth*1/2);
            pageTools.setY(phoneHeight*11/15);
        }else{
            pageTools.setX(phoneWidth*18/20);
            pageTools.setY(phoneHeight*2/5);
        }

        return pageTools;
    }

    public PageTools getPhoneSize(Activity context){
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height= context.getWindowManager().getDefaultDisplay().getHeight();

        PageTools size = new PageTools();
        size.setX(width);
        size.setY(height);
        return size;
    }

    public NoticeDialogFragment getNoticeDialogFragment() {
        return noticeDialogFragment;
    }

    public void setNoticeDialogFragment(NoticeDialogFragment noticeDialogFragment) {
        this.noticeDialogFragment = noticeDialogFragment;
    }

    public String getHttpUrlString() {
        return httpUrlString;
    }

    public void setHttpUrlString(String httpUrlString) {
        this.httpUrlString = httpUrlString;
    }
}
