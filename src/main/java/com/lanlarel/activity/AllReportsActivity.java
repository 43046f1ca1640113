package com.lanlarel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.adapter.MenuGridAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.micro.AepsMatmReportActivity;
import com.lanlarel.model.MenuTabBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class AllReportsActivity extends AppCompatActivity {

    public static final String TAG = "AllReportsActivity";

    public Context context;
    public AppSession session;
    public GridView gridView;
    public MenuGridAdapter adapter;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The tile list is rebuilt from session flags on every call, including each click, so
     * positions match the adapter only while those flags stay unchanged.
     */
    public final void populateGrid() {
        try {
            // An empty list leaves the grid with no adapter and no click listener.
            if (!buildMenuTabs().isEmpty()) {
                adapter = new MenuGridAdapter(context, buildMenuTabs(), "");
                gridView.setAdapter(adapter);

                // Opens the report screen that belongs to the tapped tile's id.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView reportName, View v, int position, long index) {
                        // The id comes from the bean, not the position, because hidden tiles shift
                        // positions. For example, with DMR off, position 2 holds id 3.
                        int id = ((MenuTabBean) buildMenuTabs().get(position)).getId();

                        // Ids 0 to 9 must match those assigned in buildMenuTabs. Any other id does
                        // nothing.
                        if (id == 0) {
                            Intent intent = new Intent(context, ReportBalActivity.class);
                            ((Activity) context).startActivity(intent);

                        }else if (id == 1) {
                            Intent intent = new Intent(context, RechReportsActivity.class);
                            // Ids 1 and 2 open the same screen and differ only in the report type
                            // extra, "main" or "dmr". The same pairing holds for 3/4 and 5/6.
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "main");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 2) {
                            Intent intent = new Intent(context, RechReportsActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "dmr");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 3) {
                            Intent intent = new Intent(context, FundTransferActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "main");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 4) {
                            Intent intent = new Intent(context, FundTransferActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "dmr");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 5) {
                            Intent intent = new Intent(context, FundRecActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "main");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 6) {
                            Intent intent = new Intent(context, FundRecActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, "dmr");
                            ((Activity) context).startActivity(intent);

                        }else if (id == 7) {
                            // Only ids 7, 8 and 9 add the slide transition after starting the
                            // screen.
                            Intent intent = new Intent(context, AepsMatmReportActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, AppConfig.AEPS_REPORT);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        }else if (id == 8) {
                            Intent intent = new Intent(context, AepsMatmReportActivity.class);
                            intent.putExtra(AppConfig.EXTRA_REPORT_TYPE, AppConfig.MATM_REPORT);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        }else if (id == 9) {
                            Intent intent = new Intent(context, GetDmtHistActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every tile has a fixed id whether or not the tiles before it are shown, so the click handler
     * can switch on the id alone.
     */
    public List buildMenuTabs() {
        List<MenuTabBean> list = new ArrayList<MenuTabBean>();
        try {
            list.add(new MenuTabBean(0, R.drawable.today_report, getResources().getString(R.string.today_report), "false"));
            list.add(new MenuTabBean(1, R.drawable.transaction_search, session.getMainWalletName() + " " + getResources().getString(R.string.trans_report), "false"));
            // DMR tiles 2, 4 and 6 appear only when DMR is enabled, each right after its main
            // counterpart.
            if (session.isDmrEnabled()) {
                list.add(new MenuTabBean(2, R.drawable.money_transfer, session.getDmrWalletName() + " " + getResources().getString(R.string.trans_report), "false"));
            }
            list.add(new MenuTabBean(3, R.drawable.fund_trans, session.getMainWalletName() + " " + getResources().getString(R.string.fund_transfer), "false"));
            if (session.isDmrEnabled()) {
                list.add(new MenuTabBean(4, R.drawable.fund_trans_dmr, session.getDmrWalletName() + " " + getResources().getString(R.string.fund_transfer), "false"));
            }
            list.add(new MenuTabBean(5, R.drawable.fund_received, session.getMainWalletName() + " " + getResources().getString(R.string.fund_receive), "false"));
            if (session.isDmrEnabled()) {
                list.add(new MenuTabBean(6, R.drawable.fund_received_dmr, session.getDmrWalletName() + " " + getResources().getString(R.string.fund_receive), "false"));
            }
            if (session.isAepsEnabled()) {
                list.add(new MenuTabBean(7, R.drawable.fingerprint_scanning, getResources().getString(R.string.aeps_reports), "false"));
            }
            if (session.isMatmEnabled()) {
                list.add(new MenuTabBean(8, R.drawable.swipe_machine, getResources().getString(R.string.matm_report), "false"));
            }

            // One shared tile appears when any of the three DMT flags is on.
            if (session.isDmtOneEnabled() || session.isDmtTwoEnabled() || session.isDmtThreeEnabled()) {
                list.add(new MenuTabBean(9, R.drawable.alldmt_trans, getResources().getString(R.string.dmt_reports), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // If a session call throws, the list built up to that point is returned.
        return list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allreport);
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        session = new AppSession(getApplicationContext());

        try {
            Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
            topToolBar.setTitle(getString(R.string.reports));
            topToolBar.setNavigationIcon(R.drawable.ic_arrow);
            topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            gridView = (GridView) findViewById(R.id.gridview_list);
            // Must run after gridView is assigned, because populateGrid sets its adapter and
            // listener.
            populateGrid();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
