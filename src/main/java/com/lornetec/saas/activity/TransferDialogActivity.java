/*
 * Lets the user pick another online operator to transfer a visitor to. initView builds
 * allOperators from the shared operator map and shows a filtered copy in the list, and the search
 * box rebuilds filteredOperators on each text change. Taps on the list keep at most one operator
 * selected, tracked by selectedPosition as an index into filteredOperators. The ok button is
 * enabled only while a row is selected. Ok opens TransferDialogInfoActivity for a result, and
 * result code 1031 closes this screen as well.
 */
package com.lornetec.saas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.adapter.TransferDialogInfoAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.OperatorBean;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Map;

public class TransferDialogActivity extends BaseActivity {
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.ok)
    RelativeLayout ok;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.et)
    EditText et;
    /**
     * Every candidate operator. Filtering never removes from this list; it only rebuilds
     * filteredOperators from it.
     */
    ArrayList<OperatorBean> allOperators = new ArrayList<>();
    /**
     * List passed to the adapter. It is cleared and refilled in place before notifyDataSetChanged.
     */
    ArrayList<OperatorBean> filteredOperators = new ArrayList<>();
    TransferDialogInfoAdapter adapter;
    /**
     * Index into filteredOperators of the selected row, or -1 for none. It is only valid for the
     * current filter, so every text change resets it.
     */
    private int selectedPosition = -1;
    private String visitorId;
    /**
     * Request code used to match the result from TransferDialogInfoActivity.
     */
    private final int requestCode = 1010;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_transfer_dialog);
        ButterKnife.bind(this);
        // On KitKat and later the placeholder view is resized to the status bar height once it has
        // been laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(TransferDialogActivity.this);
                    view.setLayoutParams(layoutParams);

                }
            });
        }
    }

    @Override
    public void initView() {
        // Visitor id from the launching intent, passed on unchanged to the transfer info screen.
        visitorId = getIntent().getStringExtra("visitorId");
        //数据源
        Account account = ChatData.getInstance().getAccount();
        for (Map.Entry<String, Operator> entry : ChatData.getInstance().getOperatorMap().entrySet()) {
            Operator operator = entry.getValue();
            // Keeps operators with state 1 and skips the logged-in account's own operator by
            // comparing oid.
            if (1 == operator.getState()&&!operator.getOid().equals(account.getOid())) {
                allOperators.add(new OperatorBean(operator));
            }
        }

        rc.setLayoutManager(new LinearLayoutManager(this));
        filteredOperators.addAll(allOperators);
        adapter = new TransferDialogInfoAdapter(filteredOperators);
        rc.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        //输入框内容监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Both branches clear the selection and every bean's selected flag, because positions
            // in the new filtered list no longer match the old selectedPosition.
            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {
                String s = "";
                filteredOperators.clear();
                //为空
                if (ss == null || TextUtils.isEmpty(ss.toString())) {
                    //还原选择状态
                    selectedPosition = -1;
                    ok.setClickable(false);
                    okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    for (OperatorBean operatorBean : allOperators) {
                        operatorBean.setSelected(false);
                    }
                    filteredOperators.addAll(allOperators);
                } else {
                    //还原选择状态
                    selectedPosition = -1;
                    ok.setClickable(false);
                    okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    s = ss.toString();
                    for (int i = 0; i < allOperators.size(); i++) {
                        OperatorBean operatorBean = allOperators.get(i);
                        operatorBean.setSelected(false);
                        // Case-sensitive substring match on the operator name. For example, "an"
                        // matches "Jan" but not "JAN".
                        if (operatorBean.getOperator().getName().contains(s)) {
                            filteredOperators.add(operatorBean);
                        }
                    }
                }
                // An empty keyword is passed when the box is empty.
                adapter.setKeyword(s);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //列表内容的监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggle rules: with nothing selected, the tapped row becomes selected; tapping
                // the selected row clears it; tapping another row moves the selection. For
                // example, with 2 selected, tapping 5 leaves only 5 selected.
                OperatorBean operatorBean = filteredOperators.get(position);
                if (selectedPosition == -1) {
                    operatorBean.setSelected(true);
                    selectedPosition = position;
                } else {
                    if (selectedPosition == position) {
                        operatorBean.setSelected(false);
                        selectedPosition = -1;
                    } else {
                        operatorBean.setSelected(true);
                        filteredOperators.get(selectedPosition).setSelected(false);
                        selectedPosition = position;
                    }

                }
                // The ok button follows the selection: it is clickable and white only while a row
                // is selected, and clickable with the dimmed color otherwise.
                if (selectedPosition == -1) {
                    ok.setClickable(false);
                    okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                } else {
                    ok.setClickable(true);
                    okTv.setTextColor(Color.parseColor("#FFFFFF"));
                }
                adapter.notifyDataSetChanged();
            }
        });


        //ok按钮监听
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent transferIntent = new Intent(TransferDialogActivity.this, TransferDialogInfoActivity.class);
                transferIntent.putExtra("visitorId", visitorId);
                //如果有选择，则传选择的坐席信息到转接窗口里去
                if (selectedPosition >= 0) {
                    OperatorBean operatorBean = filteredOperators.get(selectedPosition);
                    Operator operator = operatorBean.getOperator();
                    String operatorStr = new GsonParse().to(operator);
                    transferIntent.putExtra("Operator", operatorStr);
                }
                startActivityForResult(transferIntent, requestCode);
            }
        });

        // This runs after setOnClickListener because setting a listener makes a view clickable.
        // Reversing the order would leave ok enabled with nothing selected.
        ok.setClickable(false);
        okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
    }


    /**
     * Reached through the debounced listener attached to the back view at bind time.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
            KeyboardUtils.hideKeyboard(TransferDialogActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(TransferDialogActivity.this);
    }

    /**
     * Closes this picker when the info screen returns result code 1031 for this request. Other
     * results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == 1031) {
            finish();
            KeyboardUtils.hideKeyboard(TransferDialogActivity.this);
        }
    }
}
