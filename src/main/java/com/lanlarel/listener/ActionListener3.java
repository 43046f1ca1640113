package com.lanlarel.listener;

import com.lanlarel.appsession.AppSession;
import com.lanlarel.model.RechargeBean;

/**
 * An event between screens: the session, an optional recharge and three tags that say what happened.
 */
public interface ActionListener3 {
    void onAction(AppSession session, RechargeBean bean, String tag1, String tag2, String tag3);
}
