/*
 * Process-wide tracker of open activities and chat flags, reached through
 * getSessionManagerInstance, which returns the one instance in SessionManagerHolder. Activities
 * are registered with addActivity and can be removed singly, all at once through finishAll, or by
 * type through finishEvaluateActivities. The flags are plain setters and getters with no checks.
 * Neither the list nor the counters are synchronized.
 */
package com.lornetec.live800lib.session;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.ui.activity.EvaluateWebActivity;

import java.util.ArrayList;

public class SessionManager {

    private LIVUserInfo userInfo = null;
    private ArrayList<Activity> activities = new ArrayList<>();
    private int loadingCount = 0;
    private int retryCount = 0;
    private boolean initialized = false;
    private boolean evaluating = false;
    private boolean waitingForOperator = false;
    private boolean chatting = false;
    private boolean closed = false;

    SessionManager() {
    }

    public static SessionManager getSessionManagerInstance() {
        return SessionManagerHolder.instance;
    }

    public void addActivity(Activity activity) {

        activities.add(activity);

    }

    public void setChatting(boolean chatting) {

        this.chatting = chatting;

    }

    public boolean getChatting() {

        return chatting;
    }

    public void removeActivity(Activity activity) {

        activities.remove(activity);

    }

    public void setWaitingForOperator(boolean is) {

        waitingForOperator = is;

    }

    public boolean getWaitingForOperator() {

        return waitingForOperator;

    }

    public void setEvaluating(boolean is) {

        evaluating = is;

    }

    public boolean getEvaluating() {

        return evaluating;
    }

    /**
     * Calls finish on every registered activity in list order, then empties the list, so nothing
     * stays registered afterwards.
     */
    public void finishAll() {

        for (int i = 0; i < activities.size(); i++) {

            activities.get(i).finish();

        }

        activities.clear();

    }

    public void setClosed(boolean is) {

        closed = is;

    }

    /**
     * Collects the EvaluateWebActivity entries first so the index loop never walks a list that is
     * changing. It then finishes them and removes them all, and every other activity stays
     * registered.
     */
    public void finishEvaluateActivities(){

        ArrayList<Activity> evActivities = new ArrayList<>();

        for(int i = 0;i < activities.size();i++){

            Activity tempActivity = activities.get(i);

            if(tempActivity instanceof EvaluateWebActivity){

                evActivities.add(tempActivity);

            }

        }

        for(int i = 0;i < evActivities.size();i++){

            evActivities.get(i).finish();

        }

        activities.removeAll(evActivities);


    }

    public void increaseLoadingCount() {

        loadingCount++;
    }

    /**
     * Stops at zero: a decrease at 0 leaves the count at 0, so unmatched decreases never make it
     * negative.
     */
    public void decreaseLoadingCount() {
        if (loadingCount >= 1) {
            loadingCount--;
        }
    }

    /**
     * Returns the package name plus a fixed suffix, so package "a.b" gives
     * "a.b.live800sdkfileprovider". Throws if ChatData has no Context yet.
     */
    @NonNull
    public String getFileProviderAuthority() {

        return ChatData.getInstance().getAppContext().getPackageName() + ".live800sdkfileprovider";
    }

}
