/*
 * Calls the browsing presenter makes on its screen: loading dialog, failure toast, and row and
 * list refreshes.
 */
package com.lornetec.saas.view.chat.browsing;

import com.lornetec.saas.MvpView;

public interface VisitorBrowsingListView extends MvpView {

    void showInviteFailedToast();

    void refreshItem(int position);

    void showLoading();

    void hideLoading();

    void refreshList();
}
