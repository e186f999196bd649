/*
 * Keeps the visitors whose status is 6. They are loaded from VisitorManager at construction and
 * kept in step with visitor-change events from MessageDispatcher, and the view's adapter reads
 * this same list. Each change batch is applied in order, and then the view redraws the whole list.
 * release unregisters the listener and lets go of the view.
 */
package com.lornetec.saas.view.chat.other;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.saas.Presenter;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.view.chat.ChatCallbacks;
import com.lornetec.saas.view.chat.MessageDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VisitorOtherListPresenter extends Presenter<VisitorOtherListView> implements ChatCallbacks.VisitorChangeListener {

    /**
     * Shared with the adapter through getVisitors, so it is changed in place and never replaced.
     */
    private final ArrayList<VisitorInfo> visitors = new ArrayList<>();

    VisitorOtherListPresenter(VisitorOtherListView view) {
        super(view);

        loadVisitors();
        MessageDispatcher.getInstance().addListener(this);
    }

    public List<VisitorInfo> getVisitors(){
        return visitors;
    }

    private void loadVisitors() {
        final Collection<VisitorInfo> visitors = VisitorManager.getInstance().getAllVisitors();
        for (VisitorInfo visitor : visitors) {
            if (visitor.getVisitorStatus() == 6) {
                this.visitors.add(visitor);
            }
        }
    }

    @Override
    public void onVisitorChanged(@NonNull List<VisitorChangeMessage> changes) {
        updateVisitors(changes);
        getView().refreshList();
    }

    private void updateVisitors(List<VisitorChangeMessage> changes) {
        if (changes == null || (changes.size() <= 0)) {
            return;
        }
        for (VisitorChangeMessage change : changes) {
            final VisitorInfo visitorInfo = change.getInfo();
            if (visitorInfo != null) {
                updateVisitor(visitorInfo);
            }
        }
    }

    /**
     * Finds the entry by visitor id with a linear scan. A match is replaced by the new object, or
     * removed when its status is no longer 6, and a new status 6 visitor goes to the front.
     * Changes without an id are skipped.
     */
    private void updateVisitor(VisitorInfo visitor) {
        if (visitor == null) {
            return;
        }

        String visitorId = visitor.getVisitorId();
        if (TextUtils.isEmpty(visitorId)) {
            return;
        }

        // find visitor in items
        int indexInItems = -1;

        for (int i = 0; i < visitors.size(); i++) {
            final VisitorInfo info = visitors.get(i);
            if (info != null && visitorId.equals(info.getVisitorId())) {
                indexInItems = i;
                break;
            }
        }

        if (indexInItems >= 0) {
            if (visitor.getVisitorStatus() == 6) {
                visitors.set(indexInItems, visitor);
            } else {
                visitors.remove(indexInItems);
            }
        } else {
            if (visitor.getVisitorStatus() == 6) {
                // Index 0 puts newly arriving visitors at the top of the list.
                visitors.add(0, visitor);
            }
        }

    }

    public void release() {
        releaseView();
        MessageDispatcher.getInstance().removeListener(this);
    }
}
