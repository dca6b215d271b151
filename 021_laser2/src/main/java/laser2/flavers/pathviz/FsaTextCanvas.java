package laser2.flavers.pathviz;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.InvalidIndex;

/**
 * Display the value of an FSA (i.e. the name of the state it is currently in) as a
 * string in a text box.
 */
 public class FsaTextCanvas extends JPanel
 {
	private FsaInterface fsa;

	// Components of GUI.
	private JLabel lblCurrentStateName;
	private JTextField txtCurrentStateName;	

	/**
	 * Construct an FsaTextCanvas (read text canvas :) for the FSA given.
	 * @param theFsa The FSA to be represented.
	 */
	public FsaTextCanvas(FsaInterface theFsa)
	{
		super();
		fsa = theFsa;

	    lblCurrentStateName = new JLabel("Value: ");
	    lblCurrentStateName.setForeground(Color.black);
	    txtCurrentStateName = new JTextField(12);
	    txtCurrentStateName.setForeground(Color.black);
		txtCurrentStateName.setBackground(Color.white);
    	txtCurrentStateName.setEditable(false);

	    add(lblCurrentStateName);
	    add(txtCurrentStateName);

		setBackground(Color.white);
		setSize(getPreferredSize());

		reset();
	}


	/**
	 * Returns the FsaInterface that is represented in the FsaTextCanvas obejct.
	 * @return The value of the fsa attribute of the object.
	 */
	public FsaInterface getFsaInterface()
	{
		return fsa;
	}


	/**
	 * Shows the start state of the FSA.
	 */
	public void reset()
	{
		// The text is filled in at construction, so the field starts out showing the start state.
		setCurrentState(fsa.getStartState().getID());
	}
  
 
	/**
	 * Shows the name of the current state of the FSA.
	 * @param id The ID of the state to be made active.
	 */
	public void setCurrentState(int id)
	{
		FsaStateInterface nextState;
		
		try
		{
			nextState = fsa.getStateWithID(id);
			txtCurrentStateName.setText(nextState.getName());
		}
		catch(InvalidIndex e)
		{
    		// A bad ID leaves the previous name showing.
    		System.out.println("Error mapping tuple to FSA.");
		}
	}
}
