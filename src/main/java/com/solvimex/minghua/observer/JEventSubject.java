package com.solvimex.minghua.observer;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象通知者（Subject）的了类：把所有对观察者对象的引用保存在一个聚集里，每个主题可以有任意数量的观察者，
 * 主题提供方法，让观察者可以进行注册和退订；
 * 
 * 
 * 观察者按事件类型存放在Map中，注册时先检查是否已存在，避免重复注册同一监听者
 */
public class JEventSubject implements JEventSubjectInterface {

	/**
	 * Event type to observers; registerObserver keeps each list free of duplicates. Register,
	 * remove and notify lock on this map.
	 */
	private Map<String, ArrayList<JEventAbstractObserver>> mEventObservers = new HashMap<String, ArrayList<JEventAbstractObserver>>();

	private JEventSubject() {
	}

	private static final String TAG = "EventSubject";

	private static volatile JEventSubject mEventSubject = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two subjects.
	 */
	public static synchronized JEventSubject getInstance() {
		if (null == mEventSubject) {
			mEventSubject = new JEventSubject();
		}
		return mEventSubject;
	}

	/**
	 * 注册方法
	 * 
	 */
	@Override
	public void registerObserver(String eventType, JEventAbstractObserver observer) {
		synchronized (mEventObservers) {
			ArrayList<JEventAbstractObserver> eventObservers = mEventObservers.get(eventType);
			if (eventObservers == null) {
				eventObservers = new ArrayList<JEventAbstractObserver>();
				mEventObservers.put(eventType, eventObservers);
			}
			// contains uses equals, so an observer already registered for this type is not added
			// again.
			if (!eventObservers.contains(observer)) {
				eventObservers.add(observer);
			}
		}
	}

	/**
	 * 注销方法（退订）
	 * 
	 */
	@Override
	public void removeObserver(String eventType, JEventAbstractObserver observer) {
		synchronized (mEventObservers) {
			ArrayList<JEventAbstractObserver> eventObservers = mEventObservers.get(eventType);
			if (eventObservers == null) {
				return;
			}
			// Both indexOf and remove compare with equals; removing an unregistered observer does
			// nothing.
			int index = eventObservers.indexOf(observer);
			if (index >= 0) {
				eventObservers.remove(observer);
			}
		}
	}

	/**
	 * 通知（对观察者notify异步回调）
	 * 
	 * @param eventType
	 *            区分change场景（事件类型）
	 * @param data
	 *            传递给观察者的数据
	 */
	@Override
	public <T> void notifyObserver(String eventType, T data) {
		// A null type is ignored. A type with no list only logs. Each observer merely posts to the
		// main thread, so no onChange runs during this loop, which holds the map's lock.
		synchronized (mEventObservers) {
			if (mEventObservers != null && mEventObservers.size() > 0) {
				if (eventType != null) {
					ArrayList<JEventAbstractObserver> eventObservers = mEventObservers.get(eventType);

					if (eventObservers != null) {
						for (JEventAbstractObserver observer : eventObservers) {
							observer.dispatchChange(eventType, data);
						}
					} else {
						Log.e(TAG, "eventObservers is null," + eventType + " may be not register");
					}
				}
			}
		}
	}

}
