/*
 * Callback pair for reporting whether an asynchronous lookup succeeded or failed.
 */
package cn.zg.graph.libs;

public abstract class StatusListener {
	public abstract void success();

	public abstract void failure();
}
