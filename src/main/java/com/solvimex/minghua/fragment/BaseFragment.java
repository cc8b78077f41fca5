/*
 * Base for fragments that load data once they are both built and visible, and that receive events
 * from the JEventSubject singleton. A subclass calls setPrepared after building its view, then
 * calls DataLoad, which should check canDataLoad. setUserVisibleHint tracks visibility, and
 * onVisible starts the first load if the view is already prepared. onCreate registers one weakly
 * held observer for each event type the subclass names, and onDestroy removes it.
 */
package com.solvimex.minghua.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvimex.minghua.observer.JEventAbstractObserver;
import com.solvimex.minghua.observer.JEventSubject;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity in onCreate; null before then.
     */
    public Context context;
    private boolean isPrepared;
    private ActivityEventObserver mActivityEventObserver;
    /**标志位，允许数据加载一次**/
    protected boolean mHasLoadedOnce;
    /**标志位，当前view可见**/
    protected boolean isVisible;

    /**子类必须实现各自进行数据加载*/
    protected abstract void DataLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        mActivityEventObserver = new ActivityEventObserver(this);//globalEvent activity add
        // getObserverEventType runs here, before the subclass's view exists, and again in
        // onDestroy. Both calls must return the same types, or some registrations stay behind.
        registerObserver(mActivityEventObserver);
    }

    /**
     * 父类判断Visible与否，当在第一切换到页面实现该方法，需父类安排于Perpared方法中
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**判断可见时，第一次加载数据；
     * 该受子类判断Perpared方法的地方
     * */
    protected void onVisible(){
        // Becoming visible before prepared does nothing here, so the subclass must also call
        // DataLoad after setPrepared, as AlarmFragment does.
        if(!mHasLoadedOnce&& isPrepared){
            mHasLoadedOnce = true;
            DataLoad();
        }
    }
    /**初始化完成**/
    protected void setPrepared(){
        isPrepared =true;
    }
    /**当为非可见的状态是最面需要关闭的操作写在这里**/
    protected void onInvisible(){
    }
    /**如需多次调用数据加载，在此方法中判断
     * 可见，初始化完成，未执行过数据加载；满足执行
     * 该方法的，为调用该方法处也在setPrepared()方法处；*/
    protected boolean canDataLoad(){
        // Marks the load done but still returns true on every call while prepared and visible, so
        // repeated calls may load again.
        if(isPrepared && isVisible && !mHasLoadedOnce) mHasLoadedOnce=true;
        return isPrepared && isVisible;
    }

    /**
     * 由子类决定观察什么类型
     * @return
     */
    protected abstract String[] getObserverEventType();

    /**
     * 事件变化，由子类处理
     * @param eventType
     * @param data
     */
    protected abstract void onChange(String eventType, Object data);

    public void registerObserver(JEventAbstractObserver observer){
        String[] observerEventTypes = getObserverEventType();
        if(observerEventTypes != null && observerEventTypes.length > 0){
            JEventSubject eventSubject = JEventSubject.getInstance();
            for(String observerEventType : observerEventTypes){
                eventSubject.registerObserver(observerEventType,observer);
            }
        }
    }

    public void removeObserver(JEventAbstractObserver observer){
        String[] observerEventTypes = getObserverEventType();
        if(observerEventTypes != null && observerEventTypes.length > 0){
            JEventSubject eventSubject = JEventSubject.getInstance();
            for(String observerEventType : observerEventTypes){
                eventSubject.removeObserver(observerEventType,observer);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeObserver(mActivityEventObserver);
    }

    /**
     * 数据变化观察者的内部类
     */
    private static class ActivityEventObserver extends JEventAbstractObserver{

        /**
         * The weak reference keeps the singleton subject from holding the fragment; once the
         * fragment is collected, events are dropped.
         */
        private final WeakReference<Fragment> mActivity;

        public ActivityEventObserver(Fragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onChange(String eventType, Object data) {
            Fragment activity = mActivity.get();
            if(activity != null){
                ((BaseFragment)activity).onChange(eventType,data);
            }
        }
    }
}
