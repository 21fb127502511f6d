/*
 * Keeps a process-wide stack of activities so the app can reach the most recent one or close them
 * all. A lazily created singleton wraps a static Stack that is itself created only on the first
 * push, so getTopActivity and finishActivity need pushActivity to have run at least once.
 */
package cn.galdeza.b2c.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {

        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    /**
     * 获取栈顶Activity
     *
     * @return 栈顶Activity，栈为空时返回null
     */
    public Activity getTopActivity() {
        if (!activities.isEmpty()) {
            Activity activity = activities.lastElement();
            return activity;
        }
        return null;
    }

    /**
     * 移除指定Activity
     *
     * @param activity
     * @param isFinish
     */
    public void finishActivity(Activity activity, boolean isFinish) {
        if (activity != null) {
            if (isFinish) {
                activity.finish();
            }
            activities.remove(activity);
        }
        return;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Works from the top down, finishing each activity and removing it from the stack; the
        // null check on activities covers the case where nothing was ever pushed.
        while (activities != null && activities.size() > 0) {
            Activity activity = getTopActivity();
            if (activity != null) {
                finishActivity(activity, true);
            }
        }
    }

    /**
     * 添加Activity到栈
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }
}
