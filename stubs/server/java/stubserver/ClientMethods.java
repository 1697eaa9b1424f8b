package stubserver;

/** Client schedules, attendance rooms and editorial content: the methods that answer them. */
final class ClientMethods {
    private ClientMethods() {
    }

    static void register(StubServer server) {
    }
}
