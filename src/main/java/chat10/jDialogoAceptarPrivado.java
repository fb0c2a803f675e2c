/*
 * Asks the user whether to accept another user's private-chat request. It records the answer for
 * the caller to read through isAccepted once the dialog has closed.
 */
package chat10;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class jDialogoAceptarPrivado extends JDialog {
    JButton jButtonAceptar = new JButton("Aceptar");
    JButton jButtonRechazar = new JButton("Rechazar");
    /**
     * This stays false unless Aceptar is pressed, so Rechazar and closing the window both count as
     * a refusal.
     */
    private boolean aceptado;

    public jDialogoAceptarPrivado(Frame parent, boolean modal, String nickQuePide, String miNick) {
        super(parent, "Petición de privado", modal);
        add(new JLabel(nickQuePide + " quiere hablar en privado con " + miNick));
        JPanel botones = new JPanel(new FlowLayout());
        botones.add(jButtonAceptar);
        botones.add(jButtonRechazar);
        add(botones, BorderLayout.SOUTH);
        jButtonAceptar.addActionListener(e -> {
            // This is set before dispose, so a modal setVisible(true) that returns after the close
            // already sees true.
            aceptado = true;
            dispose();
        });
        jButtonRechazar.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(parent);
    }

    public boolean isAccepted() {
        return aceptado;
    }
}
