/*
 * Declares the three roles of the bank-selection screen: a model that fetches with a callback, a
 * presenter that triggers the fetch, and a view that shows the data or an error.
 */
package com.misatia.mpsj.ui.activity.selectbank;

import com.misatia.mpsj.bean.SelectBankBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class selectbankContract {
    public interface IselectbankModel {
        void selectbank(OnHttpObjectCallBack callBack);
    }

    public interface IselectbankView {
        void showErrorMsg(String msg);

        void selectbank(SelectBankBean selectBankBean);
    }

    public interface IselectbankPresenter {
        void selectbank();
    }
}
