// Stand-in for Rong IMKit's ConversationListFragment (io.rong.imkit.fragment): the list of the
// conversations started, latest first, of the kinds the Uri names; each row shows the member's name
// and opens the conversation. Views are built in code.
package io.rong.imkit.fragment;

import java.util.ArrayList;
import java.util.List;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
	private Uri uri;
	private ListView listView;
	private List<Conversation> shown = new ArrayList<Conversation>();

	public static ConversationListFragment getInstance() {
		return new ConversationListFragment();
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation c = shown.get(position);
				RongIM.getInstance().startPrivateChat(getActivity(), c.getTargetId(), c.getConversationTitle());
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		shown.clear();
		List<String> names = new ArrayList<String>();
		for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
			// Only whether the type's query parameter is present is checked here; in Rong IMKit,
			// its value ("true" or "false") also picks whether that type's conversations show
			// aggregated.
			if (uri.getQueryParameter(c.getConversationType().getName()) == null)
				continue;
			UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
			shown.add(c);
			names.add(info != null ? info.getName() : c.getConversationTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}
}
