/*
 * Lets the user pick one nick from a list for a private chat. Aceptar only closes the dialog; the
 * choice is read afterwards with getNickPrivado.
 */
package chat10;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class jDialogoPeticionPrivado extends JDialog {
    JList jList1;
    JButton jButton1 = new JButton("Aceptar");

    public jDialogoPeticionPrivado(Frame parent, boolean modal, Vector nicks) {
        super(parent, "Privado", modal);
        // toArray takes a copy, so later changes to the caller's Vector do not reach this list.
        jList1 = new JList(nicks.toArray());
        add(new JLabel("¿Con quién quieres hablar en privado?"), BorderLayout.NORTH);
        add(new JScrollPane(jList1));
        add(jButton1, BorderLayout.SOUTH);
        jButton1.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * With nothing selected this gives "" instead of null. Callers therefore test for an empty
     * nick rather than null.
     */
    public String getNickPrivado() {
        return Objects.toString(jList1.getSelectedValue(), "");
    }
}
