package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.FieldFourContent;
import com.lanlarel.model.FieldTenContent;
import com.lanlarel.model.FieldThreeContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.Map;

/**
 * This screen is its own click, response, session and payment listener. The four picker dialogs
 * below share one layout, and each fills inputs from an AppConfig list by matching the tapped
 * name.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {
    /**
     * This tag is sent with every Crashlytics log from this screen. Some catch blocks append a
     * suffix to it.
     */
    public static final String crashTag;
    public TextView titleText;
    public Context context;
    public PopupDialog popupDialog;
    public LinearLayout detailLayout;
    public ArrayList billerList;
    public EditText amountInput;
    public ListView fieldTenListView;
    public TextView titleLabel;
    public ArrayAdapter fieldTenAdapter;
    public LinearLayout buttonLayout;
    public EditText customerInput2;
    public TextView balanceLabel2;
    public LinearLayout buttonLayout2;
    public ArrayList billerList2;
    public EditText field3DropdownInput;
    public ListView fieldFourListView;
    public EditText mobileInput;
    public ArrayAdapter operatorAdapter;
    public ArrayList operatorList;
    public ListView fieldTwoListView;
    public ArrayAdapter adapter;
    public EditText customerInput;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchField;
    public TextView ifscSelectText;
    public LinearLayout detailContainer;
    public TextView amountLabel;
    public TextView amountLabel2;
    public LinearLayout field4DropdownContainer;
    public EditText field1Dropdown;
    public String optionValue;
    public ArrayList itemList;
    public TextView acPartPaymentText;
    public EditText field4MultilineInput;
    public String optionFiveValue;
    public TextView billNumberText;
    public ArrayList favoriteList;
    public EditText confirmInput;
    public ListView favoriteListView;
    public String categoryCode;
    public ArrayAdapter favoriteAdapter;
    public CheckBox agreeCheckBox;
    public ArrayList autoPayList;
    public String categoryName;
    public String operatorCode;
    public String operatorName;
    public boolean dialogShown = false;
    public String billText = "";
    public String billerText = "";
    public String groupThreeValue = null;
    public boolean autoPayEnabled = false;
    public boolean field3Mandatory = false;
    public boolean field4IsMultiline = false;
    public String field3InvalidMessage = "invalid ";
    public String field3Label = "";
    public String billerValue = null;
    public boolean field4IsTextbox = false;
    public boolean amountValidated = false;
    public boolean categoryLoaded = false;
    public boolean favoriteLoaded = false;
    public String categoryText = "";
    public String descriptionText = "";
    public String operatorValue = null;
    public boolean field3IsFile = false;
    public boolean billFetched = false;
    public boolean billerLoaded = false;
    public String field10Label = "";

    /**
     * Opens a searchable picker over the field-ten names. A tap writes the name to the name input
     * and its value to the selected operator and the status label. Any failure while building the
     * dialog is logged to Crashlytics, and no dialog appears.
     */
    public void showFieldTenDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            // ArrayAdapter keeps the list it is built with, so the names are loaded before the
            // adapter is created.
            loadFieldTenNames();

            // ifscSelectText, searchField and dialogBuilder are shared by all four picker dialogs.
            // Each call overwrites them, so they refer to the dialog opened last.
            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldTenListView = mView.findViewById(R.id.banklist);

            fieldTenAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, billerList);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(field10Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        // This is called before the list is read in both branches, so the names
                        // shown or filtered are the ones present after this call.
                        triggerStepTwo(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getBillerList(BbpsBillsActivity.this));
                        getOperatorListView(BbpsBillsActivity.this).setAdapter(adapter);
                    } else {
                        triggerStepTwo(BbpsBillsActivity.this);
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = getBillerList(BbpsBillsActivity.this);
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            // Every entry must be a String, or this cast throws. This runs after
                            // showFieldTenDialog has returned, so its catch block does not see
                            // that exception.
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches are already copied into result, so clearing the list held by
                        // the getter loses nothing. Clearing before the loop would leave nothing
                        // to filter.
                        getBillerList(BbpsBillsActivity.this).clear();
                        setBillerList(BbpsBillsActivity.this, result);

                        ListView listView = getOperatorListView(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getBillerList(BbpsBillsActivity.this));
                        listView.setAdapter(adapter);
                    }

                    getPlanAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldTenListView.setAdapter(fieldTenAdapter);

            fieldTenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a null or empty fieldTenList, every tap is a no-op.
                    if (AppConfig.fieldTenList != null) {
                        if (AppConfig.fieldTenList.size() > 0) {
                            for (int i = 0; i < AppConfig.fieldTenList.size(); i++) {
                                FieldTenContent content = (FieldTenContent
                                        ) AppConfig.fieldTenList.get(i);
                                // The position indexes the list as currently filtered, not the
                                // full list, so the tap is mapped back to an entry by name. The
                                // first entry whose name matches wins, and a name with no match
                                // leaves every input unchanged.
                                if (content.getName().equals(getBillerList(BbpsBillsActivity.this).get(position))) {
                                    getNameInput(BbpsBillsActivity.this).setText(content.getName());
                                    setSelectedOperator(BbpsBillsActivity.this, content.getValue());
                                    getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the outcome of a recharge. Only a "RECHARGE" call with a response gets a status dialog
     * and a form reset. A "RECHARGE" call with a null response falls to the last branch and shows
     * "RECHARGE" as the title.
     */
    @Override
    public void showRechargeResult(String dialogType, String msg, RechargeBean response) {
        try {
            // Closes the previous result dialog so two status dialogs do not stack. Only a dialog
            // stored in popupDialog is closed here.
            if (popupDialog != null) popupDialog.dismiss();
            if (dialogType.equals("RECHARGE") && response != null) {
                // A null status throws here. The catch logs it, and the inputs are not cleared.
                if (response.getStatus().equals("SUCCESS")) {
                    popupDialog = PopupDialog.getInstance(context);
                    popupDialog.setDialogType(DialogType.SUCCESS)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .show(new PopupDialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog) {
                                    super.onDialogClick(dialog);

                                }
                            });

                } else if (response.getStatus().equals("PENDING")) {
                    // PENDING also uses the SUCCESS dialog style, so only the title tells the two
                    // apart.
                    popupDialog = PopupDialog.getInstance(context);
                    popupDialog.setDialogType(DialogType.SUCCESS)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .show(new PopupDialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog) {
                                    super.onDialogClick(dialog);
                                }
                            });

                } else if (response.getStatus().equals("FAILED")) {
                    popupDialog = PopupDialog.getInstance(context);
                    popupDialog.setDialogType(DialogType.FAILED)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .show(new PopupDialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog) {
                                    super.onDialogClick(dialog);
                                }
                            });

                } else {
                    // Any status other than SUCCESS, PENDING or FAILED is shown as an alert, with
                    // the raw status as the title.
                    popupDialog = PopupDialog.getInstance(context);
                    popupDialog.setDialogType(DialogType.ALERT)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .show(new PopupDialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog) {
                                    super.onDialogClick(dialog);
                                }
                            });

                }
                // This runs for every status, failed ones included, so the next bill starts from
                // an empty form.
                mobileInput.setText("");
                customerInput.setText("");
                setupBillForm();


                // Only the RECHARGE branch starts this countdown. Error and other results leave
                // the screen open.
                startFinishCountdown();


            } else if (dialogType.equals("ERROR")) {
                // This dialog is not stored in popupDialog, so the dismiss at the top of a later
                // call does not close it.
                PopupDialog.getInstance(this)
                        .setDialogType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg)
                        .setCancelable(false)
                        .show(new PopupDialogListener() {
                            @Override
                            public void onDialogClick(Dialog dialog) {
                                super.onDialogClick(dialog);
                            }
                        });
            } else {
                // This dialog is also not stored in popupDialog. The caller's dialogType becomes
                // the title as given.
                PopupDialog.getInstance(this)
                        .setDialogType(DialogType.ALERT)
                        .setTitle(dialogType)
                        .setMessage(msg)
                        .setCancelable(false)
                        .show(new PopupDialogListener() {
                            @Override
                            public void onDialogClick(Dialog dialog) {
                                super.onDialogClick(dialog);
                            }
                        });

            }

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
            // The "  oR" suffix tells this catch apart from the others in Crashlytics logs, which
            // send crashTag alone or with "  oRC".
            FirebaseCrashlytics.getInstance().log(crashTag + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker as showFieldTenDialog, over the field-two names. The filter works on
     * operatorList, and a tap writes the name to the account input and its value to the selected
     * plan and the status label.
     */
    public void showFieldTwoDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldTwoNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldTwoListView = mView.findViewById(R.id.banklist);

            adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, operatorList);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(billerText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        // As in the field-ten picker, this call precedes every read of the list,
                        // so filtering starts from the list it leaves.
                        triggerStepThree(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getOperatorList(BbpsBillsActivity.this));
                        getProviderListView(BbpsBillsActivity.this).setAdapter(adapter);
                    } else {
                        triggerStepThree(BbpsBillsActivity.this);
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = getOperatorList(BbpsBillsActivity.this);
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches were copied into result first, so clearing here does not
                        // lose them.
                        getOperatorList(BbpsBillsActivity.this).clear();
                        setOperatorList(BbpsBillsActivity.this, result);

                        ListView lv = getProviderListView(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getOperatorList(BbpsBillsActivity.this));
                        lv.setAdapter(adapter);
                    }

                    getProviderAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldTwoListView.setAdapter(adapter);

            fieldTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppConfig.fieldTwoList != null) {
                        if (AppConfig.fieldTwoList.size() > 0) {
                            for (int i = 0; i < AppConfig.fieldTwoList.size(); i++) {
                                FieldTwoContent content = (FieldTwoContent
                                        ) AppConfig.fieldTwoList.get(i);
                                // The position refers to the filtered list, and the first name
                                // match in fieldTwoList wins. A null or empty fieldTwoList ignores
                                // the tap.
                                if (content.getName().equals(getOperatorList(BbpsBillsActivity.this).get(position))) {
                                    getAccountInput(BbpsBillsActivity.this).setText(content.getName());
                                    setSelectedPlan(BbpsBillsActivity.this, content.getValue());
                                    getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker over the field-three names in favoriteList. A tap sets the number
     * input, the category code and the status label.
     */
    public void showFieldThreeDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldThreeNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            favoriteListView = mView.findViewById(R.id.banklist);

            favoriteAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, favoriteList);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(field3Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        triggerStepFour(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getFavoriteList(BbpsBillsActivity.this));
                        getFavoriteListView(BbpsBillsActivity.this).setAdapter(adapter);
                    } else {
                        triggerStepFour(BbpsBillsActivity.this);
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = getFavoriteList(BbpsBillsActivity.this);
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // Clearing is safe because result already holds the matches.
                        getFavoriteList(BbpsBillsActivity.this).clear();
                        setFavoriteList(BbpsBillsActivity.this, result);

                        ListView listView2 = getFavoriteListView(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getFavoriteList(BbpsBillsActivity.this));
                        listView2.setAdapter(adapter);
                    }

                    getFavoriteAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            favoriteListView.setAdapter(favoriteAdapter);

            favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppConfig.fieldThreeList != null) {
                        if (AppConfig.fieldThreeList.size() > 0) {
                            for (int i = 0; i < AppConfig.fieldThreeList.size(); i++) {
                                FieldThreeContent content = (FieldThreeContent
                                        ) AppConfig.fieldThreeList.get(i);
                                // The position refers to the filtered favorite list, and the first
                                // name match in fieldThreeList wins.
                                if (content.getName().equals(getFavoriteList(BbpsBillsActivity.this).get(position))) {
                                    getNumberInput(BbpsBillsActivity.this).setText(content.getName());
                                    setCategoryCode(BbpsBillsActivity.this,content.getValue());
                                    getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onSessionRefresh(AppSession session, String sessionToken, String sToken, Map objectMap) {
        try {
            setupBillForm();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(crashTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker over the field-four names. The filter rebuilds the plan list, and a
     * tap sets the email input, the category name and the status label.
     */
    public void showFieldFourDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldFourNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldFourListView = mView.findViewById(R.id.banklist);

            // The adapter wraps billerList2, but the filter and the tap both go through
            // getPlanList.
            operatorAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, billerList2);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(categoryText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        triggerStepFive(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getPlanList(BbpsBillsActivity.this));
                        getPlanListView(BbpsBillsActivity.this).setAdapter(adapter);
                    } else {
                        triggerStepFive(BbpsBillsActivity.this);
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = getPlanList(BbpsBillsActivity.this);
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches are copied into result before this clear, so none are lost.
                        getPlanList(BbpsBillsActivity.this).clear();
                        setPlanList(BbpsBillsActivity.this, result);

                        ListView listView2 = getPlanListView(BbpsBillsActivity.this);
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getPlanList(BbpsBillsActivity.this));
                        listView2.setAdapter(adapter);
                    }

                    getOperatorAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldFourListView.setAdapter(operatorAdapter);

            fieldFourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppConfig.fieldFourList != null) {
                        if (AppConfig.fieldFourList.size() > 0) {
                            for (int i = 0; i < AppConfig.fieldFourList.size(); i++) {
                                FieldFourContent content = (FieldFourContent
                                        ) AppConfig.fieldFourList.get(i);
                                // The position refers to the filtered plan list, and the first
                                // name match in fieldFourList wins. A null or empty fieldFourList
                                // ignores the tap.
                                if (content.getName().equals(getPlanList(BbpsBillsActivity.this).get(position))) {
                                    getEmailInput(BbpsBillsActivity.this).setText(content.getName());
                                    setCategoryName(BbpsBillsActivity.this,content.getValue());
                                    getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



}
