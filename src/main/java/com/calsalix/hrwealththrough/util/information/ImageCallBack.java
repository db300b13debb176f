/*
 * Receives a finished image and the view it belongs to from AsyncBitmapLoader.
 */
package com.calsalix.hrwealththrough.util.information;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片异步加载完成的回调（在主线程调用）
 */
public interface ImageCallBack {
	void imageLoader(ImageView imageView, Bitmap bitmap);
}
