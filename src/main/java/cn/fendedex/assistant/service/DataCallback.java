/*
 * Single-method callback that hands received data over as a string.
 */
package cn.fendedex.assistant.service;

public interface DataCallback {
	public abstract void onData(String data);
}
