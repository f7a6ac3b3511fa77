// Part of the stand-in replacement of the app's backend (see StubServer): the old action API: venue search, old booking, orders, refund, recharge and withdrawal, profile and messages.
package stubserver;

final class OldVenues {
    private OldVenues() {}

    static void routes(StubServer s) {
    }
}
