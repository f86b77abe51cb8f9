/*
 * Builds a fixed-size, initially hidden window where the user types a name and a key split across
 * six short fields, then passes them to the native library. One instance is built in a static
 * initializer and shown only through annoyThePoorOldUser. Each text field carries a LimitField
 * listener that moves focus onward once the field fills, chaining the username to the first key
 * field, each key field to the next and the last to the submit button. The submit and cancel
 * buttons delegate to SubmitAction and CancelAction, which receive this frame.
 */
package com.melralix.osx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class Registration extends JFrame
{
	/**
	 * Number of key fields, each four characters wide; only the last one forwards focus to submit
	 * instead of to another field.
	 */
	protected final int KEYS = 6;

	protected JTextField username = new JTextField(8);
	protected JTextField [] key = new JTextField[KEYS];
	protected JButton submit;
	protected JButton cancel;

	static protected Registration singleton = null;
	/**
	 * Built once when the class loads, so the window already exists when annoyThePoorOldUser first
	 * shows it.
	 */
	static
	{
		singleton = new Registration();
	}
	
	/**
	 * Moves keyboard focus to nextFocus once its field reaches the limit; it does not consume the
	 * event, so further typing is not blocked.
	 */
	protected class LimitField extends KeyAdapter
	{
		protected int maxLength;
		protected JComponent nextFocus;
		
		public LimitField(int maxLength, JComponent nextFocus)
		{
			// Stored one below the limit because key listeners see the text before the typed
			// character is inserted; with a limit of 4, typing into a field holding 3 characters
			// fills it and moves focus.
			this.maxLength = maxLength - 1;
			this.nextFocus = nextFocus;
		}

		public void keyTyped(KeyEvent keyEvent)
		{
			JTextField field = (JTextField) keyEvent.getSource();

			if (field.getText().length() == maxLength)
			{
				nextFocus.requestFocus();
			}
		}
	}

	protected Registration()
	{
		// Key fields and the submit button must exist before the panels are built, because the
		// listeners added there hold key[0], the next key field and submit.
		for (int i = 0; i < KEYS; i++)
			key[i] = new JTextField(4);
			
		submit = new JButton(decodeText(""));
		cancel = new JButton(decodeText(""));

		JPanel tempPanel = new JPanel(new BorderLayout());
		
		tempPanel.add(usernameComponents());
		tempPanel.add(createKeyPanel());
		
		tempPanel.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(),
			decodeText("")
		));
		
		tempPanel.setMinimumSize(new Dimension(200, 160));
		tempPanel.setPreferredSize(new Dimension(200, 160));
		tempPanel.setMaximumSize(new Dimension(200, 160));

		JPanel panel2 = new JPanel(new BorderLayout());

		panel2.add(createButtonPanel());

		JPanel panel = new JPanel(new BorderLayout());

		panel.add(tempPanel);
		panel.add(panel2);

		setTitle(decodeText(""));
		getContentPane().add(panel);
		setBackground(Color.lightGray);
		setSize(400, 240);
		setResizable(false);
		setVisible(false);
	}
	
	protected JPanel usernameComponents()
	{
		JPanel tempPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		JLabel label = new JLabel(decodeText(""));
		label.setFont(new Font(decodeText(""), Font.PLAIN, 11));
		
		panel.add(label);
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		panel2.add(username);
		username.addKeyListener(new LimitField(8, key[0]));
		
		tempPanel.add(panel);
		tempPanel.add(panel2);
		
		return tempPanel;
	}

	private JPanel createKeyPanel()
	{
		JPanel tempPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		JLabel label = new JLabel(decodeText(""));
		label.setFont(new Font(decodeText(""), Font.PLAIN, 11));
		
		panel.add(label);
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		for (int i = 0; i < KEYS; i++)
		{
			panel2.add(key[i]);

			if (i != (KEYS - 1))
			{
				key[i].addKeyListener(new LimitField(4, key[i + 1]));
				panel2.add(new JLabel(""));
			}
			else
			{
				key[i].addKeyListener(new LimitField(4, submit));
			}
		}
			
		tempPanel.add(panel);
		tempPanel.add(panel2);
		
		return tempPanel;
	}

	private JPanel createButtonPanel()
	{
		JPanel tempPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		submit.setFont(new Font(decodeText(""), Font.PLAIN, 11));
		cancel.setFont(new Font(decodeText(""), Font.PLAIN, 11));
		
		submit.setPreferredSize(new Dimension(100, 25));
		cancel.setPreferredSize(new Dimension(100, 25));
		
		panel.add(submit);
		panel.add(cancel);

		submit.addActionListener(new SubmitAction(this));
		cancel.addActionListener(new CancelAction(this));
		
		tempPanel.add(panel);
		
		return tempPanel;
	}
	
	public static void annoyThePoorOldUser()
	{
		singleton.setVisible(true);
	}
	
	void saveRegistration()
	{
		// Joins the six key parts in order with no separator, so six fields of four characters
		// give one 24-character key.
		NativeMozillaLibrary.setRegistration(username.getText(),
			new StringBuffer(String.valueOf(key[0].getText()))
				.append(key[1].getText())
				.append(key[2].getText())
				.append(key[3].getText())
				.append(key[4].getText())
				.append(key[5].getText())
				.toString());
	}
	
	// XORs each character with a repeating five-value key
	private static String decodeText(String str)
	{
		char [] buffer = str.toCharArray();
		int len = buffer.length;
		int code;

		for (int i = 0; i < len; i++)
		{
			// The index modulo 5 picks the XOR value, so characters 0 and 5 share one value; XOR
			// is its own inverse, so the same call both encodes and decodes.
			switch (i % 5)
			{
				case 0: code = 45; break;
				case 1: code = 29; break;
				case 2: code = 46; break;
				case 3: code = 31; break;
				default: code = 92; break;
			}

			buffer[i] ^= code;
		}

		return new String(buffer);
	}
}
