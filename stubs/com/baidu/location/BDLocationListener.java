// Stand-in for Baidu LocSDK's BDLocationListener (com.baidu.location): told each location fix.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
