/*
 * Shows a modal dialog with a progress bar, an optional description line, an estimated-time-left
 * line and, for cancelable phases, a cancel button. Callers split work into weighted phases with
 * setProgressPhases, then report phase-local percents, which setCurrentPhase and the phase-based
 * setPercent overloads map onto one overall 0-100 bar. Each bar change runs valueChanged, which
 * starts and refines a remaining-time estimate; once shown, a CountDown thread refreshes it every
 * second. Calls made off the event dispatch thread are re-posted with invokeLater. startProgress
 * shows the dialog, finishProgress hides and disposes it, and callers poll isCanceled to learn of
 * a cancel click.
 */
package com.dradara.util.progress;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJProgressBar;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class KBProgressBarDialog extends JDialog implements IProgressListener {
    protected KBJProgressBar progressBar = new KBJProgressBar();

    protected JLabel estimatedTimeLeft = new JLabel();

    protected JLabel descriptionLabel = new JLabel();

    private Action cancelAction = new CancelAction();

    /**
     * Start of the span the time estimate measures; reset by startProgressNow and resetTimeCalcTS.
     */
    private long startTime = System.currentTimeMillis();

    private boolean isRemainingTimeDisplayed = false;

    /**
     * Countdown thread that refreshes the time text; it exists only while the estimate is
     * displayed and is interrupted and cleared on reset or finish.
     */
    private CountDown cd = null;

    /**
     * Projected ms from startTime until the bar reaches 100, starting from fromPercentage; once
     * computed it is never below 1000.
     */
    private long estimatedTotalMillis;

    /**
     * Bar value at startTime, so the estimate counts only progress made since the last reset.
     */
    private long fromPercentage = 0;

    /**
     * The bar must pass this value, and 5 s must have elapsed, before the estimate is shown.
     */
    private int calcLimit = 10;

    private JPanel buttonPanel = new JPanel();

    /**
     * Set by finishProgressNow; after that no time updates run and finishing again does nothing.
     */
    private boolean isStopped = false;

    private List<ProgressPhase> progressPhases;

    /**
     * Sum of all phase weights, the divisor that maps phase-local percents onto the overall bar.
     */
    private int totalWeights;

    private ProgressPhase currentPhase;

    /**
     * Sum of the weights of the phases before currentPhase, i.e. where the current phase starts on
     * the weight scale.
     */
    private int currentPhaseMinWeight;

    private Iterator<ProgressPhase> phaseIterator;

    /**
     * Set by the cancel button and cleared whenever a different phase becomes current.
     */
    private boolean canceled;

    private boolean cancelActionShown=false;

    public KBProgressBarDialog(Frame owner, String title) {
        super(owner, title, true);
        init();
    }

    public KBProgressBarDialog(Frame owner) {
        super(owner, true);
        init();
    }

    public KBProgressBarDialog(Dialog owner, String title) {
        super(owner, title, true);
        init();
    }

    public KBProgressBarDialog(Dialog owner) {
        super(owner, true);
        init();
    }

    /**
     * Lays out the bar in row 0, the description in row 1 and the time estimate in row 2; row 3 is
     * left for the button panel that showCancelActionTS adds later.
     */
    private void init() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconImage((new ImageIcon(KBProgressBarDialog.class.getResource(
                "/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif"))).getImage());
        progressBar.setStringPainted(true);
        progressBar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                valueChanged();
            }
        });
        progressBar.setPreferredSize(new Dimension(360, 32));

        estimatedTimeLeft.setHorizontalAlignment(SwingConstants.CENTER);
        estimatedTimeLeft.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                .getString("Estimated_time_left"));
        // Measuring the label with the full caption and freezing that size reserves room, so the
        // later countdown text does not resize the dialog.
        estimatedTimeLeft.setPreferredSize(null);
        estimatedTimeLeft.setPreferredSize(estimatedTimeLeft.getPreferredSize());
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.gridx = 0;
        constraint.gridheight = 1;
        constraint.gridwidth = 1;
        constraint.weightx = 1;
        constraint.weighty = 1;
        constraint.fill = GridBagConstraints.BOTH;
        constraint.gridy = 1;
        constraint.anchor = GridBagConstraints.WEST;
        constraint.insets = new Insets(0, 5, 5, 5);

        // Same size reservation for the description label, which then starts empty and hidden.
        descriptionLabel.setText(com.dradara.util.KBResourceBundle.getBundle(
                "com/dradara/util/UtilResourceBundle").getString("Estimated_time_left"));
        descriptionLabel.setPreferredSize(null);
        descriptionLabel.setPreferredSize(descriptionLabel.getPreferredSize());
        getContentPane().add(descriptionLabel, constraint);
        descriptionLabel.setText("");
        descriptionLabel.setVisible(false);

        constraint.insets = new Insets(5, 5, 5, 5);
        constraint.anchor = GridBagConstraints.CENTER;
        constraint.fill = GridBagConstraints.BOTH;
        constraint.gridx = 0;
        constraint.gridy = 0;
        constraint.gridheight = 1;
        constraint.gridwidth = 1;
        constraint.weightx = 1;
        constraint.weighty = 1;
        getContentPane().add(progressBar, constraint);
        constraint.insets = new Insets(0, 5, 5, 5);

        constraint.fill = GridBagConstraints.VERTICAL;
        constraint.gridy = 2;
        getContentPane().add(estimatedTimeLeft, constraint);
        setPreferredSize(null);
        pack();
        // Freezing the packed size keeps the dialog fixed until a later step clears the preferred
        // size and repacks.
        setPreferredSize(getPreferredSize());
        setSize(getPreferredSize());
        setResizable(false);
    }

    @Override
    public void setProgressPhases(List<ProgressPhase> phases) {
        // Sorts the caller's list in place by ProgressPhase's own ordering, which is the order
        // setCurrentPhase walks; clearing currentPhase makes the next phase-based call start again
        // from the first phase.
        Collections.sort(phases);
        progressPhases = phases;
        totalWeights = 0;
        for (ProgressPhase phase: phases) {
            totalWeights += phase.getPhaseWeight();
        }
        currentPhaseMinWeight = 0;
        currentPhase = null;
    }

    @Override
    public void setPercent(int phase, int percent) {
        setCurrentPhase(phase);
        // Example: weights 200 and 300 (total 500); second phase current, so the minimum weight is
        // 200; percent 50 gives 100*(200+150)/500 = 70 on the bar.
        setPercent((int)(100.0
                * (currentPhaseMinWeight + percent * currentPhase.getPhaseWeight() / 100.0) / totalWeights));
    }

    @Override
    public void setPercent(int phase, int from, int to, long time) {
        setCurrentPhase(phase);
        // Both ends are mapped like the single-percent overload; for a first phase of weight 200
        // out of 500, from 0 to 50 becomes 0 to 20.
        int totalFrom = (int)(100.0 * (currentPhaseMinWeight + from * currentPhase.getPhaseWeight() / 100.0)
                / totalWeights);
        int totalTo = (int)(100.0 * (currentPhaseMinWeight + to * currentPhase.getPhaseWeight() / 100.0)
                / totalWeights);
        setPercent(totalFrom, totalTo, time);
    }
    /**
     * setProgressPhases must come first. The first call builds the iterator, zeroes the bar and
     * resets the estimate. The iterator only moves forward, so an earlier phase can't be
     * reselected, and an unknown id leaves the last phase current.
     */
    private void setCurrentPhase(int phase) {
        if (currentPhase == null) {
            phaseIterator = progressPhases.iterator();
            setPercent(0);
            resetTimeCalc();
        }
        if (currentPhase != null && currentPhase.getPhaseId() == phase) {
            return;
        }
        canceled = false;
        // Each phase passed over adds its weight to currentPhaseMinWeight, moving the start point
        // forward.
        while (currentPhase == null || (currentPhase.getPhaseId() != phase) && phaseIterator.hasNext()) {
            if (currentPhase != null) {
                currentPhaseMinWeight += currentPhase.getPhaseWeight();
            }
            currentPhase = phaseIterator.next();
        }
        setDescription(currentPhase.getProgressName());
        if (currentPhase != null && currentPhase.isCancelable()) {
            cancelAction.putValue(Action.NAME, currentPhase.getCustomButtonText());
        }
        // The button is enabled and shown only for cancelable phases, and only those set its label
        // from the phase.
        cancelAction.setEnabled(currentPhase.isCancelable());
        showCancelAction(currentPhase.isCancelable());
    }
    
    private void showCancelAction(final boolean show) {
        // The flag is updated only inside showCancelActionTS, so this check compares against the
        // last state actually applied.
        if (show==cancelActionShown) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            showCancelActionTS(show);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showCancelActionTS(show);
                }
            });
        }
    }

    private void showCancelActionTS(boolean show) {
        cancelActionShown=show;
        // Removing and re-adding the panel makes GridBagLayout pick up the new content before the
        // dialog is resized and repacked.
        getContentPane().remove(buttonPanel);
        buttonPanel.removeAll();
        if (show) {
            buttonPanel.add(new JButton(cancelAction));
        }
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.anchor = GridBagConstraints.CENTER;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.gridx = 0;
        constraint.gridy = 0;
        constraint.gridheight = 1;
        constraint.gridwidth = GridBagConstraints.REMAINDER;
        constraint.weightx = 1;
        constraint.weighty = 0;
        constraint.gridy = 3;
        constraint.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(buttonPanel, constraint);
        setPreferredSize(null);
        if (cancelAction != null) {
            setSize(getPreferredSize());
            pack();
        }
    }

    public void setDescription(final String text) {
        if (SwingUtilities.isEventDispatchThread()) {
            setDescriptionTS(text);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setDescriptionTS(text);
                }
            });
        }
    }

    /**
     * Empty or null text keeps the label's previous size so the row doesn't collapse; non-empty
     * text lets the label size to its text and repacks the dialog to fit.
     */
    private void setDescriptionTS(String text) {
        Dimension d = descriptionLabel.getPreferredSize();
        if ((text != null) && (text.length() > 0)) {
            descriptionLabel.setPreferredSize(null);
        }
        descriptionLabel.setText(text);
        if ((text == null) || (text.length() == 0)) {
            descriptionLabel.setPreferredSize(d);
            descriptionLabel.setSize(d);
        } else {
            descriptionLabel.setSize(descriptionLabel.getPreferredSize());
            setPreferredSize(null);
            setSize(getPreferredSize());
            pack();
        }
    }

    public void startProgress() {
        startProgress(true);
    }

    /**
     * The worker thread starts from windowOpened, so it runs only once the modal dialog is on
     * screen. The listener removes itself, so the thread is started once.
     */
    public final void startProgress(final Thread thread, boolean showDescription) {
        addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                removeWindowListener(this);
                if (thread != null) {
                    thread.start();
                }
            }
        });
        startProgress(showDescription);
    }

    public void startProgress(final boolean showDescription) {
        if (SwingUtilities.isEventDispatchThread()) {
            startProgressNow(showDescription);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    startProgressNow(showDescription);
                }
            });
        }
    }

    /**
     * Clears all estimate state, then reserves space in both text labels and shows the dialog.
     * Because the dialog is modal, setVisible(true) blocks until the dialog is hidden.
     */
    private void startProgressNow(boolean showDescription) {
        isStopped = false;
        progressBar.setValue(0);
        estimatedTimeLeft.setText("");
        startTime = System.currentTimeMillis();
        estimatedTotalMillis = 0;
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        descriptionLabel.setVisible(true);
        if (showDescription) {
            descriptionLabel.setText(com.dradara.util.KBResourceBundle.getBundle(
                    "com/dradara/util/UtilResourceBundle").getString("Estimated_time_left"));
            descriptionLabel.setPreferredSize(null);
            Dimension d = descriptionLabel.getPreferredSize();
            descriptionLabel.setText("");
            descriptionLabel.setPreferredSize(d);
        }
        descriptionLabel.setVisible(showDescription);
        estimatedTimeLeft.setText(com.dradara.util.KBResourceBundle.getBundle(
                "com/dradara/util/UtilResourceBundle").getString("Estimated_time_left"));
        estimatedTimeLeft.setPreferredSize(null);
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);
        setPreferredSize(null);
        setSize(getPreferredSize());
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    public void setCalcLimit(int percent) {
        calcLimit = percent;
    }

    /**
     * Makes the current bar value and time the new baseline, so the next estimate ignores earlier
     * progress, for example after a phase change. It also stops the countdown and blanks the text
     * while keeping its size.
     */
    private synchronized void resetTimeCalcTS() {
        if (isStopped) return;
        startTime = System.currentTimeMillis();
        fromPercentage = progressBar.getValue();
        isRemainingTimeDisplayed = false;
        if (cd != null) {
            try {
                cd.interrupt();
            } catch (SecurityException ex) {
                //ignore
            }
            cd = null;
        }
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);
    }

    public void resetTimeCalc() {
        if (SwingUtilities.isEventDispatchThread()) {
            resetTimeCalcTS();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    resetTimeCalcTS();
                }
            });
        }
    }

    /**
     * Pads to two digits and keeps only the last two: 5 gives "05", 42 gives "42", 123 gives "23".
     */
    private static String longToString(long l) {
        String s = Long.toString(l);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s.substring(s.length() - 2);
    }

    /**
     * Example: 3,725,000 ms left is 3725 s, so seconds "05", then 62 min, so "02:05", then 1 h, so
     * "01:02:05". Hours are added only when non-zero.
     */
    private synchronized void updateRemainingTime() {
        if (!isRemainingTimeDisplayed || isStopped) {
            return;
        }
        long remaining = estimatedTotalMillis - getElapsedMillis();
        // An overdue estimate shows one second instead of a negative time.
        if (remaining < 0) {
            remaining = 1000;
        }
        remaining = remaining / 1000; //seconds to end
        String remainingTime = longToString(remaining % 60);
        remaining = remaining / 60; //minutes to end
        remainingTime = longToString(remaining % 60) + ":" + remainingTime;
        remaining = remaining / 60; //hours to end
        if (remaining > 0) {
            remainingTime = longToString(remaining) + ":" + remainingTime;
        }
        estimatedTimeLeft.setPreferredSize(null);
        estimatedTimeLeft.setText(com.dradara.util.KBResourceBundle.getBundle(
                "com/dradara/util/UtilResourceBundle").getString("Estimated_time_left")
                + " " + remainingTime);
    }

    /**
     * Extrapolates linearly from progress since fromPercentage. Example: from 0, the bar at 20
     * after 6000 ms gives 100*6000/20 = 30000 ms. The estimate is replaced only when the old value
     * is over by more than 10% or under by more than 3% of the new one, which keeps the display
     * from jittering.
     */
    private void refreshTotalTime(int percent) {
        long d = percent - fromPercentage;
        // A zero gain is treated as 1 to avoid dividing by zero.
        long total = (100 - fromPercentage) * getElapsedMillis() / (d == 0 ? 1 : d);
        if ((estimatedTotalMillis - total > 10 * total / 100)
                || (total - estimatedTotalMillis > 3 * total / 100)) {
            //estimation of remaining time is too bad...
            estimatedTotalMillis = total;
        }
        if (estimatedTotalMillis < 1000) {
            estimatedTotalMillis = 1000;
        }
    }

    /**
     * Sets the overall value directly; the bar's change listener then runs valueChanged.
     */
    public void setPercent(int percent) {
        progressBar.start();
        progressBar.setValue(percent);
    }

    public void setPercent(int from, int to, long time) {
        progressBar.start();
        progressBar.setValue(from, to, time);
    }

    /**
     * Runs on every bar change. Once the estimate is displayed it is refined from the current
     * value; before that it is switched on only past calcLimit and after 5 s, when the CountDown
     * thread also starts.
     */
    private synchronized void valueChanged() {
        if (isStopped) return;
        if (isRemainingTimeDisplayed) {
            if (progressBar.getValue() > 0) {
                refreshTotalTime(progressBar.getValue());
            }
            updateRemainingTime();
        } else {
            if ((progressBar.getValue() > calcLimit) && (getElapsedMillis() > 5000)) {
                isRemainingTimeDisplayed = true;
                refreshTotalTime(progressBar.getValue());
                cd = new CountDown();
                cd.start();
            }
        }
    }

    /**
     * Posts the shutdown to the event dispatch thread, so it is safe to call from a worker.
     */
    public synchronized void finishProgress() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                finishProgressNow();
            }
        });
    }

    /**
     * Only the first call has any effect. It stops the countdown and the bar, hides the button,
     * then hides and disposes the dialog.
     */
    public synchronized void finishProgressNow() {
        if (isStopped) return;
        isStopped = true;
        isRemainingTimeDisplayed = false;
        if (cd != null) {
            try {
                cd.interrupt();
            } catch (SecurityException ex) {
                //ignore
            }
            cd = null;
        }
        progressBar.stop();
        showCancelAction(false);
        setVisible(false);
        dispose();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Runs while the estimate is displayed and refreshes it once a second on the event dispatch
     * thread.
     */
    private class CountDown extends Thread {

        public CountDown() {
            super("Countdown");
        }

        public void run() {
            while (isRemainingTimeDisplayed) {
                // Skips a refresh when elapsed time is far ahead of progress. Example: a 30000 ms
                // estimate after 15000 ms gives 50; with 10 points gained, 50 < 40 fails and the
                // text is left as is.
                if ((estimatedTotalMillis > 0)
                        && (100 * getElapsedMillis() / estimatedTotalMillis
                                < progressBar.getValue() - fromPercentage + 30)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateRemainingTime();
                        }
                    });
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * A click disables the button and sets canceled, which callers read through isCanceled; the
     * next phase change clears the flag.
     */
    private class CancelAction extends AbstractAction {
        private CancelAction() {
            super(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString(
                    "Cancel"));
        }
        
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            canceled = true;
        }

    }

    /**
     * Demo run: two weighted phases, with progress ranges fed over timed intervals from the main
     * thread.
     */
    public static void main(String[] args) {
        try {
            // Test it!
            CRC32 crc = new CRC32();
            byte[] b = {0x12, 0x34, 0x56, };
            crc.update(b);
            System.out.println(Long.toHexString(crc.getValue()));

            try{
                UIManager.setLookAndFeel(new WindowsLookAndFeel());
            }catch(Exception e1){}
            JFrame f=new JFrame("Progress Bar Test");
            f.setSize(600,400);
            f.setLocation(200,200);
            f.setVisible(true);
            f.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    System.exit(0);
                }
            });
            KBProgressBarDialog pb = new KBProgressBarDialog(f);
            List<ProgressPhase> phases = new ArrayList<ProgressPhase>();
            phases.add(new ProgressPhase(2, "Phase 0", 200, true, "CustomButtonText"));
            phases.add(new ProgressPhase(5, "Phase 1", 300, true));
            pb.setProgressPhases(phases);
            pb.setTitle("Downloading board quickly");
            pb.setCalcLimit(11);
            pb.startProgress(true);
            System.out.println("pb.setPercent(2, 0, 50, 4000);");
            pb.setPercent(2, 0, 50, 4000);
            Thread.sleep(4000);
            System.out.println("pb.setPercent(2, 50, 100, 8000);");
            pb.setPercent(2, 50, 100, 8000);
            Thread.sleep(8000);
            System.out.println("pb.setPercent(5, 0, 100, 10000);");
            pb.setPercent(5, 0, 100, 10000);
            Thread.sleep(10000);
            pb.finishProgress();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
