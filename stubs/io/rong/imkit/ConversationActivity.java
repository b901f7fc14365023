// Stand-in for Rong IMKit's conversation screen (io.rong.imkit): a plain screen for a private chat,
// titled with the member's name (from the user-info cache or provider, else the title it was
// opened with). Views are built in code.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String targetId = getIntent().getStringExtra("targetId");
		UserInfo info = RongIM.getInstance().getUserInfo(targetId);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(info != null ? info.getName() : getIntent().getStringExtra("title"));
		title.setTextSize(18);
		layout.addView(title);
		setContentView(layout);
	}
}
