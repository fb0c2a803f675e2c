/*
 * Thread subclass with an empty run body, so a started instance ends at once.
 */
package chat10;

public class actualizadorComponentesGraficos extends Thread{

public void actualizadorcomponentesgraficos(){;}
@Override
      public void run(){
      }

}
