// Stand-in for Rong IMKit's VoIPInputProvider (io.rong.imkit.widget.provider): an input-bar button of
// the conversation screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoIPInputProvider extends InputProvider.ExtendProvider {
	public VoIPInputProvider(RongContext context) {
		super(context);
	}
}
