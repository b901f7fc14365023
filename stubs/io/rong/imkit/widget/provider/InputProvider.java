// Stand-in for Rong IMKit's InputProvider (io.rong.imkit.widget.provider): a plug-in of the
// conversation screen's input bar; an ExtendProvider is one of its extra buttons (photo, camera...).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
	private RongContext context;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public abstract static class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
