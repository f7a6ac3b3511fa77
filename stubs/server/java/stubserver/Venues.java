// Part of the stand-in replacement of the app's backend (see StubServer): venues, field booking and payment, my orders.
package stubserver;

final class Venues {
    private Venues() {}

    static void routes(StubServer s) {
    }
}
