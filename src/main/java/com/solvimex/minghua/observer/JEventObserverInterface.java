/*
 * Lets a subject pass an event type and its data to an observer.
 */
package com.solvimex.minghua.observer;

/**
 * 抽象对象接口，用于定义回调方法<br>
 */
public interface JEventObserverInterface {

	public <T> void dispatchChange(String eventType, T data);
}
