package com.lanlarel.ipaydmr.utils;

import com.lanlarel.ipaydmr.model.BankBean;
import com.lanlarel.ipaydmr.model.BeneficiaryBean;
import com.lanlarel.ipaydmr.model.DmrField;
import com.lanlarel.ipaydmr.model.TransferBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the money-transfer replies leave for the screens: the registration fields, the banks, the remitter's
 * beneficiaries and transfers.
 */
public class DmrUtils {
    public static List<DmrField> remitterFields = new ArrayList<>();
    public static List<BankBean> banks = new ArrayList<>();
    public static List<BeneficiaryBean> beneficiaryList = new ArrayList<>();
    public static List<TransferBean> transactionList = new ArrayList<>();
}
