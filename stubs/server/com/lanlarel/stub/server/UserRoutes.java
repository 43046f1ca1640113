package com.lanlarel.stub.server;

/** The endpoints of issue 8 (users and funds). */
class UserRoutes {
    void register(StubServer server) {
    }
}
