// Stand-in for the chat protocol library (package chat), written from the client's calls:
// the message that client and server exchange, a type and the parts that type takes.
package chat;

import java.io.Serializable;
import java.util.Vector;

public class ChatProtocol implements Serializable {
    // Forms each type takes, by type: 0 no part, 1 one text, 2 two texts, v a list.
    private static final String[] FORMAS = {"1", "2", "1", "0", "0v", "1", "1", "2", "", "0"};
    private final byte tipo;
    private final char forma;
    private String arg0, arg1;
    private Vector vect;

    public ChatProtocol(byte tipo) throws InvalidMessageException {
        this(tipo, '0');
    }

    public ChatProtocol(byte tipo, String arg0) throws InvalidMessageException {
        this(tipo, '1');
        this.arg0 = arg0;
    }

    public ChatProtocol(byte tipo, String arg0, String arg1) throws InvalidMessageException {
        this(tipo, '2');
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    public ChatProtocol(byte tipo, Vector vect) throws InvalidMessageException {
        this(tipo, 'v');
        this.vect = vect;
    }

    private ChatProtocol(byte tipo, char forma) throws InvalidMessageException {
        if (tipo < 0 || tipo >= FORMAS.length || FORMAS[tipo].indexOf(forma) < 0)
            throw new InvalidMessageException("El tipo " + tipo + " no lleva esas partes");
        this.tipo = tipo;
        this.forma = forma;
    }

    public byte getTipo() {
        return tipo;
    }

    public String getArg0() throws InappropriateMethodException {
        comprobar(forma == '1' || forma == '2');
        return arg0;
    }

    public String getArg1() throws InappropriateMethodException {
        comprobar(forma == '2');
        return arg1;
    }

    public Vector getVect() throws InappropriateMethodException {
        comprobar(forma == 'v');
        return vect;
    }

    private void comprobar(boolean tiene) throws InappropriateMethodException {
        if (!tiene) throw new InappropriateMethodException("El mensaje de tipo " + tipo + " no tiene esa parte");
    }
}
