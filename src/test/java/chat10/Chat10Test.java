/*
 * Runs several client windows in one JVM against a chat server started once on a daemon thread,
 * each jFramePrincipal acting as one user. Clicks are queued on the event thread and return at
 * once, so each step is followed by esperar or ventana, which poll until the expected window, text
 * or state appears. Dialogs are found among all open windows by class and owner, which keeps one
 * user's dialogs apart from another's. All tests share the one server, and each uses nicks of its
 * own.
 */
package chat10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chat.Servidor;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.ListModel;
import org.junit.BeforeClass;
import org.junit.Test;

// Drives the real windows against the server stand-in, as a user would.
public class Chat10Test {
    /**
     * Kept as text because it is typed into the connection dialog's port field.
     */
    static final String PUERTO = "5055";

    @BeforeClass
    public static void arrancarServidor() throws Exception {
        // Servidor.main blocks accepting connections forever, so it runs on its own thread. Making
        // that thread a daemon lets the JVM exit when the tests end.
        Thread servidor = new Thread(() -> {
            try {
                Servidor.main(new String[] {PUERTO});
            } catch (Exception e) {
                // This only ends the server thread. A failed start shows up as the assertion in
                // the esperar call below.
                throw new RuntimeException(e);
            }
        });
        servidor.setDaemon(true);
        servidor.start();
        // Servidor.main binds the public port before port 6000, so once 6000 accepts a probe
        // connection both ports are open.
        esperar(() -> {
            try (Socket s = new Socket("localhost", 6000)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Polls at most 100 times, 100 ms apart, which is about 10 s, then asserts once more. A
     * condition that turns true on the last check still passes, and one that never does fails the
     * test.
     */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condicion.getAsBoolean());
    }

    /**
     * doClick is queued rather than run here. A modal dialog opened by the click therefore blocks
     * the event thread, not the test thread.
     */
    static void clic(AbstractButton boton) {
        EventQueue.invokeLater(boton::doClick);
    }

    /**
     * Returns the first showing window of that class whose owner is exactly duenio, or null if
     * there is none.
     */
    static Window mostrada(Class<?> clase, Window duenio) {
        for (Window w : Window.getWindows())
            if (clase.isInstance(w) && w.isShowing() && w.getOwner() == duenio) return w;
        return null;
    }

    static <T extends Window> T ventana(Class<T> clase, Window duenio) throws InterruptedException {
        esperar(() -> mostrada(clase, duenio) != null);
        return clase.cast(mostrada(clase, duenio));
    }

    /**
     * The fields are set from the test thread while the dialog is open; the dialog's getters read
     * them after Conectar closes it.
     */
    static void conectar(jFramePrincipal w, String nick, String ip, String puerto) throws InterruptedException {
        clic(w.jButtonConectar);
        jDialogoConexion dialogo = ventana(jDialogoConexion.class, w);
        dialogo.jTextFieldNick.setText(nick);
        dialogo.jTextFieldIP.setText(ip);
        dialogo.jTextFieldPuerto.setText(puerto);
        clic(dialogo.jButton1);
        // Waits only for the dialog to close, not for the connection itself; conectado waits for
        // that.
        esperar(() -> !dialogo.isShowing());
    }

    static jFramePrincipal conectado(String nick) throws InterruptedException {
        return conectado(nick, "localhost");
    }

    static jFramePrincipal conectado(String nick, String ip) throws InterruptedException {
        jFramePrincipal w = new jFramePrincipal();
        w.setVisible(true);
        conectar(w, nick, ip, PUERTO);
        // Reads the control's conectado flag directly, since the window shows no other sign that
        // the connection has completed.
        esperar(() -> w.control.conectado);
        return w;
    }

    /**
     * Binds an ephemeral port and closes it at once, so nothing is listening there afterwards and
     * a connection to it is expected to be refused.
     */
    static String puertoLibre() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "" + s.getLocalPort();
        }
    }

    static void aceptarError(jFramePrincipal w, String ruta) throws InterruptedException {
        jDialogoError error = ventana(jDialogoError.class, w);
        assertEquals(ruta, error.jLabelRuta.getText());
        clic(error.jButton1);
        esperar(() -> !error.isShowing());
    }

    static String texto(jFramePrincipal w) {
        return w.jTextArea1.getText();
    }

    static boolean enLista(jFramePrincipal w, String nick) {
        ListModel lista = w.jList1.getModel();
        for (int i = 0; i < lista.getSize(); i++) if (nick.equals(lista.getElementAt(i))) return true;
        return false;
    }

    static void escribir(jFramePrincipal w, String texto) {
        w.jTextField1.setText(texto);
        clic(w.jButtonEnviar);
    }

    /**
     * setSelectedValue with null, or with a nick not in the list, leaves nothing selected, so the
     * dialog's getNickPrivado then gives "".
     */
    static jDialogoPeticionPrivado pedirPrivado(jFramePrincipal w, String nick) throws InterruptedException {
        clic(w.jButtonPrivado);
        jDialogoPeticionPrivado peticion = ventana(jDialogoPeticionPrivado.class, w);
        peticion.jList1.setSelectedValue(nick, false);
        return peticion;
    }

    @Test
    public void arrancaConLaVentanaPrincipal() throws Exception {
        Chat10App.main(new String[0]);
        // The static field is set when Chat10View is constructed, so this waits for the view
        // before fetching the main frame.
        esperar(() -> Chat10View.jTextArea1 != null);
        JFrame principal = Chat10App.getApplication().getMainFrame();
        esperar(principal::isShowing);
        assertSame(Chat10View.jTextArea1, ((jFramePrincipal) principal).jTextArea1);
    }

    @Test
    public void conectaYHablaConLosDemas() throws Exception {
        jFramePrincipal ana = conectado("ana");
        jFramePrincipal beto = conectado("beto");
        // Checks both directions: ana sees beto's join notice and nick, and beto sees ana's nick.
        esperar(() -> texto(ana).contains("Se ha conectado: beto") && enLista(ana, "beto") && enLista(beto, "ana"));
        assertEquals("Conectado", beto.jLabelConexion.getText());
        assertEquals("beto", beto.jLabelNick.getText());
        escribir(ana, "hola");
        // (?s) lets .* run across earlier lines. The sender's own line must end the area as a
        // timestamp, the nick and the text, for example "12:03:45 ana: hola\n".
        esperar(() -> texto(ana).matches("(?s).*\\d\\d:\\d\\d:\\d\\d ana: hola\n") && texto(beto).contains("ana: hola"));
    }

    @Test
    public void desconectaSinErrorYVuelveAConectar() throws Exception {
        jFramePrincipal carla = conectado("carla");
        jFramePrincipal dani = conectado("dani");
        esperar(() -> enLista(carla, "dani"));
        escribir(carla, "adios");
        esperar(() -> texto(dani).contains("carla: adios"));
        String antes = texto(dani);
        clic(dani.jButtonDesconectar);
        esperar(() -> texto(carla).contains("Se ha desconectado: dani") && !enLista(carla, "dani"));
        // The pause gives any late error dialog or text change time to appear before their absence
        // is asserted.
        Thread.sleep(500);
        assertEquals("Desconectado", dani.jLabelConexion.getText());
        assertNull(mostrada(jDialogoError.class, dani));
        assertEquals(antes, texto(dani));
        // Reconnects the same frame to a refused port; an error dialog with the connection path is
        // expected, and the frame stays disconnected.
        conectar(dani, "dani", "localhost", puertoLibre());
        aceptarError(dani, "control.Class->abrirConexión");
        Thread.sleep(500);
        assertNull(mostrada(jDialogoError.class, dani));
        assertEquals("Desconectado", dani.jLabelConexion.getText());
        // After the failure, a new connection on the real port is expected to succeed from the
        // same frame.
        conectar(dani, "dani", "localhost", PUERTO);
        esperar(() -> dani.control.conectado && enLista(carla, "dani"));
    }

    @Test
    public void sinServidorMuestraElError() throws Exception {
        jFramePrincipal w = new jFramePrincipal();
        w.setVisible(true);
        // "cinco" reaches the control as port 0 through getPuerto. The test expects no socket and
        // no error dialog for it.
        conectar(w, "eva", "localhost", "cinco");
        Thread.sleep(300);
        assertNull(w.control.hilo_publico);
        assertNull(mostrada(jDialogoError.class, w));
        conectar(w, "eva", "localhost", puertoLibre());
        // A refused port, by contrast, must show the error, with a message that starts with the
        // exception's class name.
        assertTrue(ventana(jDialogoError.class, w).jLabelMensaje.getText().startsWith("Error: java.net.ConnectException"));
        aceptarError(w, "control.Class->abrirConexión");
    }

    @Test
    public void guardaLaConversacion() throws Exception {
        jFramePrincipal w = conectado("fede");
        escribir(w, "para guardar");
        esperar(() -> texto(w).contains("fede: para guardar"));
        clic(w.jButtonGuardar);
        // The save dialog is a FileDialog owned by the main frame. The test fills in a temporary
        // path and hides the dialog instead of clicking in it.
        FileDialog dialogo = ventana(FileDialog.class, w);
        File fichero = new File(Files.createTempDirectory("chat10").toFile(), "conversacion");
        dialogo.setDirectory(fichero.getParent() + File.separator);
        dialogo.setFile(fichero.getName());
        EventQueue.invokeAndWait(() -> dialogo.setVisible(false));
        // The empty invokeAndWait lets events already queued run before the file is read.
        EventQueue.invokeAndWait(() -> { });
        StringBuilder leido = new StringBuilder();
        // The file is expected to read back, char by char from an object stream, as exactly the
        // text area's content.
        try (ObjectInputStream guardado = new ObjectInputStream(new FileInputStream(fichero))) {
            while (guardado.available() > 0) leido.append(guardado.readChar());
        }
        assertEquals(texto(w), leido.toString());
    }

    @Test
    public void conversacionPrivada() throws Exception {
        // the server the user chose, not one on this machine by name
        jFramePrincipal gema = conectado("gema", "127.0.0.2");
        jFramePrincipal hugo = conectado("hugo", "127.0.0.2");
        esperar(() -> enLista(gema, "hugo"));
        clic(pedirPrivado(gema, "hugo").jButton1);
        jPrivado deGema = ventana(jPrivado.class, gema);
        clic(ventana(jDialogoAceptarPrivado.class, hugo).jButtonAceptar);
        jPrivado deHugo = ventana(jPrivado.class, hugo);
        assertEquals(gema.control.hilo_publico.getInetAddress(), gema.control.hilo_privado.getInetAddress());
        assertEquals(hugo.control.hilo_publico.getInetAddress(), hugo.control.hilo_privado.getInetAddress());
        deGema.jTextField1.setText("secreto");
        clic(deGema.jButtonEnviar);
        deHugo.jTextField1.setText("vale");
        clic(deHugo.jButtonEnviar);
        esperar(() -> deGema.jTextArea1.getText().contains("gema: secreto") && deGema.jTextArea1.getText().contains("hugo: vale")
                && deHugo.jTextArea1.getText().equals(deGema.jTextArea1.getText()));
        // Closing from one side only; hugo's window and both private sockets are expected to close
        // in turn.
        clic(deGema.jButtonCerrar);
        esperar(() -> !deHugo.isShowing() && gema.control.hilo_privado.isClosed() && hugo.control.hilo_privado.isClosed());
        escribir(gema, "sigue");
        esperar(() -> texto(hugo).contains("gema: sigue"));
        // The public chat must keep working after the private one ends, with no error dialog for
        // the partner.
        assertNull(mostrada(jDialogoError.class, hugo));
    }

    @Test
    public void privadoConQuienYaSeFue() throws Exception {
        jFramePrincipal ines = conectado("ines");
        jFramePrincipal juan = conectado("juan");
        esperar(() -> enLista(ines, "juan"));
        // A request with nothing selected must close the dialog without creating a private socket.
        clic(pedirPrivado(ines, null).jButton1);
        esperar(() -> mostrada(jDialogoPeticionPrivado.class, ines) == null);
        Thread.sleep(300);
        assertNull(ines.control.hilo_privado);
        jDialogoPeticionPrivado peticion = pedirPrivado(ines, "juan");
        // juan leaves while ines's request dialog is still open with his nick selected.
        clic(juan.jButtonDesconectar);
        esperar(() -> !enLista(ines, "juan"));
        clic(peticion.jButton1);
        // The request is expected to open a private socket that ends up closed, with no private
        // window shown.
        esperar(() -> ines.control.hilo_privado != null && ines.control.hilo_privado.isClosed());
        assertNull(mostrada(jPrivado.class, ines));
    }
}
