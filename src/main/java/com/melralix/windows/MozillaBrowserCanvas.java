/*
 * Drives a native browser canvas for the Mozilla engine, reading and writing engine preferences
 * under keys produced by the private decode helper. Because setPrefProperty(String, boolean) is
 * overridden, every boolean preference set on this object, including cache and JavaScript, passes
 * through a filter that drops two keys and renames a third. Highlighting works on the DOM itself,
 * wrapping the current selection in a new element that carries a color attribute.
 */
package com.melralix.windows;

import com.melralix.IMozillaBrowserCanvas;
import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IRange;

import java.awt.Color;

class MozillaBrowserCanvas extends NativeBrowserCanvas
  implements IMozillaBrowserCanvas
{
  public MozillaBrowserCanvas()
  {
    super(decode(""));
  }

  public MozillaBrowserCanvas(int controlId)
  {
    super(decode(""), controlId);
  }

  /**
   * The cmd argument is not read; every call does the no-argument reload.
   */
  public void reload(int cmd)
  {
    reload();
  }

  public static final native void processEvents();

  public int getCookieMode()
  {
    return getIntPrefProperty(decode(""));
  }

  public void highlightSelectedText(Color color)
  {
    IDocument doc = getDocument();
    // Without a document or a selection range, the page is left unchanged.
    if (doc != null) {
      IRange range = doc.getSelectionAsRange();
      if (range != null) {
        IElement span = doc.createElement(decode(""));

        String hex = Integer.toHexString(color.getRGB());
        // Same trimming as elsewhere: opaque blue gives "ff0000ff", trimmed to "0000ff", then
        // "0000FF".
        if (hex.length() > 6) {
          hex = hex.substring(2, hex.length());
        }
        String hexFc = hex.toUpperCase();

        span.setAttribute(decode(""), new StringBuffer(decode("")).append(hexFc).toString(), 0L);

        range.surroundContents(span);
      }
    }
  }

  public void disableCache()
  {
    // Two preferences are switched together, while isCacheDisabled reads one preference back
    // instead of a field.
    setPrefProperty(decode(""), false);
    setPrefProperty(decode(""), false);
  }

  public void enableCache()
  {
    setPrefProperty(decode(""), true);
    setPrefProperty(decode(""), true);
  }

  public boolean isCacheDisabled()
  {
    return !(getBoolPrefProperty(decode("")));
  }

  public void setJavascriptEnabled(boolean enable)
  {
    this.javaScriptEnabled = enable;
    setPrefProperty(decode(""), enable);
  }

  public void setPrintPageOrientation(int orientation)
  {
    setPrefProperty(decode(""), orientation);
  }

  public void setPrefProperty(String prop, boolean value)
  {
    // Key matching ignores case; the two dropped keys return without reaching the superclass, and
    // the renamed key is forwarded under its replacement.
    if ((prop.equalsIgnoreCase(decode(""))) || (prop.equalsIgnoreCase(decode("")))) {
      return;
    }
    if (prop.equalsIgnoreCase(decode(""))) {
      prop = decode("");
    }
    super.setPrefProperty(prop, value);
  }

  /**
   * Same index-mod-5 XOR scheme as the other canvas, but with its own five key chars.
   */
  private static String decode(String s)
  {
    char[] data = s.toCharArray();
    int len = data.length;
    for (int i = 0; i < len; ++i) {
      char c = data[i];
      switch (i % 5) {
      case 0:
        data[i] = (char)(c ^ 0x1C);
        break;
      case 1:
        data[i] = (char)(c ^ 0x1D);
        break;
      case 2:
        data[i] = (char)(c ^ 'T');
        break;
      case 3:
        data[i] = (char)(c ^ 0x19);
        break;
      default:
        data[i] = (char)(c ^ '3');
      }
    }

    return new String(data);
  }
}
