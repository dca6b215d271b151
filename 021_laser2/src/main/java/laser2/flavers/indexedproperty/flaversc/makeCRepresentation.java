package laser2.flavers.indexedproperty.flaversc;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.util.PersistenceException;

/**
 * Class that has static methods used to create a C representation of
 * an IndexedProperty
 */
public class makeCRepresentation{

    /**
     * Creates a C representation from the IndexedProperty and saves
     * it in the file named filename.
     */
    public static final void makeCRepresentation(IndexedProperty iprop,
                                                 String filename)
        throws IOException{
        // The writer is closed in finally even when writing fails, so the file handle is not
        // leaked.
        BufferedWriter out = new BufferedWriter(new FileWriter(filename));
        try{
            makeCRepresentation(iprop, out);
        }finally{
            out.close();
        }
    }

    /**
     * Creates a C representation from the IndexedProperty and writes
     * it to the Writer out.  This representation is dependent
     * upon in the C code in runtime_flavors.  Format:
     * line 1: property type - 1 = for all, 0 = for none
     * line 2: number of nodes in property
     * line 3: number of nodes in Tfg
     * line 4: id of start state
     * line 5: self loops or crash - 1 = self loops, 0 = crash
     * lines 6 - END: nodeinfo
     * nodeinfo format:
     * line 1: 1 = accept state, 0 = not accept state
     * line 2: n == number of outgoing paths of node
     * lines 3-(n+2): nid id on nid is pointing to node
     * 
     */
    public static final void makeCRepresentation(IndexedProperty iprop,
                                                 Writer out)
        throws IOException{
        PrintWriter pw = new PrintWriter(out);
        if (iprop.isAll()){
            pw.println("1");
        }else{
            pw.println("0");
        }
        // Each state loop below relies on these ids. It assumes every state from getAllStates has
        // an id within the count printed here.
        pw.println(iprop.numberOfStates());
        pw.println(iprop.getNumberOfNodesInTfg());
        pw.println(iprop.getStartState().getID());
        int selfLoopCount = 0;
        int toCrashCount = 0;
        // The crash state is left out of the totals so its own transitions do not sway the choice
        // of default.
        for (int i = 0; i < iprop.numberOfStates(); i++){
            IndexedPropertyState thisState =
                (IndexedPropertyState)iprop.getState(i);
            if (thisState != iprop.getCrashState()){
                selfLoopCount+=thisState.getSelfLoopCount();
                toCrashCount+=thisState.getCrashCount();
            }
        }
        boolean selfLoopDefault;
        // Whichever kind of transition is more common becomes the implicit default and is left out
        // of the per-node lists. A tie picks self loops. For example, with 30 self loops against
        // 12 crash transitions, "1" is written and only the non-self-loop edges are listed.
        if (selfLoopCount >= toCrashCount){
            selfLoopDefault = true;
            pw.println("1");
        }else{
            selfLoopDefault = false;
            pw.println("0");
        }
        for (Enumeration states = iprop.getAllStates();
             states.hasMoreElements(); ){
            IndexedPropertyState state = (IndexedPropertyState)states.nextElement();
            if (state.isAcceptState()){
                pw.println(1);
            }else{
                pw.println(0);
            }
            // The crash state is written with zero listed paths; the C side works out its
            // transitions from the default.
            if (state == iprop.getCrashState()){
                pw.println("0");
            }else{
                if (selfLoopDefault){
                    // The edge count written here must equal the number of edge lines the
                    // following loop prints, one for each Tfg node whose target is not the
                    // default. For example, with 10 Tfg nodes and 7 self loops, the count is 3.
                    pw.println(iprop.getNumberOfNodesInTfg() - state.getSelfLoopCount());
                }else{
                    pw.println(iprop.getNumberOfNodesInTfg() - state.getCrashCount());
                }
                // Each edge line has the form "tfgNodeIndex targetStateId".
                for (int i = 0; i < iprop.getNumberOfNodesInTfg(); i++){
                    IndexedPropertyState nextState =
                        (IndexedPropertyState)state.getNextState(i);
                    if (selfLoopDefault){
                        if (nextState != state){
                            pw.println(i+" "+state.getNextState(i).getID());
                        }
                    }else{
                        if (nextState != iprop.getCrashState()){
                            pw.println(i+" "+state.getNextState(i).getID());
                        }
                    }
                }
            }
        }
        // PrintWriter swallows IOExceptions, so write errors are only noticed here. The exception
        // thrown carries no message.
        if (pw.checkError()){
            throw new IOException();
        }
    }

    
    /**
     * Usage takes two arguments: an input .ipa file, read by Java serialization, and the output
     * text file.
     */
    public static void main(String[] args)
    throws IOException, PersistenceException{
        if (args.length != 2){
            System.err.println("Needs exactly two arguments.");
            System.exit(1);
        }

        String in  = args[0];
        String out = args[1];
        
        IndexedProperty iprop = 
            (IndexedProperty)IndexedProperty.readPersistent(in);

        makeCRepresentation(iprop,out);
    }

}
