package stubserver;

/** The meeting schedule modes' lists: the methods that answer them. */
final class ScheduleMethods {
    private ScheduleMethods() {
    }

    static void register(StubServer server) {
    }
}
