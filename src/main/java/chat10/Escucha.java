/*
 * Daemon thread that reads ChatProtocol objects from one stream and updates Chat10View's static
 * list, text area and status label directly. Type 4 replaces the nick list and types 5 and 6 add
 * or remove a nick; types 2, 5 and 6 also append a timestamped line to the accumulated transcript,
 * and types 0 and 3 set the status text. The loop has no exit flag and stops only when reading
 * throws, after printing a line to standard output.
 */
package chat10;

import chat.ChatProtocol;
import chat.InappropriateMethodException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Escucha extends Thread {
    
    ChatProtocol mensaje;
    Vector lista = new Vector();
    ObjectInputStream ois;
    String texto;
    /**
     * Accumulated transcript; each message appends a line and the full string is written to the
     * text area.
     */
    String cadena="";
    Date fecha;
    
    
    public Escucha (ObjectInputStream ois){
        // Daemon status has to be set before start, and it lets the JVM exit while this thread is
        // still blocked reading.
        setDaemon(true);
        this.ois=ois;}

    public Vector getList() {return lista;}
    public String getText() {return texto;}
    
    public void run(){
        
         try {
            while (true) {
                 // readObject blocks until a whole object arrives; a closed or broken stream
                 // throws IOException and ends the loop.
                 mensaje = (ChatProtocol) ois.readObject();
                 if(mensaje.getTipo()==4){
                 try {
                     // The list becomes the received Vector, so later type 5 and 6 messages add to
                     // and remove from that object.
                     lista=mensaje.getVect();
                     Chat10View.jList1.setListData(lista);
                 } catch (InappropriateMethodException ex) {
                     Logger.getLogger(Escucha.class.getName()).log(Level.SEVERE, null, ex);
                 }}
                 if(mensaje.getTipo()==2){
                 try {
                     fecha=new Date();
                     // substring(11,20) takes the time part of Date.toString plus a space, for
                     // example "09:30:00 ".
                     cadena=cadena+fecha.toString().substring(11,20)+mensaje.getArg0()+"\n";
                     Chat10View.jTextArea1.setText(cadena);
                 } catch (InappropriateMethodException ex) {
                     Logger.getLogger(Escucha.class.getName()).log(Level.SEVERE, null, ex);
                 }}
                 if(mensaje.getTipo()==5){
                 try {
                     fecha=new Date();
                     cadena=cadena+fecha.toString().substring(11,20)+"Se ha Conectado: "+mensaje.getArg0()+"\n";
                     Chat10View.jTextArea1.setText(cadena);
                     lista.add(mensaje.getArg0());
                     Chat10View.jList1.setListData(lista);
                 } catch (InappropriateMethodException ex) {
                     Logger.getLogger(Escucha.class.getName()).log(Level.SEVERE, null, ex);
                 }}
                 if(mensaje.getTipo()==0){
                     Chat10View.statusMessageLabel.setText("Conectado");
                 }
                 if(mensaje.getTipo()==3){
                     Chat10View.statusMessageLabel.setText("Desconectado");
                 }
                 if(mensaje.getTipo()==6){
                     try {
                           fecha=new Date();
                           cadena=cadena+fecha.toString().substring(11,20)+"Se ha desconectado: "+mensaje.getArg0()+"\n";
                           Chat10View.jTextArea1.setText(cadena);
                           lista.remove(mensaje.getArg0());
                           Chat10View.jList1.setListData(lista);
                     } catch (InappropriateMethodException ex) {
                           Logger.getLogger(Escucha.class.getName()).log(Level.SEVERE, null, ex);
                     }
                 }
            }
         }catch(ClassNotFoundException ex4) {
             System.out.println("ClassNotFoundException escucha.class");
         }
         catch (IOException e) {System.out.println("IOException escucha.class");
         }
    }
    public ChatProtocol getMensaje() {
        return mensaje;
    }

}
