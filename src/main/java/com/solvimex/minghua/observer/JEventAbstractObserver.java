/*
 * Base observer that delivers each dispatched event to onChange on the main thread. dispatchChange
 * wraps the event type and data in a runnable and posts it to a handler bound to the main looper.
 * onChange therefore runs later, in post order, and never inside the dispatching call.
 */
package com.solvimex.minghua.observer;

import android.os.Handler;
import android.os.Looper;

/**
 * 抽象观察者（Observer）角色：为所有的具体观察者定义一个接口，在得到主题通知时更新自己
 * 
 * 传统的观察者模式的change接口方法上没有参数；设计的onChange方法，增加了两个参数，
 * 其中的first是区分，主要参数本身代表的含义。这种方式，使得适用复杂的情况下，而又不至于非要去定义很多的change方法，来区分解决问题
 * 
 */
public abstract class JEventAbstractObserver<T> implements JEventObserverInterface {

	private Handler mHandler;

	public JEventAbstractObserver() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 传统的观察者模式的change接口方法上没有参数；设计的onChange方法，增加了两个参数，<br>
	 * 其中的first是区分，主要参数本身代表的含义。这种方式，使得适用复杂的情况下，而又不至于非要去定义很多的change方法，来区分解决问题；
	 * 
	 * @param eventType
	 *            区分change场景事件类型
	 * @param data
	 *            由dispatchChange方法传递进来的数据，在主线程回调
	 */
	public abstract void onChange(String eventType, Object data);

	@Override
	public <T> void dispatchChange(String eventType, T data) {
		mHandler.post(new NotificationRunnable(eventType, data));
	};

	private final class NotificationRunnable implements Runnable {

		private String mEventType;

		private Object data;

		public NotificationRunnable(String eventType, Object data) {
			this.mEventType = eventType;
			this.data = data;
		}

		@Override
		public void run() {
			onChange(mEventType, data);
		}
	}

}
