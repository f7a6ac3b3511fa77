// Part of the stand-in replacement of the app's backend (see StubServer): activities, clubs and messages.
package stubserver;

final class Activities {
    private Activities() {}

    static void routes(StubServer s) {
    }
}
