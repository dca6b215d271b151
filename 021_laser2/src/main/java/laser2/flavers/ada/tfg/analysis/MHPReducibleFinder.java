/*
 * Decides, label by label, whether the nodes carrying a label are MHP reducible, which requires
 * two flags to both stay true. analyzeTfg builds labelTable_ from the Com and Local nodes of the
 * TFG. It clears statement1 for labels used by any Com node, or by Local nodes in more than one
 * task. setFsas resolves each FSA alphabet against the TFG alphabet, and analyzeFsaAlphabets
 * clears statement2 for whole alphabets. Queries made before setFsas see statement2 still true.
 */
package laser2.flavers.ada.tfg.analysis;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.fsa.Fsa;

/**
 * Finds information related to MHPReducible
 *
 * @see PartialOrderMIPStrategy
 */
public class MHPReducibleFinder
{
  /**
   * labelTable_ maps each Label to its MHPReducibleInfo; theAlphabets_ holds the resolved FSA
   * alphabets in list order.
   */
  AdaTfg theTfg_;
  List theAlphabets_;
  Map labelTable_;

  /**
   * Create the MHP reducible object and analyze the provided Tfg and Fsas.
   */
  public MHPReducibleFinder(AdaTfg newTfg, List newFsas)
  {
    this(newTfg);

    setFsas(newFsas);
  }

  /**
   * Create the MHP reducible object and analyze the provided Tfg.
   * setFsas must be called before the analysis is complete.
   */
  public MHPReducibleFinder(AdaTfg newTfg)
  {
    theTfg_ = newTfg;
    analyzeTfg();
  }

  public void setFsas(List newFsas)
  {
    theAlphabets_ = new ArrayList();
    Iterator fsasItr = newFsas.iterator();
    while( fsasItr.hasNext())
    {
      Fsa fsa = (Fsa)fsasItr.next();
      Alphabet alphabet = fsa.getAlphabet();
      if (!alphabet.isResolved())
      {
        try
        {
          alphabet.resolve(theTfg_.getAlphabet());
        }
        catch(AlphabetException e)
        {
          // setFsas declares no checked exceptions, so the failure is wrapped in this error and
          // rethrown.
          throw new laser2.util.InternalError("The TFG's alphabet should be resolved",
                                               theTfg_,
                                               e);
        }
      }
      theAlphabets_.add(alphabet);
    }

    // Alphabets are analyzed only after all of them are resolved, since labels are matched against
    // labelTable_ keys.
    analyzeFsaAlphabets();
  }

  /** Analyze the TFG given in the current element */
  private void analyzeTfg()
  {
    AdaTfgNode curNode;
    Label curLabel;
    String curTask;
    MHPReducibleInfo nodeInfo;

    Enumeration nodeList = theTfg_.getAllNodes();
    labelTable_ = new HashMap();
    while( nodeList.hasMoreElements() )
    {
      curNode = (AdaTfgNode)nodeList.nextElement();
      // Initial, final and tau nodes never get an entry, so isMHPReducible returns false for their
      // labels.
      if( curNode.isInitialNode() ||
          curNode.isFinalNode() ||
          curNode.isTau())
        continue;
      else if( curNode instanceof ComNode &&
               curNode.getLabel() != null )
      {
        ComNode comNode = (ComNode)curNode;
        curLabel = comNode.getLabel();
        curTask = comNode.getTaskName();

        nodeInfo = (MHPReducibleInfo)labelTable_.get(curLabel);
        if(nodeInfo == null)
        {
          nodeInfo = new MHPReducibleInfo(curLabel, curTask);
          labelTable_.put(curLabel, nodeInfo);
        }
        // Any Com node carrying a label clears statement1 for it, even if Local nodes share that
        // label.
        nodeInfo.setStatement1(false);
      }
      else if( curNode instanceof LocalNode &&
               curNode.getLabel() != null)
      {
        LocalNode localNode = (LocalNode)curNode;
        curLabel = localNode.getLabel();
        curTask = localNode.getTaskName();

        nodeInfo = (MHPReducibleInfo)labelTable_.get(curLabel);
        if(nodeInfo == null)
        {
          nodeInfo = new MHPReducibleInfo(curLabel, curTask);
          labelTable_.put(curLabel, nodeInfo);
        }
        else if(!curTask.equals(nodeInfo.getTaskName()))
          nodeInfo.setStatement1(false);
      }
    }
  }

  private void analyzeFsaAlphabets()
  {
    Label curLabel = null;
    Enumeration labelList;
    Alphabet curAlphabet;
    Iterator allAlphabetsItr;

    MHPReducibleInfo nodeInfo;
    Iterator nodeInfosItr;
    String curTask = null;

    // With no FSAs, both flags are cleared everywhere, so no label is reducible.
    if(theAlphabets_.isEmpty())
    {
      nodeInfosItr = labelTable_.values().iterator();
      while(nodeInfosItr.hasNext())
      {
        nodeInfo = (MHPReducibleInfo)nodeInfosItr.next();
        nodeInfo.setStatement1(false);
        nodeInfo.setStatement2(false);
      }
      return;
    }


    allAlphabetsItr = theAlphabets_.iterator();
    while(allAlphabetsItr.hasNext())
    {
      // curTask is reset per alphabet and taken from the first label of that alphabet that has an
      // entry; labels without entries are ignored.
      curTask = null;
      curAlphabet = (Alphabet)allAlphabetsItr.next();
      labelList = curAlphabet.getLabels();

      boolean state2 = true;
      boolean done = false;

      while(labelList.hasMoreElements() &&
            !done)
      {
        curLabel = (Label)labelList.nextElement();
        nodeInfo = (MHPReducibleInfo)labelTable_.get(curLabel);

        if (nodeInfo != null)
        {
          if(curTask == null)
            curTask = nodeInfo.getTaskName();
          // One label that already failed statement1, or one from another task, stops the scan and
          // condemns the whole alphabet.
          if(!nodeInfo.getStatement1())
          {
            state2 = false;
            done = true;
          }
          else if(!curTask.equals(nodeInfo.getTaskName()))
          {
            state2 = false;
            done = true;
          }
        }
      }

      if(!state2)
      {
        // A second pass is needed because labels scanned before the failing one must also lose
        // statement2.
        labelList = curAlphabet.getLabels();
        while(labelList.hasMoreElements())
        {
          curLabel = (Label)labelList.nextElement();
          nodeInfo = (MHPReducibleInfo)labelTable_.get(curLabel);
          if(nodeInfo != null)
            nodeInfo.setStatement2(false);
        }
      }
    }
  }

  /**
   * Return the reducible label infos found by the analysis.
   */
  Iterator getMHPReducible()
  {
    Iterator labelTableDataItr = labelTable_.values().iterator();
    List results = new ArrayList();
    MHPReducibleInfo nodeInfo;

    while(labelTableDataItr.hasNext())
    {
      nodeInfo = (MHPReducibleInfo)labelTableDataItr.next();
      if(nodeInfo.isReducible())
        results.add(nodeInfo);
    }
    // The result is a snapshot list, so later changes to the table do not affect it.
    return (Iterator)results.listIterator();
  }

  /**
   * Return true if the node with the given label is MHP reducible.
   */
  public boolean isMHPReducible(Label theLabel)
  {
    // A label with no entry, including a null label, yields false.
    MHPReducibleInfo nodeInfo = (MHPReducibleInfo)labelTable_.get(theLabel);

    if(nodeInfo==null)
    {
      return false;
    }
    else
    {
       return nodeInfo.isReducible();
    }
  }

  /** Test routine */
  void test(String[] args)
    throws Exception
  {
    MHPReducibleFinder testFinder;
    // args[0] names the persistent TFG, and each later argument names an FSA file.
    testFinder = new MHPReducibleFinder( (AdaTfg)AdaTfg.readPersistent(args[0]));
    System.out.println("Created and analyzed Tfgs");
    List fsas = new ArrayList();
    for(int i = 1; i <= (args.length - 1); i++)
      fsas.add(Fsa.readPersistent(args[i]));
    System.out.println("FSA's read in from file");
    testFinder.setFsas(fsas);
    System.out.println("FSA's added and analyzed");
    testFinder.printMHPReducible();
  }

  /** Test routine */
  void printMHPReducible()
  {
    MHPReducibleInfo labelInfo;
    Iterator labelInfosItr;
    labelInfosItr = getMHPReducible();
    while(labelInfosItr.hasNext())
    {
      labelInfo = (MHPReducibleInfo)labelInfosItr.next();
      System.out.println("--> Label: " +
                          labelInfo.getLabelName() +
                          " task: " +
                          labelInfo.getTaskName() );
    }
  }

  /**
   * Flags start true and are only ever cleared. statement1 comes from the TFG nodes and statement2
   * from the FSA alphabets.
   */
  class MHPReducibleInfo
  {
    private boolean statement1;
    private boolean statement2;
    private Label theLabel;
    private String taskName;

    MHPReducibleInfo(Label newLabel, String newTask)
    {
      taskName = newTask;
      theLabel = newLabel;
      statement1 = true;
      statement2 = true;
    }

    String getTaskName()
    {
      return taskName;
    }

    Label getLabelName()
    {
      return theLabel;
    }

    boolean getStatement1()
    {
      return statement1;
    }

    boolean getStatement2()
    {
      return statement2;
    }

    void setStatement1(boolean value)
    {
      statement1 = value;
    }

    void setStatement2(boolean value)
    {
      statement2 = value;
    }

    /**
     * Reducible only when both flags survived their analyses.
     */
    boolean isReducible()
    {
      if(statement1 && statement2)
        return true;
      else
        return false;
    }
  }
}
