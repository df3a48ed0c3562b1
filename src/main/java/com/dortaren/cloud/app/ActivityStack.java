/*
 * Holds a public stack of live activities and finds one by its exact runtime class.
 */
package com.dortaren.cloud.app;

import com.dortaren.cloud.ui.BaseActivity;

import java.util.Stack;

public final class ActivityStack {
    public Stack activities = new Stack();

    public final BaseActivity findActivity(Class clazz) {
        BaseActivity result = null;
        for(BaseActivity activity : (Stack<BaseActivity>) activities) {
        	
            Class aClass = activity.getClass();
            // Subclasses never match; the loop does not stop early, so the last pushed match wins,
            // and no match returns null.
            if(aClass.equals(clazz)) {
                result = activity;
            }
        }

        return result;
    }
}
