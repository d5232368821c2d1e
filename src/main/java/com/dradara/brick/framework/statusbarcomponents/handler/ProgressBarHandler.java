/*
 * Shows one shared progress value on every bar. setProgressBarValue records the value and shows
 * the bars. hideProgressBars hides them and sets them to zero. Every Swing change is queued on the
 * event thread. New bars get the current visibility and value through updateProgressBar.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressBarHandler extends AbstractStatusBarElementHandler<JProgressBar>
{
	private int value = 0;
	private boolean enabled = false;

	public void setProgressBarValue(int value)
	{
      this.value = value;
      this.enabled = true;
      for (final JProgressBar progressBar : getDisplayableElements())
      {
         SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// A hidden bar is set to 0 before it is shown, so it does not appear with an
					// older value.
					if (!progressBar.isVisible())
					{
						progressBar.setValue(0);
						progressBar.setVisible(true);
					}
					progressBar.setValue(value);
					// A value of 42 gives the text "42%". In Swing this text is drawn only when
					// string painting is turned on for the bar.
					progressBar.setString(String.valueOf(value) + "%");

				}
			});
		}
	}

	/**
	 * Hides the bar and resets it to 0 on the event thread; every created bar is affected.
	 */
	public void hideProgressBars()
	{
      this.value = 0;
      this.enabled = false;
      for (final JProgressBar progressBar : getDisplayableElements())
      {
         SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					progressBar.setVisible(false);
					progressBar.setValue(0);
				}
			});
		}
	}

	protected void updateProgressBar(final JProgressBar progressBar)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Reads enabled and value when the task runs, not when it is queued, so the latest
				// state wins.
				progressBar.setVisible(enabled);
				progressBar.setValue(value);
			}
		});
	}

	protected JProgressBar createProgressBar()
	{
		return new JProgressBar();
	}

	@Override
	protected void updateUIElement(JProgressBar component)
	{
		updateProgressBar(component);
	}

	@Override
	protected JProgressBar newUIElement()
	{
		return createProgressBar();
	}
}
