package com.dradara.util.checker;

/**
 * mit der Klasse kann man Pruefen ob Bedingungen Erfuellt sind
 *
 * 
 * 
 */
public abstract class Checker {
    /**
     * Defaults to the simple class name, so a checker whose check() never sets cause still reports
     * its class.
     */
    protected String cause=getClass().getSimpleName();

    /**
     * implementieren -> prueft ob "getestete" Bedingung erfuellt ist,
     * zurueckgegebener Wert wird von allen Operatoren (and, or, not) verwendet
     * cause wird gesetzt
     * @return Bedingung erfuellt ?
     */
    abstract public boolean check();

    /**
     * gibt den Grund zurueck, warum die Bedingung NICHT erfuellt ist
     * @return Grund
     */
    public String getCause() {
        // For the and/or/not operators this reflects the most recent check() call, so read it only
        // after checking.
        return cause;
    }

    /**
     * setzt Grund warum die Bedingung NICHT erfuellt ist, cause wird in AndChecker in der Methode check() gesetzt
     * @param cause Grund
     */
    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * erzeugt Loop von "and-Verknuepfungen" (beliebig tiefe)
     * @param c Checker in Schleife
     * @return AndOperator der Verknuepfungen
     */
    public final Checker and(Checker... c){return new AndChecker(this, c);}

    /**
     *  erzeugt Loop von "or-Verknuepfungen" (beliebig tiefe)
     * @param c Checker in Schleife
     * @return OrOperator der Verknuepfungen
     */
    public final Checker or(Checker... c){return new OrChecker(this, c);}

    /**
     * erzeugt "not-Verknuepfung"
     * @return NotOperator
     */
    public final Checker not(){return new NotChecker(this);}
}
