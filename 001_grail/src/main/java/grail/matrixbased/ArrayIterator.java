package grail.matrixbased;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This class implements a simple Iterator over an array.  Iteration stops at the given
 * last position, after the expected number of elements has been found, or once
 * <i>noNext()</i> has been called.  This Iterator does not support the <i>remove()</i> method.
 */
public class ArrayIterator implements Iterator
{
	/** This is the array you are iterating over */
	Object[] array;
	private boolean noNext = false;

	/**
	 * Counted only through found(); next() never advances it, so the caller must report each
	 * element it accepts.
	 */
	private int found = 0;

	/**
	 * Exclusive end index; iteration always starts at 0 and never goes past this slot.
	 */
	private int lastPos = 0;
	private int pos = 0;
	private int tofind = 0;

	/**
	 * This is the <i>primary</i> constructor.  Iteration always starts at index 0.
	 *
	 * @param items the Object array.
	 * @param pos the position at which iteration ends (exclusive).
	 * @param tofind the number of elements expected to be found.
	 */
	public ArrayIterator(Object[] items, int pos, int tofind)
	{
		array = items;
		this.pos = 0;
		this.lastPos = pos;
		this.tofind = tofind;
	}

	/**
	 * Once found reaches tofind, hasNext() turns false even if slots remain. Example: tofind 2
	 * over 5 slots stops after the second found() call; tofind 0 ends iteration at once.
	 */
	public void found() {
		found++;
	}

	/**
	 * Returns true if the iteration has more elements.
	 *
	 * @see java.util.Iterator#hasNext()
	 * @return boolean
	 */
	public boolean hasNext()
	{
		if(this.noNext)
			return false;
		if(pos >= lastPos || found >= tofind)
			return false;
		return true;
	}

	/**
	 * Returns the current element and increments the cursor position.  If the last position
	 * has been reached then <i>NoSuchElementException</i> is thrown.
	 *
	 * @throws NoSuchElementException if the last position has been reached.
	 * @see java.util.Iterator#next()
	 * @return Object
	 */
	public Object next() throws NoSuchElementException
	{
		// Checks only the end position, not found or noNext, so next() still returns elements
		// after hasNext() has turned false.
		if(pos >= lastPos)
			throw new NoSuchElementException();
		return array[pos++];
	}

	/**
	 * Nothing resets this flag, so hasNext() stays false for this iterator.
	 */
	public void noNext() {
		this.noNext = true;
	}

	/**
	 * Remove is not supported.
	 *
	 * @see java.util.Iterator#remove()
	 */
	public void remove() throws UnsupportedOperationException, IllegalStateException
	{
		throw new UnsupportedOperationException();
	}
}
