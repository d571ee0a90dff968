/*
 * Shows how much of the JVM heap is in use as a percentage bar, next to a button that asks the JVM
 * to run garbage collection. The constructor builds both widgets and lays them out in a toolbar
 * that cannot be dragged off. It then starts a background thread that calls updateBar over and
 * over. Each call samples Runtime, hands the numbers to the Swing event thread with invokeLater,
 * then sleeps for half a second. The showText flag is set once from the platform check and decides
 * whether the used/total text is drawn on the bar or put in its tooltip.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/*
 * A memory bar that shows memory usage.
 * If not displayed on Mac, it will paint text on the bar.
 */
public class MemoryBar extends JToolBar
{
	/**
	 * Range is 0 to 100 and holds the whole percent of the current heap that is in use.
	 */
	private JProgressBar	progress;
	private boolean			showText;

	public MemoryBar()
	{
		showText = !Environment.getEnv().isMAC();

		ImageIcon icon = IconHelper.getGarbageCollector();
		JButton gcButton = new JButton(icon);
		gcButton.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		gcButton.setBorderPainted(false);
		gcButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This only requests a collection, so any drop in usage shows up on a later tick
				// of the update loop.
				System.gc();
			}
		});
		gcButton.setToolTipText(I18NHelper.getUIString("memorybar_garbage_collector_tooltip"));

		progress = new JProgressBar(0, 100);
		progress.setBorderPainted(false);
		progress.setStringPainted(true);
		// The width is fixed at 80 pixels, and the height matches the icon so the bar and the
		// button line up.
		progress.setPreferredSize(new Dimension(80, icon.getIconHeight()));
		if (showText)
		{
			progress.setToolTipText(I18NHelper.getUIString("memorybar_progress_tooltip"));
		}
		else
		{
			// Undoes the string painting set above, so only the fill is drawn and updateBar puts
			// the text in the tooltip instead.
			progress.setStringPainted(false);
		}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1;
		constraints.weighty = 0.1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 2, 2, 2);

		setFloatable(false);

		setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.VERTICAL;
		add(progress, constraints);
		constraints.fill = GridBagConstraints.NONE;
		add(gcButton, constraints);

		// Each updateBar call sleeps 500 ms, so this loop refreshes the bar about twice a second.
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				while (true)
				{
					updateBar();
				}
			}
		}, "Memory Indicator");
		thread.start();
	}

	void updateBar()
	{
		double used;
		double total;
		double free;
		double percent;

		try
		{
			float mega = 1024f * 1024f;
			free = Runtime.getRuntime().freeMemory();
			total = Runtime.getRuntime().totalMemory();
			used = total - free;
			// Example: total 256 MiB and free 64 MiB give used 192 MiB and percent 75.0, which
			// becomes 75 and the text "192M / 256M".
			percent = used / total * 100.0;
			final int percentValue = (int) percent;
			final double usedM = used / mega, totalM = total / mega;

			// The values are copied into final locals so the event-thread task can read them, and
			// Swing components are touched only on that thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					String txt = (int) usedM + "M / " + (int) totalM + "M";
					progress.setValue(percentValue);
					if (showText)
					{
						progress.setString(txt);
					}
					else
					{
						progress.setToolTipText(txt);
					}
				}
			});
			Thread.sleep(500);
		}
		catch (Exception e)
		{
			// Do Nothing
		}
	}

}
