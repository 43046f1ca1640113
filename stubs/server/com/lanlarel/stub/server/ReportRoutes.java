package com.lanlarel.stub.server;

/** The endpoints of issue 7 (reports). */
class ReportRoutes {
    void register(StubServer server) {
    }
}
