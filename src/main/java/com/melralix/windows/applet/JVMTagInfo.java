package com.melralix.windows.applet;

/**
 * The applet tag of a page that an AppletWrapper runs.
 */
public class JVMTagInfo {
}
