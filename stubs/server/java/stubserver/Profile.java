// Part of the stand-in replacement of the app's backend (see StubServer): mall, favourites list, my profile and regions.
package stubserver;

final class Profile {
    private Profile() {}

    static void routes(StubServer s) {
    }
}
