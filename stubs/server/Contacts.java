/*
 * Plain stand-in of the app's servers: Contacts.
 */
package server;

final class Contacts {

    private Contacts() {
    }

    static void register(Server server) {
    }
}
