/* Stand-in for the host editor plug-in: adds a language's items to the editor's context menu. */
package com.garrino.eclipse.model;

import com.garrino.menu.IMenu;
import com.garrino.swt.LineInfo;

public interface IMenuProvider
{
    void createMenu(IMenu popup, LineInfo _info);
}
