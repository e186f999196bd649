/*
 * Renders stored accounts as rows and keeps per-row flags in step with a two-value edit mode. The
 * list passed to the constructor is the same list the base adapter draws from, so removeAccount
 * and setAccounts change it in place and then call notifyDataSetChanged. setEditMode copies the
 * mode onto every AccountBean, and bindAccountItem reads each bean's edit and selected flags to
 * show the delete icon or the check mark, never both. Each row also gets an avatar picked once at
 * random and remembered on the bean.
 */
package com.lornetec.saas.activity.accountmanager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.AccountBean;
import com.lornetec.saas.bean.db.Account;

import java.util.List;
import java.util.Random;

public class AccountManagerAdapter extends BaseQuickAdapter {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    private int editMode = MODE_NORMAL;
    /**
     * Same list object as the base adapter data; the range checks below use its size, and an
     * out-of-range position gives null, false or no change.
     */
    private List<AccountBean> accounts;
    private Random random = new Random();
    /**
     * 36 avatar drawables in six groups of six; the random index 0 to 35 in bindAccountItem can
     * reach each of them.
     */
    private int[] photoResIds = {R.mipmap.ic_company_id_a_1, R.mipmap.ic_company_id_a_2, R.mipmap.ic_company_id_a_3, R.mipmap.ic_company_id_a_4, R.mipmap.ic_company_id_a_5, R.mipmap.ic_company_id_a_6,
            R.mipmap.ic_company_id_b_1, R.mipmap.ic_company_id_b_2, R.mipmap.ic_company_id_b_3, R.mipmap.ic_company_id_b_4, R.mipmap.ic_company_id_b_5, R.mipmap.ic_company_id_b_6,
            R.mipmap.ic_company_id_c_1, R.mipmap.ic_company_id_c_2, R.mipmap.ic_company_id_c_3, R.mipmap.ic_company_id_c_4, R.mipmap.ic_company_id_c_5, R.mipmap.ic_company_id_c_6,
            R.mipmap.ic_company_id_d_1, R.mipmap.ic_company_id_d_2, R.mipmap.ic_company_id_d_3, R.mipmap.ic_company_id_d_4, R.mipmap.ic_company_id_d_5, R.mipmap.ic_company_id_d_6,
            R.mipmap.ic_company_id_e_1, R.mipmap.ic_company_id_e_2, R.mipmap.ic_company_id_e_3, R.mipmap.ic_company_id_e_4, R.mipmap.ic_company_id_e_5, R.mipmap.ic_company_id_e_6,
            R.mipmap.ic_company_id_f_1, R.mipmap.ic_company_id_f_2, R.mipmap.ic_company_id_f_3, R.mipmap.ic_company_id_f_4, R.mipmap.ic_company_id_f_5, R.mipmap.ic_company_id_f_6};

    public AccountManagerAdapter(List data) {
        super(R.layout.item_account_layout, data);
        accounts = data;
    }

    public AccountBean getAccount(int position) {
        if (position < 0 || position > (accounts.size() - 1)) {
            return null;
        }
        return accounts.get(position);
    }

    public boolean isItemSelected(int position) {
        if (position < 0 || position > (accounts.size() - 1)) {
            return false;
        }
        return accounts.get(position).isSelected();
    }

    public void removeAccount(int position) {
        if (position < 0 || position > (accounts.size() - 1)) {
            return;
        }
        accounts.remove(position);
        notifyDataSetChanged();
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Setting the current mode returns without a redraw, and an unknown value throws. Example:
     * setEditMode(1) from normal sets edit to true on every bean and redraws, so delete icons
     * appear.
     */
    public void setEditMode(int editMode) {
        if (this.editMode == editMode) {
            return;
        }
        switch (editMode) {
            case MODE_NORMAL:
                this.editMode = MODE_NORMAL;
                for (AccountBean account : accounts) {
                    account.setEdit(false);
                }
                break;
            case MODE_EDIT:
                this.editMode = MODE_EDIT;
                for (AccountBean account : accounts) {
                    account.setEdit(true);
                }
                break;
            default:
                throw new RuntimeException("cannot support state=" + editMode);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindAccountItem(baseViewHolder, (AccountBean) o);
    }

    /**
     * null is ignored; otherwise the contents are replaced in place so the base adapter keeps the
     * same list, and the new beans take the current mode's edit flag.
     */
    public void setAccounts(List<AccountBean> accountBeans) {
        if (accountBeans == null) {
            return;
        }
        accounts.clear();
        accounts.addAll(accountBeans);
        for (AccountBean account : accounts) {
            account.setEdit(editMode == MODE_EDIT);
        }
        notifyDataSetChanged();
    }

    protected void bindAccountItem(BaseViewHolder helper, AccountBean accountBean) {
        Account account = accountBean.getAccount();
        helper.setText(R.id.account_tv, account.getOperatorId());
        helper.setText(R.id.company_tv, account.getCompanyId());
        //首次显示时随机选取一个头像，并记录其位置
        int photoRes;
        // -1 on the bean means no avatar yet; a random index 0 to 35 is stored on it, so later
        // binds of that bean, such as after scrolling, show the same image.
        if (accountBean.getPhotoPosition() == -1) {
            int i = random.nextInt(36);
            photoRes = photoResIds[i];
            accountBean.setPhotoPosition(i);
        } else {
            photoRes = photoResIds[accountBean.getPhotoPosition()];
        }
        helper.setBackgroundRes(R.id.photo_iv, photoRes);

        //最后一项不显示R.id.view
        if (helper.getAdapterPosition() == (accounts.size() - 1)) {
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.view, true);
        }

        boolean edit = accountBean.isEdit();
        if (edit) {
            helper.setVisible(R.id.delete_iv, true);
        } else {
            helper.setVisible(R.id.delete_iv, false);
        }

        // The selected mark is hidden in edit mode, so it never shows together with the delete
        // icon.
        if (accountBean.isSelected() && !edit) {
            helper.setVisible(R.id.selected_iv, true);
        } else {
            helper.setVisible(R.id.selected_iv, false);
        }
        // Registers delete_iv as a child click target, which the activity's item-child listener
        // checks by id.
        helper.addOnClickListener(R.id.delete_iv);
    }
}
