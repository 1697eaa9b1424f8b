package stubserver;

/** Roadshows, company meetings and free capacity: the methods that answer them. */
final class RoadshowMethods {
    private RoadshowMethods() {
    }

    static void register(StubServer server) {
    }
}
