/*
 * Models an event with a multilingual name, a 4- or 7-character code, a priority, a permission,
 * text fields, set and reset times, and an XML node. A static counter hands out IDs, so each
 * construction through the four-argument constructor takes the next free ID. equals, hashCode and
 * compareTo rely only on that ID. Text getters turn a missing MlsString into an empty string,
 * while the name getters and getCommentXPath return null instead.
 */
package com.dradara.data;

import com.dradara.util.MlsString;

import org.w3c.dom.Node;

public class Event implements Comparable<Event> {
    private int id;
    private MlsString name = null;
    private char[] code;
    private int priority;
    private Permission permission;
    private String eventCode;
    private MlsString description = null;
    private MlsString troubleshooting = null;
    private MlsString comment = null;
    private BSWConfigFeature feat = null;
	private boolean applicationEvent;
    private boolean used = true;
    private Node xmlElement;

    private int setTime;
	private int resetTime;
	
	public int getSetTime() {
		return setTime;
	}

	public void setSetTime(int setTime) {
		this.setTime = setTime;
	}

	public int getResetTime() {
		return resetTime;
	}

	public void setResetTime(int resetTime) {
		this.resetTime = resetTime;
	}
        
    public Event(){
        
    }
    
    public BSWConfigFeature getFeat() {
		return feat;
	}
    
    public boolean isUsed() {
        return used;
    }
    public void setUsed(boolean used) {
        this.used = used;
    } 
    /**
     * Shared by all Event instances: this is the ID the next event built by the four-argument
     * constructor will take.
     */
    private static int firstUnusedID = 0;

    public Event(MlsString n, char[] c) {
        this(n, c, DEFAULT_PRIORITY, new Permission());
    }

    public Event(MlsString n, char[] c, int id) {
        this(n, c, DEFAULT_PRIORITY, new Permission());
        this.id = id;
        // The delegated constructor already took firstUnusedID and incremented it, so the
        // decrement undoes that step, and the counter then moves past the explicit id if needed.
        // Example: with the counter at 5, new Event(n, c, 9) first takes 5 and leaves 6, the
        // decrement gives 5, and since 9 >= 5 the counter becomes 10.
        firstUnusedID--;
        if(id >= firstUnusedID)
            firstUnusedID = id+1;
    }

    public Event(MlsString n, char[] c, int prio, Permission p) {
        name = n;
        // A code array of length 7 keeps seven characters and any other length keeps four. An
        // array shorter than four characters raises ArrayIndexOutOfBoundsException in the copy
        // loop below.
        if(c.length == 7)
            code = new char[] {' ', ' ', ' ', ' ', ' ', ' ', ' '};
        else
            code = new char[] {' ', ' ', ' ', ' '};
        
        for(int i = 0 ; i < code.length; i++) {
            code[i] = c[i];
        }
        priority = prio;
        if (p == null) {
            permission = new Permission();
        } else {
            permission = p;
        }
        
        /*	use the global firstUnusedID as the local ID
         */
        id = firstUnusedID++;
        
        /**
         * Every event has a code chiffre that is the second part of the whole
         * event code.
         */
        eventCode = String.copyValueOf( c, c.length - Event.STANDARD_CODE_LENGHT, Event.STANDARD_CODE_LENGHT);
    }

    public String getName() {
		String retName = null;
		if(name != null){
			retName = name.toString();
		}
		return  retName;
	}
	public String getOrigName() {
		String retName = null;
		if(name != null){
			retName = name.getOrigString();
		}
		return  retName;
	}

    public void setName(MlsString n) {
        name = n;
    }

    /**
     * Returns a copy, so callers cannot change the stored code through it.
     */
    public char[] getCode() {
        char[] c = new char[code.length];
        for(int i = 0 ; i < code.length; i++) {
            c[i] = code[i];
        }
        return c;
    }
    
    /**
     * Overwrites in place and keeps the current length. c must have at least that many characters,
     * and any extra characters are ignored. eventCode is not updated.
     */
    public void setCode(char[] c) {
        for(int i = 0 ; i < code.length; i++) {
            code[i] = c[i];
        }
        
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int prio) {
        priority = prio;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission perm) {
        permission = perm;
    }

    public void accept(Visitor v) {
        v.visitEvent(this);
        if (permission != null) {
            permission.accept(v);
        }
    }

    /**
     * Sorts in ascending ID order, matching equals, which also compares only IDs.
     */
    public int compareTo(Event e) {
        return id - e.getID();
    }

    public String getDescription() {
    	String retDescription = "";
		if(description != null){
			String temp = description.toString();
			if(temp != null){
				retDescription = temp;
			}
		}
    	return retDescription;
    }

    public void setDescription(MlsString d) {
        description = d;
    }

    public String getTroubleshooting() {
    	String retTroubleshooting = "";
		if(troubleshooting != null){
			String temp = troubleshooting.toString();
			if(temp != null){
				retTroubleshooting = temp;
			}
		}
    	return retTroubleshooting;
    }

    public void setTroubleshooting(MlsString t) {
        troubleshooting = t;
    }

    public String getComment() {
    	String retComment = "";
    	if(comment != null){
    	  String temp = comment.toString();
		    if(temp != null){
		      retComment = temp;
		    }
		  }
		  return retComment;
  	}
  
    public String getCommentXPath() {
      String retComment = null;
      if(comment != null){
        retComment = comment.getXPath();
      }
      return retComment;
    }

    public String getOrigComment() {
  		String retComment = "";
  		if(comment != null){
  			String temp = comment.getOrigString();
  			if(temp != null){
  				retComment = temp;
  			}
  		}
  		return retComment;
  	}

    public void setComment(MlsString c) {
		  comment = c;
	  }
	
	  /**
	   * The plain-string setters wrap the text in an MlsString with null as its first argument.
	   */
	  public void setDescription(String descr){
		  setDescription(new MlsString(null, descr));
	  }

	  public void setComment(String comm){
	      setComment(new MlsString(null, comm));
	  }

    /**
     * Handling text is stored as the troubleshooting text.
     */
    public void setHandling(String handl) {
        setTroubleshooting(new MlsString(null, handl));
    }

    public BSWConfigFeature getBSWConfigFeature() {
        return feat;
    }

    /**
     * EventHandler calls this when an event is added or the event list is replaced; getFeat and
     * getBSWConfigFeature both return this field.
     */
    protected void setBSWConfigFeature(BSWConfigFeature f) {
        feat = f;
    }

    public static final int DEFAULT_PRIORITY = 3;
    public int getID() {
        return id;
    }
    	/**
	 * Indicator, whether event is an application event.
	 */
	public boolean isApplicationEvent() {
		return applicationEvent;
	}
	
	/**
	 * Get the name of the board, which triggers this event.
	 * @return The name of the board triggering the event.
	 */
	public String getBoardName() {
		return BoardName;
	}

	public Node getXmlElement() {
		return xmlElement;
	}

    public void setXmlElement(Node xmlElement) {
        this.xmlElement = xmlElement;
    }



     /**
     * Returns the priority as "P" followed by its number for priorities 0 to 4.
     * @return the priority string, or "-" for any other priority
     */
    public String getPriorityAsString(){
        String retVal = "-";
        
        // Example: the default priority 3 yields P3, while 5 or -1 yields "-".
        if(this.getPriority()>=0 && this.getPriority()<=4){
            retVal = "P" + this.getPriority();
        }
        
        return retVal;
    }
        
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Event other = (Event) obj;
        if (this.id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Example: ID 2 gives 53*7+2 = 373.
        hash = 53 * hash + this.id;
        return hash;
    }

    /**
     * Holds the last four characters of the code array given to the four-argument constructor,
     * whatever its length. For example, a seven-character code ABC1234 yields 1234.
     */
    public String getEventCode() {
        return eventCode;
    }

	private String BoardName;
	
    private static int STANDARD_CODE_LENGHT = 4;
    
	public String toString() {
		return "event( name: " + name + " id: " + id + " used: " + used + " appEvent: " + applicationEvent;
	}
    
    
}
