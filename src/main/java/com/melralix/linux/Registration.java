/*
 * Swing frame for entering a user name and a key split over six short fields. A single instance is
 * built in a static initializer and stays hidden until annoyThePoorOldUser shows it. LimitField
 * listeners chain focus from the user name through each key field to the submit button.
 * submitRegistration joins the six parts and passes them with the user name to
 * NativeMozillaLibrary.setRegistration. Title, labels, button text and font names all come from
 * decrypt.
 */
package com.melralix.linux;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class Registration extends JFrame
{
  /**
   * submitRegistration reads key[0] through key[5] by index, so this count must stay 6.
   */
  protected final int    KEYS = 6;

  protected JTextField   username;
  protected JTextField[] key;
  protected JButton      submit;
  protected JButton      cancel;

  /**
   * Created when the class is initialized, so the first use of the class builds the whole frame.
   */
  protected static Registration singleton = null;

  static
  {
    singleton = new Registration();
  }

  protected Registration()
  {

    username = new JTextField( 8 );
    key = new JTextField[ KEYS ];

    for( int i=0; i < KEYS; i++ )
    {
      key[i] = new JTextField( 4 );
    }

    // Fields and buttons are created before any panel, because usernameComponents and
    // createKeyPanel attach listeners that need key[0], each key[i+1] and submit to exist already.
    submit = new JButton( decrypt("") );
    cancel = new JButton( decrypt("") );

    JPanel p1 = new JPanel( new BorderLayout() );
    p1.add( usernameComponents() );
    p1.add( createKeyPanel() );
    p1.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), decrypt("") ) );
    // Minimum, preferred and maximum are all 200 by 160, which fixes this panel's size.
    p1.setMinimumSize( new Dimension( 200,160 ) );
    p1.setPreferredSize( new Dimension( 200,160 ) );
    p1.setMaximumSize( new Dimension( 200,160 ) );

    JPanel p2 = new JPanel( new BorderLayout() );
    p2.add( createButtonPanel() );

    JPanel content = new JPanel( new BorderLayout() );
    content.add( p1 );
    content.add( p2 );


    setTitle( decrypt("") );
    getContentPane().add( content );
    setBackground( Color.lightGray );
    // Fixed at 400 by 240, not resizable, and hidden until it is shown.
    setSize( 400,240 );
    setResizable( false );
    setVisible( false );

  }

  protected JPanel usernameComponents()
  {

    JPanel pan = new JPanel( new BorderLayout() );

    JPanel p1 = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    JLabel lab = new JLabel( decrypt(""));
    lab.setFont( new Font( decrypt(""), Font.PLAIN, 11 ) );
    p1.add( lab );

    JPanel p2 = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    p2.add( username );
    // After 8 characters of user name, focus jumps to the first key field.
    username.addKeyListener( new Registration$LimitField( this, 8, key[0] ) );

    pan.add( p1 );
    pan.add( p2 );

    return pan;

  }

  private JPanel createKeyPanel()
  {

    JPanel p = new JPanel( new BorderLayout() );

    JPanel p1 = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    JLabel lab = new JLabel( decrypt(""));
    lab.setFont( new Font( decrypt(""), Font.PLAIN, 11 ) );
    p1.add( lab );

    JPanel p2 = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    // Every key field gets a 4-character limit; with KEYS 6, focus goes from key[0] to key[1] and
    // so on, and key[5] passes it to submit. A separator label sits between fields but not after
    // the last.
    for( int i=0; i < KEYS; i++ )
    {
      p2.add( key[i] );
      if( i != KEYS-1 )
      {
        key[i].addKeyListener( new Registration$LimitField( this, 4, key[i+1] ) );
        p2.add( new JLabel( "" ) );
      }
      else
      {
        key[i].addKeyListener( new Registration$LimitField( this, 4, submit ) );
      }
    }

    p.add( p1 );
    p.add( p2 );

    return p;

  }

  private JPanel createButtonPanel()
  {

    JPanel p = new JPanel( new BorderLayout() );
    JPanel buttons = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

    submit.setFont( new Font( decrypt(""), Font.PLAIN, 11 ) );
    cancel.setFont( new Font( decrypt(""), Font.PLAIN, 11 ) );

    submit.setPreferredSize( new Dimension( 100,25 ) );
    cancel.setPreferredSize( new Dimension( 100,25 ) );

    buttons.add( submit );
    buttons.add( cancel );

    submit.addActionListener( new RegistrationSubmitListener(this) );

    cancel.addActionListener( new RegistrationCancelListener(this) );

    p.add( buttons );

    return p;

  }

  /**
   * Only shows the existing singleton, so repeated calls reuse the same frame and whatever was
   * typed into it.
   */
  public static void annoyThePoorOldUser()
  {

    singleton.setVisible( true );

  }

  void submitRegistration()
  {

    // The six parts are joined in order with no separator; with 4 characters in each field the key
    // is 24 characters, but nothing enforces those lengths.
    NativeMozillaLibrary.setRegistration(
            username.getText(),
            key[0].getText() + 
            key[1].getText() +
            key[2].getText() +
            key[3].getText() +
            key[4].getText() +
            key[5].getText() );

  }

  /**
   * Same positional XOR as the other classes, with this class's five keys.
   */
  private static String decrypt( String in )
  {
    char[] chars = in.toCharArray();
    int len = chars.length;
    for( int i=0; i < len; i++ )
    {
      switch( i%5 )
      {
      case 0:
        chars[i] = (char)(chars[i] ^ 0x2F);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x5C);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x28);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x3F);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x66);
        break;
      }
    }
    return new String( chars );
  }
}
