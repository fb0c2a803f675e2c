// Stand-in for the chat protocol library (package chat): a part asked of a message that has none.
package chat;

public class InappropriateMethodException extends Exception {
    public InappropriateMethodException(String mensaje) {
        super(mensaje);
    }
}
