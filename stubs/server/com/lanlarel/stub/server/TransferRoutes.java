package com.lanlarel.stub.server;

/** The endpoints of issue 6 (money transfer). */
class TransferRoutes {
    void register(StubServer server) {
    }
}
