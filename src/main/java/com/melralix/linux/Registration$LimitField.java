/*
 * Key listener that moves focus to a given next component once a text field's text reaches a set
 * length, used to chain registration fields.
 */
package com.melralix.linux;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class Registration$LimitField extends KeyAdapter
{

    protected int maxLength;

    protected JComponent nextFocus;

    public Registration$LimitField( Registration registration, int max, JComponent nextComp )
    {      
      owner = registration;
      
      // Key listeners run before the typed character is inserted, so with max 4 focus moves on the
      // key typed while the field holds 3 characters, the one that makes 4. Typing is never
      // blocked.
      maxLength = max - 1;
      nextFocus = nextComp;
    }

    public void keyTyped( KeyEvent e )
    {
      JTextField t = (JTextField)e.getSource();
      if( t.getText().length() == maxLength )
      {
        nextFocus.requestFocus();
      }
    }
    
    final Registration owner;
  }
