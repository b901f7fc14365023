// Stand-in for Rong IMKit's CameraInputProvider (io.rong.imkit.widget.provider): an input-bar button of
// the conversation screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
