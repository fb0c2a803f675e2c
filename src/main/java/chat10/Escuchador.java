/*
 * Reader thread for one socket stream. It dispatches every ChatProtocol message by its type code
 * to ControlClass callbacks. The same class serves the public channel and the private one;
 * tipo_privado decides whether text goes to the private transcript, and whether a type 3 or 6
 * message ends the private chat or removes a nick.
 */
package chat10;

import chat.ChatProtocol;
import chat.InappropriateMethodException;

import java.io.IOException;
import java.io.ObjectInputStream;

public class Escuchador  extends Thread{
    ChatProtocol mensaje;
    ObjectInputStream ois;
    ControlClass control;
    /**
     * volatile so that a setEnds call from another thread is seen here; it is checked only between
     * reads, so a blocked read ends only when the stream throws.
     */
    volatile boolean finalizar=false;
    boolean tipo_privado;
    public Escuchador(ObjectInputStream ois, ControlClass control, boolean tipo_privado){
        this.control=control;
        this.ois=ois;
        this.tipo_privado=tipo_privado;
    }
    
    @Override
    public void run(){
         while (finalizar==false) {
            try {mensaje = (ChatProtocol) ois.readObject();
            } catch (ClassNotFoundException ex4) {
            // Any read failure ends the loop, but it is reported only if setEnds was not called
            // first, so a deliberate socket close stays silent.
            if(!finalizar)control.imprimirExcepción(this, ex4, "escuchador->run5"); break;}
            catch (IOException e) {
            if(!finalizar)control.imprimirExcepción(this, e, "escuchador->run6"); break;}
            // The type checks are independent ifs; types 5 and 0 share the add-nick path, and 6
            // and 3 share the removal path.
            if(mensaje.getTipo()==4){
                try {control.setLista(mensaje.getVect());
                 } catch (InappropriateMethodException ex) {
                  control.imprimirExcepción(this, ex, "escuchador->run1");}}
            if(mensaje.getTipo()==2){
                try {if(tipo_privado) control.setTextoPrivado(mensaje.getArg0());
                     else{control.setTexto(mensaje.getArg0());}
                 } catch (InappropriateMethodException ex2) {
                  control.imprimirExcepción(this, ex2, "escuchador->run2");}}
            if(mensaje.getTipo()==5||mensaje.getTipo()==0){
                try {
                      control.añadirNick(mensaje.getArg0());
                 } catch (InappropriateMethodException ex3) {
                  control.imprimirExcepción(this, ex3, "escuchador->run3");}}
            if(mensaje.getTipo()==6||mensaje.getTipo()==3){
                 try {if(tipo_privado) control.finPrivado();
                      else{ control.eliminarNick(mensaje.getArg0());}
                 } catch (InappropriateMethodException ex) {
                  control.imprimirExcepción(this, ex, "escuchador->run4");}}
            if(mensaje.getTipo()==1){
                try { control.peticiondeprivado(mensaje.getArg0());
                 } catch (InappropriateMethodException ex) {
                  control.imprimirExcepción(this, ex, "escuchador->run4");}}
            // Type 9 reads no argument; privadoRechazado closes the private dialog and socket.
            if(mensaje.getTipo()==9){control.privadoRechazado();}
            
         }
    }
    public void setEnds(){  this.finalizar=true;}
}
