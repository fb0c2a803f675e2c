/*
 * Shows an error message, and the text passed as errorpath, on separate rows above an Aceptar
 * button that closes the dialog.
 */
package chat10;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class jDialogoError extends JDialog {
    JLabel jLabelMensaje;
    JLabel jLabelRuta;
    JButton jButton1 = new JButton("Aceptar");

    public jDialogoError(Frame parent, boolean modal, String mensaje, String errorpath) {
        super(parent, "Error", modal);
        setLayout(new GridLayout(3, 1));
        add(jLabelMensaje = new JLabel(mensaje));
        add(jLabelRuta = new JLabel(errorpath));
        add(jButton1);
        jButton1.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(parent);
    }
}
