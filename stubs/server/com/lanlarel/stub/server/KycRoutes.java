package com.lanlarel.stub.server;

/** The endpoints of issue 10 (KYC). */
class KycRoutes {
    void register(StubServer server) {
    }
}
