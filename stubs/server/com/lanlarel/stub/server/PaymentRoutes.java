package com.lanlarel.stub.server;

/** The endpoints of issue 3 (payments). */
class PaymentRoutes {
    void register(StubServer server) {
    }
}
