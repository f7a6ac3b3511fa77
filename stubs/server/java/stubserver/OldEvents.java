// Part of the stand-in replacement of the app's backend (see StubServer): the old action API: helpers (陪练), events and clubs.
package stubserver;

final class OldEvents {
    private OldEvents() {}

    static void routes(StubServer s) {
    }
}
