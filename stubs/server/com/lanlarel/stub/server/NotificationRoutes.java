package com.lanlarel.stub.server;

/** The endpoints of issue 9 (notifications, refer, voice, PIN, push, location). */
class NotificationRoutes {
    void register(StubServer server) {
    }
}
