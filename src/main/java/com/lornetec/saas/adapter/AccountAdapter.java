/*
 * Binds each AccountBean to item_account_layout, showing its operator and company ids beside an
 * avatar taken from 36 bundled icons. The avatar index is drawn once at random and written back
 * into the bean, so rebinding the same bean shows the same icon. The other row parts follow the
 * bean's flags: the delete icon tracks edit mode, the check mark tracks selection outside edit
 * mode, and the divider is hidden on the last row.
 */
package com.lornetec.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.AccountBean;
import com.lornetec.saas.bean.db.Account;

import java.util.List;
import java.util.Random;

public class AccountAdapter extends BaseQuickAdapter {
    /**
     * Same list handed to the base adapter; only its size is read here, to find the last row.
     */
    private List<AccountBean> beans;
    private Random random = new Random();
    /**
     * Six icons for each of six groups, 36 in all, which matches the bound passed to nextInt in
     * bindAccount.
     */
    private int[] photoResIds = new int[]{R.mipmap.ic_company_id_a_1, R.mipmap.ic_company_id_a_2, R.mipmap.ic_company_id_a_3,
            R.mipmap.ic_company_id_a_4, R.mipmap.ic_company_id_a_5, R.mipmap.ic_company_id_a_6,
            R.mipmap.ic_company_id_b_1, R.mipmap.ic_company_id_b_2, R.mipmap.ic_company_id_b_3,
            R.mipmap.ic_company_id_b_4, R.mipmap.ic_company_id_b_5, R.mipmap.ic_company_id_b_6,
            R.mipmap.ic_company_id_c_1, R.mipmap.ic_company_id_c_2, R.mipmap.ic_company_id_c_3,
            R.mipmap.ic_company_id_c_4, R.mipmap.ic_company_id_c_5, R.mipmap.ic_company_id_c_6,
            R.mipmap.ic_company_id_d_1, R.mipmap.ic_company_id_d_2, R.mipmap.ic_company_id_d_3,
            R.mipmap.ic_company_id_d_4, R.mipmap.ic_company_id_d_5, R.mipmap.ic_company_id_d_6,
            R.mipmap.ic_company_id_e_1, R.mipmap.ic_company_id_e_2, R.mipmap.ic_company_id_e_3,
            R.mipmap.ic_company_id_e_4, R.mipmap.ic_company_id_e_5, R.mipmap.ic_company_id_e_6,
            R.mipmap.ic_company_id_f_1, R.mipmap.ic_company_id_f_2, R.mipmap.ic_company_id_f_3,
            R.mipmap.ic_company_id_f_4, R.mipmap.ic_company_id_f_5, R.mipmap.ic_company_id_f_6};


    public AccountAdapter(List beans) {
        super(R.layout.item_account_layout, beans);
        this.beans = beans;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAccount(helper, (AccountBean) item);
    }

    protected void bindAccount(BaseViewHolder holder, AccountBean item) {
        Account account = item.getAccount();
        holder.setText(R.id.account_tv, account.getOperatorId());
        holder.setText(R.id.company_tv, account.getCompanyId());
        int photoRes;
        // -1 marks a bean with no avatar yet. If nextInt returns 7, ic_company_id_b_2 is shown and
        // 7 is stored, and the else branch reuses it on every later bind.
        if (item.getPhotoPosition() == -1) {
            int nextInt = random.nextInt(36);
            photoRes = photoResIds[nextInt];
            item.setPhotoPosition(nextInt);
        } else {
            photoRes = photoResIds[item.getPhotoPosition()];
        }
        holder.setBackgroundRes(R.id.photo_iv, photoRes);
        if (holder.getAdapterPosition() == beans.size() - 1) {
            //判断是否是最后一项
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }

        boolean isEdit = item.isEdit();
        if (isEdit) {
            holder.setVisible(R.id.delete_iv, true);
        } else {
            holder.setVisible(R.id.delete_iv, false);
        }
        boolean isSelected = item.isSelected();
        // Edit mode wins over selection: a selected bean in edit mode shows the delete icon but no
        // check mark.
        if (isSelected && !isEdit) {
            holder.setVisible(R.id.selected_iv, true);
        } else {
            holder.setVisible(R.id.selected_iv, false);
        }

        // Makes the delete icon a child view whose taps reach the adapter's item-child-click
        // listener.
        holder.addOnClickListener(R.id.delete_iv);
    }
}
