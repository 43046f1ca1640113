package com.lanlarel.stub.server;

/** The endpoints of issue 5 (bills and QR). */
class BillRoutes {
    void register(StubServer server) {
    }
}
