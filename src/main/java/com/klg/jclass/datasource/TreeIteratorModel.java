package com.klg.jclass.datasource;

import java.io.Serializable;

/*----------------------------------------------------------------
++Synopsis

        A TreeIteratorModel provides a way of iterating over a list
	of objects.
	The "get" and "advance" methods only make sense when atEnd()
	returns false.

++Description

----------------------------------------------------------------*/

public interface TreeIteratorModel extends java.io.Serializable
{	    
    /**
     * Interface fields are implicitly public static final. Implementing classes declare their own
     * serialVersionUID, as TreeIterator does.
     */
    static final long serialVersionUID = -5073700873886343040L;

    public Object nextElement();

    public boolean hasMoreElements();

    public boolean atBegin();

    public Object get();

    public void advance();

    public void advance(int n);

    public boolean atEnd();

    public Object clone();
}
