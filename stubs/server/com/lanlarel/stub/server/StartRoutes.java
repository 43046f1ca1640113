package com.lanlarel.stub.server;

/** The endpoints of issue 11 (start and main screen). */
class StartRoutes {
    void register(StubServer server) {
    }
}
