/*
 * Shows a picture that may be animated. setUrl downloads a ".gif" url on a background thread and
 * decodes it into a Movie. The result is applied on the UI thread only if that url is still the
 * current one. onDraw then loops the Movie by clock time, scaled to the image size. Without a
 * Movie it draws as a normal ImageView.
 */
package com.company.mokoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The home page's model picture. A picture whose url ends in ".gif" is fetched and played as an
 * animation scaled to the image size; any other picture is drawn as a plain ImageView (the image
 * loader fills it). The view measures to the size given by setGifImageViewWidth/Height.
 */
public class GifImageView extends ImageView {
	/**
	 * The latest url given, used to drop downloads started for an earlier one.
	 */
	private String mUrl;
	private int mImageWidth, mImageHeight, mViewWidth, mViewHeight;
	private Movie mMovie;
	/**
	 * 0 means the Movie has not been drawn yet; the first draw stores the start time.
	 */
	private long mMovieStart;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(final String url) {
		mUrl = url;
		// Clearing the Movie stops the previous animation from being drawn while the new picture
		// loads.
		mMovie = null;
		if (url == null || !url.toLowerCase().endsWith(".gif")) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The whole body is read into memory because Movie.decodeByteArray needs the
					// complete bytes.
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					in.close();
					final Movie movie = Movie.decodeByteArray(out.toByteArray(), 0, out.size());
					post(new Runnable() {
						@Override
						public void run() {
							// A movie with no width is not used, which also keeps the scale in
							// onDraw from dividing by zero.
							if (url.equals(mUrl) && movie != null && movie.width() > 0) {
								mMovie = movie;
								mMovieStart = 0;
								invalidate();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void setImageWidth(int imageWidth) {
		mImageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		mImageHeight = imageHeight;
	}

	public void setGifImageViewWidth(int width) {
		mViewWidth = width;
		requestLayout();
	}

	public void setGifImageViewHeight(int height) {
		mViewHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is overridden only once both have been set; otherwise the ImageView's own
		// measurement stands.
		if (mViewWidth > 0 && mViewHeight > 0) {
			setMeasuredDimension(mViewWidth, mViewHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A zero duration would make the modulo divide by zero, so 1000 ms is used. With a
		// duration of 1000, a frame 2500 ms after the start shows time 500.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		canvas.save();
		// A Movie 200 pixels wide with mImageWidth 400 is drawn at twice its size; when no image
		// size is given, it fills the view.
		canvas.scale((mImageWidth > 0 ? mImageWidth : getWidth()) / (float) mMovie.width(),
				(mImageHeight > 0 ? mImageHeight : getHeight()) / (float) mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Asking for another draw at once keeps the animation playing frame after frame.
		invalidate();
	}
}
