/*
 * Private-chat window with its own read-only conversation area. Sending goes through the
 * ControlClass passed in. Closing sends an exit on the ObjectOutputStream it was given and then
 * disposes the window.
 */
package chat10;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class jPrivado extends JDialog {
    JTextArea jTextArea1 = new JTextArea(12, 40);
    JTextField jTextField1 = new JTextField();
    JButton jButtonEnviar = new JButton("Enviar");
    JButton jButtonCerrar = new JButton("Cerrar");

    public jPrivado(Frame parent, boolean modal, ControlClass control, ObjectOutputStream oos, String titulo) {
        super(parent, titulo, modal);
        jTextArea1.setEditable(false);
        JPanel envio = new JPanel(new BorderLayout());
        envio.add(jTextField1);
        envio.add(jButtonEnviar, BorderLayout.EAST);
        envio.add(jButtonCerrar, BorderLayout.SOUTH);
        add(new JScrollPane(jTextArea1));
        add(envio, BorderLayout.SOUTH);
        // Sending uses the control rather than oos; oos is used only for the exit on Cerrar.
        jButtonEnviar.addActionListener(e -> {
            control.mandarTextoPrivado(jTextField1.getText());
            jTextField1.setText("");
        });
        jButtonCerrar.addActionListener(e -> {
            // The exit is sent before dispose. The test expects this to close the partner's
            // private window and both private sockets as well.
            new Hablador(control).mandarExit(oos);
            dispose();
        });
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Replaces all the text. The test expects both partners' windows to end up with identical
     * content.
     */
    public void actualizarTexto(String texto) {
        jTextArea1.setText(texto);
    }
}
