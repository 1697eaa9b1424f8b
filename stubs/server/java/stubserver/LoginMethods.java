package stubserver;

/** Sign-in, events, push tokens and logout: the methods that answer them. */
final class LoginMethods {
    private LoginMethods() {
    }

    static void register(StubServer server) {
    }
}
