/*
 * Builds ChatProtocol messages from a type byte and string arguments, then writes each one to the
 * ObjectOutputStream passed in, so one instance can send on both the public and the private
 * channel. Each sending method uses its own code: mandarNick 0, mandarTexto 2, mandarExit 3,
 * pedirLista 4, mandarPrivado 1, aceptarPrivado 7. Construction and write failures go to the
 * controller's error dialog. salvartexto instead writes plain characters to a file stream.
 */
package chat10;

import chat.ChatProtocol;
import chat.InvalidMessageException;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class Hablador {

/**
 * Holds the last message built; each sending method overwrites it before writing.
 */
private ChatProtocol mensaje;
ObjectOutputStream oos;
ControlClass controlador;

public Hablador(ControlClass controlador){
      this.controlador=controlador;
      }  
public void mandarNick(String nick, ObjectOutputStream oos){
        // Returning after a failed construction keeps the write below from sending an earlier or
        // null message.
        try {  mensaje=new ChatProtocol((byte)0, nick);}
        catch (InvalidMessageException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarNick"); return;}
	try { oos.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarNick");}
            
}
public void mandarTexto(String texto, ObjectOutputStream oos){
	try {mensaje = new ChatProtocol((byte)2, texto);} 
	catch (InvalidMessageException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarTexto"); return;} 
	try { oos.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarTexto");}
}
public void mandarExit(ObjectOutputStream oos) {
        try {mensaje=new ChatProtocol((byte)3);}
        catch (InvalidMessageException inv) {controlador.imprimirExcepción(this, inv, "hablador->mandarExit");}
	try { oos.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarExit");}
}
    void aceptarPrivado(ObjectOutputStream oos, String minick, String nickprivado) {
        // Arguments go in the same order as in mandarPrivado: own nick first, then the peer's.
        try {mensaje=new ChatProtocol((byte)7, minick, nickprivado);}
        catch (InvalidMessageException inv) {controlador.imprimirExcepción(this, inv, "hablador->mandarPrivado"); return;}
	try { oos.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarPrivado");}
    }
    void mandarPrivado(String minick, String nickprivado, ObjectOutputStream oos_privado) {
        try {mensaje=new ChatProtocol((byte)1, minick, nickprivado);}
        catch (InvalidMessageException inv) {controlador.imprimirExcepción(this, inv, "hablador->mandarPrivado"); return;}
	try { oos_privado.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->mandarPrivado");}
    }
    void pedirLista(ObjectOutputStream oos) {
        try {mensaje=new ChatProtocol((byte)4);}
        catch (InvalidMessageException inv) {controlador.imprimirExcepción(this, inv, "hablador->pedirLista");}
	try { oos.writeObject(mensaje); }
        catch (IOException ex) {controlador.imprimirExcepción(this, ex, "hablador->pedirLista");}
    }

   protected void salvartexto(String texto, ObjectOutputStream oos){
       try {
           // writeChars emits each character as two bytes, with no length prefix.
           oos.writeChars(texto);
           // cerrar vuelca el buffer al fichero
           oos.close();
       } catch (IOException ex) {
            controlador.imprimirExcepción(this, ex, "hablador->salvarTexto");
       }
   }
}
