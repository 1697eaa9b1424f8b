package stubserver;

/** Corporate master, attendance, agenda, demands and availability: the methods that answer them. */
final class EditingMethods {
    private EditingMethods() {
    }

    static void register(StubServer server) {
    }
}
