package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.model.LoginHistoryBean;
import com.lanlarel.utils.AppUtils;

import java.util.List;

/**
 * Asks for the devices that signed in as the user: the rows go to AppUtils.DEFAULT_LIST and the listener hears "LASTLOGIN".
 */
public class ApiRequester extends RowsRequest<LoginHistoryBean> {

    private static ApiRequester instance;

    private ApiRequester(Context context) {
        super(context, "LASTLOGIN", LoginHistoryBean.class);
    }

    public static synchronized ApiRequester getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequester(context);
        }
        return instance;
    }

    @Override
    protected void store(List<LoginHistoryBean> rows) {
        AppUtils.DEFAULT_LIST = rows;
    }
}
