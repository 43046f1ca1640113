package com.lanlarel.activity;

import android.annotation.SuppressLint;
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
import com.lanlarel.model.FieldEightContent;
import com.lanlarel.model.FieldFiveContent;
import com.lanlarel.model.FieldSevenContent;
import com.lanlarel.model.FieldSixContent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;

// Builds the four selection dialogs (fields five to eight) with live search filtering of their lists.
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener,
        com.lanlarel.listener.ActionListener2,
        com.lanlarel.listener.ResponseListener,
        com.lanlarel.secure.SecureCallback2,
        com.lanlarel.listener.ActionListener3,
        com.lanlarel.payment.PaymentCallback {

    /**
     * Breadcrumb text sent to Crashlytics whenever building one of the selection dialogs fails.
     */
    public static final String crashTag;

    public TextView toolbarTitle;
    public LinearLayout balanceCard;
    public Context context;
    public ArrayList fieldEightNames;
    public ListView billerListView;
    public ArrayAdapter billerAdapter;
    public ArrayList categoryList;
    public EditText consumerInput;
    public ListView billList;
    public String billerCode;
    public ArrayAdapter billerAdapter2;
    public ArrayList operatorList;
    public String accountNumber;
    public ArrayList favoriteList;
    public ListView bankList;
    public EditText inputField;

    // Dialog builder instance
    public AlertDialog.Builder dialogBuilder;

    public EditText searchField;
    public TextView ifscSelectText;
    public LinearLayout detailContainer;
    public TextView headerText;
    public EditText cityInput;
    public TextView titleLabel;
    public TextView field1FileLabel;
    public LinearLayout field5FileContainer;
    public ArrayList billList2;
    public LinearLayout field1FileContainer;
    public ListView historyListView;
    public ArrayAdapter historyAdapter;
    public ArrayList itemList;
    public TextView field3FileLabel;
    public ListView periodList;
    public ArrayAdapter rangeAdapter;
    public LinearLayout field3FileContainer;
    public TextView marqueeText;
    public ListView bankListView;
    public ArrayAdapter operatorAdapter;
    public LinearLayout field1TextboxContainer;
    public CheckBox agreeCheckBox;
    public TextView field1ErrorLabel;
    public ListView operatorListView;
    public LinearLayout field3TextboxContainer;
    public TextView field5FileName;
    public String mobileNumber;
    public String cardNumber;
    public TextView customerNameText;
    public boolean emailValidated = false;
    public boolean addressValidated = false;
    public boolean field1IsFile = false;
    public boolean field1IsTextbox = false;
    public String bankCenter = "";
    public String billerValue = null;
    public String operatorValue = null;
    public boolean field3IsList = false;
    public boolean field3IsTextbox = false;
    public String field6InvalidMessage = "invalid ";
    public String customerMobileNumber = "";
    public String emptyValue = "";
    public boolean field5IsTextbox = false;
    public boolean field5IsDropdown = false;
    public boolean field1IsList = false;
    public String categoryErrorPrefix = "invalid ";
    public String emptyText = "";
    public String field7Label = "";
    public String cardText2 = "";

    /**
     * Shows a searchable list of field-five names; tapping a row copies the matching entry's name
     * and value into the form. If building the dialog fails, the error is logged and reported
     * instead of thrown, and no dialog appears.
     */
    @SuppressLint("InflateParams")
    public void showFieldFiveDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            // Inflated with no parent, which is why InflateParams is suppressed; the dialog
            // becomes the parent once setView attaches the view.
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            // Runs before the adapter below is built, because ArrayAdapter keeps the list
            // reference it is given; whatever itemList refers to at that moment is what the dialog
            // first shows.
            loadFieldFiveNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            periodList = promptView.findViewById(R.id.banklist);
            rangeAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, itemList);

            // searchField and ifscSelectText are shared by all four dialogs, so they always refer
            // to the most recently built one.
            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(emptyValue);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    // Both branches run triggerStepSix first. An empty query then rebinds the list
                    // view to getRecentList without filtering.
                    if (str.length() == 0) {
                        triggerStepSix(BbpsBillsActivity.this);
                        getRecentListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getRecentList(BbpsBillsActivity.this)));
                    } else {
                        triggerStepSix(BbpsBillsActivity.this);
                        // Matches are copied into a new list before the current one is cleared,
                        // because clearing first would leave nothing to copy. The capacity is the
                        // current size, since at most every item can match.
                        ArrayList filteredList = new ArrayList(getRecentList(BbpsBillsActivity.this).size());
                        for (int k = 0; k < getRecentList(BbpsBillsActivity.this).size(); k++) {
                            String item = (String) getRecentList(BbpsBillsActivity.this).get(k);
                            // Case-insensitive substring match using the default locale: "ba"
                            // keeps "Bank" and "Urban" but drops "Abc".
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Clearing empties the old list object in place, so whatever else still
                        // holds that object loses its contents; the filtered copy then takes its
                        // place through setRecentList.
                        getRecentList(BbpsBillsActivity.this).clear();
                        setRecentList(BbpsBillsActivity.this, filteredList);
                        // A fresh adapter is set on every keystroke so the view reads the new list
                        // object rather than the cleared one the previous adapter was built on.
                        getRecentListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getRecentList(BbpsBillsActivity.this)));
                    }
                    getRecentAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            periodList.setAdapter(rangeAdapter);
            periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // A null or empty fieldFiveList makes a tap do nothing.
                    if (com.lanlarel.utils.AppUtils.fieldFiveList != null && com.lanlarel.utils.AppUtils.fieldFiveList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldFiveList.size(); i++) {
                            FieldFiveContent content = (FieldFiveContent) com.lanlarel.utils.AppUtils.fieldFiveList.get(i);
                            // position indexes the list as it stands after filtering, so the row's
                            // text, not its index, is matched against fieldFiveList. Only the
                            // first entry with that name is used: with duplicate names the later
                            // values are never picked, and with no match nothing in the form
                            // changes.
                            if (content.getName().equals(getRecentList(BbpsBillsActivity.this).get(position))) {
                                getConfirmInput(BbpsBillsActivity.this).setText(content.getName());
                                // The name goes to the visible input, while the value is stored
                                // through setSearchQuery and also shown in the status label.
                                setSearchQuery(BbpsBillsActivity.this, content.getValue());
                                getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            // Both buttons have empty handlers. AlertDialog closes itself on either button, so
            // "Select" only dismisses; the choice has already taken effect when the row was
            // tapped.
            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            // Only failures while building and showing the dialog land here. The watcher and click
            // listener run later, on user input, so exceptions they throw are not caught by this
            // block.
            Log.e("Exception", " == " + e);
            // crashTag is logged as a breadcrumb before the exception is recorded, so it travels
            // with that non-fatal report.
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as showFieldFiveDialog, with its adapter over categoryList and triggerStepSeven
     * run before each search. A tapped name fills getDueDateInput, and its value goes to
     * setBillerName and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldSixDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldSixNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            billList = promptView.findViewById(R.id.banklist);
            billerAdapter2 = new ArrayAdapter(ct, android.R.layout.simple_list_item_1,
                    categoryList);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(emptyText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        triggerStepSeven(BbpsBillsActivity.this);
                        getCategoryListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getCategoryList(BbpsBillsActivity.this)));
                    } else {
                        triggerStepSeven(BbpsBillsActivity.this);
                        ArrayList filteredList = new ArrayList(getCategoryList(BbpsBillsActivity.this).size());
                        for (int k = 0; k < getCategoryList(BbpsBillsActivity.this).size(); k++) {
                            String item = (String) getCategoryList(BbpsBillsActivity.this).get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Same order as the field-five search: matches are copied before the old
                        // list is cleared.
                        getCategoryList(BbpsBillsActivity.this).clear();
                        setCategoryList(BbpsBillsActivity.this, filteredList);
                        getCategoryListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getCategoryList(BbpsBillsActivity.this)));
                    }
                    getCategoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            billList.setAdapter(billerAdapter2);
            billList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldSixList != null && com.lanlarel.utils.AppUtils.fieldSixList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldSixList.size(); i++) {
                            FieldSixContent content = (FieldSixContent) com.lanlarel.utils.AppUtils.fieldSixList.get(i);
                            // The first fieldSixList entry whose name equals the tapped row wins;
                            // with no match the form is left unchanged.
                            if (content.getName().equals(getCategoryList(BbpsBillsActivity.this).get(position))) {
                                getDueDateInput(BbpsBillsActivity.this).setText(content.getName());
                                setBillerName(BbpsBillsActivity.this, content.getValue());
                                getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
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
     * Same flow as showFieldFiveDialog, with its adapter over billList2 and triggerStepEight run
     * before each search. A tapped name fills getBillerInput, and its value goes to setBillerCode
     * and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldSevenDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldSevenNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            historyListView = promptView.findViewById(R.id.banklist);
            historyAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, billList2);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(field7Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        triggerStepEight(BbpsBillsActivity.this);
                        getHistoryListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getBillList(BbpsBillsActivity.this)));
                    } else {
                        triggerStepEight(BbpsBillsActivity.this);
                        ArrayList filteredList = new ArrayList(getBillList(BbpsBillsActivity.this).size());
                        for (int k = 0; k < getBillList(BbpsBillsActivity.this).size(); k++) {
                            String item = (String) getBillList(BbpsBillsActivity.this).get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Matches are copied before the old list is cleared, as in the other
                        // dialogs.
                        getBillList(BbpsBillsActivity.this).clear();
                        setBillList(BbpsBillsActivity.this, filteredList);
                        getHistoryListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getBillList(BbpsBillsActivity.this)));
                    }
                    getHistoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldSevenList != null && com.lanlarel.utils.AppUtils.fieldSevenList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldSevenList.size(); i++) {
                            FieldSevenContent content = (FieldSevenContent) com.lanlarel.utils.AppUtils.fieldSevenList.get(i);
                            // The first fieldSevenList entry whose name equals the tapped row
                            // wins; with no match the form is left unchanged.
                            if (content.getName().equals(getBillList(BbpsBillsActivity.this).get(position))) {
                                getBillerInput(BbpsBillsActivity.this).setText(content.getName());
                                setBillerCode(BbpsBillsActivity.this, content.getValue());
                                getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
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
     * Same flow as showFieldFiveDialog, with its adapter over fieldEightNames and triggerStepNine
     * run before each search. A tapped name fills getVerifyInput, and its value goes to
     * setPendingValue and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldEightDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldEightNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            billerListView = promptView.findViewById(R.id.banklist);
            billerAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, fieldEightNames);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(cardText2);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        triggerStepNine(BbpsBillsActivity.this);
                        getBillerListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getResultList(BbpsBillsActivity.this)));
                    } else {
                        triggerStepNine(BbpsBillsActivity.this);
                        ArrayList filteredList = new ArrayList(getResultList(BbpsBillsActivity.this).size());
                        for (int k = 0; k < getResultList(BbpsBillsActivity.this).size(); k++) {
                            String item = (String) getResultList(BbpsBillsActivity.this).get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Matches are copied before the old list is cleared, as in the other
                        // dialogs.
                        getResultList(BbpsBillsActivity.this).clear();
                        setResultList(BbpsBillsActivity.this, filteredList);
                        getBillerListView(BbpsBillsActivity.this).setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, getResultList(BbpsBillsActivity.this)));
                    }
                    getBillerAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            billerListView.setAdapter(billerAdapter);
            billerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldEightList != null && com.lanlarel.utils.AppUtils.fieldEightList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldEightList.size(); i++) {
                            FieldEightContent content = (FieldEightContent) com.lanlarel.utils.AppUtils.fieldEightList.get(i);
                            // The first fieldEightList entry whose name equals the tapped row
                            // wins; with no match the form is left unchanged.
                            if (content.getName().equals(getResultList(BbpsBillsActivity.this).get(position))) {
                                getVerifyInput(BbpsBillsActivity.this).setText(content.getName());
                                setPendingValue(BbpsBillsActivity.this, content.getValue());
                                getStatusLabel(BbpsBillsActivity.this).setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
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
