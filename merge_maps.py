P = lambda n: "BbpsBillsActivity.%s.java" % n
B = "BbpsBillsActivity.java"
PIECES = [P(2), B] + [P(i) for i in range(3, 12)]
WORDS = ["One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Ten"]
COMMON = {
    "focusWithKeyboard": "showKeyboard", "fetchBill": "requestRecharge",
    "getField1Value": "getOptionOneValue", "getFieldOneValue": "getOptionOneValue",
    "getField2Value": "getTwoValue", "getFieldTwoValue": "getTwoValue",
    "getField3Value": "getThreeValue", "getFieldThreeValue": "getThreeValue",
    "getFieldFourValue": "getField4Value", "getFieldFiveValue": "getField5Value",
    "getFieldSixValue": "getField6Value", "getFieldSevenValue": "getField7Value",
    "getFieldEightValue": "getField8Value", "getFieldNineValue": "getField9Value",
    "getAdditionalValue": "getFourthValue", "getFieldTenValue": "getFourthValue",
    "getLogTag": "getCrashTag",
    "showRechargeResult": "onRechargeResult", "showResult": "onResponse",
    "onBillDataLoaded": "onAction", "onSessionRefresh": "onUpdate",
    "createDialog": "showDialog", "showAlert": "showDialog", "showMessage": "showDialog",
    "isConnected": "isNetworkAvailable", "getMarqueeMessage": "getMarqueeText",
    "getPinSetting": "getSettingValue",
    "setPositiveText": "setPositiveButton", "setNegativeText": "setNegativeButton",
    "setDialogType": "setType", "onDialogClick": "onPositiveClick",
    "hasTransactionPin": "isPinEnabled", "isDmrWalletDefault": "isDmrMode",
    "isElectricityNumberRequired": "isCustomerNumberEnabled", "getUserRole": "getUserType",
    "getWalletBalance": "getMainBalance", "setPaymentTxnId": "setTransactionPin",
    "CURRENCY": "currencySymbol", "CURRENCY_SYMBOL": "currencySymbol",
}
for i in range(1, 11):
    COMMON["field%dFileLabel" % i] = "field%dFileName" % i
F1 = {"amountValidated": "field1Shown", "checkedOne": "field1Mandatory", "emailValidated": "field1IsMultiline",
      "addressValidated": "field1IsDropdown",
      "checkedTwo": "field2Shown", "checkedThree": "field2IsTextbox", "checkedFour": "field2IsMultiline",
      "dialogDismissed": "field2IsDropdown",
      "categoryLoaded": "field3IsTextbox", "favoriteLoaded": "field3IsDropdown",
      "autoPayEnabled": "field4Shown", "confirmed": "field4IsDropdown",
      "dialogShown": "field6IsTextbox", "eighthEnabled": "field6Mandatory",
      "eleventhEnabled": "field8Shown", "eleventhMandatory": "field8Mandatory", "eleventhTypedFlag": "field8IsTextbox",
      "eleventhBFlag": "field8IsMultiline", "eleventhCFlag": "field8IsDropdown", "eleventhDFlag": "field8IsFile",
      "feeErrorPrefix": "field1ErrorMessage", "billErrorPrefix": "field2ErrorMessage",
      "categoryErrorPrefix": "field4ErrorMessage", "cardErrorPrefix": "field8ErrorMessage",
      "errorPrefix": "mobileErrorMessage",
      "billValue": "field1FileValue", "billerValue": "field2FileValue", "operatorValue": "field3FileValue",
      "categoryValue": "field4FileValue", "groupThreeValue": "field5FileValue", "groupFourValue": "field6FileValue",
      "groupFiveValue": "field7FileValue", "cardValue": "field8FileValue", "photoPath9": "field9FileValue",
      "photoPath10": "field10FileValue",
      "optionFiveValue": "field1DropdownValue", "firstValueM": "field2DropdownValue",
      "categoryCode": "field3DropdownValue", "fourthValueB": "field10DropdownValue"}
for i in range(1, 11):
    F1["field%dInvalidMessage" % i] = "field%dErrorMessage" % i
INPUTS = {"addressInput": "field1TextboxInput", "cardInput": "field1MultilineInput", "field1Dropdown": "field1DropdownInput",
          "accountInput": "field2TextboxInput", "confirmInput": "field2MultilineInput", "amountInput": "field2DropdownInput",
          "cityInput": "field3TextboxInput", "customerInput": "field4TextboxInput", "consumerInput": "field4DropdownInput",
          "field5Textbox": "field5TextboxInput", "accountInput2": "field5MultilineInput", "customerInput2": "field5DropdownInput",
          "billNumberInput": "field6TextboxInput", "altInputField": "field6MultilineInput",
          "extraFieldOne": "field7TextboxInput", "dateInput": "field7MultilineInput", "billerInput": "field7DropdownInput",
          "eighthInputT": "field8TextboxInput", "eighthInputW": "field8MultilineInput", "eighthInputZ": "field8DropdownInput",
          "field10Textbox": "field10TextboxInput", "codeExtraInput": "field10MultilineInput"}
MAPS = {
    B: {"billerLogo": "logoImage", "minAmount": "amountMin", "loadingDialog": "popupDialog",
        "alertDialogBuilder": "dialogBuilder", "responseListener": "callback", "actionListener": "billCallback",
        "secureCallback": "secureHandler", "dialogActionListener": "dialogListener", "paymentCallback": "paymentHandler",
        "walletType": "accountType", "paymentMode": "paymentMethod", "walletBalanceString": "balanceAmount",
        "rememberCheck": "checkBox5", "amountInput": "amountField"},
    P(3): {"amountEntry": "amountField", "walletType": "paymentMethod", "minAmount": "amountMin",
           "amountErrorText": "amountErrorMessage", "billerName2": "billerName", "mobileError": "errorText",
           "submitButton": "payButton", "operatorLogo": "logoImage", "checkOne": "autoPayCheck", "checkTwo": "checkBox2",
           "checkThree": "agreeCheckBox", "checkFour": "checkBox4"},
    P(4): dict(F1, **INPUTS),
    P(5): dict(F1),
    P(6): dict(F1, billerList="fieldTenNames", customerInput="amountField", amountInput="amountField",
               cityInput="field3TextboxInput", consumerInput="field4DropdownInput", confirmInput="field2MultilineInput"),
    P(7): dict(F1, cityInput="field3TextboxInput", consumerInput="field4DropdownInput"),
    P(8): {"actionListener": "billCallback"},
    P(9): dict(F1, billerList="optionNames", itemList="fieldTenNames", billDateText="field4FileName",
               dueText="field10FileName", avatarImage="field1FileImage", closeIcon="field4FileImage",
               bankLogo="field5FileImage", arrowImage="field6FileImage", amountInput="amountField",
               customerInput="field4TextboxInput", billNumberInput="field6TextboxInput"),
    P(10): {"amountInput": "amountField"},
    P(11): {"amountInput": "amountField", "billerName2": "billerName"},
}
for i in range(1, 11):
    MAPS[B]["field%dError" % i] = "field%dErrorMessage" % i
    MAPS[P(3)]["field%dErrorText" % i] = "field%dErrorMessage" % i
    MAPS[P(3)]["field%dRequired" % i] = "field%dMandatory" % i
    MAPS[P(3)]["field%dSelected" % i] = "field%dDropdownValue" % i
DROP = {B: {"amountError"}, P(5): {"secureHandler"}}
LISTS = {"One": "fieldOneContents", "Two": "fieldTwoContents"}
GLOBAL_SUBS = [
    (r"com\.imagepicker\.a\.b\(this\)", "ImagePicker.with(this)"), (r"\n(\s*)\.g\(\)\n", r"\n\1.crop()\n"),
    (r"\n(\s*)\.e\(\)\n", r"\n\1.galleryOnly()\n"), (r"\n(\s*)\.f\(1024\)", r"\n\1.compress(1024)"),
    (r"\n(\s*)\.k\(1080, 1080\)", r"\n\1.maxResultSize(1080, 1080)"), (r"\n(\s*)\.l\(", r"\n\1.saveDir("),
    (r"\n(\s*)\.p\(field\);", r"\n\1.start(field);"),
    (r"public void onItemClick\(View view, int position\)", "public void onClick(View view, int position)"),
    (r"public void onItemLongClick\(View view, int position\)", "public void onLongClick(View view, int position)"),
    (r"\bAppConfig\.CURRENCY(_SYMBOL)?\b", "AppConfig.currencySymbol"),
    (r"new FieldTextWatcher\((\w+), null\)", r"new FieldTextWatcher(\1)"),
    (r"\bPopupDialog\.(getInstance|with)\(", "PopupDialog.create("),
    (r"\.show\(new PopupDialogListener\(\)", ".setListener(new PopupDialogListener()"),
    (r"(void onPaymentResponse\([^)]*?)\bk payload", r"\1JsonObject payload"),
    (r"validateMobileNumber\((BbpsBillsActivity\.)?this\)", "validateElectricityNumber()"),
    (r"validateMobileLabel\((BbpsBillsActivity\.)?this\)", "validateMobileNumber()"),
    (r"validateAmount\((BbpsBillsActivity\.)?this\)", "validateAmount()"),
    (r"androidx\.appcompat\.app\.b\.a\b", "AlertDialog.Builder"),
    (r"com\.google\.gson\.k\b", "JsonObject"),
    (r"\bAppUtils\.t\b", "AppUtils.fieldOneContents"), (r"\bAppUtils\.C\b", "AppUtils.fieldTenList"),
    (r"\bAppUtils\.B\b", "AppUtils.fieldNineList"),
    (r"\bAppUtils\.fieldTwoList\b", "AppUtils.fieldTwoContents"),
    (r"\bAppConfig\.fieldTwoList\b", "AppUtils.fieldTwoContents"),
    (r"\bAppConfig\.field(Three|Four|Ten)List\b", r"AppUtils.field\1List"),
    (r"\bAppUtils\.fieldOneOptions\b", "AppUtils.fieldOneContents"),
    (r"\bAppUtils\.fieldTwoOptions\b", "AppUtils.fieldTwoContents"),
    (r"\bAppUtils\.field(\w+?)Options\b", r"AppUtils.field\1List"),
    (r"(RechargeRequestManager|BillRequestManager)(\.getInstance\([^)]*\))\.sendRequest\(", r"\1\2.send("),
]
IMPORT_FIX = {"import com.lanlarel.utils.AppConfig;": "import com.lanlarel.config.AppConfig;",
              "import com.lanlarel.listener.ActionListener;": "", "import com.lanlarel.listener.SelectionListener;": "",
              "import com.lanlarel.secure.SecureCallback;": "", "import com.google.gson.k;": "import com.google.gson.JsonObject;", "import com.github.dhaval2404.imagepicker.ImagePicker;": ""}
def IMPORT_ORDER(s):
    n = s[7:]
    return (0 if n.startswith("android.") else 1 if n.startswith("androidx.") else 2 if n.startswith("com.") else 3, n)
