/*
 * Tracks a started flag, a list of service entries restored from the mmservice preference, and two
 * lists of red-point listeners. notifyStart shows and stop hides the red point on start listeners,
 * while notifyStop shows and reset hides it on stop listeners; reset also clears the stored and
 * in-memory services.
 */
package com.dortaren.cloud.app;

import android.content.Context;
import android.text.TextUtils;

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.ui.e.KnowledgeResponseListener;
import com.dortaren.cloud.ui.e.RedPointListener;

import java.util.ArrayList;

public final class EventDispatcher {
    private boolean started = false;
    private ArrayList startListeners;
    private ArrayList services = new ArrayList();
    private ArrayList stopListeners;
    Context context;
    
    public EventDispatcher(Context context) {
    	this.startListeners = new ArrayList();
        this.stopListeners = new ArrayList();
        this.context = context;

        // Saved services are parsed back from JSON; a null or empty parse result keeps the initial
        // empty list.
        String json_services = PrefsUtil.getPrefString(context, "mmservice");
        if(!TextUtils.isEmpty(json_services)){
        	KnowledgeResponseListener listener = new KnowledgeResponseListener(context);
        	Object obj = listener.parseKnowledge(json_services);
        	
        	if(obj != null && !((ArrayList)obj).isEmpty()){
    			services = (ArrayList)obj;
    		}
        }
    }

    public final void markStarted() {
        started = true;
    }

    public final void setServices(ArrayList services) {
    	this.services = services;
    }

    public final void addStartListener(RedPointListener listener) {
        if(startListeners == null) {
            startListeners = new ArrayList();
        }

        startListeners.add(listener);
    }

    public final void notifyStop() {
        for(Object i : stopListeners) {
        	RedPointListener redListener = (RedPointListener)i;
        	redListener.showRedPoint();
        }
    }

    public final void addStopListener(RedPointListener listener) {
        if(stopListeners == null) {
            stopListeners = new ArrayList();
        }

        stopListeners.add(listener);
    }

    /**
     * Drops the listener from both lists, for a screen that is being destroyed.
     */
    public final void removeListener(RedPointListener listener) {
        // Removing a listener that was never added leaves both lists unchanged.
        startListeners.remove(listener);
        stopListeners.remove(listener);
    }

    public final boolean isStarted() {
    	return started;
    }

    public final ArrayList getServices() {
    	return services;
    }

    public final void reset() {

        PrefsUtil.saveString(context, "mmservice", "");
        // Clears the list in place, so a list handed to setServices or taken from getServices is
        // emptied as well.
        services.clear();
        for(Object k : stopListeners) {
        	RedPointListener redListener = (RedPointListener)k;
        	redListener.hideRedPoint();
        }
    }

    public final void notifyStart() {
        // Listeners must not add or remove listeners from inside showRedPoint, since changing the
        // list during this loop throws ConcurrentModificationException.
        for(Object i : startListeners) {
        	RedPointListener redListener = (RedPointListener)i;
        	redListener.showRedPoint();
        }
    }

    public final void stop() {

        // Cleared before listeners are told, so isStarted already reads false inside hideRedPoint.
        started = false;
        for(Object i : startListeners) {
        	RedPointListener redListener = (RedPointListener)i;
        	redListener.hideRedPoint();
        }
    }
}
