package grail.uml;

import grail.interfaces.DirectedEdgeInterface;

import java.util.ArrayList;

/**
 * Class to store information about lines from the layout generation.
 */
public class LinesForEdges {

	/**
	 * ArrayList of class Integer, stores x-values of points in generated layout. Corresponds to the List yList.
	 */
	private ArrayList<Integer> xList;

	/**
	 * an ArrayList of the class Integer, holding the y-values of the points in the generated
	 * layout. Each x-value points to the y-value in the same cell of yList.
	 */
	private ArrayList<Integer> yList;

	/**
	 * Reference to the edge in the graph. 
	 */
	private DirectedEdgeInterface edge;

	/**
	 * Which way should this edge be displayed - normal or inverted
	 */
	private boolean direction;

	/**
	 * default constructor, assigns the given parameters to the lists, edge and direction.
	 * @param x ArrayList to be assigned to xList
	 * @param y ArrayList to be assigned to yList
	 * @param e Edge to be assigned to edge
	 * @param dir value to be assigned to direction
	 */
	LinesForEdges(ArrayList<Integer> x, ArrayList<Integer> y, DirectedEdgeInterface e, boolean dir) {
		// The lists are stored by reference, not copied. Later changes by the caller show up here.
		// xList and yList must have the same length, because index i of each together forms one
		// point.
		this.xList = x;
		this.yList = y;
		this.edge = e;
		this.direction = dir;
	}


	/**
	 * getter for xList
	 * @return xList ArrayList containing the x-values of the points in the drawn graph layout
	 */
	public ArrayList<Integer> getXList() {
		// Returns the stored list itself. Adding to or removing from it changes this object and
		// can break the pairing with yList.
		return xList;
	}

	/**
	 * getter for yList
	 * @return yList ArrayList containing the y-values of the points in the drawn graph layout
	 */
	public ArrayList<Integer> getYList() {
		return yList;
	}

	/**
	 * getter for edge
	 * @return edge Reference to the Edge in the graph
	 */
	public DirectedEdgeInterface getEdge() {
		return edge;
	}

	/**
	 * getter for direction
	 * @return direction Which way should this edge be displayed - normal or inverted
	 */
	public boolean getDirection() {
		// The flag is kept exactly as passed in. This class never inverts the point order itself.
		return direction;
	}
}
