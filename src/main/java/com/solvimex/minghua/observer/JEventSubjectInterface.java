/*
 * Contract for a subject that keeps observers per event type and notifies the observers registered
 * for one type.
 */
package com.solvimex.minghua.observer;

/**
 * 抽象通知者（Subject）角色：把所有对观察者对象的引用保存在一个聚集里，每个主题可以有任意数量的观察者，主题提供方法，让观察者可以进行注册和退订；
 * 
 * 
 */
public interface JEventSubjectInterface {

	public void registerObserver(String eventType, JEventAbstractObserver observer);

	public void removeObserver(String eventType, JEventAbstractObserver observer);

	public <T> void notifyObserver(String eventType, T data);

}
