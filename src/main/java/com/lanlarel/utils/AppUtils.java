/*
 * Holds static lists shared across the process: request classes assign or fill them and screens
 * read them, and nothing here guards them against use from several threads. Some fields start null
 * until their first reply, others as empty lists; the final ones are never reassigned and can only
 * change in place.
 */
package com.lanlarel.utils;

import com.lanlarel.model.AddInfo;
import com.lanlarel.model.AmtInfo;
import com.lanlarel.model.BalanceReportBean;
import com.lanlarel.ipaydmr.model.BeneficiaryBean;
import com.lanlarel.model.Banner2Model;
import com.lanlarel.model.BannerModel;
import com.lanlarel.model.FieldEightContent;
import com.lanlarel.model.FieldFiveContent;
import com.lanlarel.model.FieldFourContent;
import com.lanlarel.model.FieldNineContent;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.FieldSevenContent;
import com.lanlarel.model.FieldSixContent;
import com.lanlarel.model.FieldTenContent;
import com.lanlarel.model.FieldThreeContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.model.BankAccountBean;
import com.lanlarel.model.DownLineUserBean;
import com.lanlarel.model.FundBean;
import com.lanlarel.model.MyRequestsListBean;
import com.lanlarel.model.RequestsListBean;
import com.lanlarel.model.UserListBean;
import com.lanlarel.model.LastTenBean;
import com.lanlarel.model.ReferClick;
import com.lanlarel.notificationModel.NotificationModel;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.model.ProviderTypes;
import com.lanlarel.model.ViewBillBean;
import com.lanlarel.model.TransactionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists that the request classes fill from the server's replies and the screens show. Each area keeps its
 * lists in its own section.
 */
public class AppUtils {

    // ---- payments ----

    // ---- recharge ----
    public static List<GetOperatorBean> operatorList;
    /**
     * These recharge lists start null, so a reader must check for null before the first reply that
     * fills them.
     */
    public static List<FieldOneContent> fieldOneContents;
    public static List<FieldTwoContent> fieldTwoContents;
    public static List<ProviderTypes> providerTypesList;

    // ---- bills and QR ----
    public static List<ViewBillBean> viewBillList;
    /**
     * RechargeRequestManager replaces these together with viewBillList, each from its own array of
     * the same reply.
     */
    public static List<AddInfo> addInfoList;
    public static List<AmtInfo> amtInfoList;
    /**
     * This field and the others down to fieldTenList start null, like the other bill lists.
     */
    public static List<FieldThreeContent> fieldThreeList;
    public static List<FieldFourContent> fieldFourList;
    public static List<FieldFiveContent> fieldFiveList;
    public static List<FieldSixContent> fieldSixList;
    public static List<FieldSevenContent> fieldSevenList;
    public static List<FieldEightContent> fieldEightList;
    public static List<FieldNineContent> fieldNineList;
    public static List<FieldTenContent> fieldTenList;

    // ---- money transfer ----
    public static List<BeneficiaryBean> beneficiaryList = new ArrayList<>();

    // ---- reports ----
    public static List rechargeHistoryList = new ArrayList();
    /**
     * The raw List fields accept any element type, so each reader must cast rows to the type that
     * their filler stored.
     */
    public static List dmrHistoryList = new ArrayList();
    /**
     * TransactionRequest replaces this list with the rows of each search.
     */
    public static List<TransactionBean> transactionList = new ArrayList<>();
    public static List historyList = new ArrayList();
    public static List REPORT_LIST = new ArrayList();
    public static List DEFAULT_LIST = new ArrayList();
    /**
     * Both reports start null until they are filled.
     */
    public static BalanceReportBean mainReport;
    public static BalanceReportBean dmrReport;

    // ---- users and funds ----
    public static List<FundBean> fundTransferList = new ArrayList<>();
    public static List<FundBean> fundList = new ArrayList<>();
    /**
     * UserListRequest and UserSearchRequest both replace this list, so the screens see the last
     * reply of either.
     */
    public static List<UserListBean> userList = new ArrayList<>();
    /**
     * Being final, cachedUsers keeps one list object for the whole process; only its contents can
     * change.
     */
    public static final List<UserListBean> cachedUsers = new ArrayList<>();
    public static List<RequestsListBean> paymentRequestList = new ArrayList<>();
    public static List<MyRequestsListBean> myRequestList = new ArrayList<>();
    /**
     * RequestManager replaces DOWNLINE_USERS on a "DOWNUSER" reply and bankDetailsList on a "BANK"
     * reply.
     */
    public static List<DownLineUserBean> DOWNLINE_USERS = new ArrayList<>();
    /**
     * RequestSender stores TransactionBean rows here, though the field is declared raw.
     */
    public static List DOWNLINE_TRANS = new ArrayList();
    public static List<BankAccountBean> bankDetailsList = new ArrayList<>();

    // ---- notifications, refer, voice, PIN, push, location ----
    public static final List<NotificationModel> notifications = new ArrayList<>();
    /**
     * Final like the lists after it: the same object lives for the process and changes only in
     * place.
     */
    public static final List<ReferClick> referClicks = new ArrayList<>();

    // ---- KYC ----

    // ---- start and main screen ----
    public static final List<LastTenBean> lastTenList = new ArrayList<>();
    public static final List<BannerModel> bannerList = new ArrayList<>();
    public static final List<Banner2Model> banner2List = new ArrayList<>();
}
