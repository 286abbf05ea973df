/*
 * Holds the numbers gathered while a graph is laid out, in one mutable object with one setter and
 * one getter per value. These values are graph sizes, iteration and crossing counts, per-phase run
 * times, memory readings, and per-subtask times and call counts. Each setter overwrites its field
 * and each getter returns it unchanged, with no validation, arithmetic or link between fields.
 * Graph and crossing figures are boxed Integers that stay null until set. Time, memory and counter
 * fields are primitives that start at 0, so an unset value cannot be told apart from a measured
 * zero.
 */
package grail.uml;

/**
 * This class holds all data which was measured from experiments or will be
 * measured in them.
 */
public class BenchmarkData {

	// initial information about the graph
	private Integer nodes;
	/**
	 * Like the other Integer fields here, this holds null until its setter runs, so unboxing
	 * getEdges() into an int before that throws a NullPointerException.
	 */
	private Integer edges;
	private Integer feedbackEdges;
	
	/**
	 * The four iteration values are stored independently; nothing here ties a minimum to its
	 * matching total, so any ordering between them must be kept by the caller.
	 */
	private Integer p1Iterations;
	private Integer p1MinimumIterations;
	private Integer p2Iterations;
	private Integer p2MinimumIterations;
	
	// information about the graph after long span and feedback edges removal
	private Integer dummyNodes;
	/**
	 * Boxed like the initial graph figures, so a run that never reaches this phase leaves null
	 * here rather than 0.
	 */
	private Integer longSpanEdges;
	
	// information about the graph after layer creation
	private Integer initialCrossings;
	/**
	 * No check keeps this at or below initialCrossings; each value is simply whatever its setter
	 * last received.
	 */
	private Integer minimumCrossings;
	
	// information about graphs with dummy edges
	private Integer dummyEdges;
	
	// runtime data
	private long timeAll;
	/**
	 * Time fields are primitive longs in whatever unit the caller passes, since nothing here
	 * converts or timestamps them.
	 */
	private long timeAcyclic;
	private long timeLongestPathLayering;
	private long timeCreateLayers;
	private long timeLongSpanEdges;
	private long timeIncidenceMatrices;
	private long timeCrossingMinimization;
	private long timeLayoutPositioning;
	/**
	 * timeAll is set on its own; nothing sums these phase times into it, so the total and the
	 * parts can disagree.
	 */
	private long timeLayingOut;
	
	// memory data
	private long memoryStart;
	private long memoryAcyclic;
	/**
	 * These fields start with a capital letter and are reached only through the
	 * setMemory.../getMemory... methods further down, which map each one by hand.
	 */
	private long MemoryLongestPathLayering;
	private long MemoryCreateLayers;
	private long MemoryLongSpanEdges;
	private long MemoryIncidenceMatrices;
	private long MemoryCrossingMinimization;
	private long MemoryLayoutPositioning;
	private long MemoryLayingOut;
	
	// subtask-runtimes for crossing minimization
	private long timeBcColumnCompute;
	/**
	 * Subtask times default to 0, so a subtask that never ran reads as taking no time.
	 */
	private long timeBcRowCompute;
	private long timeCheckOrder;
	private long timeCrossings;
	private long timeUpdateCrossings;
	private long timeSaveConfiguration;
	private long timeRestoreConfiguration;
	
	// subtask-num for crossing minimization
	private int numberBcColumnCompute = 0;
	/**
	 * The explicit 0 matches Java's default for int fields. The setters replace rather than add,
	 * so counting a call means reading, adding and setting back, for example getNumberCheckOrder()
	 * returning 3 is followed by setNumberCheckOrder(4).
	 */
	private int numberBcRowCompute = 0;
	private int numberCheckOrder = 0;
	private int numberCrossings = 0;
	private int numberUpdateCrossings = 0;
	private int numberSaveConfiguration = 0;
	private int numberRestoreConfiguration = 0;

	// number of removed feedback and long span edges
	private int numberLongSpanAndFeedback = 0;
	/**
	 * Total and removed counts are separate fields with no enforced relation between them.
	 */
	private int numberLongSpanAndFeedbackRemoved = 0;

	// number of crossings removed by method improve4
	private int numberCrossingsImpr4Total = 0;
	/**
	 * These two crossing counts are also kept apart, and no code here derives one from the other.
	 */
	private int numberCrossingsImpr4Bad = 0;

	/**
	 * Sets nothing itself, so a fresh object has null in every Integer field and 0 in every long
	 * and int field.
	 */
	public BenchmarkData() {
	}
	
	public void setNodes(Integer nodes) {
		// Null is accepted and stored as is, which puts the field back in its unset state.
		this.nodes = nodes;
	}

	public Integer getNodes() {
		// Returns the boxed value, which is null if setNodes was never called or was given null.
		return nodes;
	}

	public void setEdges(Integer edges) {
		this.edges = edges;
	}

	public Integer getEdges() {
		return edges;
	}

	public void setFeedbackEdges(Integer feedbackEdges) {
		this.feedbackEdges = feedbackEdges;
	}

	public Integer getFeedbackEdges() {
		return this.feedbackEdges;
	}

	public void setP1Iterations(Integer p1Iterations) {
		this.p1Iterations = p1Iterations;
	}

	public Integer getP1Iterations() {
		return p1Iterations;
	}
	
	public void setP1MinimumIterations(Integer p1MinimumIterations) {
		this.p1MinimumIterations = p1MinimumIterations;
	}

	public Integer getP1MinimumIterations() {
		return p1MinimumIterations;
	}
	
	public void setP2MinimumIterations(Integer p2MinimumIterations) {
		this.p2MinimumIterations = p2MinimumIterations;
	}

	public Integer getP2MinimumIterations() {
		return p2MinimumIterations;
	}

	public void setP2Iterations(Integer p2Iterations) {
		this.p2Iterations = p2Iterations;
	}

	public Integer getP2Iterations() {
		return p2Iterations;
	}

	public void setDummyNodes(Integer dummyNodes) {
		this.dummyNodes = dummyNodes;
	}

	public Integer getDummyNodes() {
		return this.dummyNodes;
	}

	public void setLongSpanEdges(Integer longSpanEdges) {
		this.longSpanEdges = longSpanEdges;
	}

	public Integer getLongSpanEdges() {
		return this.longSpanEdges;
	}

	public void setInitialCrossings(Integer initialCrossings) {
		this.initialCrossings = initialCrossings;
	}

	public Integer getInitialCrossings() {
		return this.initialCrossings;
	}

	public void setMinimumCrossings(Integer minimumCrossings) {
		this.minimumCrossings = minimumCrossings;
	}

	public Integer getMinimumCrossings() {
		return this.minimumCrossings;
	}

	public void setDummyEdges(Integer dummyEdges) {
		this.dummyEdges = dummyEdges;
	}

	public Integer getDummyEdges() {
		return this.dummyEdges;
	}

	public void setTimeAll(long timeAll) {
		// Overwrites any earlier total; repeated runs that reuse one object keep only the last
		// value.
		this.timeAll = timeAll;
	}

	public long getTimeAll() {
		return this.timeAll;
	}

	public void setTimeAcyclic(long timeAcyclic) {
		this.timeAcyclic = timeAcyclic;
	}

	public long getTimeAcyclic() {
		return this.timeAcyclic;
	}

	public void setTimeLongestPathLayering(long timeLongestPathLayering) {
		this.timeLongestPathLayering = timeLongestPathLayering;
	}

	public long getTimeLongestPathLayering() {
		return this.timeLongestPathLayering;
	}

	public void setTimeCreateLayers(long timeCreateLayers) {
		this.timeCreateLayers = timeCreateLayers;
	}

	public long getTimeCreateLayers() {
		return this.timeCreateLayers;
	}

	public void setTimeLongSpanEdges(long timeLongSpanEdges) {
		this.timeLongSpanEdges = timeLongSpanEdges;
	}

	public long getTimeLongSpanEdges() {
		return this.timeLongSpanEdges;
	}

	public void setTimeIncidenceMatrices(long timeIncidenceMatrices) {
		this.timeIncidenceMatrices = timeIncidenceMatrices;
	}

	public long getTimeIncidenceMatrices() {
		return this.timeIncidenceMatrices;
	}

	public void setTimeCrossingMinimization(long timeCrossingMinimization) {
		this.timeCrossingMinimization = timeCrossingMinimization;
	}

	public long getTimeCrossingMinimization() {
		return this.timeCrossingMinimization;
	}

	public void setTimeLayoutPositioning(long timeLayoutPositioning) {
		this.timeLayoutPositioning = timeLayoutPositioning;
	}

	public long getTimeLayoutPositioning() {
		return this.timeLayoutPositioning;
	}

	public void setTimeLayingOut(long timeLayingOut) {
		this.timeLayingOut = timeLayingOut;
	}

	public long getTimeLayingOut() {
		return this.timeLayingOut;
	}

	public void setMemoryStart(long memoryStart) {
		this.memoryStart = memoryStart;
	}

	public long getMemoryStart() {
		return this.memoryStart;
	}

	public void setMemoryAcyclic(long memoryAcyclic) {
		this.memoryAcyclic = memoryAcyclic;
	}

	public long getMemoryAcyclic() {
		return this.memoryAcyclic;
	}

	public void setMemoryLongestPathLayering(long memoryLongestPathLayering) {
		// The parameter name is lower-case but it is written to the capitalised field
		// MemoryLongestPathLayering, and the other memory setters below do the same.
		this.MemoryLongestPathLayering = memoryLongestPathLayering;
	}

	public long getMemoryLongestPathLayering() {
		return this.MemoryLongestPathLayering;
	}

	public void setMemoryCreateLayers(long memoryCreateLayers) {
		this.MemoryCreateLayers = memoryCreateLayers;
	}

	public long getMemoryCreateLayers() {
		return this.MemoryCreateLayers;
	}

	public void setMemoryLongSpanEdges(long memoryLongSpanEdges) {
		this.MemoryLongSpanEdges = memoryLongSpanEdges;
	}

	public long getMemoryLongSpanEdges() {
		return this.MemoryLongSpanEdges;
	}

	public void setMemoryIncidenceMatrices(long memoryIncidenceMatrices) {
		this.MemoryIncidenceMatrices = memoryIncidenceMatrices;
	}

	public long getMemoryIncidenceMatrices() {
		return this.MemoryIncidenceMatrices;
	}

	public void setMemoryCrossingMinimization(long memoryCrossingMinimization) {
		this.MemoryCrossingMinimization = memoryCrossingMinimization;
	}

	public long getMemoryCrossingMinimization() {
		return this.MemoryCrossingMinimization;
	}

	public void setMemoryLayoutPositioning(long memoryLayoutPositioning) {
		this.MemoryLayoutPositioning = memoryLayoutPositioning;
	}

	public long getMemoryLayoutPositioning() {
		return this.MemoryLayoutPositioning;
	}

	public void setMemoryLayingOut(long memoryLayingOut) {
		this.MemoryLayingOut = memoryLayingOut;
	}

	public long getMemoryLayingOut() {
		return this.MemoryLayingOut;
	}

	public void setTimeBcColumnCompute(long timeBcColumnCompute) {
		this.timeBcColumnCompute = timeBcColumnCompute;
	}

	public long getTimeBcColumnCompute() {
		return this.timeBcColumnCompute;
	}

	public void setTimeBcRowCompute(long timeBcRowCompute) {
		this.timeBcRowCompute = timeBcRowCompute;
	}

	public long getTimeBcRowCompute() {
		return this.timeBcRowCompute;
	}

	public void setTimeCheckOrder(long timeCheckOrder) {
		this.timeCheckOrder = timeCheckOrder;
	}

	public long getTimeCheckOrder() {
		return this.timeCheckOrder;
	}

	public void setTimeCrossings(long timeCrossings) {
		this.timeCrossings = timeCrossings;
	}

	public long getTimeCrossings() {
		return this.timeCrossings;
	}

	public void setTimeUpdateCrossings(long timeUpdateCrossings) {
		this.timeUpdateCrossings = timeUpdateCrossings;
	}

	public long getTimeUpdateCrossings() {
		return this.timeUpdateCrossings;
	}

	public void setTimeSaveConfiguration(long timeSaveConfiguration) {
		this.timeSaveConfiguration = timeSaveConfiguration;
	}

	public long getTimeSaveConfiguration() {
		return this.timeSaveConfiguration;
	}

	public void setTimeRestoreConfiguration(long timeRestoreConfiguration) {
		this.timeRestoreConfiguration = timeRestoreConfiguration;
	}

	public long getTimeRestoreConfiguration() {
		return this.timeRestoreConfiguration;
	}

	public void setNumberBCColumnCompute(int numberBCColumnCompute) {
		// The method names spell "BC" in capitals while the field is numberBcColumnCompute, so
		// callers must use these capitalised accessor names to reach it.
		this.numberBcColumnCompute = numberBCColumnCompute;
	}

	public int getNumberBCColumnCompute() {
		return this.numberBcColumnCompute;
	}

	public void setNumberBcRowCompute(int numberBcRowCompute) {
		this.numberBcRowCompute = numberBcRowCompute;
	}

	public int getNumberBcRowCompute() {
		return this.numberBcRowCompute;
	}

	public void setNumberCheckOrder(int numberCheckOrder) {
		this.numberCheckOrder = numberCheckOrder;
	}

	public int getNumberCheckOrder() {
		return this.numberCheckOrder;
	}

	public void setNumberCrossings(int numberCrossings) {
		this.numberCrossings = numberCrossings;
	}

	public int getNumberCrossings() {
		return this.numberCrossings;
	}

	public void setNumberUpdateCrossings(int numberUpdateCrossings) {
		this.numberUpdateCrossings = numberUpdateCrossings;
	}

	public int getNumberUpdateCrossings() {
		return this.numberUpdateCrossings;
	}

	public void setNumberSaveConfiguration(int numberSaveConfiguration) {
		this.numberSaveConfiguration = numberSaveConfiguration;
	}

	public int getNumberSaveConfiguration() {
		return this.numberSaveConfiguration;
	}

	public void setNumberRestoreConfiguration(int numberRestoreConfiguration) {
		this.numberRestoreConfiguration = numberRestoreConfiguration;
	}

	public int getNumberRestoreConfiguration() {
		return this.numberRestoreConfiguration;
	}

	public void setNumberCrossingsImpr4Total(int numberCrossingsImpr4Total) {
		// Stores the value as given; it is not checked against numberCrossingsImpr4Bad or any
		// crossing total.
		this.numberCrossingsImpr4Total = numberCrossingsImpr4Total;
	}

	public int getNumberCrossingsImpr4Total() {
		return this.numberCrossingsImpr4Total;
	}

	public void setNumberCrossingsImpr4Bad(int numberCrossingsImpr4Bad) {
		this.numberCrossingsImpr4Bad = numberCrossingsImpr4Bad;
	}

	public int getNumberCrossingsImpr4Bad() {
		return this.numberCrossingsImpr4Bad;
	}

	public void setNumberLongSpanAndFeedback(int numberLongSpanAndFeedback) {
		this.numberLongSpanAndFeedback = numberLongSpanAndFeedback;
	}

	public int getNumberLongSpanAndFeedback() {
		return this.numberLongSpanAndFeedback;
	}

	public void setNumberLongSpanAndFeedbackRemoved(int numberLongSpanAndFeedbackRemoved) {
		// Overwrites the removed count without comparing it to numberLongSpanAndFeedback.
		this.numberLongSpanAndFeedbackRemoved = numberLongSpanAndFeedbackRemoved;
	}

	public int getNumberLongSpanAndFeedbackRemoved() {
		return this.numberLongSpanAndFeedbackRemoved;
	}
}
