/*
 * Registers five fixed HTML pages served with the text/html content type; each wraps the company
 * name from State in a title and one paragraph. NotificationRoutes also uses page for the refer
 * landing page.
 */
package com.lanlarel.stub.server;

/** The endpoints of the company's pages. */
class FoundationRoutes {
    void register(StubServer server) {
        State state = server.state;
        server.route("/about-us", "text/html", params -> page(state.companyName, state.aboutText));
        server.route("/terms-conditions", "text/html", params -> page("Terms and conditions", "The terms of " + state.companyName + "."));
        server.route("/privacy-policy", "text/html", params -> page("Privacy policy", "How " + state.companyName + " keeps your data."));
        server.route("/refund-policy", "text/html", params -> page("Refund policy", "How " + state.companyName + " refunds a failed payment."));
        server.route("/deletemyaccount", "text/html", params -> page("Delete my account", "Ask " + state.companyName + " to delete your account."));
    }

    /**
     * The text is inserted without HTML escaping, and the title appears both as the tab title and
     * as the heading.
     */
    static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
