/*
 * Entry point of a Swing Application Framework client: main launches the framework's single
 * instance of this class, and startup builds and shows the Chat10View window and then prints a
 * line to standard output.
 */
package chat10;

import chat.ChatProtocol;

import java.awt.Window;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class Chat10App extends SingleFrameApplication {
    protected boolean conectado=false;
    ChatProtocol mensaje;
    ObjectOutputStream oos;
    ObjectInputStream ois;
    Escucha escuchador;
    @Override protected void startup() {
        show(new Chat10View(this));
        System.out.println("hola mundo");
    }

    @Override protected void configureWindow(Window root) {
    }

    /**
     * Returns the instance the framework created through launch, so it is meaningful only after
     * main has run.
     */
    public static Chat10App getApplication() {
        return Application.getInstance(Chat10App.class);
    }

    public static void main(String[] args) {
        launch(Chat10App.class, args);
    }
}
