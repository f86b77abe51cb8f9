package com.melralix.event;

import java.util.EventObject;

/**
* The PromptEvent is fired whenever an attempt is made to display
* a Javascript modal dialog box. It also gets fired when an attempt to
* double-click a file link is made that is an unknown type.
* The event has 3 main properties:
* <ul>
* <li>DialogTitle - The title of the dialog box
* <li>DialogText - The text associated with the box (or the URL of the
* file link)
* <li>DialogType -
* <ul>
* <li>0 - Alert
* <li>1 - Alert check
* <li>2 - Confirm
* <li>3 - Confirm+check
* <li>4 - Confirm (extended)
* <li>5 - Prompt password
* <li>6 - Prompt Username+Password
* <li>7 - Prompt
* <li>8 - Unknown file type
* </ul>
*/
public class PromptEvent extends EventObject {

  /**
   * The constants that define the type of prompt
   */
  public final static int AllowAlert = 0;
  public final static int AlertCheck = 1;
  public final static int AllowConfirm = 2;
  public final static int AllowConfirmCheck = 3;
  public final static int AllowConfirmEx = 4;
  public final static int AllowPromptPassword = 5;
  public final static int AllowPromptUsernameAndPassword = 6;
  public final static int AllowPrompt = 7;
  public final static int AllowUnknownFileType = 8;

  /**
   * Contains the return button that the user clicked on
   */
  public final static int BUTTON_OK = 1;
  public final static int BUTTON_CANCEL = 2;
  public final static int BUTTON_YES = 3;
  public final static int BUTTON_NO = 4;

  /**
   * Default constructor, takes the object that fired it and
   * the type of prompt
   */
  public PromptEvent(Object source, int DialogType) {
    super(source);
    this.DialogType = DialogType;
  }

  /**
   * Takes extra variables that define the title and the text of the dialog
   */
  public PromptEvent(Object source, int DialogType, String strDialogTitle,
    String strDialogText) {
    this(source, DialogType);

    this.strDialogTitle = strDialogTitle;
    this.strDialogText = strDialogText;
  }

  /**
   * Gets the type of dialog
   */
  public int getDialogType() {
    return DialogType;
  }

  /**
   * Sets the type of dialog
   */
  public void setDialogType(int DialogType) {
    this.DialogType = DialogType;
  }

  /**
   * Contains the password that the user entered
   */
  public String getPassword() {
    return password;
  }

  public String getUserName() {
    return userName;
  }

  /**
   * Public setter for getPassword()
   */
  public void setPassword(String password) {
    this.password = password;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * The title of the dialog
   */
  public String getDialogTitle() {
    return strDialogTitle;
  }

  /**
   * The text to the dialog
   */
  public String getDialogText() {
    if (DialogType == PromptEvent.AllowUnknownFileType) {
      return decryptString("") + strDialogText;
    }
    return strDialogText;
  }

  /**
   * Whether or not the check was checked
   */
  public boolean getCheckValue() {
    return bCheckValue;
  }

  /**
   * Callback indicating the blocking of a prompt dialog
   */
  public void blockPromptDialog() {
    result = true;
    // If no button result is specified, we assume it to be OK
    if (iResult == 0)
      iResult = BUTTON_OK;
  }

  /**
   * Returns the result
   */
  public boolean getBlockPromptDialog() {
    return result;
  }

  /**
   * Sets the check value
   */
  public void setCheckValue(boolean bCheckValue) {
    this.bCheckValue = bCheckValue;
  }

  /**
   * Gets the result shown
   */
  public int getButtonResult() {
    return iResult;
  }

  /**
   * Sets the result
   */
  public void setButtonResult(int iResult) {
    this.iResult = iResult;
  }

  /**
   * Gets the file URL associated with the unknown file type
   */
  public String getFileURL() {
    if (DialogType == PromptEvent.AllowUnknownFileType) {
      return strDialogText;
    }
    return null;
  }

  // Member variables

  /**
   * The actual type of dialog box it is
   */
  protected int DialogType = 0;

  /**
   * The resulting value
   */
  protected boolean result = false;

  protected String userName;

  /**
   * The password given by the user
   */
  protected String password;

  /**
   * The title of the dialog
   */
  protected String strDialogTitle;

  /**
   * The value of the check
   */
  protected boolean bCheckValue = false;

  /**
   * The text of the dialog
   */
  protected String strDialogText;

  /**
   * The result (cancel/ok, etc)
   */
  protected int iResult = 0;

  private static String decryptString(String str) {
    char[] arr = str.toCharArray();

    for (int i = 0, n = arr.length; i < n; i++) {
      int k = 0;
      switch (i % 5) {
        case 0 : {
          k = 31;
          break;
        }
        case 1 : {
          k = 16;
          break;
        }
        case 2 : {
          k = 23;
          break;
        }
        case 3 : {
          k = 93;
          break;
        }
        default :
          k = 81;
      }
      arr[i] = (char) (arr[i] ^ k);
    }

    return new String(arr);
  }

}
