/*
 * Forwards the stored user name and key to NativeMozillaLibrary.setRegistration without checking
 * the canvas handle, and finishes in one run.
 */
package com.melralix.linux;

public class SetLicenceData extends CanvasTask
{
  String username;
  String key;

  public SetLicenceData( MozillaBrowserCanvas p_browserCanvas, 
                         String name, 
                         String regKey )
  {
    super( p_browserCanvas );
    username = name;
    key = regKey;
  }

  public boolean task( ExecutionContext p_context )
  {
    NativeMozillaLibrary.setRegistration( username, key );

    return false;
  }
}
