/*
 * Declares the team-list view, presenter and model. A page and type go from the presenter to the
 * model, and a MyTeamBean or an error text comes back to the view.
 */
package com.misatia.mpsj.ui.fragment.myteam;

import com.misatia.mpsj.bean.MyTeamBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class MyTeamContract {
   public interface IMyTeamView{
        void get_member_commission_people(MyTeamBean bean);
        void showErrorMsg(String errorMsg);
    }

    interface IMyTeamPresenter{
        void get_member_commission_people(String page,String type);
    }

   public interface IMyTeamModel{
        void get_member_commission_people(String page,String type,OnHttpObjectCallBack callBack);
    }
}
