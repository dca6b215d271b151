/*
 * Connects a goal-instance tree to the Bogor model checker and steers it through the search.
 * connect caches the checker's services, and create reads checker.xml, opens the XML achievement
 * trace, gives each event numbered parameter names and builds the organization. It then records
 * the root trigger after forcing events that are still below their minimum. During the search,
 * chooseGoalAchievement and chooseSpecificationEvent ask the scheduling strategist to pick one
 * candidate triple by index, apply it to the tree and sync the organization's goals. They record a
 * transition only when the tree's encoded state string changed. dispose writes summaries and
 * closes the trace.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Conversion;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Occurence;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Options;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.FormalParameters;
import edu.ellavo.cis.macr.goalmodel.GoalSets;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.ParameterPair;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.projects.bogor.IBogorConfiguration;
import edu.ellavo.cis.projects.bogor.module.DefaultMessageStore;
import edu.ellavo.cis.projects.bogor.module.IBacktrackingInfoFactory;
import edu.ellavo.cis.projects.bogor.module.IExpEvaluator;
import edu.ellavo.cis.projects.bogor.module.IExtArguments;
import edu.ellavo.cis.projects.bogor.module.IMessageStore;
import edu.ellavo.cis.projects.bogor.module.IModule;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategist;
import edu.ellavo.cis.projects.bogor.module.IValueFactory;
import edu.ellavo.cis.projects.bogor.module.backtrack.IActionBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.throwable.NullPointerBogorException;
import edu.ellavo.cis.projects.bogor.module.value.IIntValue;
import edu.ellavo.cis.projects.bogor.module.value.INullValue;
import edu.ellavo.cis.projects.bogor.module.value.IValue;
import edu.ellavo.cis.projects.bogor.type.TypeFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GoalInstanceTreeModule implements IModule {
	
	private GoalSpecificationTreeExtension<GoalInstanceExtension> goalSpecTree;
	private GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree;
	/**
	 * Written once by create, before the opening ACHIEVEMENTTRACES tag; dispose writes the
	 * matching closing tag.
	 */
	public static String head = "<?xml version='1.0'?> <!DOCTYPE ACHIEVEMENTTRACES SYSTEM 'achievementtraces.dtd'>";
	private static ArrayList<ParameterPair> list = new ArrayList<ParameterPair>();
	protected static EventSpec acheived; 
	protected TypeFactory tf;
	protected IExpEvaluator ee;
	protected IValueFactory vf;
	protected IBacktrackingInfoFactory bf;
	protected ISchedulingStrategist ss;
	private Triple.TripleType typeOfTriples;
	static FormalParameters params;
	private Organization<GoalSpecification, GoalInstanceExtension> organization; 
	private PrintStream traceOut = null;
	/**
	 * Used as the pre-state label of the root trigger that create records, since no encoded tree
	 * exists before the initial triggers run.
	 */
	public static final String initialState = "000";
	/**
	 * Defaults to standard output; create swaps in a file only when the options name a text
	 * output, and both the tree and dispose write to whatever is set here.
	 */
	PrintStream occurencOut =System.out;
	/**
	 * Holds the min/max Occurence for each event, filled in create; doMinimumEvents reads the
	 * minimum for every triple in the tree's event map, so each such event needs an entry.
	 */
	private HashMap<EventSpec,Occurence> eventMapping;
	
	public static EventSpec achievedEvent;
	
	 static {
	 // Runs once per class load: the shared list gets a single String parameter "name", which
	 // becomes the formal parameters of achievedEvent, the event chooseGoalAchievement sends when
	 // a leaf goal is achieved.
	 list.add(new ParameterPair("name", String.class));
	 params = new FormalParameters(list);
	 achievedEvent = new EventSpec("achieved", params, EventSpec.eventType.ACHIEVED);
	 }
	
	public String getCopyrightNotice () {
		return null;
	}
	
	/**
	 * Option values are ignored; an empty message store is returned.
	 */
	public IMessageStore setOptions(String optionId, Properties props) {
		return new DefaultMessageStore();
	}
	
	/**
	 * Must run before create and the choice methods, which use vf, ss and tf through
	 * getBooleanValue, strategist calls and the tree constructor.
	 */
	public IMessageStore connect(IBogorConfiguration bc) {
		this.tf = bc.getSymbolTable().getTypeFactory();
		this.ee = bc.getExpEvaluator();
		this.ss = bc.getSchedulingStrategist();
		this.vf = bc.getValueFactory();
		this.bf = bc.getBacktrackingInfoFactory();
		return new DefaultMessageStore();
	}
	
	/**
	 * Closes the trace opened in create, so create must have run first; if it never did, traceOut is null
	 * and the closing tag write throws.
	 */
	public void dispose() {
		// instanceTree is set only by a create that got past setup, so the summaries are skipped
		// otherwise; roles and agents are listed only when the triple type carries them.
		if (instanceTree != null) {
			try {
				instanceTree.finishXML(occurencOut);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			instanceTree.finish(System.out);
			System.out.println("\nGoals used");
			for (String goal: instanceTree.achievedGoals){
				System.out.println(goal);
			}
			if (typeOfTriples.containsRole()){
				System.out.println("\nRoles used");
				for (String role: instanceTree.usedRoles){
					System.out.println(role);
				}
			}
			if (typeOfTriples.containsAgent()){
				System.out.println("\nAgents used");
				for (String agent: instanceTree.usedAgents){
					System.out.println(agent);
				}
			}
		}
		// Drops the cached services, so calling any choice method after dispose fails.
		tf = null;
		ee = null;
		ss = null;
		vf = null;
		bf = null;
		traceOut.println("</ACHIEVEMENTTRACES>");
		traceOut.close();
	}
	
	public GoalInstanceTreeExtension<GoalInstanceExtension> create(IExtArguments arg) throws IOException, SAXException, ParserConfigurationException {
		eventMapping = new HashMap<EventSpec,Occurence>();
		// Options come from the relative name checker.xml; this call sits outside the try, so its
		// declared exceptions propagate unwrapped.
		Options options=Conversion.convert("checker.xml");
		try {
			typeOfTriples = options.getTripleType();
			// Paths are plain string concatenation, so the output and base directory options need
			// their own trailing separator; false truncates any earlier trace file.
			FileOutputStream out = new FileOutputStream(options.getOutputDir()+options.getXMLOutput(), false);
			traceOut = new PrintStream(out);
			traceOut.println(head + "\n<ACHIEVEMENTTRACES>");
			ByteCount.includeEventParams = true;
			goalSpecTree = new GoalSpecificationTreeExtension<GoalInstanceExtension>(options.getBaseDir()+options.getGoalModel());
			// The counter runs across all events, so parameter names are unique overall: an event
			// with max 2 gets "Event 0" and "Event 1", and a following event with max 3 gets
			// "Event 2" to "Event 4".
			int eventParameter=0;
			Map<EventSpec, Vector<Object>> eventsWithParams = new HashMap<EventSpec, Vector<Object>>();
			// Bounds listed in the options take precedence; without them, bounds come from the
			// goal model's trigger events.
			if (options.getEvents()!=null){
				for(Occurence event: options.getEvents()){
					EventSpec e = goalSpecTree.getEventByName(event.getEventName());
					// The key is the tree's own EventSpec, looked up by name, so lookups from the
					// tree's triples match it.
					eventMapping.put(e, event);
					Vector<Object> paramNames = new Vector<Object>();
					for (int i=0;i<event.getMax();i++){
						paramNames.add(new String("Event "+eventParameter));
						eventParameter++;
					}
					eventsWithParams.put(e, paramNames);
				}
				goalSpecTree.addEventsWithParams(eventsWithParams);
			}else{
				for (GoalSpecification g: goalSpecTree.getSpecGoals()){
					goalSpecTree.getTriggerEvents(g);
					for (EventSpec eventSpec: goalSpecTree.getTriggerEvents(g)){
						EventSpec e = goalSpecTree.getEventByName(eventSpec.getName());
						// Trigger events lacking either bound get no Occurence and no parameter
						// names.
						if (eventSpec.getMin() != null && eventSpec.getMax()!=null) {
							Occurence o = new Occurence(eventSpec.getName(),eventSpec.getMin(),eventSpec.getMax());
							eventMapping.put(e, o);
							Vector<Object> paramNames = new Vector<Object>();
							for (int i=0;i<o.getMax();i++){
								paramNames.add(new String("Event "+eventParameter));
								eventParameter++;
							}
							eventsWithParams.put(e, paramNames);
						}
					}
				}
				goalSpecTree.addEventsWithParams(eventsWithParams);
			}
			// Goal-only triples need no roles or agents, so an empty organization is used; every
			// other type loads the agent and role models.
			if(typeOfTriples.equals(Triple.TripleType.G)) {
				organization = new Organization<GoalSpecification, GoalInstanceExtension>("");
			}
			else {
				organization = GoalInstanceTreeExtension.getOrganization(goalSpecTree, options.getBaseDir()+options.getAgentModel(), options.getBaseDir()+options.getRoleModel(), goalSpecTree, goalSpecTree);
			}
			GoalInstanceTreeExtension<GoalInstanceExtension> GI=new GoalInstanceTreeExtension<GoalInstanceExtension>(goalSpecTree, this.vf, GoalInstanceTreeExtension.COMPARISONTYPE.minimal, typeOfTriples, options);

			GI.setOrg(typeOfTriples, organization);
			instanceTree = GI;
			// Without a text output option, occurrence output stays on standard output.
			if (options.getTextOutput() != null) {
				occurencOut = new PrintStream(options.getOutputDir()+options.getTextOutput());
			}
			instanceTree.setOccurencOut(occurencOut);
			
		} catch (Exception e) {
			// Unchecked exceptions pass through unchanged; checked ones such as IOException from
			// the file streams are wrapped in IllegalStateException.
			throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
		}
		// Initial state: fire the initial triggers, force events below their minimum, and register
		// the created goals with the organization. The first row of the encoded tree is then
		// recorded as the root trigger's post-state.
		instanceTree.initalTriggers("Inital");
		ExtendedChangeList cl=new ExtendedChangeList(instanceTree);
		doMinimumEvents(instanceTree, cl);
		GoalInstanceTreeExtension.addGoalsToOrganization(organization, goalSpecTree, cl.getAddedGoals());
		// Only the first row of the encoding serves as the state key, here and in every other
		// method.
		byte[][] encodedState=instanceTree.inorder();
		String postState=ByteArray.ByteToString(encodedState[0]);
		instanceTree.addRootTrigger(cl, initialState, postState, instanceTree.isRootAchieved());
		return instanceTree;
	}

	// Builds the possible achievement choices for every leaf goal, depending on the triple type
	private ArrayList<Triple> getPairs(Organization<GoalSpecification, GoalInstanceExtension> organization, GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree) {
		ArrayList<Triple> result=new ArrayList<Triple>();
		// Each candidate carries the static "achieved" event with no parameters.
		EventSpec event=GoalSpecificationTreeExtension.staticEvents.achievedGoal.getEventSpec();
		for(GoalInstanceExtension g :instanceTree.getLeaves()) {
			GoalEventParamBit gepb=new GoalEventParamBit(g,event,null,0);    //goal that is occuring.
			// Goal-only triple types, and bits that are triggers, yield exactly one triple with no
			// role or agent.
			if(!Triple.TripleType.G.equals(typeOfTriples) && !gepb.isTrigger()){
				if(Triple.TripleType.GR.equals(typeOfTriples)){
					for(Role r:organization.getRoles()){
						// GR: one triple per role with a positive achieves score for the goal's
						// specification.
						if(0<r.getAchievesScore(g.getSpecificationGoal())){
							result.add(new Triple(null, gepb, r, this.typeOfTriples));
						}
					}
				}
				else if(Triple.TripleType.GRA.equals(typeOfTriples)){
					for(Agent<?> a: organization.getAgents()){
						for(Role r:organization.getRoles()){
							if(0<r.getAchievesScore(g.getSpecificationGoal())){
								// GRA: the agent must possess every capability the role requires.
								// With 2 qualified agents and 3 capable roles, this gives 6
								// triples for the goal.
								if(a.getPossessesSet().containsAll(r.getRequiresSet())){
									result.add(new Triple(a, gepb, r, Triple.TripleType.GRA));
								}
							}
						}
					}
				}
				else if(Triple.TripleType.GA.equals(typeOfTriples)){
					// GA: found caps each agent at one triple per goal, however many roles
					// qualify; it is reset for the next agent.
					boolean found=false;
					for(Agent<?>a :organization.getAgents()){
						for(Role r:organization.getRoles()){
							if((0<r.getAchievesScore(g.getSpecificationGoal())) && !found){
								if(a.getPossessesSet().containsAll(r.getRequiresSet())){
									result.add(new Triple(a, gepb,null, Triple.TripleType.GA));
									found=true;
								}
							}
						}
						found=false;
					}
				}
				else{
					// Any other triple type ends the process with status -1.
					System.err.println("error");
					System.exit(-1);
				}
			}
			else{
				result.add(new Triple(null, gepb, null, this.typeOfTriples));
			}
		}
		return result;
	}
	
	/**
	 * A null model argument becomes a Bogor null-pointer exception; the result is a Bogor boolean
	 * from getBooleanValue.
	 */
	public IIntValue areMoreEvents(IExtArguments arg) {
		if (arg.getArgument(0) instanceof INullValue) {
			throw new NullPointerBogorException();
		}
	    @SuppressWarnings("unchecked")
		GoalInstanceTreeExtension<GoalInstanceExtension> model = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
	    return getBooleanValue(model.areMoreEvents());
	}
	
	public IIntValue isTopLevelGoalAchieved(IExtArguments arg) {
		if (arg.getArgument(0) instanceof INullValue) {
			throw new NullPointerBogorException();
		}
	    @SuppressWarnings("unchecked")
		GoalInstanceTreeExtension<GoalInstanceExtension> model = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
	    return getBooleanValue(model.isTopLevelGoalAchieved());
	}
		
	
	/**
	 * Candidates are rebuilt from the tree on every call; true means getPairs found at least one
	 * triple.
	 */
	public IIntValue moreGoalsToAchieve(IExtArguments arg) {
		@SuppressWarnings("unchecked")
		GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
		ArrayList<Triple> triples=this.getPairs(organization, instanceTree);
	    return getBooleanValue(triples.size()>0);
	}

	public IActionBacktrackingInfo chooseGoalAchievement(IExtArguments arg) {
		EventBacktrackingInfo back = null;
		try {
			@SuppressWarnings("unchecked")
			GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
			// The pre-state is captured before any change, so it can be compared with the
			// post-state below.
			byte[][] encodedState=instanceTree.inorder();
			String preState=ByteArray.ByteToString(encodedState[0]);
			ArrayList<Triple> triples=this.getPairs(organization, instanceTree);
			
			IValue[] array = new IValue[triples.size()];
			ExtendedChangeList list=new ExtendedChangeList(instanceTree);
			
			// The strategist chooses among the indices 0..n-1, and the returned index selects the
			// triple.
			for (int i = 0;i<triples.size();i++){
				array[i] = vf.newLongValue(new Long(i));
			}
			
			// With no candidates, the tree is left as is and the backtracking info carries an
			// empty change list.
			if (triples.size()>0){
				int index=ss.advise(arg.getExtDesc(),arg.getNode(),array,
						arg.getSchedulingStrategyInfo());
				// chooses the index and the SS is the SchedulingStrategist (path thru tree)
				Triple current = triples.get(index);
				GoalInstanceExtension achievedGoal = current.getGoal();
				// The spec name goes into the argument tree's set, while roles and agents go into
				// the module's tree; dispose prints all three.
				instanceTree.achievedGoals.add(achievedGoal.getSpecName());
				
				if(typeOfTriples.containsRole()) {
					this.instanceTree.usedRoles.add(current.getRole().toString());
				}
                
				if(typeOfTriples.containsAgent()) {
					this.instanceTree.usedAgents.add(current.getAgent().toString());
				}
				String params = new String("");
				Event<GoalInstanceExtension> event = new Event<GoalInstanceExtension>(achievedGoal,achievedEvent, params); // notification that the goal achieved.
				
				// Minimum events are forced before the achievement so pending mandatory events are
				// applied first. They are forced again afterwards because the achievement can
				// create goals whose events start below their minimum.
				this.doMinimumEvents(instanceTree, list);
				instanceTree.occuredNoChangeList(event, triples.get(index)); 	// current in this case is the "goal" event tuple that triggers the event
			    // The achieved triple is logged in the change list so backtracking and the
			    // recorded state see it.
			    list.addAchievedTriple(triples.get(index));
			    
				this.doMinimumEvents(instanceTree, list);
				
				list.afterState(instanceTree);
			    instanceTree.setSpecsEvents(event, triples.get(index), list);
			    // Keeps the organization's active goals in step with the goals the change list
			    // added and removed.
			    GoalInstanceTreeExtension.addGoalsToOrganization(organization, goalSpecTree, list.getAddedGoals());
			    organization.removeActiveGoals(list.getRemovedGoals());
			    encodedState=instanceTree.inorder();
				String postState=ByteArray.ByteToString(encodedState[0]);
				// A state is recorded only when the encoded tree actually changed.
				if (!preState.equals(postState)) {		
					instanceTree.addState(list, preState, postState , instanceTree.isRootAchieved());
			    }
		    }
			
			back = new EventBacktrackingInfo(arg.getContainingTransition(),
					instanceTree, list , organization,
					arg.getNode(),
					arg.getSchedulingStrategyContext().getStateId(),
					arg.getSchedulingStrategyContext().getThreadId(),
					arg.getSchedulingStrategyInfo());
		    return back;
		} catch(Exception e){
			throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
		}
	}
	
	/**
	 * Repeats whole passes until one pass forces nothing, because forcing an event can add triples
	 * to the event map. The loop does not end while any listed triple's count stays below its
	 * minimum. Every forced occurrence is logged in list. The return value comes from the last
	 * pass: triples already at their minimum whose goal is active, which are the free choices.
	 */
	public ArrayList<Triple> doMinimumEvents(GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree, ExtendedChangeList list){
		// The loop runs at least once, so a list, possibly empty, is always returned.
		ArrayList<Triple> newEvents=null;
		boolean found = true;
		while(found) {
			found=false;
			newEvents=new ArrayList<Triple>();
			ArrayList<Triple> eventList=instanceTree.getEventMap();
			for(Triple triple:eventList){
				EventSpec e=triple.getEvent();
				Integer count=instanceTree.getCount(e);
				int Min = eventMapping.get(e).getMin();
				if(count.intValue()<Min){
					Event<GoalInstanceExtension> newEvent = new Event<GoalInstanceExtension>(triple.getGoal(), triple.getEvent(), triple.getParameter());
					instanceTree.occuredNoChangeList(newEvent, triple);
				    list.addAchievedTriple(triple);
				    found=true;
				}else{
					// Triples whose goal is no longer active are left out of the choices.
					if(instanceTree.getGoalSet().getSet(GoalSets.SetType.active).contains(triple.getGoal()))
						newEvents.add(triple);
				}
			}
		}
		return newEvents;
	}
	
	public IActionBacktrackingInfo chooseSpecificationEvent(IExtArguments arg) {
		@SuppressWarnings({ "unchecked", "unused" })
		GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
		byte[][] encodedState=instanceTree.inorder();
		String preState=ByteArray.ByteToString(encodedState[0]);
		String postState=null;
		// Taken before forcing; an empty map here selects the branch that uses a fresh, empty
		// change list.
		ArrayList<Triple> preEventList=instanceTree.getEventMap();

		ExtendedChangeList list=new ExtendedChangeList(instanceTree);
		// Forcing happens first; only the remaining optional events are offered to the strategist.
		ArrayList<Triple> eventList=this.doMinimumEvents(instanceTree, list);
		IValue[] array = new IValue[eventList.size()];
		
		int i=0;
		int size=eventList.size();
	    if(size>0) {
	    	for(;i<size;i++){
		    	array[i]=vf.newLongValue(new Long(i));
		    }
		    i=ss.advise(arg.getExtDesc(),arg.getNode(),array,
			        arg.getSchedulingStrategyInfo());
		    Triple triple=eventList.get(i);
		    list.addAchievedTriple(triple);
		    Event<GoalInstanceExtension> newEvent = new Event<GoalInstanceExtension>(triple.getGoal(), triple.getEvent(), triple.getParameter());
		    
			// occured applies the chosen event to the tree and returns the change list that is
			// used from here on.
			list=instanceTree.occured(newEvent, triple, list);	//this is the method that effects the change in the tree
			encodedState=instanceTree.inorder();
			postState=ByteArray.ByteToString(encodedState[0]);
		} else if (preEventList.size() == 0) {
			list = new ExtendedChangeList();
			encodedState=instanceTree.inorder();
			postState=ByteArray.ByteToString(encodedState[0]);
		} else {
			// No free choice, but events exist: only the forced changes are kept, with the
			// after-state taken into the list.
			list.afterState(instanceTree);
			encodedState=instanceTree.inorder();
			postState=ByteArray.ByteToString(encodedState[0]);
		}
	    GoalInstanceTreeExtension.addGoalsToOrganization(organization, goalSpecTree, list.getAddedGoals());
	    for(GoalInstanceExtension g: list.getRemovedGoals()) {
	    	  organization.removeActiveGoal(g);
	    }
	    
	    // Transitions are recorded only when a choice was made and the encoding changed; changes
	    // that were only forced are not added as triggers here.
	    if (size>0 && !preState.equals(postState)){
	    	instanceTree.addStateTrigger(list, preState, postState, instanceTree.isRootAchieved());
	    }
		
		return new EventBacktrackingInfo(arg.getContainingTransition(),
				instanceTree, list , organization,
				arg.getNode(),
				arg.getSchedulingStrategyContext().getStateId(),
				arg.getSchedulingStrategyContext().getThreadId(),
				arg.getSchedulingStrategyInfo());
	}
	
	/**
	 * Encodes true as 1 and false as 0 in the checker's boolean type; tf and vf must be set by
	 * connect.
	 */
	protected IIntValue getBooleanValue(boolean b) {
		return vf.newIntValue(this.tf.getBooleanType(),(b?1:0));
	}
	
	public IActionBacktrackingInfo print(IExtArguments arg) {
		@SuppressWarnings({ "unused", "unchecked" })
		GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree = (GoalInstanceTreeExtension<GoalInstanceExtension>)arg.getArgument(0);
		// Achieved records go to the XML trace opened in create; the returned change list travels
		// in the backtracking info.
		ExtendedChangeList list = instanceTree.printAchieved(traceOut);
		return new EventBacktrackingInfo(arg.getContainingTransition(),
				instanceTree, list , organization,
				arg.getNode(),
				arg.getSchedulingStrategyContext().getStateId(),
				arg.getSchedulingStrategyContext().getThreadId(),
				arg.getSchedulingStrategyInfo());
	}
}
