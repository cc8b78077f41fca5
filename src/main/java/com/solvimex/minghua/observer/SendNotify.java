/*
 * Entry point for sending events: it forwards an event to JEventSubject only when JEventType lists
 * its type, and silently drops any other type.
 */
package com.solvimex.minghua.observer;

public class SendNotify {
	private SendNotify(){}
	public static SendNotify getInstance(){
		if(mNotify==null){
			mNotify=new SendNotify();
		}return mNotify;
	}
	private static volatile SendNotify mNotify=null;
	/**
	 * 事件类型已注册时，通知该类型的所有观察者
	 */
	public <T>void SendNotifyActivity(String notify_Type,T data){
		JEventSubject mEventSubject=JEventSubject.getInstance();
		JEventType mEventType=JEventType.getInstance();
		if(mEventType.contains(notify_Type)){
			mEventSubject.notifyObserver(notify_Type,data);
		}
	}
	
	
}
