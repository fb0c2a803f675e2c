/*
 * Lays out the main chat window and passes every button press to its own ControlClass. That object
 * changes the window through the package-private setters: connection label, nick label, whole
 * conversation text and nick list. Because each frame creates its own ControlClass, several frames
 * can act as separate users in one JVM, as the tests do.
 */
package chat10;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class jFramePrincipal extends JFrame {
    ControlClass control = new ControlClass();
    /**
     * Read-only to the user; its content changes only through actualizarTexto.
     */
    JTextArea jTextArea1 = new JTextArea(20, 50);
    JList jList1 = new JList();
    JTextField jTextField1 = new JTextField();
    JLabel jLabelConexion = new JLabel("Desconectado");
    JLabel jLabelNick = new JLabel();
    JButton jButtonConectar = new JButton("Conectar");
    JButton jButtonDesconectar = new JButton("Desconectar");
    JButton jButtonPrivado = new JButton("Privado");
    JButton jButtonGuardar = new JButton("Guardar");
    JButton jButtonEnviar = new JButton("Enviar");

    public jFramePrincipal() {
        super("chat10");
        jTextArea1.setEditable(false);
        // Fixes the width of the east-side nick list, so it keeps its size whatever the nicks'
        // lengths.
        jList1.setFixedCellWidth(150);
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botones.add(jButtonConectar);
        botones.add(jButtonDesconectar);
        botones.add(jButtonPrivado);
        botones.add(jButtonGuardar);
        botones.add(jLabelConexion);
        botones.add(jLabelNick);
        JPanel envio = new JPanel(new BorderLayout());
        envio.add(jTextField1);
        envio.add(jButtonEnviar, BorderLayout.EAST);
        add(botones, BorderLayout.NORTH);
        add(new JScrollPane(jTextArea1));
        add(new JScrollPane(jList1), BorderLayout.EAST);
        add(envio, BorderLayout.SOUTH);
        // Conectar and Guardar pass the frame itself. The tests look up the connection, error and
        // save dialogs by this frame as their owner.
        jButtonConectar.addActionListener(e -> control.conectar(this));
        jButtonDesconectar.addActionListener(e -> control.desconectar());
        jButtonPrivado.addActionListener(e -> control.iniciarPrivado());
        jButtonGuardar.addActionListener(e -> control.salvarconversación(this));
        jButtonEnviar.addActionListener(e -> {
            // The text is handed to the control before the field is cleared, so clearing cannot
            // lose the message.
            control.mandarTextoPublico(jTextField1.getText());
            jTextField1.setText("");
        });
        pack();
    }

    void setLabelConexión() {
        jLabelConexion.setText("Conectado");
    }

    void setLabelDesconexión() {
        jLabelConexion.setText("Desconectado");
    }

    void setNick(String nick) {
        jLabelNick.setText(nick);
    }

    /**
     * This replaces the whole conversation, so the caller must pass all of it, not just the newest
     * line.
     */
    void actualizarTexto(String texto) {
        jTextArea1.setText(texto);
    }

    /**
     * setListData(Vector) wraps the given Vector without copying it. The copy keeps later changes
     * to the caller's Vector from altering the list without the list being told.
     */
    void actualizarLista(Vector lista) {
        jList1.setListData(new Vector(lista));
    }
}
