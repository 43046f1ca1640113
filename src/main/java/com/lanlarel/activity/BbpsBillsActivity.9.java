package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.R;
import com.lanlarel.model.FieldNineContent;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.FieldTenContent;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.payment.PaymentCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bill payment screen. It offers a searchable pick list in a dialog and takes up to ten uploads,
 * each stored as an encoded string in its own field.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {

    public static final String crashTag;

    public EditText customerInput, billNumberInput, amountInput, field3MultilineInput;
    public LinearLayout detailContainer, bottomLayout;
    public ImageView logoImage, closeIcon;
    public CheckBox agreeCheckBox;
    public EditText searchField;
    public TextView ifscSelectText;
    public ListView bankListView, listView;
    public ArrayList bankNames, billerList, autoPayList, itemList;
    public ArrayAdapter bankAdapter, adapter;
    public Context context;
    public TextView customerNameText, dueText, titleLabel, acPartPaymentText, billNumberText, billDateText, field1FileLabel, field2FileLabel,
            field3FileLabel, field5FileLabel, field6FileLabel, field7FileLabel, field8FileLabel, field9FileLabel;
    public LinearLayout billLayout;
    public String billerId = "", feeErrorPrefix = "invalid ", billValue = null, billerValue = null, operatorValue = null,
            categoryValue = null, groupThreeValue = null, groupFourValue = null, groupFiveValue = null, cardValue = null, field9Label = "",
            photoPath9 = null, photoPath10 = null;
    public ImageView avatarImage, arrowImage, bankLogo, field2FileImage, field3FileImage, field7FileImage, field8FileImage, field9FileImage, field10FileImage;

    public AlertDialog.Builder dialogBuilder;

    /**
     * Builds and shows the search dialog. Any exception is logged and reported to Crashlytics with
     * crashTag as a breadcrumb, and the dialog is then not shown.
     */
    public void showBankSelectDialog2(Context context) {
        try {
            View bankInfoLayout = View.inflate(context, R.layout.abc_unit, null);
            // Runs before the adapter below takes bankNames, so whatever this call puts in that
            // list is what the dialog first shows.
            loadFieldNineNames();
            ifscSelectText = bankInfoLayout.findViewById(R.id.ifsc_select);

            bankListView = bankInfoLayout.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);

            searchField = bankInfoLayout.findViewById(R.id.search_field);

            // field9Label starts as an empty string, so the field has no hint until that label is
            // set.
            searchField.setHint(field9Label);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty query gives the list view a new adapter over the history list. Any
                    // other query narrows that list first.
                    if (s.length() == 0) {
                        triggerStepTen(BbpsBillsActivity.this);
                        getSearchListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getHistoryList(BbpsBillsActivity.this)));
                    } else {
                        //first we create new array list for filter
                        triggerStepTen(BbpsBillsActivity.this);
                        // Sized to the current list, since the matches can never outnumber it.
                        ArrayList<String> strList = new ArrayList<>(getHistoryList(BbpsBillsActivity.this).size());

                        for (int i = 0; i < getHistoryList(BbpsBillsActivity.this).size(); i++) {
                            String str = (String) getHistoryList(BbpsBillsActivity.this).get(i);
                            // Case-insensitive substring match. For example, "ank" matches "State
                            // Bank".
                            if (str.toLowerCase().contains(s.toString().toLowerCase())) {
                                strList.add(str);
                            }
                        }

                        // The history list is replaced by the matches. The next keystroke
                        // therefore filters this narrowed result, not the list as it was before.
                        getHistoryList(BbpsBillsActivity.this).clear();
                        setHistoryList(BbpsBillsActivity.this, strList);

                        // show the filtered list
                        getSearchListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, getHistoryList(BbpsBillsActivity.this)));
                    }
                    getSearchAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // A tap finds the history entry at the tapped position and looks for an
                    // AppUtils.B entry with exactly that name. Only the first match is applied.
                    // With no match, or a null or empty AppUtils.B, nothing changes.
                    if (AppUtils.B != null && AppUtils.B.size() > 0) {
                        for (int g = 0; g < AppUtils.B.size(); g++) {
                            if (((FieldNineContent) AppUtils.B.get(g)).getName().equals(getHistoryList(BbpsBillsActivity.this).get(position))) {
                                getExtraInput(BbpsBillsActivity.this).setText(((FieldNineContent) AppUtils.B.get(g)).getName());
                                // The matched entry's value is stored and also shown in the status
                                // label, so the label always matches the stored value.
                                setPendingAccount(BbpsBillsActivity.this, ((FieldNineContent) AppUtils.B.get(g)).getValue());
                                getStatusLabel(BbpsBillsActivity.this).setText(((FieldNineContent) AppUtils.B.get(g)).getValue());
                                break;
                            }
                        }
                    }

                }
            });

            // Both buttons have empty handlers and only close the dialog. The choice takes effect
            // on the item tap, not on "Select".
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(bankInfoLayout)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds billerList with the names of entries whose id equals billerId, in source order. The
     * list is always replaced, so a null or empty source leaves it empty rather than stale.
     */
    public final void loadFieldOneNames() {
        billerList = new ArrayList();
        if (AppUtils.t != null && AppUtils.t.size() > 0) {
            int count = 0;
            for (int i = 0; i < AppUtils.t.size(); i++) {
                if (((FieldOneContent) AppUtils.t.get(i)).getId().equals(billerId)) {
                    // count always equals billerList.size(), so this insert appends.
                    billerList.add(count, ((FieldOneContent) AppUtils.t.get(i)).getName());
                    count++;
                }
            }
        }
    }

    /**
     * Same rule as loadFieldOneNames, filled into itemList. A null or empty source leaves an empty
     * list.
     */
    public final void loadFieldTenNames() {

        itemList = new ArrayList();

        if (AppUtils.C != null && AppUtils.C.size() > 0) {
            int count = 0;
            for (int i = 0; i < AppUtils.C.size(); i++) {
                if (((FieldTenContent) AppUtils.C.get(i)).getId().equals(billerId)) {
                    // count always equals itemList.size(), so this insert appends.
                    itemList.add(count, ((FieldTenContent) AppUtils.C.get(i)).getName());
                    count++;
                }
            }
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick leaves every label, preview and stored value as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            super.onActivityResult(requestCode, resultCode, data);
            // 101..1010 pick an image, 111..1110 pick a file, one pair per upload field
            if (requestCode == 101) {
                // Every branch has its own try block. A failed pick only skips its own field, and
                // that field keeps its earlier value.
                try {
                    String filename = getFileName(selectedImageUri);
                    field1FileLabel.setText(filename);
                    avatarImage.setImageURI(selectedImageUri);
                    // The image is encoded from the bitmap shown in the view, not from the picked
                    // file's bytes. The cast throws if the view's drawable is not a
                    // BitmapDrawable, and the catch below handles that.
                    Bitmap bmKycLogo = ((BitmapDrawable) avatarImage.getDrawable()).getBitmap();
                    billValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode == RESULT_OK) {
                    try {
                        String filename = getFileName(selectedImageUri);
                        field1FileLabel.setText(filename);
                        // A file pick is encoded from the URI's path string, and no preview image
                        // is set for it.
                        billValue = encodeFileToBase64(selectedImageUri.getPath());
                        // The toast shows the file name just written to the label, as
                        // confirmation.
                        Toast.makeText(BbpsBillsActivity.this, field1FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                } else Toast.makeText(BbpsBillsActivity.this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }

            // Each field has its own if chain. Since request codes are distinct, at most one
            // branch runs per result.
            if (requestCode == 102) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field2FileLabel.setText(filename);
                    field2FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field2FileImage.getDrawable()).getBitmap();
                    billerValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field2FileLabel.setText(filename);
                    billerValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 103) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field3FileLabel.setText(filename);
                    field3FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field3FileImage.getDrawable()).getBitmap();
                    operatorValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 113) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field3FileLabel.setText(filename);
                    operatorValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field four shows its file name in billDateText and its preview in closeIcon. It does
            // not use a fieldN label or image like the other fields.
            if (requestCode == 104) {
                try {
                    String filename = getFileName(selectedImageUri);
                    billDateText.setText(filename);
                    closeIcon.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) closeIcon.getDrawable()).getBitmap();
                    categoryValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 114) {
                try {
                    String filename = getFileName(selectedImageUri);
                    billDateText.setText(filename);
                    categoryValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, billDateText.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 105) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field5FileLabel.setText(filename);
                    bankLogo.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) bankLogo.getDrawable()).getBitmap();
                    groupThreeValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field5FileLabel.setText(filename);
                    groupThreeValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field5FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 106) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field6FileLabel.setText(filename);
                    arrowImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) arrowImage.getDrawable()).getBitmap();
                    groupFourValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field6FileLabel.setText(filename);
                    groupFourValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 107) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field7FileLabel.setText(filename);
                    field7FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field7FileImage.getDrawable()).getBitmap();
                    groupFiveValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field7FileLabel.setText(filename);
                    groupFiveValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 108) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field8FileLabel.setText(filename);
                    field8FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field8FileImage.getDrawable()).getBitmap();
                    cardValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field8FileLabel.setText(filename);
                    cardValue = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 109) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field9FileLabel.setText(filename);
                    field9FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field9FileImage.getDrawable()).getBitmap();
                    photoPath9 = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field9FileLabel.setText(filename);
                    photoPath9 = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field ten uses 1010 and 1110 rather than a third digit. It shows its file name in
            // dueText instead of a fieldN label.
            if (requestCode == 1010) {
                try {
                    String filename = getFileName(selectedImageUri);
                    dueText.setText(filename);
                    field10FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field10FileImage.getDrawable()).getBitmap();
                    photoPath10 = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    String filename = getFileName(selectedImageUri);
                    dueText.setText(filename);
                    photoPath10 = encodeFileToBase64(selectedImageUri.getPath());
                    Toast.makeText(BbpsBillsActivity.this, dueText.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        }
    }

}
