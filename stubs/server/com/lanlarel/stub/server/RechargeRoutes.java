package com.lanlarel.stub.server;

/** The endpoints of issue 4 (recharge). */
class RechargeRoutes {
    void register(StubServer server) {
    }
}
