/*
 * Drives one chat client session. conectar opens the public socket from the connection dialog's
 * values, starts an Escuchador thread that reads incoming messages and calls back into this class,
 * and sends outgoing messages through a Hablador. Callbacks such as añadirNick, setTexto and
 * setLista append timestamped lines to accumulated transcript strings, then push the whole text
 * and the nick list to the main frame. A private chat opens a second socket to the same IP on port
 * 6000, with its own listener and jPrivado dialog. conectar must run first, because it sets
 * guiPrincipal, minick and hablador_general, which the other methods use.
 */
package chat10;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Vector;

public class ControlClass {
    jDialogoConexion dConexion;
    jDialogoError dialogoerror;
    Date fecha;
    private ObjectOutputStream oos_publico;
    private ObjectOutputStream oos_privado;
    private ObjectOutputStream oos_file;
    private ObjectInputStream  ois_publico;
    private ObjectInputStream  ois_privado;
    private FileOutputStream   filestream;
    private Escuchador         escuchador_publico;
    private Escuchador         escuchador_privado;
    private Hablador           hablador_general;
    /**
     * Becomes true only when the server echoes this client's own nick to añadirNick, not when the
     * socket opens; it gates sending text and disconnecting.
     */
    boolean                    conectado=false;
    Socket hilo_publico;
    Socket hilo_privado;
    /**
     * Nicks of the other users; setLista replaces it wholesale, and añadirNick and eliminarNick
     * edit one entry at a time.
     */
    Vector listadeconectados=new Vector();           
    /**
     * Whole public transcript; each incoming line is appended and the full string is redrawn.
     */
    private String texto_publico="";
    private String texto_privado="";
    private String minick;
    private String nickprivado;
    private String miIP;
    private int mipuerto;
    jFramePrincipal guiPrincipal;
    jDialogoPeticionPrivado dInicioPrivado;
    private jDialogoAceptarPrivado dAceptarPrivado;
    private jPrivado dPrivadoOrg;
    private jPrivado dPrivadoDest;
    /**
     * True on the side that asked for the private chat, false on the side that accepted it; it
     * selects which jPrivado the private callbacks update or dispose.
     */
    boolean isOrigenDelPrivado;
    


    protected void conectar(jFramePrincipal w) {
        guiPrincipal=w;
        if(conectado==false){
                // The dialog is modal, so setVisible blocks until the user closes it; the getters
                // then read what was entered.
                dConexion=new jDialogoConexion(w, true);
                dConexion.setVisible(true);
                minick=dConexion.getNick();
                miIP=dConexion.getIP();
                mipuerto=dConexion.getPuerto();
                // All three values are required; an empty nick or IP, or port 0, leaves the client
                // unconnected without any message.
                if (!minick.isEmpty()&&!miIP.isEmpty()&&mipuerto!=0){
                      if(!abrirConexion(false,miIP, mipuerto)) return;
                      // The listener reads the replies to the nick and list requests sent next;
                      // conectado turns true only when the own-nick reply reaches añadirNick.
                      escuchador_publico=new Escuchador(ois_publico, this, false);
                      escuchador_publico.start();
                      hablador_general= new Hablador(this);
                      hablador_general.mandarNick(minick, oos_publico);
                      hablador_general.pedirLista(oos_publico);
                      guiPrincipal.setLabelConexión();
                      guiPrincipal.setNick(minick);            
                }

        }
        
    }
    protected void desconectar() {
        if(conectado){
                // Setting the listener's flag before the socket closes lets the resulting read
                // error end its loop without an error dialog, because Escuchador reports failures
                // only while finalizar is false.
                escuchador_publico.setEnds();
                hablador_general.mandarExit(oos_publico);
                cerrarConexion(false);
                guiPrincipal.setLabelDesconexión();
                conectado=false;
            }
    }     
    /**
     * Shows the exception text and the errorpath label in a modal dialog, so the calling thread,
     * including a listener thread, waits until the user dismisses it.
     */
    void imprimirExcepción(Object objeto, Exception exception, String errorpath) {
        dialogoerror=new jDialogoError(guiPrincipal, true, "Error: "+ exception.toString(),errorpath);
        dialogoerror.setVisible(true);        
    }
    void iniciarPrivado() {
       isOrigenDelPrivado=true;
       // The modal request dialog offers listadeconectados and returns the chosen nick; an empty
       // string means no choice and nothing happens.
       dInicioPrivado=new jDialogoPeticionPrivado(guiPrincipal, true, listadeconectados);
       dInicioPrivado.setVisible(true);
       nickprivado=dInicioPrivado.getNickPrivado();
       if(!nickprivado.equals("")){
                // The private channel is a new socket to the same server IP on fixed port 6000,
                // with its own listener in private mode.
                if(!abrirConexion(true, miIP, 6000)) return;
                escuchador_privado=new Escuchador(ois_privado, this, true);
                escuchador_privado.start();
                dPrivadoOrg= new jPrivado(guiPrincipal, true, this, oos_privado, "Dialogo de "+minick);
                // The type 1 request with both nicks is sent before the dialog is shown, because
                // setVisible on the modal jPrivado blocks here until the dialog closes.
                hablador_general.mandarPrivado(minick, nickprivado, oos_privado);

                dPrivadoOrg.setTitle("Dialogo privado de "+minick);
                dPrivadoOrg.setVisible(true);
       }
    }
    void mandarTextoPublico(String text) {
        if(conectado){
            hablador_general.mandarTexto(text,oos_publico);}
    }
    void mandarTextoPrivado(String text) {
        if(conectado){
            hablador_general.mandarTexto(text,oos_privado);}
    }
    /**
     * Called by the public listener when a type 1 request arrives; because the accept and chat
     * dialogs are modal, that listener thread waits here and reads no further public messages
     * until they close.
     */
    void peticiondeprivado(String nick) {
                isOrigenDelPrivado=false;
                dAceptarPrivado=new jDialogoAceptarPrivado(guiPrincipal, true, nick, minick);
                dAceptarPrivado.setVisible(true);
                if(dAceptarPrivado.isAccepted()){
                        // On acceptance this side opens its own socket to port 6000 and replies
                        // with type 7, carrying its own nick and then the requester's.
                        if(!abrirConexion(true, miIP, 6000)) return;
                        escuchador_privado=new Escuchador(ois_privado, this, true);
                        escuchador_privado.start();
                        hablador_general.aceptarPrivado(oos_privado, minick, nick);
                        dPrivadoDest= new jPrivado(guiPrincipal, true, this, oos_privado, "Dialogo de "+minick);
                        dPrivadoDest.setTitle("Dialogo privado de "+minick);
                        dPrivadoDest.setVisible(true);
                }
    }
    /**
     * Reached on a type 9 message. It stops the private listener, disposes this side's dialog and
     * closes the private socket, in that order so the close raises no error dialog.
     */
    public void privadoRechazado() {
        escuchador_privado.setEnds();
        if(isOrigenDelPrivado){
            dPrivadoOrg.dispose();
        }else{
            dPrivadoDest.dispose();
        }
        cerrarConexion(true);
    }
    /**
     * Same teardown as privadoRechazado, triggered by a type 3 or 6 message on the private
     * channel.
     */
    public void finPrivado() {
        escuchador_privado.setEnds();
        (isOrigenDelPrivado ? dPrivadoOrg : dPrivadoDest).dispose();
        cerrarConexion(true);
    }

    void setTextoPrivado(String textoañadido) {
          fecha=new Date();
          // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to 19 are
          // the time plus a space, for example "14:05:09 ", which prefixes each line; the whole
          // private transcript is then resent to the dialog.
          texto_privado+=fecha.toString().substring(11,20)+textoañadido+"\n";
          if(isOrigenDelPrivado){
              dPrivadoOrg.actualizarTexto(texto_privado);
          }else{
              dPrivadoDest.actualizarTexto(texto_privado);
          }
    }
    /**
     * tipo false selects the public socket and streams, true the private ones; any failure is
     * shown in the error dialog and returned as false, so the caller stops before starting a
     * listener.
     */
    private boolean abrirConexion(boolean tipo, String IP, int puerto) {
        try { 
             if(!tipo)hilo_publico = new Socket(IP , puerto);
             else hilo_privado = new Socket(IP,puerto);
        }
        catch (UnknownHostException ex1) {imprimirExcepción(this, ex1, "control.Class->abrirConexión"); return false;
        }catch (IOException ex2) {imprimirExcepción(this, ex2, "control.Class->abrirConexión"); return false;
        }catch (NullPointerException ex3) {imprimirExcepción(this, ex3, "control.Class->abrirConexión"); return false;}

        try { 
            // The output stream is built first because the ObjectInputStream constructor blocks
            // until it reads the peer's stream header; writing this side's header first lets both
            // ends finish constructing.
            if(!tipo)
            { oos_publico=new ObjectOutputStream(hilo_publico.getOutputStream());
              ois_publico =new ObjectInputStream (hilo_publico.getInputStream() );
            }else{ oos_privado=new ObjectOutputStream(hilo_privado.getOutputStream());
              ois_privado =new ObjectInputStream (hilo_privado.getInputStream() );
            }
        }catch (IOException ex) {imprimirExcepción(this, ex, "control.Class->abrirConexión"); return false;}
        return true;
    }    
    /**
     * Closing the socket also closes its streams, so a listener blocked in readObject fails out of
     * its loop.
     */
    private void cerrarConexion(boolean tipo) {try { if(!tipo)hilo_publico.close();
                                                    else  hilo_privado.close();}
                                               catch (IOException iOException)
                                               { imprimirExcepción(this, iOException, "control.Class->cerrarConexión"); }
    }
    void añadirNick(String nick) {
        // The own nick confirms the login and is the only place conectado becomes true; any other
        // nick is added to the list, where duplicates are kept, and announced in the transcript.
        if(minick.equals(nick)){
                conectado=true;
        }else{listadeconectados.add(nick);
                fecha=new Date();
                texto_publico+=fecha.toString().substring(11,20)+"Se ha conectado: "+nick+"\n";
                guiPrincipal.actualizarTexto(texto_publico);
                guiPrincipal.actualizarLista(listadeconectados);
                }
    }
    void eliminarNick(String nick) {
        // The own nick clears conectado; for any other nick, Vector.remove drops only its first
        // matching entry.
        if(minick.equals(nick)){
                conectado=false;
        }else{listadeconectados.remove(nick);
                fecha=new Date();
                texto_publico+=fecha.toString().substring(11,20)+"Se ha desconectado: "+nick+"\n";
                guiPrincipal.actualizarTexto(texto_publico);
                guiPrincipal.actualizarLista(listadeconectados);
                }
    }
    void setLista(Vector lista) {
            // Stores the received Vector reference itself, so later añadirNick and eliminarNick
            // calls edit that same object.
            listadeconectados=lista;
            guiPrincipal.actualizarLista(listadeconectados );
    }
    void setTexto(String textoañadido) {
            fecha=new Date();
            // Uses the same "HH:mm:ss " prefix as setTextoPrivado, appended to the public
            // transcript.
            texto_publico+=fecha.toString().substring(11,20)+textoañadido+"\n";
            guiPrincipal.actualizarTexto(texto_publico);
    }

    protected void salvarconversación(jFramePrincipal w) {
        // The save dialog is modal; getFile returns null when the user cancels, which ends the
        // method before any file is touched.
        FileDialog filedialog=new FileDialog(w, "Prueba",FileDialog.SAVE);
        filedialog.setVisible(true);
        if(filedialog.getFile()==null) return;
        File fichero=new File(filedialog.getDirectory()+filedialog.getFile());
                // A failure here is reported but does not stop the method, since FileOutputStream
                // below can still create or truncate the file.
                try {fichero.createNewFile();}
                catch (IOException ex) {
                    imprimirExcepción(this, ex, "control.Class->salvarconversación");
                }
                try {
                    filestream= new FileOutputStream(fichero);
                    try {
                        oos_file=new ObjectOutputStream(filestream);
                    } catch (IOException ex) {
                       imprimirExcepción(this, ex, "control.Class->salvarconversación");
                    }
                } catch (FileNotFoundException ex) {
                    imprimirExcepción(this, ex, "control.Class->salvarconversación");
                }
                // The transcript is written as characters through the object stream, which
                // salvartexto then closes together with the file.
                Hablador hablador=new Hablador(this);
                hablador.salvartexto(texto_publico, oos_file);
    }
}
