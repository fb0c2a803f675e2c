// Stand-in for the chat protocol library (package chat): a message type that does not take the parts given.
package chat;

public class InvalidMessageException extends Exception {
    public InvalidMessageException(String mensaje) {
        super(mensaje);
    }
}
