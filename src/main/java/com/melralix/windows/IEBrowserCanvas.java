/*
 * Drives a native browser canvas with engine-specific behaviour: editing and dialog actions pass
 * numeric ids to execCommand, while cache, JavaScript, selection, margin and orientation settings
 * go through setPrefProperty under keys produced by the private decode helper. Print orientation
 * depends on load order: setPrintPageOrientation records the value and marks it pending, and
 * handleDocumentComplete sets ready and replays any pending value. spawnSystemBrowser starts an
 * external process, but only for absolute URLs and only when a system property matches.
 */
package com.melralix.windows;

import com.melralix.IIEBrowserCanvas;

import java.awt.Color;
import java.net.URI;
import java.util.StringTokenizer;

public class IEBrowserCanvas extends NativeBrowserCanvas
  implements IIEBrowserCanvas
{
  /**
   * Last requested orientation, kept so handleDocumentComplete can replay it.
   */
  int printOrientation;
  boolean orientationPending;
  /**
   * Becomes true only in handleDocumentComplete; before that, orientation requests are just
   * queued.
   */
  boolean ready;
  static int initState = 0;

  public IEBrowserCanvas()
  {
    super(decode(""));
    this.printOrientation = 0;
    this.orientationPending = false;
    this.ready = false;
  }

  public IEBrowserCanvas(int controlId)
  {
    super(decode(""), controlId);
    this.printOrientation = 0;
    this.orientationPending = false;
    this.ready = false;
  }

  /**
   * The cmd argument is not read; every call does a plain refresh.
   */
  public void reload(int cmd)
  {
    refresh();
  }

  public void showFindDialog()
  {
    execCommand(32, CMDOPT_DODEFAULT);
  }

  public void pageSetup()
  {
    execCommand(8, CMDOPT_DODEFAULT);
  }

  public void undo()
  {
    execCommand(15, CMDOPT_DODEFAULT);
  }

  public void redo()
  {
    execCommand(16, CMDOPT_DODEFAULT);
  }

  public void clearSelection()
  {
    execCommand(18, CMDOPT_DODEFAULT);
  }

  public void delete()
  {
    execCommand(33, CMDOPT_DODEFAULT);
  }

  public void highlightSelectedText(Color color)
  {
    // getRGB puts alpha in the top byte, so opaque red gives "ffff0000", trimmed to "ff0000" and
    // uppercased to "FF0000"; a fully transparent color already yields six or fewer digits and is
    // kept as is.
    String hex = Integer.toHexString(color.getRGB());

    if (hex.length() > 6) {
      hex = hex.substring(2, hex.length());
    }
    String hexFc = hex.toUpperCase();

    executeScript(decode(""));
    executeScript(new StringBuffer(decode("")).append(hexFc).append(decode("")).toString());
  }

  public void disableCache()
  {
    // The field is what isCacheDisabled reports, so it must change together with the preference.
    this.enableCache = false;
    setPrefProperty(decode(""), false);
  }

  public void enableCache()
  {
    this.enableCache = true;
    setPrefProperty(decode(""), true);
  }

  public boolean isCacheDisabled()
  {
    return !(this.enableCache);
  }

  public void setJavascriptEnabled(boolean enable)
  {
    this.javaScriptEnabled = enable;
    setPrefProperty(decode(""), enable);
  }

  public void setPrintMargins(String top, String left, String bottom, String right)
  {
    setPrefProperty(decode(""), top);
    setPrefProperty(decode(""), left);
    setPrefProperty(decode(""), bottom);
    setPrefProperty(decode(""), right);
  }

  public void spawnSystemBrowser(String url)
  {
    String[] cmd;
    try
    {
      // Relative URIs return with nothing launched; a malformed URL throws URISyntaxException,
      // which the empty catch absorbs.
      if (!new URI(url).isAbsolute()) {
        return;
      }
      // No command runs when the property is missing or fails the outer startsWith test; the inner
      // test picks between two command prefixes.
      String property = System.getProperties().getProperty(decode(""));
      if ((property != null) && (property.startsWith(decode("")))) {
        if ((property.startsWith(decode(""))) || (property.startsWith(decode(""))))
          cmd = commandFor(decode(""), url);
        else {
          cmd = commandFor(decode(""), url);
        }
        Runtime.getRuntime().exec(cmd);
      }
    }
    catch (Exception exc)
    {
    }
  }

  /**
   * Splits prefix on whitespace and appends url last, so prefix "a b" with url u gives {"a", "b",
   * u}, keeping a URL with spaces as one argument.
   */
  private static String[] commandFor(String prefix, String url)
  {
    StringTokenizer st = new StringTokenizer(prefix);
    String[] cmd = new String[st.countTokens() + 1];
    int i = 0;
    while (st.hasMoreTokens()) {
      cmd[i++] = st.nextToken();
    }
    cmd[i] = url;
    return cmd;
  }

  public void disableSelection(boolean disabled)
  {
    setPrefProperty(decode(""), disabled);
  }

  public void setPrintPageOrientation(int orientation)
  {
    this.printOrientation = orientation;
    if (this.ready) {
      setPrefProperty(decode(""), orientation);
      // While initState is 0 a ready canvas returns here; otherwise the value is applied now and
      // also flagged for replay.
      if ((initState == 0))
        return;
    } this.orientationPending = true;
  }

  // Applies a print orientation that was requested before the canvas was ready.
  void handleDocumentComplete() {
    this.ready = true;
    if (this.orientationPending) {
      this.orientationPending = false;
      setPrefProperty(decode(""), this.printOrientation);
    }
  }

  /**
   * XORs each char with one of five key chars chosen by index mod 5 (index 7 takes the third);
   * length is kept, and applying it twice restores the input.
   */
  private static String decode(String s)
  {
    char[] data = s.toCharArray();
    int len = data.length;
    for (int i = 0; i < len; ++i) {
      char c = data[i];
      switch (i % 5) {
      case 0:
        data[i] = (char)(c ^ 'E');
        break;
      case 1:
        data[i] = (char)(c ^ 'O');
        break;
      case 2:
        data[i] = (char)(c ^ 'p');
        break;
      case 3:
        data[i] = (char)(c ^ 'x');
        break;
      default:
        data[i] = (char)(c ^ '@');
      }
    }

    return new String(data);
  }
}
