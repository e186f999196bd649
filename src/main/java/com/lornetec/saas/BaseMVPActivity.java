/*
 * Ties a presenter's lifetime to an activity: the final initView builds it once through
 * createPresenter, and onDestroy drops the presenter's hold on its view.
 */
package com.lornetec.saas;

import com.lornetec.saas.activity.BaseActivity;

public abstract class BaseMVPActivity<T extends Presenter<? extends MvpView>> extends BaseActivity {

    private T presenter;

    @Override
    public final void initView() {
        presenter = createPresenter();
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.releaseView();
        }
    }

}
