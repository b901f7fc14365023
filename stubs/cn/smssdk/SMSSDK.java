// Stand-in for SMSSDK (cn.smssdk), the SMS verification-code service. No SMS is sent: the code
// issued for a number is kept where a test or a try reads it (SMSSDK.lastCode(phone)).
// Handlers are told from a background thread, as the service's answers arrive.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import android.content.Context;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static HashMap<String, String> codes = new HashMap<String, String>();
	private static Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** Test and try hook: the code last issued for this phone number, or null. */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/**
	 * The country is ignored here, unlike SMSSDK. The code always has four digits, from 1000 to
	 * 9999.
	 */
	public static void getVerificationCode(String country, String phone) {
		synchronized (SMSSDK.class) {
			codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
		}
		tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean right;
		synchronized (SMSSDK.class) {
			right = code != null && code.equals(codes.get(phone));
		}
		if (right)
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		else
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
	}

	private static void tell(final int event, final int result, final Object data) {
		final List<EventHandler> to;
		synchronized (SMSSDK.class) {
			to = new ArrayList<EventHandler>(handlers);
		}
		new Thread() {
			public void run() {
				for (EventHandler h : to)
					h.afterEvent(event, result, data);
			}
		}.start();
	}
}
