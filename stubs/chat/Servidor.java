// Stand-in for the chat server the client talks to, not the real one: java chat.Servidor <public port>.
// Listens on that port and on 6000 (private chats), a thread per connection.
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Servidor implements Runnable {
    private static final Map<String, Servidor> conectados = new LinkedHashMap<>();
    private static final Map<String, Servidor> peticiones = new HashMap<>();
    private final Socket socket;
    private final boolean privado;
    private ObjectOutputStream oos;
    private String nick;
    private Servidor pareja;

    Servidor(Socket socket, boolean privado) {
        this.socket = socket;
        this.privado = privado;
    }

    public static void main(String[] args) throws IOException {
        ServerSocket publico = new ServerSocket(Integer.parseInt(args[0]));
        ServerSocket privados = new ServerSocket(6000);
        System.out.println("Servidor escuchando en los puertos " + args[0] + " y 6000");
        new Thread(() -> aceptar(privados, true)).start();
        aceptar(publico, false);
    }

    private static void aceptar(ServerSocket servidor, boolean privado) {
        try {
            while (true) new Thread(new Servidor(servidor.accept(), privado)).start();
        } catch (IOException e) {
            System.out.println("Servidor: " + e);
        }
    }

    public void run() {
        try {
            oos = new ObjectOutputStream(socket.getOutputStream());
            ObjectInputStream ois = new ObjectInputStream(socket.getInputStream());
            try {
                while (true) {
                    ChatProtocol mensaje = (ChatProtocol) ois.readObject();
                    synchronized (conectados) {
                        atender(mensaje);
                    }
                }
            } finally {
                synchronized (conectados) {
                    salir();
                }
                socket.close();
            }
        } catch (Exception e) {
            // conexión cerrada o mensaje mal formado: se da por terminada
        }
    }

    private void atender(ChatProtocol m) throws InvalidMessageException, InappropriateMethodException {
        switch (m.getTipo()) {
            case 0:
                nick = m.getArg0();
                conectados.put(nick, this);
                enviar(new ChatProtocol((byte) 0, nick));
                aLosDemas(new ChatProtocol((byte) 5, nick));
                break;
            case 1:
                nick = m.getArg0();
                Servidor destino = conectados.get(m.getArg1());
                if (destino == null) {
                    enviar(new ChatProtocol((byte) 9));
                } else {
                    peticiones.put(nick, this);
                    destino.enviar(new ChatProtocol((byte) 1, nick, m.getArg1()));
                }
                break;
            case 2:
                ChatProtocol texto = new ChatProtocol((byte) 2, nick + ": " + m.getArg0());
                if (!privado) {
                    for (Servidor s : conectados.values()) s.enviar(texto);
                } else if (pareja != null) {
                    enviar(texto);
                    pareja.enviar(texto);
                }
                break;
            case 3:
                if (privado) enviar(new ChatProtocol((byte) 3));
                salir();
                break;
            case 4:
                Vector lista = new Vector(conectados.keySet());
                lista.remove(nick);
                enviar(new ChatProtocol((byte) 4, lista));
                break;
            case 7:
                nick = m.getArg0();
                pareja = peticiones.remove(m.getArg1());
                if (pareja != null) pareja.pareja = this;
                break;
            default:
                throw new InvalidMessageException("El servidor no atiende el tipo " + m.getTipo());
        }
    }

    // Public: logs the nick out and tells the others. Private: ends the pair and tells the partner.
    private void salir() throws InvalidMessageException {
        if (privado) {
            peticiones.remove(nick, this);
            if (pareja != null) {
                pareja.enviar(new ChatProtocol((byte) 6, nick));
                pareja.pareja = null;
                pareja = null;
            }
        } else if (nick != null && conectados.remove(nick, this)) {
            aLosDemas(new ChatProtocol((byte) 6, nick));
        }
    }

    private void aLosDemas(ChatProtocol m) {
        for (Servidor s : conectados.values()) if (s != this) s.enviar(m);
    }

    private void enviar(ChatProtocol m) {
        synchronized (oos) {
            try {
                oos.writeObject(m);
                oos.flush();
            } catch (IOException e) {
                // el otro extremo ya se fue: su hilo lo da de baja
            }
        }
    }
}
