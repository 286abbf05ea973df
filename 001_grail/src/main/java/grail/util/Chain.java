package grail.util;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * Interface datatype.
 * Object of class E are maintained under ordering.
 * Elements e of the Chain can be removed in O(1) time if an indexed pointed
 * to e is given.
 * Front and end elements can be removed from the Chain in O(1) time.
 */
public interface Chain<E> extends Set<E>
{
	
	      /*
    	    *  Inserts newElement immediately after stop--1
      	  *  stop == null means before the first element
	        */
  void insertAfter(E stop, E newElement);
	    /*
  		* Inserts newElement immediately before stop++
  		* stop == null means after the last element
   		*/
    void insertBefore(E stop, E newElem);

	    /*
      * Replaces oldElement with newElement
      * The predecessor/successor relationships do not change.
      */
	  void replace(E oldElement, E newElement);

    /**
     * Adds an element to the front.
     */
	  void addFirst(E e);

    /**
     * Adds an element to the end.
     */
    void addLast(E e);

    /**
     * Deletes the front element.
     * 
     * @return The object having the removed pointer..
     */
    E removeFirst();

    /**
     * Deletes the last element.
     * 
     * @return The object having the removed pointer..
     */
    E removeLast();

    /**
     * Gets the first element.
     * 
     * @return an indexed pointer to the element
     */
    E first();

    /**
     * Gets the last element.*
     * 
     * @return an indexed pointer to the element
     */
    E last();

    /**
     * Successor of an element or an iterator inside the Chain
     * 
     * @param node
     *            the element to be looked up
     * @return the successor of node
     */
    E succOf(Object node);

    /**
     * Predecessor of an element or an iterator inside the Chain
     * 
     * @param node
     *            the element to be looked up
     * @return the predecessor of node
     */
    E predOf(Object node);

    /**
     * Creates Iterator (snapshot) of a chain.
     * 
     * @return The iterator
     */
    Iterator<E> snapshotIterator();

    /**
     * Returns an iterator to the elements starting with start.
     * 
     * @return An iterator to the elements.
     */
    
    Iterator<E> iterator(E start);
    
 	/**
 	 * The size of..
 	 */
     public int size();

    /**
     * Returns a list of the elements.
     * 
     * @return A list of the elements.
     */
    List<E> toList();

    /**
     * Redeclared as public because Object.clone() is protected; this lets callers copy a Chain
     * through the interface type. Every implementation must therefore provide a public clone().
     * The contract above also requires O(1) removal at both ends.
     */
    public Object clone(); 

}
