/*
 * Runnable with an empty run body, so executing it returns at once.
 */
package chat10;

public class ActualizarTexto  implements Runnable {
    public void ActualizarTexto(){;}
      public void run(){
                                          
          }
}
