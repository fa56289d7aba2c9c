/* Stand-in for the host editor plug-in: the editor control, the text, caret and selection of an editor part. */
package com.garrino.editor;

import com.garrino.swt.VisualSlickEditorPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

public class VSEEditor
{
    private static int s_nextWid = 1;

    private VisualSlickEditorPart m_part;

    private ITextViewer m_viewer;

    private int m_wid = s_nextWid++;

    private volatile boolean m_needsErrorCheck;

    private volatile boolean m_disposed;

    private boolean m_readOnly;

    private List m_pictures = new ArrayList();

    public VSEEditor(VisualSlickEditorPart _part)
    {
        m_part = _part;
        _part.getDocument().addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent event) {}
            public void documentChanged(DocumentEvent event) { m_needsErrorCheck = true; }
        });
    }

    /** Called by the part once its text viewer exists. */
    public void setViewer(ITextViewer _viewer)
    {
        m_viewer = _viewer;
        _viewer.getTextWidget().addDisposeListener(e -> m_disposed = true);
    }

    public boolean isDisposed()
    {
        return m_disposed;
    }

    public boolean isInitialized()
    {
        return m_viewer != null && !m_disposed;
    }

    public int getEditorWid()
    {
        return m_wid;
    }

    public void setText(String _text)
    {
        m_part.getDocument().set(_text);
    }

    public void clearDirty()
    {
        m_part.setDirty(false);
    }

    public boolean isReadOnly()
    {
        return m_readOnly;
    }

    public void setReadOnly(boolean _readOnly)
    {
        m_readOnly = _readOnly;
        if (isInitialized())
            m_viewer.setEditable(!_readOnly);
    }

    public boolean getNeedsErrorCheck()
    {
        return m_needsErrorCheck;
    }

    public void setNeedsErrorCheck(boolean _check)
    {
        m_needsErrorCheck = _check;
    }

    public void refresh()
    {
        if (isInitialized())
            m_viewer.getTextWidget().redraw();
    }

    /** Moves the caret to _offset. */
    public void gotoPoint(int _offset, int _x)
    {
        m_viewer.setSelectedRange(_offset, 0);
        m_viewer.revealRange(_offset, 0);
    }

    /** The caret's offset. */
    public int getSelectedOffset()
    {
        return m_viewer.getTextWidget().getCaretOffset();
    }

    public int getSelectedTextLength()
    {
        return m_viewer.getSelectedRange().y;
    }

    /** Moves the caret to the start of the selection, keeping the selection. */
    public void toSelectionStart()
    {
        StyledText _text = m_viewer.getTextWidget();
        Point _sel = _text.getSelection();
        _text.setSelection(_sel.y, _sel.x);
    }

    /** Moves the caret to the end of the selection, keeping the selection. */
    public void toSelectionEnd()
    {
        StyledText _text = m_viewer.getTextWidget();
        Point _sel = _text.getSelection();
        _text.setSelection(_sel.x, _sel.y);
    }

    public int getNumberOfLines()
    {
        return m_part.getDocument().getNumberOfLines();
    }

    /** The offset of line _line (from 1), or -1 past the end. */
    public int getLineOffset(int _line)
    {
        try
        {
            return m_part.getDocument().getLineOffset(_line - 1);
        }
        catch (BadLocationException e)
        {
            return -1;
        }
    }

    /** The offset of the caret's line. */
    public int getLineOffset()
    {
        IDocument _doc = m_part.getDocument();
        try
        {
            return _doc.getLineOffset(_doc.getLineOfOffset(getSelectedOffset()));
        }
        catch (BadLocationException e)
        {
            return -1;
        }
    }

    /** The text of line _line (from 1), without its delimiter. */
    public String getLineText(int _line) throws BadLocationException
    {
        IRegion _r = m_part.getDocument().getLineInformation(_line - 1);
        return m_part.getDocument().get(_r.getOffset(), _r.getLength());
    }

    /** Adds a picture of _type over the range and returns _type. */
    public int addPicture(int _type, int _start, int _length, String _message)
    {
        m_pictures.add(new Picture(_type, _start, _length, _message));
        return _type;
    }

    /** Removes every picture of _type. */
    public void deleteMarker(int _type)
    {
        for (Iterator _iter = m_pictures.iterator(); _iter.hasNext();)
        {
            if (((Picture)_iter.next()).type == _type)
                _iter.remove();
        }
    }

    public List getPictures()
    {
        return m_pictures;
    }

    /**
     * A picture shown over a range of the text.
     */
    public static class Picture
    {
        public final int type;
        public final int start;
        public final int length;
        public final String message;

        Picture(int _type, int _start, int _length, String _message)
        {
            type = _type;
            start = _start;
            length = _length;
            message = _message;
        }
    }
}
