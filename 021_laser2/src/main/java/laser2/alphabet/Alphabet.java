package laser2.alphabet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import laser2.artifact.ArtifactInterface;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * <p>
 * Class Alphabet represents a set of Labels.
 * Differently from Set, Collection or List, it is possible: to obtain a
 * particular Label by comparing it to a provided Label.  This allows to
 * use an Alphabet to find a particular Label.
 *
 */

public class Alphabet implements ArtifactInterface, Cloneable {
  // Serializable support.
  private static final long serialVersionUID = -5006083246819040468L;

  public static final String ALPHABET_TYPE = "alphabet";
  public static final String ALPHABET_EXTENSION = ".alpha";
  private Hashtable Labels;

  public Alphabet() {
    super();
    Labels = new Hashtable();
  } // Alphabet

  public Alphabet(List alphabets) {
    this();
    int i;
    for (i = 0; i < alphabets.size(); i++) {
      union((Alphabet) alphabets.get(i));
    }
  } // Alphabet

  public Object clone() {
    Enumeration allLabels = getLabels();
    Label currLabel = null;
    Alphabet newAlphabet = new Alphabet();
    try {
      while (allLabels.hasMoreElements()) {
        currLabel = (Label) allLabels.nextElement();
        newAlphabet.addLabel((Label) currLabel.clone());
      }
    }
    // an AlphabetException should never occur since this alphabet
    // should not have duplicate labels
    catch (AlphabetException ae) {
      newAlphabet = null;
    }
    return newAlphabet;
  } // clone

  public Enumeration getLabels() {
    return Labels.elements();
  }

  public int numberOfLabels() {
    return Labels.size();
  } // numberOfLabels

  /**
   * Adds the label <code>label</code> into the alphabet.
   * This method does not clone the provided label.
   * @param label Label to be added.
   * @throws DuplicateLabel If <code>label</code> is already an Label in
   * the Alphabet.
   * @throws InvalidLabel If <code>label</code> is already assigned to
   * another Alphabet.
   */
  public void addLabel(Label label) throws DuplicateLabel, InvalidLabel {
    if (Labels.get(label) != null) {
      throw new DuplicateLabel(
          new StringBuilder().append("Label ").append(label).append(" already present in the alphabet").toString());
    } else if (label.getAlphabet() != null && label.getAlphabet() != this) {
      throw new InvalidLabel(
          new StringBuilder().append("Label ").append(label).append(" is already assigned to another alphabet")
              .toString());
    } else {
      putLabel(label);
    }
  } // addLabel

  private void putLabel(Label label) {
    Labels.put(label, label);
    label.setAlphabet(this);
  } // putLabel

  /**
   * Removes the label <code>label</code> from the alphabet.
   * @param label Label to be removed.
   * @throws InvalidLabel If <code>label</code> is not an Label in
   * the Alphabet.
   */
  public void removeLabel(Label label) throws InvalidLabel {
    Label removed = (Label) Labels.remove(label);
    if (removed == null) {
      throw new InvalidLabel(
          new StringBuilder().append("Label ").append(label).append(" not found in the alphabet").toString());
    } else {
      removed.setAlphabet(null);
    }
  } // removeLabel

  public void removeAllLabels() {
    Enumeration labels = getLabels();
    while (labels.hasMoreElements()) {
      Label label = (Label) labels.nextElement();
      label.setAlphabet(null);
    }
    Labels.clear();
  } // removeAllLabels

  public Enumeration getMatchingLabels(Label label) {
    Vector results = new Vector();
    Enumeration allLabels = getLabels();
    while (allLabels.hasMoreElements()) {
      Label currentLabel = (Label) allLabels.nextElement();
      if (currentLabel.matches(label)) {
        results.addElement(currentLabel);
      }
    }
    return results.elements();
  } // getMatchingLabels

  public Enumeration getCanMatchSameLabels(Label label) {
    // to keep track of the labels that can match the Label
    // pointed to by label
    Vector toReturn = new Vector();

    // for each Label in this alphabet, check if it can
    // match the same labels of label; if this is true,
    // then insert Label into toReturn
    Enumeration labels = getLabels();
    while (labels.hasMoreElements()) {
      // the current Label being checked
      Label alphaLabel = (Label) labels.nextElement();

      if (label.canMatchSameLabel(alphaLabel)) {
        toReturn.addElement(alphaLabel);
      }
    }

    return toReturn.elements();
  } // getCanMatchSameLabels

  public Label getEqualLabel(Label label) {
    return (Label) Labels.get(label);
  } // getEqualLabel

  // return true if the alphabet contains the Label <code>label</code> 
  public boolean containsLabel(Label label) {
    Enumeration labelEnum = getLabels();
    Label currentLabel;
    boolean labelFound = false;
    // labels(s) in the alphabet
    while (labelEnum.hasMoreElements() && !labelFound) {
      // get the current Label
      currentLabel = (Label) labelEnum.nextElement();
      // if currentLabel matches the Label to be found
      if (label.matches(currentLabel)) {
        // in this case this label is good for the instantiation
        labelFound = true; // while-loop will exit
      }
    }
    return labelFound;
  } // containsLabel

  // return true if an Alphabet has no Labels in it 
  public boolean isEmpty() {

    boolean alphabetIsEmpty = false;

    if (numberOfLabels() == 0) {

      alphabetIsEmpty = true;

    }

    return (alphabetIsEmpty);

  } // isEmpty


  public void union(Alphabet alphabet2) {

    // enumeration of the labels of alphabet2
    Enumeration labelEnum = null;
    // the label we are currently inserting into this Alphabet
    Label nextLabel = null;

    // get the enumeration of the alphabet2 labels
    labelEnum = alphabet2.getLabels();

    while (labelEnum.hasMoreElements()) {

      // get the next element, which will be
      // an element of alphabet2
      nextLabel = (Label) labelEnum.nextElement();

      // it may be that a label equal to nextLabel already exists.
      if (getEqualLabel(nextLabel) == null) {

        // add nextLabel to the set of alphabet
        putLabel((Label) nextLabel.clone());

      }
    }

  } // union


  public void intersect(Alphabet alphabet2) {

    // the enumeration of all labels in this alphabet
    Enumeration allLabels1 = null;
    // the enumeration of all the labels in alphabet2
    Enumeration allLabels2 = null;
    // the label of this alphabet being currently inspected
    Label nextLabel1 = null;
    // the label of alphabet2 being currently inspected
    Label nextLabel2 = null;
    // used to keep the result of the makeSpecific methods
    Label newLabel = null;
    // used to keep track of the result of the operation
    Alphabet newAlpha = new Alphabet();

    //get all the labels of this alphabet
    allLabels1 = getLabels();
    //get all the labels of alphabet2
    allLabels2 = alphabet2.getLabels();


    // for each Label of this alphabet and each Label of alphabet2,
    // add to newAlpha the label built by makeSpecific, if any

    // for each Label in this alphabet
    while (allLabels1.hasMoreElements()) {
      // get the next Label
      nextLabel1 = (Label) allLabels1.nextElement();
      // get the other alphabet2 labels each time we finish to scan the
      // first alphabet
      allLabels2 = alphabet2.getLabels();
      // for each Label in alphabet 2
      while (allLabels2.hasMoreElements()) {
        // get the next nextLabel2
        nextLabel2 = (Label) allLabels2.nextElement();

        newLabel = nextLabel1.makeSpecific(nextLabel2);

        // if newLabel is null, nothing is added

        if (newLabel != null && newAlpha.getEqualLabel(newLabel) == null) {

          newAlpha.putLabel((Label) newLabel.clone());
        }
      }

    }

    // remove all labels in the current alphabet
    removeAllLabels();

    // get all the  labels in the newAlpha
    allLabels1 = newAlpha.getLabels();
    // for each Label in the temporary alphabet
    while (allLabels1.hasMoreElements()) {
      // get the next Label
      nextLabel1 = (Label) allLabels1.nextElement();

      // add it into the current alphabet
      putLabel((Label) nextLabel1.clone());
    }

  } // intersect

  /** 
   * Takes the difference of this Alphabet and Alphabet <code>alphabet2</code>
   * and updates 'this' to contain this difference.
   * 
   * @param    alphabet2    Alphabet which is to have all common labels removed
   *                        from this Alphabet.
   * @throws   NoSuchDifference If the difference cannot be computed for
   *                        a pair of labels.
   */

  public void difference(Alphabet alphabet2)
      throws NoSuchDifference {

    // enumeration of labels in this alphabet
    Enumeration labels1 = null;
    // enumeration of labels in alphabet2
    Enumeration labels2 = null;
    // label of alphabet2
    Label nextLabel2 = null;
    // label of this alphabet
    Label nextLabel1 = null;

    Vector toBeRemoved = new Vector();

    // get the labels of this alphabet
    labels1 = getLabels();
    // for each label in this alphabet
    algorithmloop:
    while (labels1.hasMoreElements()) {
      // get the next label in this alphabet
      nextLabel1 = (Label) labels1.nextElement();
      // get the new labels of alphabet2 each time we execute
      // another loop
      labels2 = alphabet2.getLabels();
      // for each label in alphabet2
      while (labels2.hasMoreElements()) {
        // get the next label in alphabet2
        nextLabel2 = (Label) labels2.nextElement();
        if (nextLabel1.isKleeneStar() && !nextLabel2.isKleeneStar() &&
            nextLabel1.matches(nextLabel2)) // not supported
        {
          throw new NoSuchDifference("The difference cannot be computed " +
                                         "between " + nextLabel1 + " and " + nextLabel2 + ". \n");
        } else if ((!nextLabel1.isKleeneStar()) && (nextLabel2.isKleeneStar()) &&
            (nextLabel1.matches(nextLabel2))) {
          // must remove nextLabel1 from this alphabet, because difference empty
          toBeRemoved.addElement(nextLabel1);
          // check the next Label
          continue algorithmloop;
        } else if (nextLabel1.canMatchSameLabel(nextLabel2) &&
            (!nextLabel1.matches(nextLabel2))) //case invalid
        {
          throw new NoSuchDifference("The difference cannot be computed " +
                                         "between " + nextLabel1 + " and " + nextLabel2 + ". \n");
        } else if (nextLabel1.canMatchSameLabel(nextLabel2) &&
            nextLabel1.matches(nextLabel2)) {
          if ((nextLabel2.matches(nextLabel1)) &&
              (!nextLabel2.equals(nextLabel1))) {
            throw new NoSuchDifference("The difference cannot be computed " +
                                           "between " + nextLabel1 + " and " + nextLabel2 + ". \n");
          } else {
            //must remove nextLabel1 from this alphabet
            toBeRemoved.addElement(nextLabel1);
            //check the next Label
            continue algorithmloop;
          }

        }
      }

    }

    //now that we know we can safely do the difference we can remove the necessary labels
    Enumeration toBeRemovedEnum = toBeRemoved.elements();
    while (toBeRemovedEnum.hasMoreElements()) {
      Label currentLabel = (Label) toBeRemovedEnum.nextElement();
      try {
        removeLabel(currentLabel);
      } catch (InvalidLabel il) {
        throw new laser2.util.InternalError("Alphabet, " + this + ", contains label, " + currentLabel + ", but it could not be removed.", this, il);
      }
    }

  } // difference


  // Returns a copy of this alphabet from which every label that matches
  // another, different label of the alphabet is removed, unless the
  // first label is a Kleene star and the second is not, or both are
  // Kleene stars and the second has more parts than the first.
  public Alphabet minimize() {

    // enumeration of the labels of this alphabet
    Enumeration allLabels1 = null;
    // enumeration of the labels of the copy of this alphabet
    Enumeration allLabels2 = null;
    // the label of this alphabet being currently inspected
    Label nextLabel1 = null;
    // the label of the copy of this alphabet inspected currently
    Label nextLabel2 = null;
    // vector to keep track of the removable labels
    Vector toBeRemoved = new Vector();
    // clones this alphabet
    Alphabet newAlpha = (Alphabet) this.clone();

    // scan the labels of this alphabet
    allLabels1 = newAlpha.getLabels();
    while (allLabels1.hasMoreElements()) {
      // get the next Label
      nextLabel1 = (Label) allLabels1.nextElement();
      // get the labels in the copy of this alphabet each time we're done
      // scanning the labels of this alphabet
      allLabels2 = newAlpha.getLabels();
      while (allLabels2.hasMoreElements()) {
        // get the next Label
        nextLabel2 = (Label) allLabels2.nextElement();
        // if there is a match and the labels are not equal
        if (nextLabel1.matches(nextLabel2) &&
            (!nextLabel2.equals(nextLabel1))) {

          // both labels are Kleene stars and the second has no more
          // parts than the first. Label 1 must be removed.
          if ((nextLabel1.isKleeneStar()) && (nextLabel2.isKleeneStar()) &&
              (nextLabel2.numberOfParts() <= nextLabel1.numberOfParts())) {
            toBeRemoved.addElement(nextLabel1);
            break;
            // neither label is a Kleene star. Label 1 must be removed.
          } else if ((!nextLabel1.isKleeneStar()) && (!nextLabel2.isKleeneStar())) {
            toBeRemoved.addElement(nextLabel1);
            break;
            // only the second label is a Kleene star. Label 1 must be removed.
          } else if ((!nextLabel1.isKleeneStar()) && (nextLabel2.isKleeneStar())) {
            toBeRemoved.addElement(nextLabel1);
            break;
          }
        }
      }
    }

    // remove the labels that have been found removable
    Enumeration toBeRemovedEnum = toBeRemoved.elements();
    while (toBeRemovedEnum.hasMoreElements()) {
      Label currentLabel = (Label) toBeRemovedEnum.nextElement();
      try {
        newAlpha.removeLabel(currentLabel);
      } catch (InvalidLabel il) {
        throw new laser2.util.InternalError("Alphabet, " + this + ", contains label, " + currentLabel + ", but it could not be removed.", this, il);
      }
    }
    return newAlpha;

  } // minimize


  /*
  *  returns true if every Label in alphabet2 is contained
  *  by this alphabet, otherwise it returns false
  */
  public boolean contains(Alphabet alphabet2) {

    // labels of alphabet2
    Enumeration labels2 = alphabet2.getLabels();
    // label of alphabet2
    Label nextLabel2 = null;

    // for each Label in alphabet2, see if the
    // alphabet contains it.  if not, return false.
    while (labels2.hasMoreElements()) {
      nextLabel2 = (Label) labels2.nextElement();

      // if this alphabet doesn't contain the next label,
      // no need to continue; return false
      if (!containsLabel(nextLabel2)) {
        return false;
      }
    }

    // the alphabet2 labels are contained by this alphabet
    return true;
  } // contains

  public boolean isResolved() {
    Enumeration labelEnum = null;
    // the current element being processed.
    labelEnum = getLabels();
    Label currLabel = null;

    while (labelEnum.hasMoreElements()) {
      currLabel = (Label) labelEnum.nextElement();
      if (!currLabel.isResolved()) {
        // This Label is not resolved, so the
        // Alphabet is not resolved.
        return false;
      }
    }
    // This Alphabet is resolved.
    return true;
  }

  /** 
   * Resolves 'this' by replacing every unresolved Label with the labels of
   * 'alphabet2' that match it.
   * @param    alphabet2    Resolved Alphabet used to resolve this Alphabet.
   * @throws   AlphabetException If this Alphabet is already resolved or
   *                        'alphabet2' is not resolved.
   */

  public void resolve(Alphabet alphabet2) throws AlphabetException {
    Enumeration allLabels = null;
    // labels from alphabet2 that match currentLabel
    Enumeration matchingLabels = null;
    // a label of alphabet2 that matches currentLabel
    Label matchingLabel = null;
    Label currentLabel = null;
    Alphabet resolvedAlphabet = new Alphabet();
    
    /*
     * If 'this' is already resolved, Throw Exception and prevent
     * the creation of a new Alphabet. 
     */
    if (isResolved()) {
      throw new AlphabetException("This alphabet is already resolved.");
    }

    /*
     * If the input alphabet is not resolved, throw an exception. 
     */
    if (!alphabet2.isResolved()) {
      throw new AlphabetException("The input alphabet must be resolved.");
    }
    
    allLabels = getLabels();
    while (allLabels.hasMoreElements()) {
      /*
       * Loop through Labels in 'this' Alphabet trying to make unresolved
       * Labels resolved (resolving them with Labels in 'alphabet2').
       */
      currentLabel = (Label) allLabels.nextElement();
      if (currentLabel.isResolved()) {
        // This is already resolved, so copy it to the return Alphabet
        if (resolvedAlphabet.getEqualLabel(currentLabel) == null) {
          try {
            resolvedAlphabet.addLabel((Label) currentLabel.clone());
          } catch (InvalidLabel il) {
            throw new laser2.util.InternalError(this, il);
          }
        }
      } else {
        /*
         * This Label is not resolved, so try to resolve it with Labels in
         * 'alphabet2' ...
         */
        matchingLabels = alphabet2.getMatchingLabels(currentLabel);
        while (matchingLabels.hasMoreElements()) {
          /* 
           * Each Label in 'alphabet2' that matches 'currentLabel' must be added to
           * 'resolvedAlphabet'.
           */
          matchingLabel = (Label) matchingLabels.nextElement();
          if (resolvedAlphabet.getEqualLabel(matchingLabel) == null) {
            try {
              resolvedAlphabet.addLabel((Label) matchingLabel.clone());
            } catch (InvalidLabel il) {
              throw new laser2.util.InternalError(this, il);
            }
          }
        } // while there are matching labels
      } // The label currentLabel is not resolved.
    } // while there are more labels in this alphabet
    
    /*
     * Rebuild 'this' Alphabet to contain the Labels of 'resolvedAlphabet'.
     */
    removeAllLabels();
    Enumeration allResolvedLabels = resolvedAlphabet.getLabels();
    while (allResolvedLabels.hasMoreElements()) {
      Label resolvedLabel = (Label) allResolvedLabels.nextElement();
      try {
        addLabel((Label) resolvedLabel.clone());
      } catch (InvalidLabel il) {
        throw new laser2.util.InternalError(this, il);
      }
    }
  } // resolve()


  // returns true if the two Alphabets are identical;
  // false otherwise.
  public boolean equals(Object object) {
    Alphabet alphabet2 = object instanceof Alphabet ? (Alphabet) object : null;
    // the labels of alphabet2
    Enumeration labelEnum = null;
    // the next Label in alphabet2
    Label nextLabel = null;

    if (alphabet2 == null) {
      return false;
    }

    // if the alphabets have a different number of labels,
    // return false
    if (numberOfLabels() != alphabet2.numberOfLabels()) {
      return false;
    }
    // get all the labels in alphabet2
    labelEnum = alphabet2.getLabels();
    // for each of the Label in alphabet2
    while (labelEnum.hasMoreElements()) {
      // current Label in alphabet2
      nextLabel = (Label) labelEnum.nextElement();
      // get the label equal to nextLabel if it exists

      if (getEqualLabel(nextLabel) == null) {
        return false;
      }
    }
    // alphabet2 contains only labels which are in this alphabet
    return true;
  } // equals

  // returns an array of pointers to the elements in this Alphabet
  // if lexicographical is true, the elements are in lexicographical order
  public Label[] getLabels(boolean lexicographical) {
    List labelList = Collections.list(getLabels());
    Label[] labelArray = new Label[numberOfLabels()];

    // if told to return the array in lexicographical order
    if (lexicographical) {
      // order the list
      Collections.sort(labelList,
          new Comparator() {
            public int compare(Object first, Object second) {
              return ((Label) first).compareTo((Label) second);
            }
          });
    }
    labelList.toArray(labelArray);

    return labelArray;
  } // getLabels

  public String toString() {
    // an enumeration of Labels within this alphabet
    Enumeration labelEnum = getLabels();
    // the next Label in this alphabet
    Label nextLabel = null;
    // used to indicate whether a ', ' separator must
    // be inserted
    boolean needSeparator = false;
    // the String for this Alphabet
    String toReturn = new String("{ ");

    // add each Label of this alphabet
    while (labelEnum.hasMoreElements()) {
      // get the next Label
      nextLabel = (Label) labelEnum.nextElement();
      // if this is the first element, needSeparator
      // will be false
      if (needSeparator) {
        toReturn = toReturn + ", " + nextLabel;
      }
      // else we add the first label without a separator
      else {
        toReturn += nextLabel;
        needSeparator = true;
      }
    }
    toReturn += " }";
    return toReturn;
  } // toString

  // send a textual representation of the alphabet to out
  // if lexicographical is true, the order of the labels
  // is lexicographical
  public void print(Writer out, boolean lexicographical) throws IOException {
    // Labels from this Alphabet
    Label[] allLabels = getLabels(lexicographical);
    // The line separator
    String LS = System.getProperty("line.separator");

    // print all Labels
    for (int i = 0; i < allLabels.length; i++) {
      allLabels[i].print(out);
      // for readability
      out.write(LS);
    }
  } // print

  // Artifact Interface
  public String getArtifactType() {
    return ALPHABET_TYPE;
  }

  public String getArtifactExtension() {
    return ALPHABET_EXTENSION;
  }

  public String getVisExtension() {
    return ".txt";
  }

  // append the visualization extension to the filename if it is missing
  public void visualize(String filename) throws IOException, VisualizableException {
    BufferedWriter out = null;
    if (!filename.endsWith(getVisExtension())) {
      filename += getVisExtension();
    }
    out = new BufferedWriter(new FileWriter(filename));
    try {
      visualize(out);
    } finally {
      out.close();
    }
  } // visualize

  public void visualize(Writer out) throws IOException, VisualizableException {
    print(out, true);
  }

  public void toDot(Writer out, boolean lexicographical) throws IOException {
    PrintWriter pw = new PrintWriter(out);
    Label[] allLabels = getLabels(lexicographical);

    for (int i = 0; i < allLabels.length; i++) {
      pw.println("alphabet = \"" + allLabels[i].getFullName() + "\";");
    }

    if (pw.checkError()) {
      throw new IOException();
    }
  } // toDot


  // Persistence Interface
  public void makePersistent(String filename)
      throws IOException, PersistenceException {
    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
    try {
      makePersistent(out);
    } finally {
      out.close();
    }
  } // makePersistent(String filename)

  public void makePersistent(OutputStream out)
      throws IOException, PersistenceException {
    ObjectOutputStream objOut = new ObjectOutputStream(out);
    objOut.writeObject(this);
    objOut.flush();
  } // makePersistent(OutputStream out)

  public static Object readPersistent(String filename)
      throws IOException, PersistenceException {
    BufferedInputStream in =
        new BufferedInputStream(new FileInputStream(filename));
    Object toReturn = null;
    try {
      toReturn = readPersistent(in);
    } finally {
      in.close();
    }
    return toReturn;
  } // readPersistent(String filename)

  public static Object readPersistent(InputStream in)
      throws IOException, PersistenceException {
    ObjectInputStream objIn = new ObjectInputStream(in);
    Object toReturn = null;
    try {
      toReturn = objIn.readObject();
      if (!(toReturn instanceof Alphabet)) {
        throw new PersistenceException("This is not an Alphabet; it is a " +
            (toReturn == null ? "null" : toReturn.getClass().getName()) + ".");
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new PersistenceException(e);
    }
    return toReturn;
  } // readPersistent(InputStream in)

  // restores the link from each deserialized Label to this Alphabet
  private void readObject(ObjectInputStream in)
      throws ClassNotFoundException, IOException {
    in.defaultReadObject();
    Enumeration allLabels = getLabels();
    while (allLabels.hasMoreElements()) {
      Label currentLabel = (Label) allLabels.nextElement();
      currentLabel.setAlphabet(this);
    }
  } // readObject

} // Alphabet
