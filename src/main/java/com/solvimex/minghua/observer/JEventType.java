/*
 * Fixed list of event-type names that decides which notifications are sent. The string constants
 * are also the keys of the subject's observer map. The private constructor copies each constant
 * into a static set, and contains reports whether a name is in that set. Only getInstance creates
 * an instance, so the set is filled on its first call.
 */
package com.solvimex.minghua.observer;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description(可针对某一事件进行处理)
 * 
 */
public class JEventType {

	// 登录的时候
	public static final String Login_SUCCESS = "Login_SUCCESS";
	public static final String REGISTER_SUCCESS = "REGISTER_SUCCESS";
	public static final String FORGETPASSWORD_SUCCESS = "FORGETPASSWORD_SUCCESS";
	//邮箱注册成功
	public static final String EmailRegister_SUCCESS="EmailRegister_SUCCESS";
	public static final String FogetPW_Modify_SUCCESS="FogetPW_Modify_SUCCESS";
	// 消息通知control Activity 链接蓝牙的 事件
	public static final String Notify_MainActivity_Connect_BLE = "Notify_MainActivity_Connect_BLE";
	public static final String BLE_Connet_Success="BLE_Connet_Success";
	
	//登出成功
	public static final String LoginOut_SUCCESS= "LoginOut_SUCCESS";
	
	//修改用户姓名的成功事件
	public static final String Update_USER_Name_SUCCESS="Update_USER_Name_SUCCESS";

	//更新用户头像的成功事件
	public static final String UPLOAD_USER_PHOTO_SUCCESS="UPLOAD_USER_PHOTO_SUCCESS";
	//进行数据的同步 要进入刷新阶段
	public static final String SYNC_UP_OR_DOWN="SYNC_UP_OR_DOWN";
	//写入蓝牙的数据 可能会引起IM资料的改变 发送通知告知
	public static final String BLE_ACCEPT_IMDATA_SUCCESS="BLE_ACCEPT_IMDATA_SUCCESS";
	
	//主动断开蓝牙链接 通知
    public static final String BLE_DISCONNECT_SUCCESS="BLE_DISCONNECT_SUCCESS";

	private JEventType() {
		eventsTypes.add(Login_SUCCESS);
		eventsTypes.add(REGISTER_SUCCESS);
		eventsTypes.add(FORGETPASSWORD_SUCCESS);
		eventsTypes.add(EmailRegister_SUCCESS);
		eventsTypes.add(FogetPW_Modify_SUCCESS);
		eventsTypes.add(Notify_MainActivity_Connect_BLE);
		eventsTypes.add(BLE_Connet_Success);
		eventsTypes.add(LoginOut_SUCCESS);
		eventsTypes.add(Update_USER_Name_SUCCESS);
		eventsTypes.add(UPLOAD_USER_PHOTO_SUCCESS);
		eventsTypes.add(SYNC_UP_OR_DOWN);
		eventsTypes.add(BLE_ACCEPT_IMDATA_SUCCESS);
		eventsTypes.add(BLE_DISCONNECT_SUCCESS);
	}

	private static volatile JEventType mEventType = null;

	/**
	 * Static and shared by all instances. A new constant that is not added in the constructor
	 * makes contains return false, so SendNotify drops that event.
	 */
	private static final Set<String> eventsTypes = new HashSet<String>();

	public static JEventType getInstance() {
		if (null == mEventType) {
			mEventType = new JEventType();
		}
		return mEventType;
	}

	/**
	 * 触发的事件类型是否已注册
	 *
	 * @param eventType
	 * @return
	 */
	public boolean contains(String eventType) {
		// Exact, case-sensitive match: "Login_SUCCESS" is true, "login_success" is false, and null
		// is false.
		return eventsTypes.contains(eventType);
	}

}
