// Stand-in for SMSSDK's EventHandler (cn.smssdk): told the outcome of each SMS-code request.
package cn.smssdk;

public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}
