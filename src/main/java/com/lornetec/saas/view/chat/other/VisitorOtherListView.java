/*
 * Lets the other-visitors presenter ask its screen to redraw the whole list.
 */
package com.lornetec.saas.view.chat.other;

import com.lornetec.saas.MvpView;

public interface VisitorOtherListView extends MvpView {

    void refreshList();
}
