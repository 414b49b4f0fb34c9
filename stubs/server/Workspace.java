/*
 * Plain stand-in of the app's servers: Workspace.
 */
package server;

final class Workspace {

    private Workspace() {
    }

    static void register(Server server) {
    }
}
