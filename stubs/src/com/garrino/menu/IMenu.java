/*
 * Stand-in for the host editor plug-in: a menu or menu item, over the items of the editor's real
 * context menu. A separator's caption is "-"; an item's command id names an IVSECommand class of the
 * Java support plug-in, which the item runs on the part; an id the stand-in can't load shows disabled.
 */
package com.garrino.menu;

import com.garrino.core.IVSECommand;
import com.garrino.eclipse.GarriNoSystem;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class IMenu
{
    private IContributionItem m_item;

    private VisualSlickEditorPart m_part;

    public IMenu(IContributionItem _item, VisualSlickEditorPart _part)
    {
        m_item = _item;
        m_part = _part;
    }

    public int getItemCount()
    {
        return ((ContributionManager)m_item).getItems().length;
    }

    public IMenu getItemAt(int _index)
    {
        return new IMenu(((ContributionManager)m_item).getItems()[_index], m_part);
    }

    public String getCaption()
    {
        if (m_item.isSeparator())
            return "-";
        if (m_item instanceof MenuManager)
            return ((MenuManager)m_item).getMenuText();
        if (m_item instanceof ActionContributionItem)
            return ((ActionContributionItem)m_item).getAction().getText();
        return m_item.getId();
    }

    /** Adds an item that runs the command _commandId at _index, or at the end when _index is -1. */
    public IMenu createMenu(int _index, String _caption, String _commandId, String _help, boolean _enabled)
    {
        final IVSECommand _command = loadCommand(_commandId);
        Action _action = new Action(_caption) {
            public void run()
            {
                _command.run(m_part);
            }
        };
        _action.setId(_commandId);
        _action.setToolTipText(_help);
        _action.setEnabled(_enabled && _command != null && _command.isEnabled(m_part));
        return add(_index, new ActionContributionItem(_action));
    }

    public IMenu createSubMenu(int _index, String _caption)
    {
        return add(_index, new MenuManager(_caption));
    }

    public IMenu createSeperator(int _index)
    {
        return add(_index, new Separator());
    }

    private IMenu add(int _index, IContributionItem _item)
    {
        ContributionManager _manager = (ContributionManager)m_item;
        if (_index < 0)
            _manager.add(_item);
        else
            _manager.insert(_index, _item);
        return new IMenu(_item, m_part);
    }

    private IVSECommand loadCommand(String _commandId)
    {
        try
        {
            return (IVSECommand)GarriNoSystem.getInstance().getJavasup().getBundle().loadClass(_commandId)
                .getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
