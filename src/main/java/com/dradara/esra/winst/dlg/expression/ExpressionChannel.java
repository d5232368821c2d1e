package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.esra.service.measurement.service.IExpressionChannel;
import com.dradara.esra.winst.dlg.ProgressListener;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelCannotBeMeasuredException;
import com.dradara.esra.winst.dlg.channelselection.ChannelSelectionHelper;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.IMeasurementData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * <p>Ein Kanal dessen Daten durch einen Ausdruck berechnet werden.
 * Die Daten des Ausdruckes kommen von anderen Kanaelen.</p>
 */
public class ExpressionChannel extends Channel implements IExpressionChannel,
        Serializable {
    /**
     * Changing this number makes previously serialized channels unreadable.
     */
    static final long serialVersionUID = 110;

    private Expression expression; // Expression of this channel

    /**
     * <code>true</code>, wenn man die Measured-Flag verändert: durch Setzen
     * der Flag, möchte man auch die Measured-Flag der Kanaele ändern, die
     * diese Flag hängen, wobei, wenn einen dieser Kanäle nicht die Flag setzen
     * kann, auch das Setzen der Measured-Flag des ersten Kanals schief gehen
     * muss.
     */
    private boolean isSetMeasured = false;

    /**
     * Only these four fields are written when serializing, so isRunning is never stored and a read
     * object starts with it false; the names must keep matching the field names or stored objects
     * lose those values.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("expression", Expression.class),
            new ObjectStreamField("isSetMeasured", Boolean.TYPE),
            new ObjectStreamField("isExpressionEditable", Boolean.TYPE),
            new ObjectStreamField("isConstant", Boolean.TYPE) };

    /**
     * Gespeichert sind, ob man schon mit dem Datenrechnen anfang das verhindern
     * dass man Kanal mehrfach Daten rechnet oder folgende Daten meldet.
     */
    private boolean isRunning = false;

    /**
     * Haelt fest, ob der Ausdruck signalbasiert, d. h. von den anderen
     * Ausdruecken abhängt, oder ob es ein konstanter Ausdruck ist.
     */
    private boolean isConstant = false;

    /**
     * Hält fest, ob der Ausdruck im Editor veraendert werden kann
     */
    private boolean isExpressionEditable = true;

    /**
     * Initialisiert ein neues leeres ExpressionChannel Object.
     */
    public ExpressionChannel() {
        super("ExpressionChannel");
    }

    /**
     * Initialisiert ein neues ExpressionChannel Object mit Namen und
     * Ausdruck-Object.
     * 
     * @param name
     *            Name des Kanals.
     * @param expression
     *            Ausdruck des Kanals.
     */
    public ExpressionChannel(String name, Expression expression) {
        super(name);
        this.expression = expression;
    }

    /**
     * Handelt es sich um einen Ausdruck der editierbar ist?
     * 
     * @return isExpressionEditable
     */
    public boolean isExpressionEditable() {
        return isExpressionEditable;
    }

    /**
     * Setzt die isExpressionEditable Eigenschaft
     * 
     * @param isExpressionEditable
     *            Eigenschaft
     */
    public void setIsExpressionEditable(boolean isExpressionEditable) {
        this.isExpressionEditable = isExpressionEditable;
    }

    /**
     * Setzt den Ausdruck dieses Kanals.
     * 
     * @param expression
     *            Ausdruck-Object des Kanals.
     */
    public void setExpression(Expression expression) {
        this.expression = expression;
    }

    /**
     * Ermittelt den Ausdruck dieses Kanals.
     * 
     * @return Ausdruck-Object des Kanals.
     */
    public Expression getExpression() {
        return expression;
    }

    /**
     * Bindet Ausdruck.
     * 
     * @throws Exception
     */
    public void bindExpression() throws Exception {
        // updateConstant reads the dependency set, so it has to run after bind.
        getExpression().compile(this);
        updateConstant();
    }

    /**
     * Setzt die Measured-Flag erneut, damit die Dependency-Kanaele
     * abgeglichen werden, und stellt die Auswahl von Hand wieder her.
     * 
     * @throws ChannelCannotBeMeasuredException
     */
    @Override
    public void validateConfiguration() throws ChannelCannotBeMeasuredException {
        // Setting the measured flag again may change the by-hand selection, which is saved and
        // restored around the call.
        boolean old = isSelectedByHand();
        setMeasuredBy(isMeasured(), null);
        setSelectedByHand(old);
    }

    /**
     * Gehoert der geaenderte Kanal zu den Abhaengigkeiten des Ausdrucks,
     * wird der kompilierte Ausdruck verworfen.
     * 
     * @param ch
     *            Der geaenderte Kanal.
     * @param forRemove
     *            <code>true</code> wenn der Kanal entfernt werden soll
     */
    @Override
    protected void notifyUserChanged(Channel ch, boolean forRemove) {
        Expression e = getExpression();
        // A compiled expression that uses the changed channel is discarded. Null expression,
        // operation or dependency set leaves everything untouched.
        if (e != null && e.getOperation() != null
                && e.getFullDependency() != null
                && e.getFullDependency().contains(ch)) {
            e.clearCompiled();
        }
    }

    /**
     * Ersetzt das Ausdruck der Operation, und führt alle nötige Aktionen für
     * richtige Ersetzung aus.
     * 
     * @param e
     *            Das neue Ausdruck der Operation.
     */
    public void replaceExpression(Expression e) {
        // Users are copied into a separate list and notified before the expression is swapped, so
        // they see the change while the old expression is still in place.
        Vector<Channel> cloneMyUsers = new Vector<Channel>();
        if (hasUsers()) {
            collectUsers(cloneMyUsers);
        }

        notifyUsers(true, cloneMyUsers);

        expression = e;

        setModified(true);
    }

    /**
     * Meldet die Daten, für alle hängende Kaneäle, an seinem neuen Ausdruck.
     * 
     * @param ostream
     *            outputstream
     */
    public synchronized void sendSamples(MeasuredDataOutputStream ostream) {
        // Incremental update: computes only from this channel's last sample up to the earliest
        // last sample of the dependencies. It does nothing if that point is not later.
        Date sampleTime = null;
        Channel ch;
        Iterator it = expression.getDependency().iterator();
        while (it.hasNext()) {
            ch = (Channel) it.next();
            // frühesten letzten Zeitpunkt der Abhängigkeiten suchen
            sampleTime = earlierOf(sampleTime, ch.getLastSampleTime());
        }
        // es sind neue Samples vorhanden die noch nicht gerechnet sind
        if (sampleTime != null
                && sampleTime.getTime() > getLastSampleTime().getTime()) {
            List list = expression.getOperation().getDataBetween(
                    getLastSampleTime(), sampleTime);

            // Das letzte Sample rausnehmen von der Liste da es bereits von der
            // Channel wieder gemeldet wird
            if (list.size() > 1) {
                // A sample at or past sampleTime is dropped from the end; it is reported again
                // from that point later.
                Data data = (Data) list.get(list.size() - 1);
                if (data.getTimeStamp().getTime() >= sampleTime.getTime()) {
                    list.remove(list.size() - 1);
                }
            }

            // Das erste Sample rausnehmen von der Liste da es bereits von der
            // Channel wieder gemeldet wird
            if (list.size() >= 1) {
                Data data = (Data) list.get(0);
                // The first sample is dropped only if this channel already had data (last sample
                // time not 0). The very first sample at time 0 is therefore kept.
                if (data.getTimeStamp().getTime() <= getLastSampleTime()
                        .getTime() && getLastSampleTime().getTime() != 0) {
                    list.remove(0);
                }
            }

            // Without a stream the samples are recorded in the channel; with one they are written
            // to the stream.
            if (ostream == null) {
                recordList(list);
            } else {
                streamList(list, ostream);
            }

            if (list != null
                    && list.size() > 0
                    && MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(
                            this) != null) {
                MeasurementTransmitter
                        .getInstance()
                        .getConfiguration()
                        .getMeasuredDataOutputStream()
                        .getChannelInfo(this)
                        .setLastProcessedData(
                                (Data) list.get(list.size() - 1));
            }
        }
    }

    /**
     * Obergeordneter Kanal hat vermeldet, dass er das Laden beeendet hat,
     * wofür man seine Daten rechnen kann. Wir rechnen unsere Daten.
     */
    @Override
    public synchronized void onPostLoad() {
        sendData(null);
    }

    /**
     * Diese Methode holt Daten der Abhaengigen Kaneale und meldet Daten nach
     * sich.
     * 
     * @param ostream
     *            outputstream
     */
    public synchronized void sendData(MeasuredDataOutputStream ostream) {
        computeData(ostream, (ProgressListener) null);
    }

    public synchronized void computeData(MeasuredDataOutputStream ostream,
            ProgressListener view) {
        // isRunning stops a second computation while one is running, including re-entry through
        // onPostLoad of dependencies that depend on this channel. Constant channels compute
        // nothing, because their data comes straight from the operation.
        if (isRunning || isConstant()) {
            return;
        }

        // Laufindex ueber die abhaengigen Kanaele
        int i;

        // aktueller Zeitpunkt
        Date iterTime = new Date(0);

        // Anfang des aktuellen Schritts
        Date lastIterTime;

        // Endzeitpunkt die Daten zu berechnen
        Date sampleTime = null;

        // Abhaengige Kanaele
        Vector vData;

        // Leseposition je Zeitreihe
        int[] indizes;

        // Zeitpunkt nach und nach geschrumpft;
        // gebraucht um die Abhaengigen Daten zu holen.
        long lastMinDate;

        // zeigt, ob die Zeitreihen schon zu ende sind.
        boolean hasMoreElement = false;
        // Minimale Zeitpunkt, die an den Kaneaelen zu finden sind.
        long minDate;

        // Wir verhindern, dass eine Nachrichtenschleife vorkommt, indem
        // überprüfen ob wir schon Daten am Rechne sind, -und ob wir schon mit
        // dem Datenrechnen angefang sind.
        isRunning = true;

        try {
            // Kanal hat schon Daten: nichts zu berechnen.
            if (getLastSampleTime().getTime() != 0) {
                return;
            }

            Channel ch;
            Data data = null;

            // Suche die Endzeitpunkt; (in sampleTime) ...
            Iterator it = expression.getDependency().iterator();
            // Wir fangen mit dem Datenrechnen an, indem die Daten der
            // abhaengigen Kanaele gemeldet wurden.
            if (it.hasNext()) {
                while (it.hasNext()) {
                    ch = (Channel) it.next();
                    // Abhaengige Ausdrucks-Kanaele zuerst berechnen.
                    if (ch instanceof ExpressionChannel) {
                        ((ExpressionChannel) ch).onPostLoad();
                    }
                    // The end point is the earliest last sample among the dependencies, so data is
                    // computed only where every input has data. For example, inputs ending at
                    // 25000 and 40000 give 25000.
                    sampleTime = earlierOf(sampleTime, ch.getLastSampleTime());
                }
            }

            // Falls der Kanal inzwischen schon Daten hat, wird nur der
            // aktuelle Wert gemeldet.
            if (getLastSampleTime().getTime() != 0) {
                if (getLastSampleTime().getTime() > 0) {
                    data = getDataAt(getLastSampleTime());
                    if (data != null
                            && MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream()
                                    .getChannelInfo(this) != null) {
                        MeasurementTransmitter
                                .getInstance()
                                .getConfiguration()
                                .getMeasuredDataOutputStream()
                                .getChannelInfo(this)
                                .setLastProcessedData(
                                        data);
                    }
                }
                return;
            }

            // Keine Abhaengigkeit mit Daten: nichts zu berechnen.
            if (sampleTime == null) {
                return;
            }
            // Ohne berechnete Daten wird NoData gemeldet.
            data = new NoData(sampleTime);

            // Wir fangen mit dem Datenrechnen an...
            if (expression.isRecursive()) {
                // Hier machen wir das Berechnen aller an rekursiv gebauten
                // Ausdruecken.
                vData = new Vector();
                it = expression.getDependency().iterator();
                while (it.hasNext()) {
                    vData.add(it.next());
                }
                LinkedList<List> vData2 = new LinkedList<List>();

                i = 0;
                indizes = new int[vData.size()];
                // Soll anfang mit Zeitpunkt null berechnen;
                lastMinDate = 0;
                // Steps of 10 s up to sampleTime. For sampleTime 25000 the window ends are 10000,
                // 20000 and then 25000, after clamping by earlierOf.
                while (sampleTime.getTime() > iterTime.getTime()) {
                    iterTime.setTime(iterTime.getTime() + 10000);
                    // Wir berechnen immer in 10000-milisekunde Schritten, usw
                    // . bis das letzte Sample-Zeitiopunkt erreicht ist.

                    iterTime = earlierOf(sampleTime, iterTime);
                    // The window end never goes back behind the last timestamp already evaluated
                    // by the merge below.
                    iterTime
                            .setTime(Math.max(lastMinDate, iterTime.getTime()));
                    if (view != null) {
                        // Progress is the window end as a share of the end point; 10000 of 25000
                        // gives 40.
                        view
                                .setPercent((int) (((double) iterTime.getTime() / (double) sampleTime
                                        .getTime()) * 100));
                    }
                    vData2.clear();
                    for (i = 0; i < vData.size(); i++) {
                        vData2.add(((Channel) vData.get(i))
                                .getDataBetween(new Date(lastMinDate),
                                        iterTime));
                        indizes[i] = 0;
                    }
                    hasMoreElement = false;
                    minDate = Long.MAX_VALUE;

                    // Merges the timestamps of all dependencies in order. Each distinct timestamp
                    // is evaluated once, and every list that has a sample at that timestamp is
                    // advanced together.
                    do {
                        hasMoreElement = false;
                        minDate = Long.MAX_VALUE;
                        /*
                         * Wir suchen ob es noch die Daten an den Kaeneal zu
                         * lesen sind und zugleich so nehmen wir den kleinsten
                         * Zeitstempel
                         */
                        for (i = 0; i < vData.size(); i++) {
                            List l = vData2.get(i);
                            if (indizes[i] < l.size()) {
                                minDate = Math.min(minDate,
                                        ((Data) l.get(indizes[i]))
                                                .getTimeStamp().getTime());
                                hasMoreElement = true;
                            }
                        }
                        if (hasMoreElement) {
                            for (i = 0; i < vData.size(); i++) {
                                // Wir fuehren die Indizes ein
                                List l = vData2.get(i);
                                if (indizes[i] < l.size()
                                        && ((Data) l.get(indizes[i]))
                                                .getTimeStamp().getTime() == minDate) {
                                    indizes[i]++;
                                }
                            }

                            // lastMinDate of 0 lets the first timestamp be evaluated; after that,
                            // only strictly later timestamps produce output.
                            if (lastMinDate == 0 || minDate > lastMinDate) {
                                List list = expression.getOperation()
                                        .getDataBetween(new Date(lastMinDate),
                                                new Date(minDate));
                                // Das letzte Sample rausnehmen von der Liste da
                                // es bereits von der Channel wieder gemeldet
                                // wird
                                if (list.size() > 1) {
                                    data = (Data) list.get(list.size() - 1);
                                    if (data.getTimeStamp().getTime() >= minDate) {
                                        list.remove(list.size() - 1);
                                    }
                                }
                                // Das erste Sample rausnehmen von der Liste da
                                // es bereits von der Channel wieder gemeldet
                                // wird
                                if (list.size() > 1) {
                                    // A first sample before the range start is dropped, because it
                                    // belongs to the previous range.
                                    data = (Data) list.get(0);
                                    if (data.getTimeStamp().getTime() < lastMinDate) {
                                        list.remove(0);
                                    }
                                }
                                if (ostream == null) {
                                    recordListAndNotify(list, false);
                                } else {
                                    streamListAndNotify(list, ostream, false);
                                }
                                if (list.size() > 0) {
                                    data = (Data) list.get(list.size() - 1);
                                }
                            }
                            // the old minDate value is now the lastRead
                            // value
                            lastMinDate = minDate;
                        }
                    } while (hasMoreElement);
                }
            } else {
                // Einfache Berechnung, im 10000ms, d.h. 10s Schritten....
                lastIterTime = new Date(0);
                // Non-recursive expressions are evaluated in fixed 10 s windows from 0, each
                // starting where the previous one ended. For example, 0–10000, 10000–20000,
                // 20000–25000.
                while (sampleTime.getTime() > iterTime.getTime()) {
                    lastIterTime.setTime(iterTime.getTime());
                    iterTime.setTime(iterTime.getTime() + 10000);

                    iterTime = earlierOf(sampleTime, iterTime);
                    if (view != null) {
                        view
                                .setPercent((int) (((double) iterTime.getTime() / (double) sampleTime
                                        .getTime()) * 100));
                    }
                    List list = expression.getOperation().getDataBetween(
                            lastIterTime, iterTime);
                    // das letzte Datum pruefen
                    if (list.size() > 1) {
                        data = (Data) list.get(list.size() - 1);
                        // in diesem fall wrueden wir ein Datum mehrere male
                        // melden...
                        if (data.getTimeStamp().getTime() >= iterTime.getTime()) {
                            list.remove(list.size() - 1);
                        }
                    }
                    // hole das 1te Element von der Liste
                    if (list.size() > 1) {
                        data = (Data) list.get(0);
                        // in diesem Fall wuerden wir ein Datum mehrere male
                        // melden...
                        if (data.getTimeStamp().getTime() < lastIterTime
                                .getTime()) {
                            list.remove(0);
                        }
                    }
                    if (ostream == null) {
                        recordListAndNotify(list, false);
                    } else {
                        streamListAndNotify(list, ostream, false);
                    }
                    if (list.size() > 0) {
                        data = (Data) list.get(list.size() - 1);
                    }
                }
            }

            // Publishes the last emitted sample, or the NoData at sampleTime if no step emitted
            // anything.
            if (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(this) != null) {
                MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(this).setLastProcessedData(data);
            }
        } finally {
            // Cleared on every exit, including the early returns and exceptions, so later
            // computations are not blocked.
            isRunning = false;
        }
    }

    /**
     * Bei konstantem Ausdruck kommen die Daten direkt aus der Operation.
     * 
     * @see com.dradara.esra.winst.dlg.channelselection.Channel#getDataBetween(java.util.Date,
     *      java.util.Date)
     */
    @Override
    public List getDataBetween(Date start, Date end) 
    {
        List l = null;

        if (isConstant()) {
            l = expression.getOperation().getDataBetween(start, end);
            // A single drawable value from a constant expression is duplicated with the timestamp
            // end. The range then has two points and can be drawn across the whole interval; the
            // clone leaves the original sample unchanged.
            if (l.size() == 1 && l.get(0) instanceof DrawableData) {
                Data d = ((IMeasurementData) l.get(0)).cloneData();
                d.setTimeStamp(end);
                l.add(d);
            }
        } else {
            l = super.getDataBetween(start, end);
        }

        return l;
    }

    /**
     * Holt die einzelnen Daten zwischen start und end
     * 
     * @param start Anfangspunkt
     * @param end Endpunkt
     * @return Liste von Daten
     */
    @Override
    public List getDataBetween2(Date start, Date end) {
        List l = null;

        if (isConstant()) {
            l = expression.getOperation().getDataBetween(start, end);
            // Same duplication as in getDataBetween for the single-sample case.
            if (l.size() == 1 && l.get(0) instanceof DrawableData) {
                Data d = ((IMeasurementData) l.get(0)).cloneData();
                d.setTimeStamp(end);
                l.add(d);
            }
        } else {
            l = super.getDataBetween2(start, end);
        }

        return l;
    }

    /**
     * @see com.dradara.esra.winst.dlg.channelselection.Channel#getDataAt
     *                                                  (java.util.Date)
     */
    @Override
    public Data getDataAt(Date sampleTime) {
        // A constant has the same value at every time, so only a short range from 0 is queried.
        // The base lookup is used if it returns nothing.
        if (isConstant()) {
            // beschraenkt die Abfrage auf einen kurzen Zeitraum
            List<Data> l = expression.getOperation()
                    .getDataBetween(new Date(0), new Date(100));
            if (l.size() > 0) {
                return l.get(0);
            }
        }
        return super.getDataAt(sampleTime);
    }

    /**
     * Setzt Kanal als einen gemeldeten Kanal, und zugleich seiner
     * Dependency-Kaneäle.
     * 
     * @param measure
     *            <code>true</code> wenn Kanal gemeldet wird.
     * @param by
     *            Der Kanal, der die Aenderung der Measured-Flag ausloest.
     * @throws ChannelCannotBeMeasuredException
     *             Wenn einer der Dependency-Kanaele nicht gemeldet werden
     *             kann.
     */
    @Override
    public void setMeasuredBy(boolean measure, Channel by)
            throws ChannelCannotBeMeasuredException {
        // Guard against re-entry: measureExpression sets the flag on the dependencies, and that
        // can lead back to this channel; the finally block clears the guard even when an exception
        // is thrown.
        if (!isSetMeasured) {
            try {
                isSetMeasured = true;
                // When measuring, dependencies are set first so that a failing dependency stops
                // this channel from being flagged. When unmeasuring, this channel goes first, and
                // dependencies are released only if the base class really cleared the measured
                // flag.
                if (measure) {
                    measureExpression(measure, true, by);
                    super.setMeasuredBy(measure, by);
                } else {
                    super.setMeasuredBy(measure, by);
                    if (!measured) {
                        measureExpression(measure, true, by);
                    }
                }
            } finally {
                isSetMeasured = false;
            }
        }
    }

    /**
     * Calls the base implementation directly, past the isSetMeasured guard, so a dependency that
     * is already inside its own setMeasuredBy still gets its flag set.
     */
    private void propagateMeasure(boolean measured, Channel by)
            throws ChannelCannotBeMeasuredException {
        super.setMeasuredBy(measured, by);
    }

    /**
     * Binds the expression only when primary is true, rejects constant recursive expressions, then
     * sets the flag on every dependency. If that fails while measuring, the dependencies already
     * set are reset and the exception is rethrown.
     */
    private void measureExpression(boolean measured, boolean primary,
            Channel by) throws ChannelCannotBeMeasuredException {
        try {
            // Bind zu dieser Expression
            if (primary) {
                bindExpression();
            }
        }
        // Wenn der Ausdruck ungültig ist, sollte der Kanal nicht gemeldet werden koennen.
        catch (InvalidExpressionException iee) {
            throw new ChannelCannotBeMeasuredException(
                    MessageFormat
                            .format(
                                    KBResourceBundle
                                            .getBundle(
                                                    "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                            .getString(
                                                    "Channel:_<_getName()_>_cannot_be_measured:_"),
                                    getName()) + iee.getMessage());
        } catch (Exception e) {
            throw new ChannelCannotBeMeasuredException(
                    MessageFormat
                            .format(
                                    KBResourceBundle
                                            .getBundle(
                                                    "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                            .getString(
                                                    "Channel:_<_getName()_>_cannot_be_measured:_"),
                                    getName()) + e.getMessage());
        }

        // Holds only the dependencies already set, so a rollback touches nothing that was not
        // changed.
        HashSet selected = new HashSet();
        if (isConstant() && expression.isRecursive()) {
            throw new ChannelCannotBeMeasuredException(
                    MessageFormat
                            .format(
                                    KBResourceBundle
                                            .getBundle(
                                                    "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                            .getString(
                                                    "Channel:_<_getName()_>_cannot_be_measured:_"),
                                    getName())
                            + KBResourceBundle
                                    .getBundle(
                                            "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString(
                                            "Constant_expressions_cannot_use_last_operator."));
        }

        Channel ch;
        // Kept so that a failed measure leaves the modified flag as it was before.
        boolean oldModified = isModified();
        try {

            Iterator it = expression.getDependency().iterator();
            while (it.hasNext()) {
                ch = (Channel) it.next();
                if (ch instanceof ExpressionChannel) {
                    ((ExpressionChannel) ch).setMeasuredBy(measured, this);
                    ((ExpressionChannel) ch).propagateMeasure(measured, this);
                } else if (ch instanceof Channel) {
                    ch.setMeasuredBy(measured, this);
                }
                // This channel counts as modified as soon as any dependency is modified; the flag
                // is never cleared here.
                setModified(isModified() || ch.isModified());
                selected.add(ch);
            }

            it = expression.getDependency().iterator();
            while (it.hasNext()) {
                ch = (Channel) it.next();
                ChannelSelectionHelper.updateFolderSelection(ch.getContainer());
            }

        }
        // Wenn eine der abhängigen Channels nicht auf gemeldet gesetzt werden
        // kann, sollte die abhängige auch nicht auf gemeldet gesetzt werden koennen.
        catch (ChannelCannotBeMeasuredException cbm) {
            // Rollback happens only when measuring; on unmeasure the exception is passed on and no
            // state is restored.
            if (measured) {
                Iterator selIt = selected.iterator();
                while (selIt.hasNext()) {
                    ch = (Channel) selIt.next();
                    ch.setMeasuredBy(false, this);
                    ChannelSelectionHelper.updateFolderSelection(ch
                            .getContainer());
                }
                setModified(oldModified);
            }
            throw cbm;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constant when there are no dependencies, or when every dependency is a constant
     * ExpressionChannel. Any other channel type makes it non-constant. The dependencies' flags are
     * read as they are, so they must be bound first.
     */
    private void updateConstant() {
        Iterator it = expression.getDependency().iterator();

        isConstant = false;
        if (!it.hasNext()) {
            isConstant = true;
        } else {
            isConstant = true;
            while (it.hasNext() && isConstant) {
                Object o = it.next();
                // Konstant nur, wenn alle Abhaengigkeiten konstante
                // ExpressionChannels sind
                if (o instanceof ExpressionChannel) {
                    if (!((ExpressionChannel) o).isConstant()) {
                        isConstant = false;
                    }
                } else {
                    isConstant = false;
                }
            }
        }
    }

    public boolean isConstant() {

        return isConstant;
    }

    /**
     * Ermittelt den Datentyp der vom Kanal zurueckgegeben wird
     * 
     * @see com.dradara.esra.winst.dlg.channelselection.Channel#getDataType()
     */
    @Override
    public int getDataType() {
        // Returns 0 when there is no expression or operation.
        int dataType = 0;
        if (expression != null && expression.getOperation() != null)
            dataType = expression.getOperation().getDataType();

        return dataType;
    }

    /**
     * A null date counts as unknown, and the other one is returned. If both times are equal, d2 is
     * returned. The result is one of the arguments itself.
     */
    private Date earlierOf(Date d1, Date d2) {
        if (d2 == null) {
            return d1;
        } else if (d1 == null) {
            return d2;
        } else {
            return d1.getTime() < d2.getTime() ? d1 : d2;
        }
    }

    @Override
    public void resetDataSource() {
        // Shares the isRunning guard with computeData, so the data source is not reset during a
        // computation, and a reset cannot re-enter itself.
        if (isRunning) {
            return;
        }

        isRunning = true;
        try {
            if (expression != null) {
                IDataSource dataSource = expression.getOperation();

                if (dataSource != null) {
                    dataSource.resetDataSource();
                }
            }
        } finally {
            isRunning = false;
        }
    }

    @Override
    public Date getLastSampleTime() {
        // Constant channels report the data store's latest time, so they always appear up to date.
        // A new Date is returned, so callers cannot change the store's value through it.
        if (isConstant() && MeasurementTransmitter.getInstance().getConfiguration() != null
                && MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null) {
            return new Date(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream()
                    .getLatestTimeDate().getTime());
        }

        return super.getLastSampleTime();
    }

    /**
     * Ueberschreibt die Methode der uebergeordneten Klasse um stattdessen
     * die Funktion fuer die Datenpunktbeschreibung bereitzustellen.
     * @return List mit Strings fuer Ueberschriften und Inhalte
     */
    @Override
    protected LinkedList<String> getTooltipRows() {
        LinkedList<String> list = super.getTooltipRows();
        String expression = this.getExpression().getExpressionText().trim();
        // Every "<" is replaced, so the tooltip's HTML display does not read it as the
        // start of a tag.
        if (expression.indexOf("<") != -1) {
            expression = expression.replace("<", "&lt;");
        }
        list
                .add(KBResourceBundle
                        .getBundle(
                                "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                        .getString("Expression__"));
        list.add(expression);

        return list;
    }
};
