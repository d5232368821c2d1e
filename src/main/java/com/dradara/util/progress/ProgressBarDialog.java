/*
 * Shows a modal dialog with a progress bar, an optional description row, an estimated-time-left
 * label and an optional row of buttons built from given Actions. Each change of the bar's value
 * runs valueChanged, which, once progress passes calcLimit percent and more than ten seconds have
 * elapsed, extrapolates a total duration and starts a CountDown thread that refreshes the
 * remaining-time text once a second through the event thread. Elapsed time counts from startTime
 * minus time spent suspended, and resetTimeCalc restarts the estimate from the current value.
 * startProgress and finishProgress queue their work on the event thread, and finishProgressNow
 * stops the countdown, clears the buttons and disposes the dialog.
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
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProgressBarDialog extends JDialog {
    protected KBJProgressBar progressBar = new KBJProgressBar();

    protected JLabel estimatedTimeLeft = new JLabel();

    protected JLabel descriptionLabel = new JLabel();

    private Action[] actions = null;

    /**
     * Base of the elapsed-time measurement; reset by startProgressNow and resetTimeCalcTS.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * True while the estimate is shown; it is also the loop condition of CountDown, so clearing it
     * ends that thread within about a second.
     */
    private boolean isRemainingTimeDisplayed = false;

    /**
     * Created in valueChanged; resetTimeCalcTS and finishProgressNow interrupt it and drop the
     * reference.
     */
    private CountDown cd = null;

    /**
     * Extrapolated duration in milliseconds for going from fromPercentage to 100; once computed it
     * is kept at 1000 or more.
     */
    private long estimatedTotalMillis;

    /**
     * Bar value at which the current estimate began; progress below it is left out of the
     * extrapolation.
     */
    private long fromPercentage = 0;

    /**
     * The bar must exceed this percentage before any estimate is shown.
     */
    private int calcLimit = 10;

    private JPanel buttonPanel = new JPanel();

    /**
     * Set by finishProgressNow and cleared by startProgressNow; while set, value changes and time
     * updates are ignored.
     */
    private boolean isStopped = false;

    private boolean suspended;

    private long suspendStart;

    /**
     * Suspended milliseconds that getElapsedMillis subtracts; cleared by resetTimeCalcTS and
     * setPercent(from, to, duration).
     */
    private long totalSuspend;

    /**
     * Constructors taking actions build the button row in init and queue startProgress, so the
     * dialog shows itself; the owner-only constructors leave actions null and showing to the
     * caller.
     */
    public ProgressBarDialog (Frame owner, String title, Action[] actions) {
        super(owner, title, true);
        this.actions = actions;
        init();
        startProgress();
    }

    public ProgressBarDialog (Frame owner) {
        super(owner, true);
        init();
    }

    public ProgressBarDialog (Dialog owner, String title, Action[] actions) {
        super(owner, title, true);
        this.actions = actions;
        init();
        startProgress();
    }

    public ProgressBarDialog (Dialog owner) {
        super(owner, true);
        init();
    }

    private void init ( ) {
        // Closing does nothing by itself; the window listener below decides whether the last
        // action runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        progressBar.setStringPainted(true);
        // Every value change, including ones the bar makes on its own, drives the time estimate.
        progressBar.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged (ChangeEvent e) {
                valueChanged();
            }
        });
        progressBar.setPreferredSize(new Dimension(360, 32));
        estimatedTimeLeft.setHorizontalAlignment(SwingConstants.CENTER);
        estimatedTimeLeft.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                .getString("Estimated_time_left"));
        // Clearing the preferred size lets the label measure its full text, and that measure is
        // then pinned so the layout does not jump as the text changes.
        estimatedTimeLeft.setPreferredSize(null);
        estimatedTimeLeft.setPreferredSize(estimatedTimeLeft.getPreferredSize());
        this.getContentPane().setLayout(new GridBagLayout());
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
        // Same sizing for the description: measure with a line of text, pin that size, then clear
        // and hide it.
        descriptionLabel.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                .getString("Estimated_time_left"));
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
        // Rows are 0 for the bar, 1 for the description, 2 for the time label and 3 for the
        // buttons.
        getContentPane().add(progressBar, constraint);
        constraint.insets = new Insets(0, 5, 5, 5);
        // Vertical fill only, so the label keeps its pinned width and stays centred in its row.
        constraint.fill = GridBagConstraints.VERTICAL;
        constraint.gridy = 2;
        getContentPane().add(estimatedTimeLeft, constraint);
        // Only the constructors taking actions set this field before init runs; the others get no
        // button row here.
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                buttonPanel.add(new JButton(actions[i]));
            }
            constraint.gridy = 3;
            constraint.insets = new Insets(0, 5, 5, 5);
            getContentPane().add(buttonPanel, constraint);
        }
        // closing the window triggers the last action (e.g. cancel) if it is enabled
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing (WindowEvent e) {
                // Dropping the flag first ends the CountDown loop before the cancel action runs.
                isRemainingTimeDisplayed = false;
                if ((actions != null) && (actions.length > 0)
                        && (actions[actions.length - 1].isEnabled())) {
                    actions[actions.length - 1].actionPerformed(new ActionEvent(this, 0, "window is closing"));
                }
            }
        });
        // ESC behaves like closing the window
        getRootPane().registerKeyboardAction(
                new ActionListener() {
                    @Override
                    public void actionPerformed (ActionEvent e) {
                        isRemainingTimeDisplayed = false;
                        if ((actions != null) && (actions.length > 0)
                                && (actions[actions.length - 1].isEnabled())) {
                            actions[actions.length - 1].actionPerformed(new ActionEvent(this, 0,
                                    "window is closing"));
                        }
                    }
                }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Pack, then pin both preferred size and size to the packed result; the dialog is not
        // resizable.
        setPreferredSize(null);
        pack();
        setPreferredSize(getPreferredSize());
        setSize(getPreferredSize());
        setResizable(false);
    }

    /**
     * Runs directly on the event thread, otherwise it is queued, so callers on other threads
     * return before the buttons change.
     */
    public void setActions (final Action[] actions) {
        if (SwingUtilities.isEventDispatchThread()) {
            setActionsTS(actions);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run ( ) {
                    setActionsTS(actions);
                }
            });
        }
    }

    private void setActionsTS (Action[] actions) {
        this.actions = actions;
        // The panel is removed and re-added so it always sits in row 3 with these constraints,
        // also when init added no panel.
        getContentPane().remove(buttonPanel);
        buttonPanel.removeAll();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                buttonPanel.add(new JButton(actions[i]));
            }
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
        this.getContentPane().add(buttonPanel, constraint);
        setPreferredSize(null);
        // With null actions the empty panel stays and the dialog is not resized; with actions it
        // is repacked around the new buttons.
        if (actions != null) {
            setSize(getPreferredSize());
            pack();
        }
    }

    /**
     * Same threading as setActions: direct on the event thread, queued otherwise.
     */
    public void setDescription (final String text) {
        if (SwingUtilities.isEventDispatchThread()) {
            setDescriptionTS(text);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run ( ) {
                    setDescriptionTS(text);
                }
            });
        }
    }

    private void setDescriptionTS (String text) {
        // Null or empty text restores the previous preferred size, so the reserved row keeps its
        // height; non-empty text lets the label measure itself.
        Dimension d = descriptionLabel.getPreferredSize();
        if (text != null && text.length() > 0) {
            descriptionLabel.setPreferredSize(null);
        }
        descriptionLabel.setText(text);
        if ((text == null) || (text.length() == 0)) {
            descriptionLabel.setPreferredSize(d);
            descriptionLabel.setSize(d);
        } else {
            // grow the dialog only when the new text no longer fits
            if ((descriptionLabel.getPreferredSize().getHeight() > descriptionLabel.getSize().getHeight())
                    || (descriptionLabel.getPreferredSize().getWidth() > descriptionLabel.getSize().getWidth())) {
                // Sizing the label first makes its size match the new text before the dialog is
                // repacked around it.
                descriptionLabel.setSize(descriptionLabel.getPreferredSize());
                setPreferredSize(null);
                setSize(getPreferredSize());
                pack();
            }
        }
    }

    /**
     * Repeated calls keep the first start time, so one pause is counted once; the bar is told
     * every time.
     */
    public void suspend ( ) {
        progressBar.suspend();
        if (!suspended) {
            suspendStart = System.currentTimeMillis();
            suspended = true;
        }
    }

    public void resume ( ) {
        if (suspended) {
            // Example: suspended at 5000 ms and resumed at 7000 ms adds 2000 to totalSuspend.
            totalSuspend += System.currentTimeMillis() - suspendStart;
            suspended = false;
        }
        progressBar.resume();
    }

    /**
     * Centres the dialog on its parent and shows it.
     */
    private class ShowThread implements Runnable {
        @Override
        public void run ( ) {
            setLocationRelativeTo(getParent());
            setVisible(true);
        }
    }

    public void startProgress ( ) {
        startProgress(false);
    }

    /**
     * Queues startProgressNow on the event thread; showDescription decides whether the description
     * row is visible.
     */
    public void startProgress (final boolean showDescription) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run ( ) {
                startProgressNow(showDescription);
            }
        });
    }

    /**
     * Resets value, timing and estimate state, reserves label space and shows the dialog; as the
     * dialog is modal, setVisible(true) returns only once it is hidden, while Swing keeps
     * dispatching events.
     */
    public void startProgressNow (boolean showDescription) {
        isStopped = false;
        progressBar.start();
        progressBar.setValue(0);
        estimatedTimeLeft.setText("");
        startTime = System.currentTimeMillis();
        estimatedTotalMillis = 0;
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        descriptionLabel.setVisible(true);
        if (showDescription) {
            // reserve room for one line of text
            descriptionLabel.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                    .getString("Estimated_time_left"));
            descriptionLabel.setPreferredSize(null);
            Dimension d = descriptionLabel.getPreferredSize();
            descriptionLabel.setText("");
            descriptionLabel.setPreferredSize(d);
        }
        descriptionLabel.setVisible(showDescription);
        // Reserves the time label's width for its fixed text, then leaves it blank until an
        // estimate exists.
        estimatedTimeLeft.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                .getString("Estimated_time_left"));
        estimatedTimeLeft.setPreferredSize(null);
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);
        // Clearing the dialog's preferred size lets pack recompute it from the resized labels.
        setPreferredSize(null);
        setSize(getPreferredSize());
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private long getElapsedMillis ( ) {
        // Example: start at 0, now 20000, suspended 3000 gives 17000 ms.
        return (System.currentTimeMillis() - startTime) - totalSuspend;
    }

    public void setCalcLimit (int percent) {
        this.calcLimit = percent;
    }

    /**
     * Restarts the estimate from the current bar value; the ten-second and calcLimit checks in
     * valueChanged apply again from now, and the label keeps its size but shows nothing until
     * then.
     */
    private synchronized void resetTimeCalcTS ( ) {
        if (isStopped) {
            return;
        }
        startTime = System.currentTimeMillis();
        totalSuspend = 0;
        fromPercentage = progressBar.getValue();
        isRemainingTimeDisplayed = false;
        if (cd != null) {
            try {
                // Interrupting breaks the thread's sleep and ends its loop; a SecurityException is
                // swallowed and the reference is dropped regardless.
                cd.interrupt();
            } catch (SecurityException se) {
            }
            cd = null;
        }
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);
    }

    public void resetTimeCalc ( ) {
        if (SwingUtilities.isEventDispatchThread()) {
            resetTimeCalcTS();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run ( ) {
                    resetTimeCalcTS();
                }
            });
        }
    }

    /**
     * Two-digit field: 7 gives "07" and 125 gives "25", as only the last two digits are kept.
     */
    private static String longToString (long l) {
        String s = Long.toString(l);
        if (s.length() < 2) {
            s = '0' + s;
        }
        return s.substring(s.length() - 2);
    }

    /**
     * Formats estimatedTotalMillis minus elapsed time as mm:ss, or hh:mm:ss when an hour or more
     * is left; an overrun shows 00:01. Example: 3725000 ms is 3725 s, giving seconds "05", then 62
     * minutes give "02" and one hour, so "01:02:05".
     */
    private synchronized void updateRemainingTime ( ) {
        if (!isRemainingTimeDisplayed || isStopped || suspended) {
            return;
        }
        String remainingTime;
        long remaining = estimatedTotalMillis - getElapsedMillis();
        if (remaining < 0) {
            remaining = 1000;
        }
        remaining = remaining / 1000;
        remainingTime = longToString(remaining % 60);
        remaining = remaining / 60;
        remainingTime = longToString(remaining % 60) + ":" + remainingTime;
        remaining = remaining / 60;
        if (remaining > 0) {
            remainingTime = longToString(remaining) + ":" + remainingTime;
        }
        // Clearing the pinned size lets the label widen for the appended time.
        estimatedTimeLeft.setPreferredSize(null);
        estimatedTimeLeft.setText(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle")
                .getString("Estimated_time_left") + " " + remainingTime);
    }

    // extrapolates the total duration from the progress made since fromPercentage;
    // the estimate is only replaced when it drifts noticeably
    private void refreshTotalTime (int percent) {
        // Example: fromPercentage 10, percent 30 and 20000 ms elapsed give d = 20 and total = 90 *
        // 20000 / 20 = 90000 ms; d of zero is treated as 1 to avoid dividing by zero.
        long d = percent - fromPercentage;
        long total = ((100 - fromPercentage) * getElapsedMillis()) / (d == 0 ? 1 : d);
        // Replaced only when the new total is over 10% below or over 3% above the old one; with
        // old 90000, a new 85000 is kept out (5000 is under 8500), while 93000 replaces it (3000
        // exceeds 2790). The first estimate always replaces 0.
        if ((estimatedTotalMillis - total > (10 * total) / 100)
                || (total - estimatedTotalMillis > (3 * total) / 100)) {
            estimatedTotalMillis = total;
        }
        // Floor of one second so the countdown never starts below 00:01.
        if (estimatedTotalMillis < 1000) {
            estimatedTotalMillis = 1000;
        }
    }

    public void setPercent (int percent) {
        // The resulting change event reaches valueChanged through the listener set in init.
        progressBar.setValue(percent);
    }

    /**
     * Also clears suspension, so paused time before this call stops counting.
     */
    public void setPercent (int from, int to, long duration) {
        suspended = false;
        totalSuspend = 0;
        progressBar.setValue(from, to, duration);
    }

    /**
     * Synchronized with the other estimate methods. Example: with calcLimit 10, value 11 reached
     * at 12 s starts the countdown; afterwards each positive value refines the total and updates
     * the label.
     */
    private synchronized void valueChanged ( ) {
        if (isStopped) {
            return;
        }
        if (isRemainingTimeDisplayed) {
            if (progressBar.getValue() > 0) {
                refreshTotalTime(progressBar.getValue());
            }
            updateRemainingTime();
        } else if (((progressBar).getValue() > calcLimit) && (getElapsedMillis() > 10 * 1000)) {
            isRemainingTimeDisplayed = true;
            refreshTotalTime(progressBar.getValue());
            cd = new CountDown();
            cd.start();
        }
    }

    /**
     * Returns at once; finishProgressNow runs later on the event thread.
     */
    public synchronized void finishProgress ( ) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run ( ) {
                finishProgressNow();
            }
        });
    }

    public synchronized void finishProgressNow ( ) {
        // A second call does nothing, so finishing twice is harmless.
        if (isStopped) {
            return;
        }
        isStopped = true;
        isRemainingTimeDisplayed = false;
        if (cd != null) {
            try {
                cd.interrupt();
            } catch (SecurityException se) {
            }
            cd = null;
        }
        progressBar.stop();
        // Called on the event thread this clears the buttons at once, before the dialog is hidden.
        setActions(null);
        setVisible(false);
        dispose();
    }

    private class CountDown extends Thread {
        public CountDown ( ) {
            super("Countdown");
        }

        @Override
        public void run ( ) {
            while (isRemainingTimeDisplayed) {
                // refresh only while elapsed time does not run too far ahead of the actual progress
                if ((estimatedTotalMillis > 0)
                        && (((100 * getElapsedMillis()) / estimatedTotalMillis) < (progressBar.getValue()
                                - fromPercentage) + 30)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run ( ) {
                            updateRemainingTime();
                        }
                    });
                }
                try {
                    // An interrupt from resetTimeCalcTS or finishProgressNow wakes the sleep and
                    // ends the thread.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }

    /**
     * Manual demo: one quick phase, then 100 rounds of reset, scripted percentages and random
     * pauses, adding and removing an Abort button.
     */
    public static void main (String[] args) {
        try {
            try {
                // If the look and feel cannot be set, the default one is kept.
                UIManager.setLookAndFeel(new WindowsLookAndFeel());
            } catch (Exception e) {
            }
            JFrame f = new JFrame("Progress Bar Test");
            f.setSize(600, 400);
            f.setLocation(200, 200);
            f.setVisible(true);
            f.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing (WindowEvent e) {
                    System.exit(0);
                }
            });
            ProgressBarDialog pb = new ProgressBarDialog(f);
            pb.setTitle("Downloading board quickly");
            pb.setCalcLimit(11);
            pb.startProgress(true);
            pb.setDescription("Phase 1 ...");
            pb.setPercent(0, 100, 1000);
            Thread.sleep(1000);
            pb.finishProgress();
            pb.setActions(null);
            Random r = new Random();
            pb.startProgress(true);
            for (int i = 0; i < 100; i++) {
                pb.setDescription("<html>Phase 2 ... <br> Download... </html>");
                pb.setPercent(0);
                pb.resetTimeCalc();
                pb.setPercent(0, 20, 1000);
                Thread.sleep(400);
                pb.setActions(new Action[] { new AbstractAction("Abort") {
                    @Override
                    public void actionPerformed (ActionEvent e) {
                    }
                } });
                pb.setPercent(20);
                pb.setPercent(20, 100, 3000);
                int offset = r.nextInt(1000);
                System.out.println("offset1: " + offset);
                Thread.sleep(offset + 500);
                pb.setPercent(100, 100, 3000);
                pb.setActions(null);
                offset = r.nextInt(1000);
                System.out.println("offset2: " + offset);
                Thread.sleep(offset + 500);
                pb.setPercent(100);
                Thread.sleep(1000);
            }
            pb.finishProgress();
            Thread.sleep(10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
