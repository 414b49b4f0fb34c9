/*
 * Plain stand-in of the app's servers: Conversations.
 */
package server;

final class Conversations {

    private Conversations() {
    }

    static void register(Server server) {
    }
}
