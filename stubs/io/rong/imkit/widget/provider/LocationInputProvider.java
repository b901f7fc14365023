// Stand-in for Rong IMKit's LocationInputProvider (io.rong.imkit.widget.provider): an input-bar button of
// the conversation screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class LocationInputProvider extends InputProvider.ExtendProvider {
	public LocationInputProvider(RongContext context) {
		super(context);
	}
}
