/*
 * Wraps an Account for one list row along with UI state: an edit flag set at construction, a
 * selected flag that starts false, and a position index that stays -1 until setPhotoPosition runs.
 * All of it is plain mutable fields with no checks or validation.
 */
package com.lornetec.saas.bean;

import com.lornetec.saas.bean.db.Account;

/**
 * Description: 帐号列表bean
 */

public class AccountBean {
    private Account account;
    /**
     * Set only through the constructor or setEdit; nothing here links it to isSelected.
     */
    private boolean isEdit;

    public AccountBean(Account account, boolean isEdit){
        this.account = account;
        this.isEdit = isEdit;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    //用于列表treeHolder是否选中帐号的状态
    private int photoPosition = -1;
    public int getPhotoPosition(){
        return this.photoPosition;
    }

    public void setPhotoPosition(int position){
        this.photoPosition = position;
    }

    private boolean isSelected = false;
    public boolean isSelected(){
        return this.isSelected;
    }
    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
    }
}
