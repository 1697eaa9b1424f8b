/*
 * Holds one global, mutable currentPage string, set empty at class load.
 */
package app.schedule;

public class AppState {
    public static String currentPage;

    static {
        AppState.currentPage = "";
    }
}
