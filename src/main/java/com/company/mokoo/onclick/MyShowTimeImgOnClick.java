/*
 * Opens the full-size photo preview for a show-time post. It passes the whole image list and the
 * index of the tapped image. Any exception in onProjectClicked is caught and ignored.
 */
package com.company.mokoo.onclick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.photoselect.ui.PhotoPreviewForSTActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 秀场点击查看大图，需要传进去一个list
 * 
 * 
 * @package com.company.mokoo.onclick
 *
 */
public class MyShowTimeImgOnClick implements View.OnClickListener {

	private Context mContext;

	/**
	 * Passed on as position, the index in imgList of the image tapped.
	 */
	int code;

	List<ImgShowList> imgList;

	public MyShowTimeImgOnClick(Context context, List<ImgShowList> imgList, int code) {
		mContext = context;
		this.imgList = imgList;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		try {
			onProjectClicked();
		} catch (Exception e) {

		}

	}

	public void onProjectClicked() {

		Intent mIntent = new Intent(mContext, PhotoPreviewForSTActivity.class); // 图片预览
		Bundle bundle = new Bundle();
		// The cast only succeeds when the list's actual class is Serializable, as ArrayList is.
		// Any other list throws here, and onClick silently swallows that.
		bundle.putSerializable("photos", (Serializable) imgList);
		bundle.putInt("position", code);
		mIntent.putExtras(bundle);
		mContext.startActivity(mIntent);

	}

}
