/*
 * Holds one visitor shown in the browsing list, together with a flag that marks whether an invite
 * has been sent from its row.
 */
package com.lornetec.saas.view.chat.browsing;

import com.lornetec.saas.bean.db.VisitorInfo;

class VisitorBrowsingItem {

    private boolean invited;

    private VisitorInfo visitorInfo;

    VisitorBrowsingItem(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    public boolean getInvited() {
        return invited;
    }

    public void setInvited(boolean invited){
        this.invited = invited;
    }

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
