/*
 * Shows a text view in its own toast-type window centred on the screen, outside the platform Toast
 * queue. show adds the view to the WindowManager and cancel removes it; the time passed in does
 * not remove it, so callers such as ToastUtil have to schedule cancel themselves.
 */
package com.company.mokoo.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.company.mokoo.R;

import java.util.Timer;

public class ToastCustom{
    private WindowManager wdm;
    private WindowManager.LayoutParams params;
    private Timer timer;
	private double time;
	private View mView;
	
    private ToastCustom(Context context,String text,double time){
    	wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	timer = new Timer();
    	Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Inflated with a null parent because the view is attached straight to a window, not
		// placed in a layout.
		mView = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView info = (TextView) mView.findViewById(R.id.info);
        info.setText(text); 
    	this.params = new WindowManager.LayoutParams();
        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = R.style.anim_view;
        this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.params.setTitle("Toast");
        // Not focusable and not touchable, so input reaches whatever is beneath, and the screen
        // stays on while the window shows.
        this.params.flags = 
        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
        		WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.params.gravity = Gravity.CENTER;
        this.time = time;
    }

	public static ToastCustom makeText(Context context,String text,double time){
		return new ToastCustom(context,text,time);
	}
	
	/**
	 * @see android.widget.Toast#show()
	 */
	public void show(){
		// Calling show twice on one instance throws, because WindowManager refuses a view that is
		// already attached.
		wdm.addView(mView, params);
	}
	
	public void cancel(){
		timer.cancel();
		// removeView throws if the view was never added or is already gone; catching that lets
		// cancel run more than once.
		try {
			wdm.removeView(mView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
