package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the mouse events of a page.
 */
public interface MouseListener extends EventListener {

    void onClick(MouseEvent event);

    /**
     * Double clicks have their own method, beside onClick.
     */
    void onDoubleClick(MouseEvent event);

    void onMouseDown(MouseEvent event);

    void onMouseUp(MouseEvent event);
}
