/*
 * A modal dialog that shows a progress bar, an optional description line, an estimated-time-left
 * label and a row of buttons built from Actions. Callers push values with setPercent; each bar
 * change reaches valueChanged, which waits until the bar passes calcLimit and more than 10 s have
 * elapsed, then extrapolates a total duration and starts a CountdownThread that refreshes the
 * remaining-time text about once a second on the event dispatch thread. startTime and
 * fromPercentage form the baseline that startProgressNow and resetTimeCalcNow move.
 * finishProgressNow sets isStopped, which blocks further estimate updates until startProgressNow
 * clears it. Closing the window or pressing Escape fires the last action if it is enabled.
 */
package com.dradara.esra.winst.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJProgressBar;
import com.dradara.util.ui.ResolutionHandler;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class ProgressBarDialog.
 */
public class ProgressBarDialog extends JDialog
{
    /**
     * The progress bar.
     */
    protected KBJProgressBar progressBar = new KBJProgressBar();
    
    /**
     * The estimated time left.
     */
    protected JLabel estimatedTimeLeft = new JLabel();
    
    /**
     * The description label.
     */
    protected JLabel descriptionLabel = new JLabel();

    /**
     * The actions.
     */
    private Action[] actions = null;
    
    /**
     * The start time.
     */
    private long startTime;
    
    /**
     * The remaining time displayed.
     */
    private boolean isRemainingTimeDisplayed = false;
    /**
     * The countdown thread.
     */
    private CountdownThread countdownThread = null;
    
    /**
     * The estimated total millis.
     */
    private long estimatedTotalMillis;
    
    /**
     * The from percentage.
     */
    private long fromPercentage;
    
    /**
     * The calc limit.
     */
    private int calcLimit; // calculate after this limit of finished percentage
    
    /**
     * The button panel.
     */
    private JPanel buttonPanel;
    
    /**
     * The is stopped.
     */
    private boolean isStopped;

    /**
     * Instantiates a new progress bar dialog.
     *
     * @param owner the owner
     * @param title the title
     * @param actions the actions
     */
    public ProgressBarDialog(Frame owner, String title, Action[] actions)
    {
        // The constructors that take actions also call startProgress, which queues the showing of
        // the dialog; the owner-only constructors leave that to the caller.
        super(owner, title, true);

        startTime = System.currentTimeMillis();
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        calcLimit = 10;
        buttonPanel = new JPanel();
        isStopped = false;
        // Must be assigned before init(), which builds the button row from this field; the close
        // and Escape handlers also read it.
        this.actions = actions;
        init();
        startProgress();
    }

    /**
     * Instantiates a new progress bar dialog.
     *
     * @param owner the owner
     */
    public ProgressBarDialog(Frame owner)
    {
        // No actions and no start here: nothing appears until startProgress or startProgressNow is
        // called.
        super(owner, true);
        startTime = System.currentTimeMillis();
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        calcLimit = 10;
        buttonPanel = new JPanel();
        init();

    }

    /**
     * Instantiates a new progress bar dialog.
     *
     * @param owner the owner
     * @param title the title
     * @param actions the actions
     */
    public ProgressBarDialog(Dialog owner, String title, Action[] actions)
    {
        super(owner, title, true);

        startTime = System.currentTimeMillis();
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        calcLimit = 10;
        buttonPanel = new JPanel();
        isStopped = false;
        this.actions = actions;
        init();
        startProgress();
    }

    /**
     * Instantiates a new progress bar dialog.
     *
     * @param owner the owner
     */
    public ProgressBarDialog(Dialog owner)
    {
        super(owner, true);

        startTime = System.currentTimeMillis();
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;
        calcLimit = 10;
        buttonPanel = new JPanel();
        init();
    }

    /**
     * Initializes the dialog.
     */
    private void init()
    {
        // The title-bar close button does not hide the dialog; it only triggers the windowClosing
        // handler registered below.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        progressBar.setStringPainted(true);

        // Every change of the bar value re-enters valueChanged, so progress updates drive the time
        // estimate without any separate call.
        progressBar.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                valueChanged();
            }
        });
        progressBar.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(360),
                ResolutionHandler.calcSizeForResolution(32)));
        estimatedTimeLeft.setHorizontalAlignment(JLabel.CENTER);

        // setlength of estimatedTimeLeft for every resolution
        estimatedTimeLeft.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle")
                .getString("Estimated_time_left"));
        // The label is measured with the prompt text alone and pinned to that size, so the layout
        // reserves its width before any time is shown.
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
        // The description label gets the same reserved size, then is emptied and hidden; it keeps
        // its grid row (1) below the bar (row 0).
        descriptionLabel
                .setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Estimated_time_left"));
        descriptionLabel.setPreferredSize(null);
        descriptionLabel.setPreferredSize(descriptionLabel.getPreferredSize());
        getContentPane().add(descriptionLabel, constraint);
        descriptionLabel.setText("");
        descriptionLabel.setVisible(false);

        // The constraint object is reused, so any field not set again carries over from the
        // previous component.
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

        // With null actions no button row is added here; applyActions adds one later.
        if (actions != null)
        {
            for (int i = 0; i < actions.length; i++)
            {
                buttonPanel.add(new JButton(actions[i]));
            }
            constraint.gridy = 3;
            constraint.insets = new Insets(0, 5, 5, 5);
            getContentPane().add(buttonPanel, constraint);
        }

        // The last action acts as the cancel action. The handler reads the actions field, so it
        // fires whatever setActions installed most recently. Clearing isRemainingTimeDisplayed
        // ends the countdown loop at its next check.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                isRemainingTimeDisplayed = false;
                if ((actions != null) && (actions.length > 0))
                {
                    if (actions[actions.length - 1].isEnabled())
                    {
                        actions[actions.length - 1].actionPerformed(new ActionEvent(this,
                                0, "window is closing"));
                    }
                }
            }
        });

        // Escape anywhere in the focused window behaves the same as closing it.
        this.getRootPane().registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                isRemainingTimeDisplayed = false;
                if ((actions != null) && (actions.length > 0))
                {
                    if (actions[actions.length - 1].isEnabled())
                    {
                        actions[actions.length - 1].actionPerformed(new ActionEvent(this,
                                0, "window is closing"));
                    }
                }
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Clearing the preferred size lets pack compute the natural size, which is then pinned,
        // and the dialog is made non-resizable.
        setPreferredSize(null);
        pack();
        setPreferredSize(getPreferredSize());
        setSize(getPreferredSize());

        setResizable(false);

    }

    /**
     * Sets the actions.
     *
     * @param actions the new actions
     */
    public void setActions(final Action[] actions)
    {
        // Components are only changed on the event dispatch thread. A call from another thread
        // returns before the buttons have changed.
        if (SwingUtilities.isEventDispatchThread())
        {
            applyActions(actions);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    applyActions(actions);
                }
            });
        }
    }

    /**
     * Apply actions.
     *
     * @param actions the actions
     */
    private void applyActions(Action[] actions)
    {
        // The old panel is detached and emptied, and one button is created per action. A null
        // array leaves the panel empty, but it is still re-added.
        this.actions = actions;
        getContentPane().remove(buttonPanel);
        buttonPanel.removeAll();
        if (actions != null)
        {
            for (int i = 0; i < actions.length; i++)
            {
                buttonPanel.add(new JButton(actions[i]));
            }
        }

        // These constraints differ from the ones in init: horizontal fill, REMAINDER width and no
        // vertical weight. gridy is set twice and ends at row 3.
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

        // For null actions the dialog is not re-packed, so it keeps its current size.
        setPreferredSize(null);
        if (actions != null)
        {
            setSize(getPreferredSize());
            pack();
        }
    }

    /**
     * Sets the description.
     *
     * @param text the new description
     */
    public void setDescription(final String text)
    {

        if (SwingUtilities.isEventDispatchThread())
        {
            applyDescription(text);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    applyDescription(text);
                }
            });
        }
    }

    /**
     * Apply description.
     *
     * @param text the text
     */
    private void applyDescription(String text)
    {
        // The size from before the change is saved. A non-empty text lets the label grow and
        // re-packs the dialog. Null or empty text restores the saved size, so the row keeps its
        // space and the dialog does not shrink.
        Dimension d = descriptionLabel.getPreferredSize();
        if ((text != null) && (text.length() > 0))
        {
            descriptionLabel.setPreferredSize(null);
        }
        descriptionLabel.setText(text);
        if ((text == null) || (text.length() == 0))
        {
            descriptionLabel.setPreferredSize(d);
            descriptionLabel.setSize(d);
        }
        else
        {
            descriptionLabel.setSize(descriptionLabel.getPreferredSize());
            setPreferredSize(null);
            setSize(getPreferredSize());
            pack();
        }
    }

    @SuppressWarnings("synthetic-access")
    private class CenteredShowRunnable implements Runnable
    {
        public void run()
        {
            setLocationRelativeTo(getParent());
            setVisible(true);
        }
    }

    /**
     * Start progress.
     */
    public void startProgress()
    {
        startProgress(false);
    }

    /**
     * Start progress.
     *
     * @param showDescription the show description
     */
    public void startProgress(final boolean showDescription)
    {
        // This is queued even when called on the event dispatch thread, so the reset and show run
        // after the caller returns and after any updates queued before it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                startProgressNow(showDescription);
            }
        });
    }
    
    /**
     * Start progress now.
     *
     * @param showDescription the show description
     */
    public void startProgressNow(boolean showDescription)
    {
        // Clearing isStopped re-enables valueChanged and the remaining-time updates after a
        // finishProgressNow. The timing baseline restarts at 0 %.
        isStopped = false;
        progressBar.start();

        progressBar.setValue(0);
        estimatedTimeLeft.setText("");
        startTime = System.currentTimeMillis();
        estimatedTotalMillis = 0;
        fromPercentage = 0;
        isRemainingTimeDisplayed = false;

        // When showDescription is set, the description row is given the prompt-sized width;
        // otherwise it is hidden again.
        descriptionLabel.setVisible(true);
        if (showDescription)
        {
            // setlength of descriptionLabel for every resolution

            descriptionLabel
                    .setText(KBResourceBundle
                    .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                    .getString("Estimated_time_left"));
            descriptionLabel.setPreferredSize(null);
            Dimension d = descriptionLabel.getPreferredSize();
            descriptionLabel.setText("");
            descriptionLabel.setPreferredSize(d);
        }
        descriptionLabel.setVisible(showDescription);

        // setlength of estimatedTimeLeft for every resolution

        estimatedTimeLeft.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Estimated_time_left"));
        estimatedTimeLeft.setPreferredSize(null);
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);

        // This must run on the event dispatch thread. Because the dialog is modal,
        // setVisible(true) does not return until the dialog is hidden, for example by
        // finishProgressNow.
        setPreferredSize(null);
        setSize(getPreferredSize());
        pack();
        // centering PB
        {
            setLocationRelativeTo(getParent());
            setVisible(true);
        }

    }

    /**
     * Elapsed millis.
     *
     * @return the long
     */
    private long elapsedMillis()
    {
        // Measured from startTime, which startProgressNow and resetTimeCalcNow move forward.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Sets the calc limit.
     *
     * @param percent the new calc limit
     */
    public void setCalcLimit(int percent)
    {
        // The estimate starts only once the bar value is strictly above this and more than 10 s
        // have elapsed; the default is 10.
        calcLimit = percent;
    }

    /**
     * Reset time calc now.
     */
    private synchronized void resetTimeCalcNow()
    {
        // This is ignored after a finish. The new baseline is the current time and the current bar
        // value, so later estimates extrapolate only from progress made after the reset. The
        // activation test in valueChanged still compares the absolute bar value with calcLimit.
        if (isStopped)
        {
            return;
        }
        startTime = System.currentTimeMillis();
        fromPercentage = progressBar.getValue();
        isRemainingTimeDisplayed = false;
        if (countdownThread != null)
        {
            try
            {
                // An interrupt makes the thread's sleep throw InterruptedException, and its run
                // method returns.
                countdownThread.interrupt();
            }
            catch (SecurityException sex)
            {
            }
            countdownThread = null;
        }

        // The text is cleared, but the measured size is kept so the dialog does not shrink.
        Dimension d = estimatedTimeLeft.getPreferredSize();
        estimatedTimeLeft.setText("");
        estimatedTimeLeft.setPreferredSize(d);
    }

    /**
     * Reset time calc.
     */
    public void resetTimeCalc()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            resetTimeCalcNow();
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    resetTimeCalcNow();
                }
            });
        }
    }

    /**
     * Two digits.
     *
     * @param value the value
     * @return the string
     */
    private static String twoDigits(long value)
    {
        // Pads to at least two characters and keeps only the last two; for example 7 gives "07"
        // and 123 gives "23".
        String s = Long.toString(value);

        if (s.length() < 2)
        {
            s = "0" + s;
        }

        return s.substring(s.length() - 2);
    }

    /**
     * Update remaining time text.
     */
    private synchronized void updateRemainingTimeText()
    {
        // Only while an estimate is active and not stopped. When the estimate is overrun, the
        // negative remainder is shown as 1 second, and integer division drops the leftover
        // milliseconds.
        if (isRemainingTimeDisplayed && !isStopped)
        {
            long remaining = estimatedTotalMillis - elapsedMillis();

            if (remaining < 0)
            {
                remaining = 1000;
            }
            remaining /= 1000;

            // Worked example: 125 s gives "02:05". For 3725 s the seconds are "05" and there are
            // 62 total minutes, so the minutes are "02", then hours are added: "01:02:05".
            String remainingTime = twoDigits(remaining % 60);
            remaining /= 60;
            remainingTime = twoDigits(remaining % 60) + ":" + remainingTime;
            remaining /= 60;
            if (remaining > 0)
            {
                remainingTime = twoDigits(remaining) + ":" + remainingTime;
            }

            // in order to recalculate the containing size
            estimatedTimeLeft.setPreferredSize(null);
            estimatedTimeLeft.setText(KBResourceBundle
                    .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                    .getString("Estimated_time_left")
                    + " "
                    + remainingTime);
        }
    }

    /**
     * Update estimate.
     *
     * @param percent the percent
     */
    private void updateEstimate(int percent)
    {
        // This extrapolates from the baseline. For example, with fromPercentage 0, percent 25 and
        // 20000 ms elapsed: 100*20000/25 = 80000 ms. A zero progress delta is divided by 1 instead
        // of 0.
        long d = percent - fromPercentage;
        long total = (100 - fromPercentage) * elapsedMillis() / ((d == 0) ? 1 : d);

        // Hysteresis: a new total replaces the estimate only if the estimate is more than 10 % of
        // the total too high, or more than 3 % too low. With an estimate of 80000: a total of
        // 75000 is ignored (5000 < 7500), while 85000 replaces it (5000 > 2550). The first call
        // starts from 0, so it always replaces.
        if (((estimatedTotalMillis - total) > (10 * total) / 100)
                || ((total - estimatedTotalMillis) > (3 * total) / 100))
        {
            estimatedTotalMillis = total;
        }

        // The floor of 1 s avoids a zero estimate, which would also keep the countdown thread from
        // ever refreshing.
        if (estimatedTotalMillis < 1000)
        {
            estimatedTotalMillis = 1000;
        }
    }

    /**
     * Sets the percent.
     *
     * @param percent the new percent
     */
    public void setPercent(int percent)
    {
        // The listener added in init passes the resulting value change on to valueChanged.
        progressBar.setValue(percent);
    }

    /**
     * Sets the percent.
     *
     * @param from the from
     * @param to the to
     * @param time the time
     */
    public void setPercent(int from, int to, long time)
    {
        progressBar.setValue(from, to, time);
    }

    /**
     * Value changed.
     */
    private synchronized void valueChanged()
    {
        // Before activation: for example, with calcLimit 10, a value of 11 at 12 s starts the
        // estimate and the countdown, but 50 at 5 s does not. After activation, each change
        // refines the estimate (skipped at value 0) and refreshes the text at once.
        if (isStopped)
        {
            return;
        }

        if (isRemainingTimeDisplayed)
        {
            if (progressBar.getValue() > 0)
            {
                updateEstimate(progressBar.getValue());
            }
            updateRemainingTimeText();
        }
        else
        {
            if ((progressBar.getValue() > calcLimit) && (elapsedMillis() > 10000))
            {
                isRemainingTimeDisplayed = true;

                updateEstimate(progressBar.getValue());

                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        }
    }

    /**
     * Finish progress.
     */
    synchronized public void finishProgress()
    {
        // Queued, so it runs after any start or update queued before it; the lock covers only the
        // queueing.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                finishProgressNow();
            }
        });

    }

    /**
     * Finish progress now.
     */
    synchronized public void finishProgressNow()
    {
        // Repeated calls do nothing. Hiding the dialog lets the modal setVisible in
        // startProgressNow return. setActions(null) runs immediately here because this is on the
        // event dispatch thread. The dialog can be shown again with startProgressNow.
        if (isStopped)
        {
            return;
        }
        isStopped = true;
        isRemainingTimeDisplayed = false;

        if (countdownThread != null)
        {
            try
            {
                countdownThread.interrupt();
            }
            catch (SecurityException sex)
            {
            }

            countdownThread = null;
        }

        progressBar.stop();

        setActions(null);
        setVisible(false);
        dispose();
    }

    /**
     * The Class CountdownThread.
     *
     * @see Thread
     */
    private class CountdownThread extends Thread
    {
        
        /**
         * Instantiates a new countdown thread.
         */
        public CountdownThread()
        {
            super("Countdown");
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        @SuppressWarnings( { "SleepWhileInLoop", "synthetic-access" })
        public void run()
        {
            // This runs until the estimate is switched off or the thread is interrupted. Each
            // second it queues a refresh, but only while the elapsed share of the estimate, in
            // percent, stays below the progress since the baseline plus 30. For example, with an
            // estimate of 100000 ms, 60000 ms elapsed (60) and the bar at 25 from 0 (limit 55),
            // there is no refresh and the shown time freezes; at 40 (limit 70) it refreshes.
            while (isRemainingTimeDisplayed)
            {
                if ((estimatedTotalMillis > 0)
                        && ((100 * elapsedMillis()) / estimatedTotalMillis < (progressBar.getValue() - fromPercentage + 30)))
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            updateRemainingTimeText();
                        }
                    });
                }
                try
                {
                    // 1 second
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    /**
     * The main method.
     *
     * @param args the arguments
     */
    public static void main(String[] args)
    {

        try
        {
            try
            {
                // Any failure to set this look and feel is ignored and the default stays.
                UIManager.setLookAndFeel(new WindowsLookAndFeel());
            }
            catch (Exception e)
            {
            }

            JFrame f = new JFrame("Progress Bar Test");
            f.setSize(600, 400);
            f.setLocation(200, 200);
            f.setVisible(true);

            f.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    System.exit(0);
                }
            });

            // The owner-only constructor, so nothing is shown until startProgress.
            ProgressBarDialog pb = new ProgressBarDialog(f);

            pb.setTitle("Downloading board quickly");
            pb.setCalcLimit(11);
            // Queued; the modal show then blocks on the event dispatch thread while this main
            // thread continues feeding updates.
            pb.startProgress(true);
            pb.setDescription("Phase 1 ...");
            pb.setPercent(0, 100, 1000);
            Thread.sleep(1000);
            // The first run is finished and the same dialog is restarted; startProgressNow clears
            // isStopped again.
            pb.finishProgress();
            pb.setActions(null);

            Random r = new Random();

            pb.startProgress(true);
            int offset;
            for (int i = 0; i < 100; i++)
            {
                pb.setDescription("<html>Phase 2 ... <br> Download... </html>");

                pb.setPercent(0);
                // Each cycle resets the baseline at 0 %, so the time estimate restarts for each
                // download phase.
                pb.resetTimeCalc();
                pb.setPercent(0, 20, 1000);

                Thread.sleep(400);
                // An Abort button exists only during the second phase of each cycle and is removed
                // again after it.
                pb.setActions(new Action[]
                        { new AbstractAction("Abort")
                        {

                            public void actionPerformed(ActionEvent e)
                            {
                            }
                        } });
                pb.setPercent(20);
                pb.setPercent(20, 100, 3000);

                offset = r.nextInt(1000);
                System.out.println("offset1: " + offset);

                Thread.sleep(500 + offset);
                pb.setPercent(100, 100, 3000);
                pb.setActions(null);

                offset = r.nextInt(1000);
                System.out.println("offset2: " + offset);
                Thread.sleep(500 + offset);

                pb.setPercent(100);
                Thread.sleep(1000);
            }

            // After 100 cycles the dialog is finished; the program ends only through the frame's
            // close handler.
            pb.finishProgress();

            Thread.sleep(10000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
