/*
 * Builds the jFramePrincipal window, installs it as this view's frame, and copies three of its
 * components into static fields so code without the instance can reach them.
 */
package chat10;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The fields are static, so constructing a second view points them at the newer window's
 * components.
 */
public class Chat10View extends FrameView {
    static JTextArea jTextArea1;
    static JList jList1;
    static JLabel statusMessageLabel;

    public Chat10View(SingleFrameApplication app) {
        super(app);
        jFramePrincipal ventana = new jFramePrincipal();
        setFrame(ventana);
        jTextArea1 = ventana.jTextArea1;
        jList1 = ventana.jList1;
        statusMessageLabel = ventana.jLabelConexion;
    }
}
