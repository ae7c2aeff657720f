/*
 * Centralizes screen navigation. Each static method builds an explicit Intent for one target
 * activity, copies its arguments into extras under fixed string keys, and starts it from the
 * caller's Activity or Context, so callers never assemble intents themselves. The key names and
 * value types written here are the contract each target screen reads back. Renaming a key or
 * changing a type here without the same change in the target yields null or default values there,
 * not an error. Several helpers reuse one target with different extras, such as HomeActivity with
 * its integer flag. The chat helpers instead build intents through the helpdesk library's
 * IntentBuilder, and one of them adds visitor details read from stored login data.
 */
package com.example.shopmrt.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

import com.example.shopmrt.activity.AddAreaActivity;
import com.example.shopmrt.activity.CartInvalidActivity;
import com.example.shopmrt.activity.ForgetPwdActivity;
import com.example.shopmrt.activity.GoodsListActivity;
import com.example.shopmrt.activity.GoodsListSearchActivity;
import com.example.shopmrt.activity.HomeAboutTxtActivity;
import com.example.shopmrt.activity.HomeAboutVideoActivity;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.HomeOfficialActivity;
import com.example.shopmrt.activity.HomeSaleActivity;
import com.example.shopmrt.activity.HomeSystemNoticeActivity;
import com.example.shopmrt.activity.HomeTeamIntroActivity;
import com.example.shopmrt.activity.LogRegActivity;
import com.example.shopmrt.activity.LoginActivity;
import com.example.shopmrt.activity.LogisticsActivity;
import com.example.shopmrt.activity.MiddleDetailActivity;
import com.example.shopmrt.activity.MiddleSearchActivity;
import com.example.shopmrt.activity.MiddleSearchCollectActivity;
import com.example.shopmrt.activity.MiddleSearchOutActivity;
import com.example.shopmrt.activity.MineAchievePersonActivity;
import com.example.shopmrt.activity.MineAchievePersonDetailActivity;
import com.example.shopmrt.activity.MineAchievePersonHistoryActivity;
import com.example.shopmrt.activity.MineAchieveTeamActivity;
import com.example.shopmrt.activity.MineAchieveTeamDetailActivity;
import com.example.shopmrt.activity.MineAchieveTeamHistoryActivity;
import com.example.shopmrt.activity.MineAutarkyActivity;
import com.example.shopmrt.activity.MineCancelActivity;
import com.example.shopmrt.activity.MineCertificateActivity;
import com.example.shopmrt.activity.MineCollectOutOrderActivity;
import com.example.shopmrt.activity.MineExamineCollectActivity;
import com.example.shopmrt.activity.MineExamineOutActivity;
import com.example.shopmrt.activity.MineIncomeAccountActivity;
import com.example.shopmrt.activity.MineIncomeAccountDetailActivity;
import com.example.shopmrt.activity.MineIncomeAccountNoteActivity;
import com.example.shopmrt.activity.MineIncomeActivity;
import com.example.shopmrt.activity.MineIncomeRecordDetailActivity;
import com.example.shopmrt.activity.MineInviteActivity;
import com.example.shopmrt.activity.MineOrderChangeActivity;
import com.example.shopmrt.activity.MineOrderRefundActivity;
import com.example.shopmrt.activity.MineProfitActivity;
import com.example.shopmrt.activity.MineProfitDetailActivity;
import com.example.shopmrt.activity.MineProfitHistoryActivity;
import com.example.shopmrt.activity.MineQuestionActivity;
import com.example.shopmrt.activity.MineSettingActivity;
import com.example.shopmrt.activity.MineSettingAutographActivity;
import com.example.shopmrt.activity.MineSettingRealActivity;
import com.example.shopmrt.activity.MineSettingUserNameActivity;
import com.example.shopmrt.activity.MineSuggestActivity;
import com.example.shopmrt.activity.MineSuggestListActivity;
import com.example.shopmrt.activity.MineTeamActivityCopy;
import com.example.shopmrt.activity.MineTeamDetailActivity;
import com.example.shopmrt.activity.MineUpdatePwdActivity;
import com.example.shopmrt.activity.MyLookImgActivity;
import com.example.shopmrt.activity.MyWebView2;
import com.example.shopmrt.activity.NoticeDetailActivity;
import com.example.shopmrt.activity.OrderActivity;
import com.example.shopmrt.activity.OrderActivityCopy;
import com.example.shopmrt.activity.OrderAllActivity;
import com.example.shopmrt.activity.OrderDetailActivity;
import com.example.shopmrt.activity.OrderLogisticListActivity;
import com.example.shopmrt.activity.OrderPayActivity;
import com.example.shopmrt.activity.OrderPayCompleteActivity;
import com.example.shopmrt.activity.OrderPayPrescriptActivity;
import com.example.shopmrt.activity.OrderRefundListActivity;
import com.example.shopmrt.activity.OrderSearchListActivity;
import com.example.shopmrt.activity.OrderShareActivity;
import com.example.shopmrt.activity.PDFActivity;
import com.example.shopmrt.activity.ReceiveNoticeDetailActivity;
import com.example.shopmrt.activity.RegisterActivity;
import com.example.shopmrt.activity.ShopAreaActivity;
import com.example.shopmrt.activity.ShopDetailActivity;
import com.example.shopmrt.activity.Web2Activity;
import com.example.shopmrt.root.AchieveTeamListRoot;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.root.HomeSystemNoticeRoot;
import com.example.shopmrt.root.IncomeAccountListRoot;
import com.example.shopmrt.root.IncomeRecordListRoot;
import com.example.shopmrt.root.LoginRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.ProfitListRoot;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;

import java.util.ArrayList;

/**
 * Stateless holder of static helpers with no fields, so the helpers can be called in any order
 * from any screen without setup.
 */
public class SkipUtils {

    /**
     * Starts the registration screen with no extras. The calling screen is not finished here, so
     * closing it is left to the caller, as in every helper in this class.
     */
    public static void toRegisterActivity(Activity activity){
        Intent intent = new Intent(activity,RegisterActivity.class);
        activity.startActivity(intent);
    }

    public static void toForgetPwdActivity(Activity activity){
        Intent intent = new Intent(activity,ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    public static void toLogRegActivity(Activity activity){
        Intent intent = new Intent(activity,LogRegActivity.class);
        activity.startActivity(intent);
    }

    public static void toLoginActivity(Activity activity){
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void toSystemNoticeActivity(Activity activity){
        Intent intent = new Intent(activity, HomeSystemNoticeActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineQuestionActivity(Activity activity){
        Intent intent = new Intent(activity,MineQuestionActivity.class);
        activity.startActivity(intent);
    }

    public static void toMiddleSearchActivity(Activity activity){
        Intent intent = new Intent(activity,MiddleSearchActivity.class);
        activity.startActivity(intent);
    }

    public static void toCartInvalidActivity(Activity activity){
        Intent intent = new Intent(activity,CartInvalidActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes the notice as three separate string extras, "title", "time" and "content". The
     * overload below passes a whole list bean under "bean" instead, so the detail screen receives
     * either the three strings or the bean, depending on which overload was called.
     */
    public static void toNoticeDetailActivity(Activity activity,String title,String time,String content){
        Intent intent = new Intent(activity,NoticeDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("time",time);
        intent.putExtra("content",content);
        activity.startActivity(intent);
    }

    /**
     * The bean goes in as a single extra, which compiles only because its type is Serializable or
     * Parcelable. Any new field added to the bean must fit that form to reach the detail screen.
     */
    public static void toNoticeDetailActivity(Activity activity, HomeSystemNoticeRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity,NoticeDetailActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    public static void toOfficialActivity(Activity activity){
        Intent intent = new Intent(activity,HomeOfficialActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts HomeActivity with no "flag" extra, so the home screen falls back to whatever it does
     * when the flag is missing. toHomeActivity builds the same intent.
     */
    public static void toUIActivity(Activity activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Context overload for callers that hold no Activity. No new-task flag is added, so the
     * context passed must be one able to start an activity by itself, such as an Activity.
     */
    public static void toUIActivity(Context activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }
    //处方单
    public static void toPayPrescriptActivity(Activity activity,String orderId,String total){
        // Sends the order id and total as strings under "orderId" and "total".
        // toPrescriptPayActivity below builds an identical intent, so either name reaches the same
        // screen with the same data.
        Intent intent = new Intent(activity, OrderPayPrescriptActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("total",total);
        activity.startActivity(intent);
    }

    /**
     * Same target and extras as toPayPrescriptActivity. toPayActivity uses the same two keys but
     * opens OrderPayActivity instead.
     */
    public static void toPrescriptPayActivity(Activity activity,String orderId,String total){
        Intent intent = new Intent(activity, OrderPayPrescriptActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("total",total);
        activity.startActivity(intent);
    }

    //首页
    public static void toHomeActivity(Activity activity){
        // Identical to toUIActivity(Activity): no flag is set.
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes the int flag 1 to HomeActivity. The sibling helpers pass 2 (toCateActivity), 3
     * (toMiddleActivity) and 4 (toCartActivity), and the home screen decides from this value what
     * to show. The value is an int extra, so the receiver must read it as an int. Because this
     * helper takes a Context, the rule about contexts able to start activities applies here too.
     */
    public static void toHomeFocusActivity(Context activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("flag",1);
        activity.startActivity(intent);
    }

    //购物车
    public static void toCartActivity(Activity activity){
        // Flag 4. Nothing in this class ties a number to a view, so any change to the numbering
        // has to be made in HomeActivity as well.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("flag",4);
        activity.startActivity(intent);
    }

    /**
     * Flag 3. The four flag helpers differ only in this integer.
     */
    public static void toMiddleActivity(Activity activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("flag",3);
        activity.startActivity(intent);
    }

    //分类
    public static void toCateActivity(Activity activity){
        // Flag 2, otherwise the same intent as the other flag helpers.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("flag",2);
        activity.startActivity(intent);
    }

    /**
     * Takes a Context so it can be called from places that hold only a context. The user data bean
     * goes under "bean", the same key that the income, certificate, team, achievement and profit
     * helpers use for MineRoot.DataBean.
     */
    public static void toSettingActivity(Context context, MineRoot.DataBean bean){
        Intent intent = new Intent(context,MineSettingActivity.class);
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    /**
     * The nickname travels under the short key "nick", and the signature in the next helper under
     * "sign". A receiver must read these keys, not the parameter names.
     */
    public static void toUserNameActivity(Activity activity,String nickName){
        Intent intent = new Intent(activity,MineSettingUserNameActivity.class);
        intent.putExtra("nick",nickName);
        activity.startActivity(intent);
    }

    public static void toAutographActivity(Activity activity,String signature){
        Intent intent = new Intent(activity,MineSettingAutographActivity.class);
        intent.putExtra("sign",signature);
        activity.startActivity(intent);
    }

    /**
     * Stored as a boolean extra, so the receiver has to read it as a boolean. Reading it as a
     * string would give null rather than the value.
     */
    public static void toRealActivity(Activity activity,boolean isReal){
        Intent intent = new Intent(activity,MineSettingRealActivity.class);
        intent.putExtra("isReal",isReal);
        activity.startActivity(intent);
    }

    /**
     * Opens MyWebView2 with only "url". toMyWebActivity opens the same screen and also sets
     * "title", so a title read there is null when this helper is used.
     */
    public static void toWebViewActivity(Activity activity,String url){
        Intent intent = new Intent(activity,MyWebView2.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    public static void toHomeSaleActivity(Activity activity){
        Intent intent = new Intent(activity,HomeSaleActivity.class);
        activity.startActivity(intent);
    }

    public static void toUpdatePwdActivity(Activity activity){
        Intent intent = new Intent(activity,MineUpdatePwdActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineCancelActivity(Activity activity){
        Intent intent = new Intent(activity,MineCancelActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Both the category id and its display name travel as strings, under keys that match the
     * parameter names.
     */
    public static void toGoodsListActivity(Activity activity,String classId,String className){
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("className",className);
        activity.startActivity(intent);
    }

    public static void toGoodsSearchListActivity(Activity activity,String name){
        Intent intent = new Intent(activity, GoodsListSearchActivity.class);
        intent.putExtra("name",name);
        activity.startActivity(intent);
    }

    /**
     * First of four ShopDetailActivity overloads. Each one adds extras to the one before it:
     * "isSale", then "type", then "spikeId". An extra that a shorter overload omits is simply
     * absent, so the detail screen sees its default. toShopDetailActivity builds the same intent
     * as this one but takes an Activity.
     */
    public static void toGoodDetailActivity(Context activity,String pid){
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("pid",pid);
        activity.startActivity(intent);
    }

    /**
     * Adds "isSale" as a boolean. For example, a call with pid "12" and true sets those two
     * extras, while "type" and "spikeId" stay absent.
     */
    public static void toGoodDetailActivity(Context activity,String pid,boolean isSale){
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra("isSale",isSale);
        activity.startActivity(intent);
    }

    public static void toGoodDetailActivity(Context activity,String pid,boolean isSale,String type){
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra("isSale",isSale);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Full form. pid and spikeId are both strings, so swapping the first two string arguments
     * still compiles and quietly sends each value under the other's key.
     */
    public static void toGoodDetailActivity(Context activity,String pid, String spikeId,boolean isSale,String type){
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra("spikeId",spikeId);
        intent.putExtra("isSale",isSale);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * A single string extra, "noticeSysId", is all the receive-notice detail screen is given.
     */
    public static void toReceiveDetailActivity(Activity activity,String noticeSysId){
        Intent intent = new Intent(activity, ReceiveNoticeDetailActivity.class);
        intent.putExtra("noticeSysId",noticeSysId);
        activity.startActivity(intent);
    }

    /**
     * Same intent as the one-argument toGoodDetailActivity, limited to Activity callers.
     */
    public static void toShopDetailActivity(Activity context, String pid){
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra("pid",pid);
        context.startActivity(intent);
    }

    public static void toPayCompleteActivity(Activity activity){
        Intent intent = new Intent(activity, OrderPayCompleteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Three overloads share this name. This one and the last open OrderActivity, while the middle
     * one opens OrderActivityCopy. Here putExtra resolves to its Serializable overload for the two
     * ArrayList id lists, while the count, money and result travel as strings.
     */
    public static void toOrderActivity(Activity activity, ArrayList<String> addressIds, ArrayList<String> cartIds,
                                       String totalNum, String totalMoney,String result){
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("addressIds",addressIds);
        intent.putExtra("cartIds",cartIds);
        intent.putExtra("totalNum",totalNum);
        intent.putExtra("totalMoney",totalMoney);
        intent.putExtra("result",result);
        activity.startActivity(intent);
    }

    /**
     * Opens OrderActivityCopy. The id parameter is stored under "spikeId", so its meaning on the
     * other side follows that key, not the parameter name.
     */
    public static void toOrderActivity(Activity activity, GoodDetailRoot.DataBean.ProductListBean bean,
                                       ArrayList<CartListRoot.DataBean> listBean, String type,String id){
        Intent intent = new Intent(activity, OrderActivityCopy.class);
        intent.putExtra("bean",bean);
        intent.putExtra("listBean",listBean);
        intent.putExtra("type",type);
        intent.putExtra("spikeId",id);
        activity.startActivity(intent);
    }

    /**
     * Carries the product bean, the cart list and a chosen address bean under "bean", "listBean"
     * and "aBean". OrderActivity can therefore be reached with either this bean form or the
     * id-list form above, and only the extras present tell the two apart.
     */
    public static void toOrderActivity(Activity activity, GoodDetailRoot.DataBean bean,
                                       ArrayList<CartListRoot.DataBean> listBean, AddressRoot.DataBean aBean){
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("listBean",listBean);
        intent.putExtra("aBean",aBean);
        activity.startActivity(intent);
    }

    public static void toShopAreaActivity(Activity activity,boolean b){
        Intent intent = new Intent(activity, ShopAreaActivity.class);
        intent.putExtra("b",b);
        activity.startActivity(intent);
    }

    public static void toTeamIntroActivity(Activity activity){
        Intent intent = new Intent(activity, HomeTeamIntroActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The address bean goes under "dataBean", not "bean" as in most other helpers, so the
     * add-address screen must read that key.
     */
    public static void toAddAreaActivity(Activity activity,AddressRoot.DataBean bean){
        Intent intent = new Intent(activity, AddAreaActivity.class);
        intent.putExtra("dataBean",bean);
        activity.startActivity(intent);
    }

    public static void toAboutTxtActivity(Activity activity){
        Intent intent = new Intent(activity, HomeAboutTxtActivity.class);
        activity.startActivity(intent);
    }

    public static void toAboutVideoActivity(Activity activity){
        Intent intent = new Intent(activity, HomeAboutVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same "orderId" and "total" keys as the prescription payment helpers, but the target is
     * OrderPayActivity.
     */
    public static void toPayActivity(Activity activity,String orderId,String total){
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("total",total);
        activity.startActivity(intent);
    }

    /**
     * The int "position" is handed to the all-orders screen as is. No range check happens here, so
     * the caller must pass a value that screen accepts.
     */
    public static void toOrderAllActivity(Activity context,int position){
        Intent intent = new Intent(context, OrderAllActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    public static void toOrderRefundListActivity(Activity context){
        Intent intent = new Intent(context, OrderRefundListActivity.class);
        context.startActivity(intent);
    }

    public static void toOrderSearchListActivity(Activity context){
        Intent intent = new Intent(context, OrderSearchListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order detail, order share, middle detail and order change helpers all send the same
     * pair: the record id under "id" and a "tableName" string. Only the target differs.
     */
    public static void toOrderDetailActivity(Activity activity,String id,String tableName){
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("tableName",tableName);
        activity.startActivity(intent);
    }

    public static void toOrderShareActivity(Activity activity,String id,String tableName){
        Intent intent = new Intent(activity, OrderShareActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("tableName",tableName);
        activity.startActivity(intent);
    }

    public static void toMiddleDetailActivity(Activity activity,String id,String tableName){
        Intent intent = new Intent(activity, MiddleDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("tableName",tableName);
        activity.startActivity(intent);
    }

    /**
     * Like the detail helpers, but it adds "num" as a string, so the refund screen gets the
     * quantity as text, not as a number.
     */
    public static void toOrderRefundActivity(Activity activity,String id,String num,String tableName){
        Intent intent = new Intent(activity, MineOrderRefundActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("num",num);
        intent.putExtra("tableName",tableName);
        activity.startActivity(intent);
    }

    public static void toOrderChangeActivity(Activity activity,String id,String tableName){
        Intent intent = new Intent(activity, MineOrderChangeActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("tableName",tableName);
        activity.startActivity(intent);
    }

    //查看物流
    public static void toLogisticsListActivity(Activity activity,String orderId){
        // The logistics list is keyed by "orderId", while toLogisticsActivity below uses "id", so
        // the two screens read different keys.
        Intent intent = new Intent(activity, OrderLogisticListActivity.class);
        intent.putExtra("orderId",orderId);
        activity.startActivity(intent);
    }

    public static void toLogisticsActivity(Activity activity,String id){
        Intent intent = new Intent(activity, LogisticsActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }

    public static void toMineInviteActivity(Activity activity){
        Intent intent = new Intent(activity, MineInviteActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineIncomeActivity(Activity activity,MineRoot.DataBean bean){
        Intent intent = new Intent(activity, MineIncomeActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    public static void toMineSuggestActivity(Activity activity){
        Intent intent = new Intent(activity, MineSuggestActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineSuggestListActivity(Activity activity){
        Intent intent = new Intent(activity, MineSuggestListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The search time and target user go in as strings beside the record bean. The user key here
     * is "toUser", whereas toMineCollectOutOrderActivity stores its user under "to_user".
     */
    public static void toMineIncomeRecordActivity(Activity activity,String searchTime,String toUser,
                                                  IncomeRecordListRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity, MineIncomeRecordDetailActivity.class);
        intent.putExtra("searchTime",searchTime);
        intent.putExtra("toUser",toUser);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    /**
     * The amount is passed as a string, so no formatting or rounding happens here.
     */
    public static void toMineIncomeAccountActivity(Activity activity,String money){
        Intent intent = new Intent(activity, MineIncomeAccountActivity.class);
        intent.putExtra("money",money);
        activity.startActivity(intent);
    }

    public static void toMineIncomeAccountDetailActivity(Activity activity, IncomeAccountListRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity, MineIncomeAccountDetailActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    public static void toMineIncomeAccountNoteActivity(Activity activity){
        Intent intent = new Intent(activity, MineIncomeAccountNoteActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineCertActivity(Activity activity, MineRoot.DataBean bean){
        Intent intent = new Intent(activity, MineCertificateActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    /**
     * The target is MineTeamActivityCopy, and the user bean is the only extra.
     */
    public static void toMineTeamActivity(Activity activity, MineRoot.DataBean bean){
        Intent intent = new Intent(activity, MineTeamActivityCopy.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    //团队
    public static void toMineTeamDetailActivity(Activity activity,String id){
        Intent intent = new Intent(activity, MineTeamDetailActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }

    /**
     * The figure goes out as a float extra under "person". toMineAutarkyActivity uses the same key
     * and type for its own screen, and toMineAchieveTeamActivity uses "team".
     */
    public static void toMineAchievePersonActivity(Activity activity, MineRoot.DataBean bean,float person){
        Intent intent = new Intent(activity, MineAchievePersonActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("person",person);
        activity.startActivity(intent);
    }

    public static void toMineAchievePersonDetailActivity(Activity activity, AchieveTeamListRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity, MineAchievePersonDetailActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    /**
     * History variant: the same bean plus "historyDate". The one-bean overload leaves
     * "historyDate" absent, which the detail screen sees as null when it reads it as a string. The
     * team and profit detail helpers repeat this pairing.
     */
    public static void toMineAchievePersonDetailActivity(Activity activity,AchieveTeamListRoot.DataBean.ListBean bean,String historyDate){
        Intent intent = new Intent(activity, MineAchievePersonDetailActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("historyDate",historyDate);
        activity.startActivity(intent);
    }

    public static void toMineAchieveTeamActivity(Activity activity, MineRoot.DataBean bean,float team){
        Intent intent = new Intent(activity, MineAchieveTeamActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("team",team);
        activity.startActivity(intent);
    }

    public static void toMineAchieveTeamDetailActivity(Activity activity, AchieveTeamListRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity, MineAchieveTeamDetailActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    public static void toMineAchieveTeamDetailActivity(Activity activity,AchieveTeamListRoot.DataBean.ListBean bean,String historyDate){
        Intent intent = new Intent(activity, MineAchieveTeamDetailActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("historyDate",historyDate);
        activity.startActivity(intent);
    }

    /**
     * Profit is sent here as a string, unlike the float figures passed to the achievement screens.
     */
    public static void toMineProfitActivity(Activity activity,MineRoot.DataBean bean,String profit){
        Intent intent = new Intent(activity, MineProfitActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("profit",profit);
        activity.startActivity(intent);
    }

    public static void toMineProfitHistoryActivity(Activity activity){
        Intent intent = new Intent(activity, MineProfitHistoryActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineProfitDetailActivity(Activity activity,ProfitListRoot.DataBean.ListBean bean){
        Intent intent = new Intent(activity, MineProfitDetailActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }

    public static void toMineProfitDetailActivity(Activity activity,ProfitListRoot.DataBean.ListBean bean,String historyDate){
        Intent intent = new Intent(activity, MineProfitDetailActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("historyDate",historyDate);
        activity.startActivity(intent);
    }

    public static void toMineCollectActivity(Activity activity){
        Intent intent = new Intent(activity, MineExamineCollectActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineOutActivity(Activity activity){
        Intent intent = new Intent(activity, MineExamineOutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Six strings go out, with the target user under "to_user" rather than the parameter name.
     * "ss" is passed through unchanged, as in the two middle search helpers below.
     */
    public static void toMineCollectOutOrderActivity(Activity activity,String memberUserId,String toUser,
                                                     String ss,String orderSn,String startTime,String endTime){
        Intent intent = new Intent(activity, MineCollectOutOrderActivity.class);
        intent.putExtra("memberUserId",memberUserId);
        intent.putExtra("to_user",toUser);
        intent.putExtra("ss",ss);
        intent.putExtra("orderSn",orderSn);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        activity.startActivity(intent);
    }

    public static void toMiddleCollectSearchActivity(Activity activity,String ss){
        Intent intent = new Intent(activity, MiddleSearchCollectActivity.class);
        intent.putExtra("ss",ss);
        activity.startActivity(intent);
    }

    public static void toMiddleOutSearchActivity(Activity activity,String ss){
        Intent intent = new Intent(activity, MiddleSearchOutActivity.class);
        intent.putExtra("ss",ss);
        activity.startActivity(intent);
    }

    public static void toMineAchievePersonHistoryActivity(Activity activity){
        Intent intent = new Intent(activity, MineAchievePersonHistoryActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineAchieveTeamHistoryActivity(Activity activity){
        Intent intent = new Intent(activity, MineAchieveTeamHistoryActivity.class);
        activity.startActivity(intent);
    }

    public static void toMineAutarkyActivity(Activity activity,MineRoot.DataBean bean,float person){
        Intent intent = new Intent(activity, MineAutarkyActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("person",person);
        activity.startActivity(intent);
    }

    /**
     * Same target and "url" key as toWebViewActivity, plus "title".
     */
    public static void toMyWebActivity(Activity activity,String url,String title){
        Intent intent = new Intent(activity, MyWebView2.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    /**
     * Web2Activity here and PDFActivity below receive the same "url" and "title" pair. Moving a
     * document to another viewer only means calling a different helper.
     */
    public static void toWebFileActivity(Activity activity,String url,String title){
        Intent intent = new Intent(activity, Web2Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    public static void toPDFActivity(Activity activity,String url,String title){
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    /**
     * Builds the chat intent but does not start it, so the caller decides how and when to launch
     * it. The service number and title match those set by toChatActivity.
     */
    public static Intent getChatIntent(Activity activity){
        return new IntentBuilder(activity)
                //设置客服IM号
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                //设置会话标题
                .setTitleName("示例商城客服")
                .build();
    }

    /**
     * Routes the chat to a fixed queue, created through ContentFactory from a constant name, and
     * turns on the user nickname display. The overload that takes a queue name lets callers choose
     * the queue, and it leaves the nickname setting at the builder's default.
     */
    public static void toChatQueenActivity(Activity activity){
        activity.startActivity(new IntentBuilder(activity)
                //设置客服IM号
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                .setScheduleQueue(ContentFactory.createQueueIdentityInfo("美人购"))
                //设置会话标题
                .setTitleName("示例商城客服")
                //显示用户昵称
                .setShowUserNick(true)
                .build());
    }

    /**
     * Same configuration as getChatIntent, but the intent is started at once, with no queue set.
     */
    public static void toChatActivity(Activity activity){
        activity.startActivity(new IntentBuilder(activity)
                //设置客服IM号
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                //设置会话标题
                .setTitleName("示例商城客服")
                .build());
    }

    /**
     * The queue name comes from the caller and is passed to createQueueIdentityInfo unchanged,
     * with no check here.
     */
    public static void toChatQueenActivity(Activity activity,String queue){
        //跳转环信技能组
        activity.startActivity(new IntentBuilder(activity)
                //设置客服IM号
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                .setScheduleQueue(ContentFactory.createQueueIdentityInfo(queue))
                //设置会话标题
                .setTitleName("示例商城客服")
                .build());
    }

    /**
     * Reads the stored login data first, because its name becomes the visitor nickname. The order
     * details are then packed into visitor info fields whose names differ from their content: name
     * holds the order number, phone the order time, companyName the goods name and description the
     * address, each after a fixed label.
     */
    public static void toChatQueenActivity(Activity activity,String queue,String orderNo,String orderTime,String reserved,String goodsName,String address){
        //跳转环信技能组
        LoginRoot.DataBean userRoot = SharedPreferencesUtils.getUserRoot(activity);
        // Each visitor value is a label joined to the raw argument by string concatenation. An
        // argument of "A1" appears right after its label, and a null argument appears as the text
        // "null".
        activity.startActivity(new IntentBuilder(activity)
                //设置客服IM号
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                .setScheduleQueue(ContentFactory.createQueueIdentityInfo(queue))
                //设置会话标题
                .setTitleName("示例商城客服")
                .setVisitorInfo(ContentFactory.createVisitorInfo(null)
                        //会话备注用户昵称
                        .nickName(userRoot.getName())
                        //订单号
                        .name("订单号:"+orderNo)
                        //下单时间
                        .phone("下单时间:"+orderTime)
                        //设置公司
                        .companyName("商品名称:"+goodsName)
                        //设置地址
                        .description("收货地址:"+address)
                        )
                .build());
    }

    /**
     * Sends the start index under "position" and the image list through putStringArrayListExtra.
     * Nothing here checks that the index falls within the list.
     */
    public static void toLookImgActivity(Activity activity,int position,ArrayList<String> images){
        Intent intent = new Intent(activity, MyLookImgActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("images", images);
        // Starts the viewer with a scene transition bundle built from the calling activity, naming
        // no shared elements.
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }
}
