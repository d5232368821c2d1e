package com.dradara.brick.celleditors;

import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

//! Regular expression compiled into a minimal deterministic automaton.
// It checks strings against the expression and lists the characters
// that may follow a given input. <br>

public class RegularExpression 
{	
	Vector states;
	
	boolean [] stopStates;
	
	/**
	 * Marker for the empty word (epsilon), the character 0.
	 */
	public static Character EPSILON =new Character((char)0);
																															  
	public static String DIGITS="[0123456789]";
	public static String HEX_DIGITS="[0123456789ABCDEFabcdef]";
	public static String LOWER_CASE="[abcdefghijklmnopqrstuvwxyz]";
	public static String UPPER_CASE="[ABCDEFGHIJKLMNOPQRSTUVWXYZ]";
	public static String LETTERS="("+LOWER_CASE+"|"+UPPER_CASE+")";
	public static String SPACE="[ ]";
	public static String ALPHANUMERIC="("+LETTERS+"|"+DIGITS+")";
	public static String CHARACTER="("+ALPHANUMERIC+"|"+SPACE+"|[+|*=-_$%/()])";
	
	public static HashSet DIGITS_SET=null;
	public static HashSet HEX_DIGITS_SET=null;
	public static HashSet ALPHANUMERIC_SET=null;
	public static HashSet CHARACTER_SET=null;
	public static HashSet LETTERS_SET=null;
	public static HashSet UPPER_CASE_SET=null;
	public static HashSet LOWER_CASE_SET=null;
	public static HashSet SPACE_SET=null;
	
	/**
	 * Each set is assigned an empty HashSet before its expression is compiled. The constructor
	 * calls init() again, and that nested call sees the set as non-null and skips it; without this
	 * order the recursion would never end. The nested calls fill the later sets first, and each
	 * set is empty until its own expression has been compiled.
	 */
	private static void init()
	{
		try 
		{
			if(DIGITS_SET==null)
			{
				DIGITS_SET =new HashSet();
				RegularExpression expression=new RegularExpression(DIGITS);
				// With the empty string, getExpectedChars returns the transitions of the start
				// state. For a single bracket class such as DIGITS, that is the whole character
				// set.
				DIGITS_SET.addAll(expression.getExpectedChars(""));
			}
			if(HEX_DIGITS_SET==null)
			{
				HEX_DIGITS_SET =new HashSet();
				RegularExpression expression=new RegularExpression(HEX_DIGITS);
				HEX_DIGITS_SET.addAll(expression.getExpectedChars(""));
			}
			if(ALPHANUMERIC_SET==null)
			{
				ALPHANUMERIC_SET =new HashSet();
				RegularExpression expression=new RegularExpression(ALPHANUMERIC);
				ALPHANUMERIC_SET.addAll(expression.getExpectedChars(""));
			}
			if(CHARACTER_SET==null)
			{
				CHARACTER_SET =new HashSet();
				RegularExpression expression=new RegularExpression(CHARACTER);
				CHARACTER_SET.addAll(expression.getExpectedChars(""));
			}
			if(LETTERS_SET==null)
			{
				LETTERS_SET =new HashSet();
				RegularExpression expression=new RegularExpression(LETTERS);
				LETTERS_SET.addAll(expression.getExpectedChars(""));
			}
			if(UPPER_CASE_SET==null)
			{
				UPPER_CASE_SET =new HashSet();
				RegularExpression expression=new RegularExpression(UPPER_CASE);
				UPPER_CASE_SET.addAll(expression.getExpectedChars(""));
			}
			if(LOWER_CASE_SET==null)
			{
				LOWER_CASE_SET =new HashSet();
				RegularExpression expression=new RegularExpression(LOWER_CASE);
				LOWER_CASE_SET.addAll(expression.getExpectedChars(""));
			}
			if(SPACE_SET==null)
			{
				SPACE_SET =new HashSet();
				RegularExpression expression=new RegularExpression(SPACE);
				SPACE_SET.addAll(expression.getExpectedChars(""));
			}
		} 
		catch (Exception e) 
		{
			// A failure is only printed, so the affected set may stay empty.
			e.printStackTrace();
		}
		
	}
	
	
	//! Print out the states and their transitions.
	// The state table is a Vector; each element is a HashMap that maps an input
	// character (Character) to the next state (Integer). State 0 is the start state.
	public void printStates()
	{
		System.out.println();
		for(int i=0;i<states.size();i++)
		{
			if(stopStates[i]) System.out.print("STOP state: ");
			else System.out.print("     state: ");
			System.out.println(i+" "+(HashMap) states.get(i));
		}
	}
	
	//! Print the contents of a stack with an explanation in front.
	private void printStack(String explanation,Stack aStack){
		try{
			 System.out.print(explanation.concat(": "));
			 if(aStack.empty())
				 System.out.print("Empty");
			 else
				 for(int i=0; i<aStack.size();i++) System.out.print(aStack.elementAt(i)+" ");
			 System.out.println();				 
			}
		catch(Exception e){
			System.out.println("Error in StackPrint");
		
		}
	}
	
	//! Operator precedence; a higher value binds tighter.
	// ( and ) 1; | alternative 2; + concatenation 3; * zero or more 4.
	private int precedence(char aChar){
		// An operator on the stack with equal or higher precedence is applied before the new one
		// is pushed, so chains group from the left: "a|b+c" is a|(b+c). Any other character gets
		// 0.
		if (aChar=='(') return 1;
		else if(aChar==')') return 1;
		else if(aChar=='|') return 2;
		else if(aChar=='+') return 3;
		else if(aChar=='*') return 4;
		else return 0;	
		
	}
	
	/**
	 * Each operand takes five stack entries, pushed in the order first, last, exp_pos, follow,
	 * epsilon, so they are popped in reverse. '|' and '+' pop the right operand first, then the
	 * left one. Exactly one combined operand is pushed back.
	 */
	private void applyOperator(Character operator, Stack operands){
		 if(operator.charValue()=='|'){
			Boolean epsilon2 = (Boolean)operands.pop();	
			HashSet[] follow2 = (HashSet[])operands.pop();
			HashSet exp_pos2 = (HashSet)operands.pop();
			HashSet last2= (HashSet)operands.pop();
			HashSet first2= (HashSet)operands.pop();
			Boolean epsilon1 = (Boolean)operands.pop();
			HashSet[] follow1 = (HashSet[])operands.pop();
			HashSet exp_pos1 = (HashSet)operands.pop();
			HashSet last1= (HashSet)operands.pop();
			HashSet first1= (HashSet)operands.pop();
			// Alternation: the result's positions are the union of both sides, and it matches the
			// empty word if either side does.
			for(int i=0;i<follow2.length;i++){
				if(exp_pos2.contains(new Integer(i))) follow1[i]=(HashSet)follow2[i].clone();
			}
			first1.addAll(first2);
			last1.addAll(last2);
			exp_pos1.addAll(exp_pos2);
			if(epsilon1==false && epsilon2==false) epsilon1=new Boolean(false);
			else epsilon1=new Boolean(true);
			operands.push(first1);
			operands.push(last1);
			operands.push(exp_pos1);
			operands.push(follow1);
			operands.push (epsilon1);
			
			}
		else if(operator.charValue()=='+'){
			Boolean epsilon2 = (Boolean)operands.pop();	
			HashSet[] follow2 = (HashSet[])operands.pop();
			HashSet exp_pos2 = (HashSet)operands.pop();
			HashSet last2= (HashSet)operands.pop();
			HashSet first2= (HashSet)operands.pop();
			Boolean epsilon1 = (Boolean)operands.pop();
			HashSet[] follow1 = (HashSet[])operands.pop();
			HashSet exp_pos1 = (HashSet)operands.pop();
			HashSet last1= (HashSet)operands.pop();
			HashSet first1= (HashSet)operands.pop();
			// Concatenation: every last position of the left side may be followed by every first
			// position of the right side.
			for(int i=0;i<follow2.length;i++){
				if(exp_pos2.contains(new Integer(i))) follow1[i]=(HashSet)follow2[i].clone();
				if(last1.contains(new Integer(i))) follow1[i].addAll(first2);
			}
			// The right side's first positions are also first only if the left side can be empty.
			// The left side's last positions stay last only if the right side can be empty.
			if(epsilon1==true) first1.addAll(first2);
			if(epsilon2==true) last1.addAll(last2);
			else last1=(HashSet)last2.clone();
			exp_pos1.addAll(exp_pos2);
			if(epsilon1==true && epsilon2==true) epsilon1=new Boolean(true);
			else epsilon1=new Boolean(false);
			operands.push(first1);
			operands.push(last1);
			operands.push(exp_pos1);
			operands.push(follow1);
			operands.push (epsilon1);
				
		}
		else if(operator.charValue()=='*'){
			Boolean epsilon1 = (Boolean)operands.pop();
			HashSet[] follow1 = (HashSet[])operands.pop();
			HashSet exp_pos1 = (HashSet)operands.pop();
			HashSet last1= (HashSet)operands.pop();
			HashSet first1= (HashSet)operands.pop();	
			// Star: after a last position the operand can start again, and the result always
			// accepts the empty word.
			for(int i=0;i<follow1.length;i++){
				if(last1.contains(new Integer(i))) follow1[i].addAll(first1);
				
				}
			epsilon1 = new Boolean(true);
			operands.push(first1);
			operands.push(last1);
			operands.push(exp_pos1);
			operands.push(follow1);
			operands.push (epsilon1);
		}
		 
	}
	
	///// Construction method:
	//! Builds the automaton that decides whether a string matches the expression, in three steps:<br>
	// (1) parse the regular expression; <br>
	// (2) build the automaton state table; <br>
	// (3) minimize the automaton state table.
	//@param RegExp regular expression
	//@see #parse(String RegExp)
	//@see #buildAutomaton(String, HashSet, HashSet, HashSet, HashSet[],Boolean)
	//@see #minimize()
	public RegularExpression(String RegExp)throws WrongRegExp{
		init();
		parse(RegExp);
		minimize();
	}
	
	/////Parses the regular expression into first, last and follow position sets
	// and builds the automaton from them.<br>
	// The start state of the automaton is states.get(0) with stopStates[0].<br>
	//@param RegExp regular expression
	private void parse(String RegExp) throws WrongRegExp {		
		// A position is the index of its character in RegExp, and index stays equal to that index
		// for the character at the front of tail. buildAutomaton relies on this when it reads
		// RegExp.charAt(position).
		String tail = RegExp;
		Stack operands = new Stack();
		Stack operators = new Stack();
		// There is one slot per character of RegExp. Only literal characters get a set; operator,
		// parenthesis and EPSILON slots stay null and get no state.
		HashSet [] follow = new HashSet[RegExp.length()];
		int index=0;
		while(tail.compareTo("")!=0)
		{
			Character ch = new Character(tail.charAt(0));
			try
			{
				if(ch.charValue()=='['){
					try{
						
						int beginPos=0;
						int endBlock;
						int backSlash;
						// Finds the closing ']'. A ']' preceded by an odd number of backslashes
						// does not close the block; for example "[a\]]" closes at index 4. With no
						// ']', indexOf gives -1 and charAt fails, which ends in the error below.
						do
						{
							endBlock=tail.indexOf(']',beginPos);
							int pos=endBlock-1;
							backSlash=0;
							while (tail.charAt(pos)=='\\')
							{
								pos--;
								backSlash++;
							}
							beginPos=endBlock+1;
						} while (backSlash%2 == 1);
						HashSet first = new HashSet();
						HashSet last = new HashSet();
						HashSet exp_pos = new HashSet();
						// one position for each character between the brackets
						for(int i=1;i<endBlock;i++)
						{
							index++;
							follow[index]=new HashSet();
							first.add(new Integer(index));
							last.add(new Integer(index));
							exp_pos.add(new Integer(index));
						}
						// index now points at the ']'.
						index++;
						Boolean epsilon= new Boolean(false);
						operands.push(first);
						operands.push(last);
						operands.push(exp_pos);
						operands.push(follow);
						operands.push (epsilon);
						// The ']' is left at the front of tail, so the shared step below skips it
						// and advances index past it.
						tail=tail.substring(endBlock);
					}
					catch(Exception e){
						
		 				
		 				throw new WrongRegExp("Error in [...] statement");
					}
				}
				else if(ch.charValue()=='(') operators.push(ch);
				else if(ch.charValue()==')'){
					Character operation;
					do 
					{
						// A ')' with no matching '(' pops an empty stack, and that is reported as
						// a wrong expression.
						operation = (Character)operators.pop();
						if (operation.charValue() != '(') applyOperator(operation, operands);
					} while (operation.charValue() != '(');
					
				} 
				else if((ch.charValue())=='|'|| ch.charValue()=='+' ||ch.charValue()=='*')
				{	
					if(!(operators.empty())&& precedence(((Character)operators.peek()).charValue())>= precedence(ch.charValue()))
					{
						// Stops at '(' so that a group is only closed by its ')'.
						while (!(operators.empty()) && precedence(((Character)operators.peek()).charValue())>= precedence(ch.charValue()) && ((Character)operators.peek()).charValue()!='(')
						{
							Character operation = (Character)operators.pop();
							applyOperator(operation, operands);
						}
						operators.push(ch);
					}
					else operators.push(ch);
				}
				else if (ch.compareTo(EPSILON)==0)
				{
					/////Empty word (epsilon): no position, matches the empty string.
					HashSet first = new HashSet();
					HashSet last = new HashSet();
					HashSet exp_pos = new HashSet();
					// No position here, so no state is created for this character.
					follow[index]=null;
					Boolean epsilon= new Boolean(true);
					operands.push(first);
					operands.push(last);
					operands.push(exp_pos);
					operands.push(follow);
					operands.push (epsilon);
				}
				else 
				{	
					//////Single character: one position
					HashSet first = new HashSet();
					HashSet last = new HashSet();
					HashSet exp_pos = new HashSet();
					follow[index]=new HashSet();
					Boolean epsilon= new Boolean(false);
					first.add(new Integer(index));
					last.add(new Integer(index));
					exp_pos.add(new Integer(index));
					operands.push(first);
					operands.push(last);
					operands.push(exp_pos);
					operands.push(follow);
					operands.push (epsilon);
				}
			}
			catch(Exception e){
				tail="";
				
				throw new WrongRegExp(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Error_in_Regular_Expression")+RegExp);
			}
			
			tail=tail.substring(1);
			index++;

		}
		// Operators left on the stack are applied from the top.
		while (!(operators.empty()))
		{
			Character operation = (Character)operators.pop();
			applyOperator(operation, operands);	
		}
		// The remaining top five entries form the operand for the whole expression.
		Boolean epsilon = (Boolean)operands.pop();	
		follow = (HashSet[])operands.pop();
		HashSet exp_pos = (HashSet)operands.pop();
		HashSet last= (HashSet)operands.pop();
		HashSet first= (HashSet)operands.pop();
		try {
			buildAutomaton(RegExp,first, last,exp_pos, follow, epsilon);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WrongRegExp(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Error_in_regular_expression:")+RegExp);
		}
	}
	
	
	//!  Create the automaton state table.
	// Each state is a HashMap from an input character to the next state. <br>
	// The states reached by the last positions become STOP states; if the
	// expression accepts the empty word, the start state is a STOP state too. <br>
	//@param RegExp regular expression<br>
	//@param first first positions<br>
	//@param last last positions<br>
	//@param exp_pos<br> 
	//@param follow HashSet[]<br>
	//@param epsilon Boolean<br>
	//@see #minimize()<br>
	
	private void buildAutomaton(String RegExp,HashSet first, HashSet last, HashSet exp_pos, HashSet[] follow, Boolean epsilon) throws WrongRegExp {
		Vector automaton=new Vector();
		// State 0 is the start state. Every other state stands for the set of positions that may
		// have been read last, and stateTOstate maps such a set to its state. Example "a+b":
		// first={0}, follow[0]={2}, last={2}, giving 0-a->1, 1-b->2, with stop state 2.
		HashMap state;
		HashMap stateTOstate=new HashMap();
		Vector statePositions=new Vector();
		stateTOstate.put(new HashSet(), new Integer(0));
		statePositions.add(new HashSet());
		automaton.add(new HashMap());
		Iterator it;
		
		
		////Start: Create automaton state table
		for (int s=0;s<automaton.size();s++){
			state=(HashMap)automaton.get(s);
			HashSet read=(HashSet)statePositions.get(s);
			HashSet next=new HashSet();
			if (s==0) next.addAll(first);
			it=read.iterator();
			while (it.hasNext()) next.addAll(follow[((Integer)it.next()).intValue()]);
			HashMap targets=new HashMap();
			it=next.iterator();
			while (it.hasNext()){
				Integer index=(Integer)it.next();
				Character c=new Character(RegExp.charAt(index.intValue()));
				if (!targets.containsKey(c)) targets.put(c,new HashSet());
				((HashSet)targets.get(c)).add(index);
			}
			it=targets.keySet().iterator();
			while (it.hasNext()){
				Character c=(Character)it.next();
				HashSet target=(HashSet)targets.get(c);
				if (!stateTOstate.containsKey(target)){
					stateTOstate.put(target,new Integer(automaton.size()));
					statePositions.add(target);
					automaton.add(new HashMap());
				}
				state.put(c,stateTOstate.get(target));
			}
		}
		
		//End:Create automaton state table
		boolean stop [] = new boolean[automaton.size()];
		it=last.iterator();
		for (int i=0;i<automaton.size();i++) stop[i]=false;
		while(it.hasNext()){
			Object lastpos=it.next();
			for (int i=1;i<automaton.size();i++) if (((HashSet)statePositions.get(i)).contains(lastpos)) stop[i]=true;
		}
		// The start state accepts only if the whole expression accepts the empty word.
		if (epsilon==true) stop[0]=true;	
		states=(Vector)automaton.clone();
		stopStates=stop.clone();
	}
	
	
	//! Minimize the automaton.
	// Merges states until the number of states no longer changes.
	//@see #partitionStates() 
	private void minimize() throws WrongRegExp{
		// Each pass only merges states whose transition maps are identical. Renumbering can make
		// more maps identical, so passes repeat until the state count stops falling.
		int temp;
		try {
			do{
				temp=states.size();
				partitionStates();
			} while (temp!=states.size());
		} catch (Exception e) {
			
			throw new WrongRegExp(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Error_in_Regular_Expression"));
		}
}
	

	//! Merge states with equal stop flags and equal transitions into one state,<br>
	// then rebuild states and stopStates from the merged states.
	
	private void partitionStates (){
		Vector automaton=new Vector(states);
		boolean stop []=stopStates;
		HashSet cluster=new HashSet();
		// Stop and non-stop states never share a class, so every member of a class has the same
		// stop flag.
		HashSet subcluster1 =new HashSet(); // stop states
		HashSet subcluster2 =new HashSet(); // other states
		for (int i=0; i<automaton.size();i++)
			if (stop[i]==true) subcluster1.add(new Integer(i));
			else subcluster2.add(new Integer(i));
		cluster.add(subcluster1);
		cluster.add(subcluster2);
		int oldClusterCount;
		Iterator it;
		//Split the clusters until their number no longer changes.
		do{
			oldClusterCount=cluster.size();
			it=cluster.iterator();
			HashSet newcluster = new HashSet();
			while(it.hasNext())
			{	
				HashSet subcluster = (HashSet) it.next();
				Iterator innerit = subcluster.iterator();
				subcluster1=new HashSet();
				subcluster2=new HashSet();
				Integer baseIndex;
				HashMap base = null;
				while (innerit.hasNext()){
					// The first state taken from a class is its reference; the others stay with it
					// only if their maps are equal. A class is split at most in two per round, so
					// the rounds repeat until the class count is stable.
					if (subcluster1.isEmpty()) {
						baseIndex = (Integer)innerit.next();
						base = (HashMap) automaton.get(baseIndex);
						subcluster1.add(baseIndex);
					}
					else {
						Integer lookIndex=(Integer)innerit.next();
						HashMap look=(HashMap)automaton.get(lookIndex);
						// HashMap.equals compares characters and target state numbers, not target
						// classes.
						if (base.equals(look)) subcluster1.add(lookIndex);
						else subcluster2.add(lookIndex);
					}
				}
				if (!subcluster1.isEmpty()) newcluster.add(subcluster1);
				if (!subcluster2.isEmpty()) newcluster.add(subcluster2);
			}
			
			cluster=(HashSet)newcluster.clone();	
		}
		while (oldClusterCount!=cluster.size());
		//The cluster holding state 0 becomes the new start state.
		Vector cluster_vector=new Vector();
		// Slot 0 is reserved for the class of old state 0, so the start state keeps number 0.
		cluster_vector.add(null);
		int vector_index=1;
		it=cluster.iterator();
		while (it.hasNext()){
			HashSet subcluster =(HashSet) it.next();
			if (subcluster.contains(new Integer(0)))
				cluster_vector.set(0,subcluster);
			else{
				cluster_vector.add(vector_index,subcluster);
				vector_index++;
			}
		}
		boolean minStop [] = new boolean[cluster_vector.size()];
		Vector minFDA=new Vector();
		for (int i=0; i<cluster_vector.size();i++) minFDA.add(new HashMap());
		for (int j=0; j<automaton.size();j++){
			for (int i=0; i<cluster_vector.size();i++){ //找出状态j所在的等价类（clusterVector）
				if (((HashSet)cluster_vector.get(i)).contains(new Integer(j))) {
					vector_index=i;
					break;
				}
			}
			HashMap oldMap= (HashMap)automaton.get(j);
			HashMap newMap= (HashMap)minFDA.get(vector_index);
			// All members share the stop flag, so overwriting it per member is harmless.
			minStop[vector_index]=stop[j];
			it=oldMap.keySet().iterator();
			while (it.hasNext()){
				Character ch=(Character)it.next();
				Integer newfollow= (Integer)oldMap.get(ch);
				for (int i=0; i<cluster_vector.size();i++)
					if (((HashSet)cluster_vector.get(i)).contains(newfollow)) {
						vector_index=i; 
						break;
					}
				// Targets are renumbered to the index of the class that holds the old target.
				newMap.put(ch,new Integer (vector_index));	
			}
		}
		states=(Vector) minFDA.clone();
		stopStates=minStop.clone();
		
	}

	//!Checks whether the string matches this regular expression.
	/*
	// Returns true if it matches. Otherwise a PatternMatchException is thrown,
	// with the position of the first wrong character, or with the length of the
	// string if it ends too early.
	//@param pattern String
	//@return true if the string matches the expression
	*/
	public boolean matches(String pattern) throws PatternMatchException 
	{
		Vector automaton=new Vector(states);
		boolean stop []=stopStates;
		int state=0;
		HashMap map;
		// Never returns false: a character with no transition throws with its index, and input
		// that ends outside a stop state throws with the input length.
		for (int i=0;i<pattern.length();i++)
		{
		Character ch=new Character(pattern.charAt(i));
		map=(HashMap) automaton.get(state);
		if (map.containsKey(ch)) state=((Integer)map.get(ch)).intValue();
		else
		{
		 
		 throw new PatternMatchException(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Wrong_Character_at:_")+i);
		 
		} 
		}
		if (stop[state]) return true;
		else 
		{
		 
		throw new PatternMatchException(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("No_Character_at:_")+pattern.length());
	    
		}
	}
	
	//! Returns the characters allowed after the given string.
	// EPSILON is included if the string itself matches the expression.
	// If the string is not allowed, a FittingException is thrown.
	/*
	//@param pattern String
	//@return HashSet allowed characters
	*/
	public HashSet getExpectedChars(String pattern) throws FittingException 
	{
		return getExpectedCharsAt(pattern,pattern.length());
	}

	//! Returns the characters allowed at position pos of the string.
	// If the part of the string before pos is not allowed, a FittingException is thrown.
	/*
	//@param pattern String
	//@param pos int
	//@return HashSet allowed characters
	*/
	public HashSet getExpectedCharsAt(String pattern, int pos) throws FittingException
	{
		Vector automaton=new Vector(states);
		boolean stop []=stopStates;
		int state=0;
		HashMap map;
		try
		{
			map=(HashMap)automaton.get(state);
			// Walks the first pos characters from the start state. On a wrong character, the
			// exception carries the characters allowed at that point and the index i.
			for (int i=0;i<pos;i++)
			{
				
				Character ch=new Character(pattern.charAt(i));
				map=(HashMap) automaton.get(state);
				if (map.containsKey(ch)) state=((Integer)map.get(ch)).intValue();
				else 
				{
					 
					throw new FittingException(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Wrong_Character_at:_")+i,new HashSet(((HashMap) automaton.get(state)).keySet()),i);
				}
			} 
			HashSet next=new HashSet(((HashMap)automaton.get(state)).keySet());
			// EPSILON means the input may end here. It is added only when pos is the end of the
			// string.
			if (stop[state]==true&&pattern.length()==pos) next.add(EPSILON);
			return next;
		}
		catch(FittingException e)
		{
			throw e;
		}
		catch(Exception e){
			// A pos beyond the string length lands here, and the result is an empty set.
			e.printStackTrace();
		}
		return new HashSet();
	}
	
	/* ================= Prints the state table of a sample expression ==============
	*/
	public static void main (String [] args)
	{
		System.out.println("Program_started");
		
		try 
		{
			// Optional sign (EPSILON, '+' or '-'), a nonzero digit, then any digits. '+' outside
			// brackets is concatenation; "[+]" is the literal plus.
			RegularExpression exp = new RegularExpression("("+EPSILON+"|[+]|-)+[123456789]+"+DIGITS+"*");
			exp.printStates();
		} 
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		System.exit(0);
	}
}
