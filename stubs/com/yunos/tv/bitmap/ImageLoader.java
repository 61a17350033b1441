/*
 * Stand-in for the TV image loader library (not part of this project). It decodes the image at
 * a file path, a file: url or an http(s): url with BitmapFactory and hands a BitmapDrawable to
 * the ImageUser on the main thread, or calls onLoadFail(e, null) when that fails.
 */
package com.yunos.tv.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private final Context mContext;
    private String mUrl;
    private ImageUser mUser;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    public ImageLoader into(ImageUser user) {
        mUser = user;
        return this;
    }

    /**
     * The load runs as a task on the main looper, so a ticket cancelled before then delivers
     * nothing.
     */
    public Ticket start() {
        final Ticket ticket = new Ticket();
        final String url = mUrl;
        final ImageUser user = mUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ticket.isCancelled() || user == null) {
                    return;
                }
                BitmapDrawable drawable;
                try {
                    drawable = new BitmapDrawable(mContext.getResources(), decode(url));
                } catch (Exception e) {
                    user.onLoadFail(e, null);
                    return;
                }
                user.onImageReady(drawable);
            }
        });
        return ticket;
    }

    private static Bitmap decode(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no image url");
        }
        InputStream in = url.contains("://") ? new URL(url).openStream()
                : new FileInputStream(url.startsWith("file:") ? url.substring(5) : url);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
