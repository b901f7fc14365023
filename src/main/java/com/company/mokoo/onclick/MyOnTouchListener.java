/*
 * On each touch, a background thread recycles the bitmaps of images in two column layouts that
 * have scrolled far from the visible screen. onTouch only starts the thread and returns at once.
 * The thread checks each child image with GetreleaseImageViewResouce and calls
 * releaseImageViewResouce only when that check passes, so a bitmap is never recycled twice. Both
 * helpers are static and accept any ImageView.
 */
package com.company.mokoo.onclick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.ModelBean;
import com.company.mokoo.view.MyImageView;

import java.util.List;

public class MyOnTouchListener implements View.OnTouchListener {

	private Context mContext;
	MyImageView ItemImg;
	LinearLayout lin_addImg_left, lin_addImg_right;
	/**
	 * Only its size is read here: an empty list skips the whole scan.
	 */
	List<ModelBean> all;
	int postion;

	public MyOnTouchListener(Context context, MyImageView ItemImg, LinearLayout linLeft, LinearLayout linRight,
			List<ModelBean> all, int postion) {
		mContext = context;
		this.lin_addImg_left = linLeft;
		this.lin_addImg_right = linRight;
		this.all = all;
		this.postion = postion;
		this.ItemImg = ItemImg;
	}

	public boolean onTouch(View v, MotionEvent event) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 回收远离屏幕的图片
				if (all.size() > 0) {

					// Location buffers that getLocationOnScreen fills with x at index 0 and y at
					// index 1; they are reused for every child.
					int[] lastImg_addImg = new int[2];
					int[] addImg = new int[2];

					int[] DragimgleftImg = new int[2];
					WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

					// The cut-off is twice the display height: on a 1920-pixel-high display,
					// height2 is 3840.
					int height2 = wm.getDefaultDisplay().getHeight() * 2;

					// Each child of the column is expected to hold a MyImageView with id imageBg.
					for (int i = 0; i < lin_addImg_left.getChildCount(); i++) {

						MyImageView blogPic_last = (MyImageView) lin_addImg_left.getChildAt(i).findViewById(
								R.id.imageBg);
						blogPic_last.getLocationOnScreen(lastImg_addImg);
						ItemImg.getLocationOnScreen(DragimgleftImg);

						int mtop = lastImg_addImg[1];// 检测view的顶部位置
						int leftimgheight = DragimgleftImg[1];

						// A bitmap is recycled when the image's top is below 2× the screen height
						// or more than 1000 pixels above the screen. With height2 3840, a top of
						// 4000 or -1200 is released, and a top of -500 is kept.
						if (GetreleaseImageViewResouce(blogPic_last) && (mtop > height2 || mtop < -1000)
								&& (leftimgheight < height2 || leftimgheight > -1000))
							releaseImageViewResouce(blogPic_last);

					}
					// The right column goes through the same test as the left one.
					for (int i = 0; i < lin_addImg_right.getChildCount(); i++) {
						MyImageView blogPic_last = (MyImageView) lin_addImg_right.getChildAt(i).findViewById(
								R.id.imageBg);
						blogPic_last.getLocationOnScreen(addImg);
						ItemImg.getLocationOnScreen(DragimgleftImg);
						int addimgheight = DragimgleftImg[1];

						int addimgtop = addImg[1];

						if (GetreleaseImageViewResouce(blogPic_last) && (addimgtop > height2 || addimgtop < -1000)
								&& (addimgheight < height2 || addimgheight > -1000)) {
							releaseImageViewResouce(blogPic_last);
						}
					}
				}

			}
		}).start();
		// Returning false leaves the touch unconsumed, so scrolling and other handlers still
		// receive it.
		return false;
	}

	/**
	 * Filename:GetreleaseImageViewResouce Method:判断图片资源是否被释放
	 */
	public static boolean GetreleaseImageViewResouce(ImageView imageView) {
		// Stays false for a null view, a non-bitmap drawable, a missing or recycled bitmap, or any
		// exception, which is only logged.
		boolean isRead = false;
		if (imageView != null) {
			try {
				Drawable drawable = imageView.getDrawable();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						isRead = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isRead;
	}

	/**
	 * 
	 * Filename:releaseImageViewResouce Method:释放图片资源
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			try {
				Drawable drawable = imageView.getDrawable();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					// The recycled check keeps a bitmap from being recycled a second time.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
