// Stand-in for Rong IMKit's ImageInputProvider (io.rong.imkit.widget.provider): an input-bar button of
// the conversation screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
	public ImageInputProvider(RongContext context) {
		super(context);
	}
}
