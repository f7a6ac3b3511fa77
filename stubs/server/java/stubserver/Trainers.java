// Part of the stand-in replacement of the app's backend (see StubServer): coach certification and the coach's own profile, courses and students.
package stubserver;

final class Trainers {
    private Trainers() {}

    static void routes(StubServer s) {
    }
}
