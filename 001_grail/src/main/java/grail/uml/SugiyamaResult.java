package grail.uml;

import java.util.ArrayList;

/**
 * Collects the counts, timings and layout settings of one Sugiyama run and writes them to standard
 * output through print(). Every field is stored exactly as the caller passes it; nothing here
 * derives one value from another or checks that they agree.
 */
public class SugiyamaResult {
	
	private int nodes;

	private int dummyNodes;

	/**
	 * Stored as given, not computed from nodes and dummyNodes, so the two can disagree.
	 */
	private int totalNodes;

	private int edges;

	private int dummyEdges;

	private int feedbackEdges;

	private int longSpanEdges;

	/**
	 * Kept apart from feedbackEdges and longSpanEdges; no relation between the three is enforced.
	 */
	private int longspanAndFeedbackEdges;

	private int longspanAndFeedbackEdgesRemoved;

	/**
	 * Stored as given, not summed from edges and dummyEdges.
	 */
	private int totalEdges;

	private int p1Iterations;

	private int p1MinimumIterations;

	private int p2Iterations;

	private int p2MinimumIterations;

	private int initialCrossings;

	private int minimumCrossings;

	private ArrayList<Integer> numberOfCrossings = new ArrayList<>();

	private long timeAll;

	private long timeAcyclic;
	
	private long timeLongestPathLayering;

	private long timeCreateLayers;

	private long timeLongSpanEdges;

	private long timeIncidenceMatrices;

	private long timeCrossingMinimization;

	private long timeLayoutPositioning;

	private long timeLayingOut;
	
	/**
	 * The only field that print() leaves out.
	 */
	private long maxTimePerRun;

	private double stdWidth;

	private double stdHeight;
	
	/**
	 * Boxed so it can stay null until set. print() then shows "null", and unboxing the getter
	 * result into an int throws a NullPointerException.
	 */
	private Integer offsetNodeHeight;
	
	private Integer offsetNodeWidth;
	
	private int offsetForDummyNodes;
	
	/**
	 * By default long-span and feedback edges are not removed.
	 */
	private boolean isRemoveLongSpanAndFeedback = false;
	
	/**
	 * By default dummy nodes are shown in the final layout.
	 */
	private boolean isShowingDummyNodes = true;

	

	/**
	 * Writes the sections in a fixed order: graph sizes, iteration counts, crossings per layer,
	 * phase timings, then layout parameters.
	 */
	public void print() {
		System.out.print("\n!!!! These are the SugiyamaResults: \n");
		System.out.println("Graph information:");
		System.out.print("Number of original nodes = " + this.nodes + "\n");
		System.out.print("Number of dummy nodes = " + this.dummyNodes + "\n");
		System.out.print("Number of total nodes = " + this.totalNodes + "\n");
		System.out.print("Number of edges = " + this.edges + "\n");
		System.out.print("Number of dummy edges = " + this.dummyEdges + "\n");
		System.out.print("Number of feedback edges = " + this.feedbackEdges + "\n");
		System.out.print("Number of long-span edges = " + this.longSpanEdges + "\n");
		System.out.print("Number of total edges = " + this.totalEdges + "\n");	
		System.out.print("Number of long-span and feedback edges = " + this.longspanAndFeedbackEdges + "\n");	
		System.out.print("Number of long-span and feedback edges removed = " + this.longspanAndFeedbackEdgesRemoved + "\n");	
		System.out.println("\nInformation about iterations in crossing minimization");
		System.out.print("Number of p1Iterations = " + this.p1Iterations + "\n");
		System.out.print("Number of p1MinimumIterations = " + this.p1MinimumIterations + "\n");
		System.out.print("Number of p2Iterations = " + this.p2Iterations + "\n");
		System.out.print("Number of p2MinimumIterations = " + this.p2MinimumIterations + "\n");	
		// The total is summed on each call and not stored. It is printed again in the parameter
		// section below.
		System.out.print("Total iterations: " + (this.p1Iterations + this.p2Iterations) + "\n");
		System.out.println("\nInformation about the results of crossign minimization");
		System.out.print("Number of initial crossings = " + this.initialCrossings + "\n");
		System.out.print("Number of minimum crossings = " + this.minimumCrossings + "\n");
		System.out.println("The number of crossings in each layer");
		
		// The list position is printed as the layer number, so entry i must hold the crossings of
		// layer i.
		for (int i = 0;i < this.numberOfCrossings.size();i++){
			System.out.println("layer: " + i + " crossings: " + this.numberOfCrossings.get(i));
		}
		
		// Every phase time below is labelled as milliseconds, so setters must be given values in
		// that unit for the output to read correctly.
		System.out.println("\nTimes in milliseconds for computing the Sugiyama layout!");
		System.out.print("Total time of algorithm = " + this.timeAll + "\n");
		System.out.print("Total time for MakingAcyclic = " + this.timeAcyclic + "\n");
		System.out.print("Total time for LongestPathLayering = " + this.timeLongestPathLayering + "\n");
		System.out.print("Total time for CreateLayers = " + this.timeCreateLayers + "\n");
		System.out.print("Total time for LongSpanEdges = " + this.timeLongSpanEdges + "\n");
		System.out.print("Total time for IncidenceMatrices = " + this.timeIncidenceMatrices + "\n");
		System.out.print("Total time for CrossingMinimization = " + this.timeCrossingMinimization + "\n");
		System.out.print("Total time for LayoutPositioning = " + this.timeLayoutPositioning + "\n");
		System.out.print("Total time for LayingOut = " + this.timeLayingOut + "\n");
		System.out.println("\nInformation about the parameters to adjust the layout algorithm");
		System.out.print("Total iterations: " + (this.p1Iterations + this.p2Iterations) + "\n");
		System.out.println("Standard height for nodes: " + this.stdHeight);
		System.out.println("Standard width for nodes: " + this.stdWidth);
		System.out.println("Standard offset for height in layout: " + this.offsetNodeHeight);
		System.out.println("Standard offset for width in layout: " + this.offsetNodeWidth);
		System.out.println("Standard offset for width for dummy nodes in layout: " + this.offsetForDummyNodes);
		System.out.println("Is removing long-span and feedback edges activ: " + this.isRemoveLongSpanAndFeedback);
		System.out.println("Are Dummy nodes shown in final layout? " + this.isShowingDummyNodes);
	}

	

	public long getMaxTimePerRun() {
		return maxTimePerRun;
	}



	public void setMaxTimePerRun(long maxTimePerRun) {
		this.maxTimePerRun = maxTimePerRun;
	}



	/**
	 * Returns null if the offset was never set.
	 */
	public Integer getOffsetNodeHeight() {
		return offsetNodeHeight;
	}

	

	public void setOffsetNodeHeight(Integer offsetNodeHeight) {
		this.offsetNodeHeight = offsetNodeHeight;
	}

	

	public Integer getOffsetNodeWidth() {
		return offsetNodeWidth;
	}

	

	public void setOffsetNodeWidth(Integer offsetNodeWidth) {
		this.offsetNodeWidth = offsetNodeWidth;
	}

	

	public int getOffsetForDummyNodes() {
		return offsetForDummyNodes;
	}

	

	public void setOffsetForDummyNodes(int offsetForDummyNodes) {
		this.offsetForDummyNodes = offsetForDummyNodes;
	}

	

	/**
	 * @param numberOfCrossings
	 *            The numberOfCrossings to set.
	 */
	public void setNumberOfCrossings(ArrayList<Integer> numberOfCrossings) {
		// Keeps the passed list itself, so later changes by the caller show up in print(). A null
		// list makes print() throw when it reaches the per-layer loop.
		this.numberOfCrossings = numberOfCrossings;
	}

	

	/**
	 * @param nodes
	 *            The nodes to set.
	 */
	public void setNodes(int nodes) {
		this.nodes = nodes;
	}
	

	/**
	 * @return Returns the nodes.
	 */
	public int getNodes() {
		return this.nodes;
	}
	

	/**
	 * @param dummyNodes
	 *            The dummyNodes to set.
	 */
	public void setDummyNodes(int dummyNodes) {
		this.dummyNodes = dummyNodes;
	}

	

	/**
	 * @return Returns the dummynodes.
	 */
	public int getDummyNodes() {
		return this.dummyNodes;
	}
	
	

	/**
	 * @param totalNodes
	 *            The totalNodes to set.
	 */
	public void setTotalNodes(int totalNodes) {
		this.totalNodes = totalNodes;
	}
	

	/**
	 * @return Returns the totalNodes.
	 */
	public int getTotalNodes() {
		return this.totalNodes;
	}

	


	/**
	 * @param edges
	 *            The edges to set.
	 */
	public void setEdges(int edges) {
		this.edges = edges;
	}

	

	/**
	 * @return Returns the edges.
	 */
	public int getEdges() {
		return this.edges;
	}

	

	/**
	 * @param dummyEdges
	 *            The dummyEdges to set.
	 */
	public void setDummyEdges(int dummyEdges) {
		this.dummyEdges = dummyEdges;
	}

	

	/**
	 * @return Returns the dummyEdges.
	 */
	public int getDummyEdges() {
		return this.dummyEdges;
	}

	

	/**
	 * @return Returns the feedbackEdges.
	 */
	public int getFeedbackEdges() {
		return this.feedbackEdges;
	}

	

	/**
	 * @param feedbackEdges
	 *            The feedbackEdges to set.
	 */
	public void setFeedbackEdges(int feedbackEdges) {
		this.feedbackEdges = feedbackEdges;
	}
	

	/**
	 * @return Returns the longSpanEdges.
	 */
	public int getLongSpanEdges() {
		return this.longSpanEdges;
	}

	

	/**
	 * @param longSpanEdges
	 *            The longSpanEdges to set.
	 */
	public void setLongSpanEdges(int longSpanEdges) {
		this.longSpanEdges = longSpanEdges;
	}
	

	/**
	 * @param totalEdges
	 *            The totalEdges to set.
	 */
	public void setTotalEdges(int totalEdges) {
		this.totalEdges = totalEdges;
	}

	

	/**
	 * @return Returns the totalEdges.
	 */
	public int getTotalEdges() {
		return this.totalEdges;
	}

	

	/**
	 * @param p1Iterations
	 *            The p1Iterations to set.
	 */
	public void setP1Iterations(int p1Iterations) {
		this.p1Iterations = p1Iterations;
	}

	

	/**
	 * @return Returns the p1Iterations.
	 */
	public int getP1Iterations() {
		return this.p1Iterations;
	}

	

	/**
	 * @param p1MinimumIterations
	 *            The p1MinimumIterations to set.
	 */
	public void setP1MinimumIterations(int p1MinimumIterations) {
		this.p1MinimumIterations = p1MinimumIterations;
	}

	

	/**
	 * @return Returns the p1MinimumIterations.
	 */
	public int getP1MinimumIterations() {
		return this.p1MinimumIterations;
	}

	

	/**
	 * @param p2Iterations
	 *            The p2Iterations to set.
	 */
	public void setP2Iterations(int p2Iterations) {
		this.p2Iterations = p2Iterations;
	}

	

	/**
	 * @return Returns the p2Iterations.
	 */
	public int getP2Iterations() {
		return this.p2Iterations;
	}

	

	/**
	 * @param p2MinimumIterations
	 *            The p2MinimumIterations to set.
	 */
	public void setP2MinimumIterations(int p2MinimumIterations) {
		this.p2MinimumIterations = p2MinimumIterations;
	}

	

	/**
	 * @return Returns the p2MinimumIterations.
	 */
	public int getP2MinimumIterations() {
		return this.p2MinimumIterations;
	}

	

	/**
	 * @param initialCrossings
	 *            The initialCrossings to set.
	 */
	public void setInitialCrossings(int initialCrossings) {
		this.initialCrossings = initialCrossings;
	}

	

	/**
	 * @return Returns the initialCrossings.
	 */
	public int getInitialCrossings() {
		return this.initialCrossings;
	}

	

	/**
	 * @param minimumCrossings
	 *            The minimumCrossings to set.
	 */
	public void setMinimumCrossings(int minimumCrossings) {
		this.minimumCrossings = minimumCrossings;
	}

	

	/**
	 * @return Returns the minimumCrossings.
	 */
	public int getMinimumCrossings() {
		return this.minimumCrossings;
	}

	

	/**
	 * @param timeAll
	 *            The timeAll to set.
	 */
	public void setTimeAll(long timeAll) {
		this.timeAll = timeAll;
	}

	

	/**
	 * @return Returns the timeAll.
	 */
	public long getTimeAll() {
		return this.timeAll;
	}

	

	/**
	 * @param timeAcyclic
	 *            The timeAcyclic to set.
	 */
	public void setTimeAcyclic(long timeAcyclic) {
		this.timeAcyclic = timeAcyclic;
	}

	

	/**
	 * @return Returns the timeAcyclic.
	 */
	public long getTimeAcyclic() {
		return this.timeAcyclic;
	}

	

	/**
	 * @param timeLongestPathLayering
	 *            The timeLongestPathLayering to set.
	 */
	public void setTimeLongestPathLayering(long timeLongestPathLayering) {
		this.timeLongestPathLayering = timeLongestPathLayering;
	}

	

	public long getTimeLongestPathLayering() {
		return this.timeLongestPathLayering;
	}

	

	/**
	 * @param timeCreateLayers
	 *            The timeCreateLayers to set.
	 */
	public void setTimeCreateLayers(long timeCreateLayers) {
		this.timeCreateLayers = timeCreateLayers;
	}

	

	/**
	 * @return Returns the timeCreateLayers.
	 */
	public long getTimeCreateLayers() {
		return this.timeCreateLayers;
	}

	

	/**
	 * @param timeLongSpanEdges
	 *            The timeLongSpanEdges to set.
	 */
	public void setTimeLongSpanEdges(long timeLongSpanEdges) {
		this.timeLongSpanEdges = timeLongSpanEdges;
	}

	

	/**
	 * @return Returns the timeLongSpanEdges.
	 */
	public long getTimeLongSpanEdges() {
		return this.timeLongSpanEdges;
	}

	

	/**
	 * @param timeIncidenceMatrices
	 *            The timeIncidenceMatrices to set.
	 */
	public void setTimeIncidenceMatrices(long timeIncidenceMatrices) {
		this.timeIncidenceMatrices = timeIncidenceMatrices;
	}

	

	/**
	 * @return Returns the timeIncidenceMatrices.
	 */
	public long getTimeIncidenceMatrices() {
		return this.timeIncidenceMatrices;
	}

	

	/**
	 * @param timeCrossingMinimization
	 *            The timeCrossingMinimization to set.
	 */
	public void setTimeCrossingMinimization(long timeCrossingMinimization) {
		this.timeCrossingMinimization = timeCrossingMinimization;
	}

	

	/**
	 * @return Returns the timeCrossingMinimization.
	 */
	public long getTimeCrossingMinimization() {
		return this.timeCrossingMinimization;
	}

	

	
	/**
	 * @return Returns the timeLayoutPositioning.
	 */
	public long getTimeLayoutPositioning() {
		return this.timeLayoutPositioning;
	}

	/**
	 * @param timeLayoutPositioning
	 *            The timeLayoutPositioning to set.
	 */
	public void setTimeLayoutPositioning(long timeLayoutPositioning) {
		this.timeLayoutPositioning = timeLayoutPositioning;
	}

	/**
	 * @return Returns the timeLayingOut.
	 */
	public long getTimeLayingOut() {
		return this.timeLayingOut;
	}

	/**
	 * @param timeLayingOut
	 *            The timeLayingOut to set.
	 */
	public void setTimeLayingOut(long timeLayingOut) {
		this.timeLayingOut = timeLayingOut;
	}

	

	/**
	 * @param longspanAndFeedbackEdges the longspanAndFeedbackEdges to set
	 */
	public void setLongspanAndFeedbackEdges(int longspanAndFeedbackEdges) {
		this.longspanAndFeedbackEdges = longspanAndFeedbackEdges;
	}

	/**
	 * @return the longspanAndFeedbackEdges
	 */
	public int getLongspanAndFeedbackEdges() {
		return longspanAndFeedbackEdges;
	}

	/**
	 * @param longspanAndFeedbackEdgesRemoved the longspanAndFeedbackEdgesRemoved to set
	 */
	public void setLongspanAndFeedbackEdgesRemoved(
			int longspanAndFeedbackEdgesRemoved) {
		this.longspanAndFeedbackEdgesRemoved = longspanAndFeedbackEdgesRemoved;
	}

	/**
	 * @return the longspanAndFeedbackEdgesRemoved
	 */
	public int getLongspanAndFeedbackEdgesRemoved() {
		return longspanAndFeedbackEdgesRemoved;
	}

	

	

	/**
	 * @param stdWidth the stdWidth to set
	 */
	public void setStdWidth(double stdWidth) {
		this.stdWidth = stdWidth;
	}

	/**
	 * @return Returns the stdWidth.
	 */
	public double getStdWidth() {
		return this.stdWidth;
	}

	/**
	 * @param stdHeight
	 *            The stdHeight to set.
	 */
	public void setStdHeight(double stdHeight) {
		this.stdHeight = stdHeight;
	}

	/**
	 * @return Returns the stdHeight.
	 */
	public double getStdHeight() {
		return this.stdHeight;
	}

	/**
	 * @param index
	 *            The index of the position in the array.
	 * @param numberOfCrossings
	 *            The numberOfCrossings in this layer.
	 */
	public void setNumberOfCrossings(int index, int numberOfCrossings) {
		// Inserts rather than replaces. add(index, ...) shifts later entries right, so index must
		// lie between 0 and the current size, otherwise an IndexOutOfBoundsException is thrown.
		// Setting the same layer twice leaves two entries, so layers must be filled in order 0, 1,
		// 2 for positions to match layers.
		this.numberOfCrossings.add(index, Integer.valueOf(numberOfCrossings));
	}



	/**
	 * @return the numberOfCrossings
	 */
	public ArrayList<Integer> getNumberOfCrossings() {
		// Returns the live list, so edits made through it change what print() reports.
		return numberOfCrossings;
	}



	/**
	 * @param isShowingDummyNodes the isShowingDummyNodes to set
	 */
	public void setShowingDummyNodes(boolean isShowingDummyNodes) {
		this.isShowingDummyNodes = isShowingDummyNodes;
	}



	/**
	 * @return the isShowingDummyNodes
	 */
	public boolean isShowingDummyNodes() {
		return isShowingDummyNodes;
	}



	/**
	 * @param isRemoveLongSpanAndFeedback the isRemoveLongSpanAndFeedback to set
	 */
	public void setRemoveLongSpanAndFeedback(boolean isRemoveLongSpanAndFeedback) {
		this.isRemoveLongSpanAndFeedback = isRemoveLongSpanAndFeedback;
	}



	/**
	 * @return the isRemoveLongSpanAndFeedback
	 */
	public boolean isRemoveLongSpanAndFeedback() {
		return isRemoveLongSpanAndFeedback;
	}
}
