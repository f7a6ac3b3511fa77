// Part of the stand-in replacement of the app's backend (see StubServer): helpers (辅练) and their orders, courses bought, my courses.
package stubserver;

final class Helpers {
    private Helpers() {}

    static void routes(StubServer s) {
    }
}
