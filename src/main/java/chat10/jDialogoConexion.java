/*
 * Collects the nick, server address and port for a connection. Conectar only closes the dialog;
 * the caller reads the fields afterwards through the getters, which still hold the typed text
 * after dispose.
 */
package chat10;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class jDialogoConexion extends JDialog {
    JTextField jTextFieldNick = new JTextField(12);
    JTextField jTextFieldIP = new JTextField(12);
    JTextField jTextFieldPuerto = new JTextField(12);
    JButton jButton1 = new JButton("Conectar");

    public jDialogoConexion(Frame parent, boolean modal) {
        super(parent, "Conexión", modal);
        // Seven components fill a 4x2 grid row by row, so the button takes the first cell of the
        // last row and the cell beside it stays empty.
        setLayout(new GridLayout(4, 2));
        add(new JLabel("Nick"));
        add(jTextFieldNick);
        add(new JLabel("IP"));
        add(jTextFieldIP);
        add(new JLabel("Puerto"));
        add(jTextFieldPuerto);
        add(jButton1);
        jButton1.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(parent);
    }

    public String getNick() {
        return jTextFieldNick.getText();
    }

    public String getIP() {
        return jTextFieldIP.getText();
    }

    /**
     * Any text that is not an int becomes 0; surrounding spaces are ignored. For example, " 5055 "
     * gives 5055, "cinco" gives 0, and "99999999999" overflows int, so it also gives 0.
     */
    public int getPuerto() {
        try {
            return Integer.parseInt(jTextFieldPuerto.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
