package stubserver;

/** Conversation, feedback and highlights: the methods that answer them. */
final class ScreenMethods {
    private ScreenMethods() {
    }

    static void register(StubServer server) {
    }
}
