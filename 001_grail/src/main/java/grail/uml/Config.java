package grail.uml;

/**
 * Class to hold all constant values used throughout the sourcecode, especially
 * values received from a configuration dialog.
 */
public class Config {

	// minimal debugging: a few text-outputs to console
	private static final boolean debugging = false;
	// full debugging: everything from above, but including graphical windows
	// with the graph in different layout-stages
	private static final boolean debugging2 = false;
	
	// maximum number of iterations for crossing-minimising, defaults to 50
	private int maxIterations = 50;
	
	// maximum number of iterations per run for crossing-minimising, defaults to 50
	private int iterationsPerRun = 50;
	
	// maximum time per run for crossing-minimising, defaults to 1 hour 
	private long maxTimePerRun = 3600000;
	
	// standard node size to be used if no details on size are given 
	private double stdNodeHeight = 100;
	private double stdNodeWidth = 100;
	
	// offset to be used for all edges connecting to nodes
	private Integer offsetNodeHeight = 500;
	private Integer offsetNodeWidth = 100;
	
	// offset to be used for offset of labels and dummy-nodes
	private int offsetForDummyNodes = 50;
	
	// activates removing of feedback and long span edges, defaults to false
	private boolean isRemoveLongSpanAndFeedback = false;
	
	// activates multi threading where possible, defaults to true
	private boolean isMultiThreading = true;
	
	// to be used for multi threading if enabled, default to 2
	private int nrOfProcessors = 2;

	// activates benchmarking and outputting measured data to system.out
	private static final boolean isBenchmark = true;


	// activates or de-activates the visualisation of the dummy nodes 
	// created in the sugiyama process
	private boolean isShowingDummyNodes = true;
	
	// standard-getters, setters, getting the boolean-constants
	
	public double getStdHeight() {
		return this.stdNodeHeight;
	}
	
	/**
	 * Stores any double as given, including zero or negative sizes.
	 */
	public void setStdHeight(double stdHeight) {
		this.stdNodeHeight = stdHeight;
	}
	
	public double getStdWidth() {
		return this.stdNodeWidth;
	}
	
	public void setStdWidth(double stdWidth) {
		this.stdNodeWidth = stdWidth;
	}
	
	/**
	 * Neither offset has a setter, so they stay at 500 and 100 for every instance. The return
	 * value is a boxed Integer.
	 */
	public Integer getOffsetHeight() {
		return this.offsetNodeHeight;
	}
	
	public Integer getOffsetWidth() {
		return this.offsetNodeWidth;
	}
	
	public boolean getIsRemoveLongSpanAndFeedback() {
		return this.isRemoveLongSpanAndFeedback;
	}
	
	public void setRemoveLongSpanAndFeedback(boolean isRemoveLongSpanAndFeedback) {
		this.isRemoveLongSpanAndFeedback = isRemoveLongSpanAndFeedback;
	}
	
	/**
	 * Defaults to 2 no matter how many processors the machine has. The setter stores any int,
	 * including 0 or negative values, without checking.
	 */
	public int getNrOfProcessors() {
		return nrOfProcessors;
	}
	
	public void setNrOfProcessors(int nrOfProcessors) {
		this.nrOfProcessors = nrOfProcessors;
	}

	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}
	
	public int getMaxIterations() {
		return this.maxIterations;
	}
	
	public void setIterationsPerRun(int iterationsPerRun) {
		this.iterationsPerRun = iterationsPerRun;
	}
	
	public int getIterationsPerRun() {
		return this.iterationsPerRun;
	}
	
	public void setMaxTimePerRun(long maxTimePerRun) {
		this.maxTimePerRun = maxTimePerRun;
	}
	
	/**
	 * The value is in milliseconds: the default 3600000 is 60 * 60 * 1000, one hour. A setter
	 * value of 0 or less is stored as given.
	 */
	public long getMaxTimePerRun() {
		return this.maxTimePerRun;
	}
	
	/**
	 * Backed by static final constants, so these flags are fixed at compile time and shared by
	 * every Config instance. No setter exists, and isBenchmark always returns true.
	 */
	public static boolean isDebugging() {
		return debugging;
	}
	
	public static boolean isDebugging2() {
		return debugging2;
	}
	
	public static boolean isBenchmark() {
		return isBenchmark;
	}
	
	public int getOffsetForDummyNodes() {
		return this.offsetForDummyNodes;
	}
	
	/**
	 * No setter exists, so this always returns true, and so does getOffsetForDummyNodes' fixed 50
	 * stay unchanged.
	 */
	public boolean isShowingDummyNodes() {
		return this.isShowingDummyNodes;
	}

	public void setMultiThreading(boolean isMultiThreading) {
		this.isMultiThreading = isMultiThreading;
	}

	public boolean isMultiThreading() {
		return this.isMultiThreading;
	}
}
