/*
 * Collects benchmark figures of a layout run in a BenchmarkData holder and writes the selected
 * ones to standard output, either as labelled lines or as comma-separated groups. Boolean flags
 * decide which figures are written, grouped into basic counts, phase times, phase memory and
 * crossing-minimization detail. The constructor turns groups on through the private enable
 * methods, and nothing else in the class changes a flag afterwards. Callers fill the public data
 * field, may sample heap use with measureMemory, and then call print or printCsv. Both methods
 * read data and the flags and keep the same value order within the basic, time and memory groups.
 */
package grail.uml;

public class	BenchmarkController
{
	/**
	 * Public and assigned only in the constructor, so code outside this class fills the same
	 * holder that print and printCsv later read.
	 */
	public BenchmarkData data;
	
	// should the results be printed
	private Boolean isNodes = false;
	private Boolean isEdges = false;
	private Boolean isFeedbackEdges = false;
	private Boolean isIterations = false;
	private Boolean isDummyNodes = false;
	private Boolean isLongSpanEdges = false;
	private Boolean isInitialCrossings = false;
	private Boolean isMinimumCrossings = false;
	private Boolean isDummyEdges = false;

	/**
	 * Phase timings; print passes them through string() to a days/hours/minutes/seconds/ms text,
	 * while printCsv writes the stored numbers unchanged.
	 */
	private Boolean isTimeAll = false;
	private Boolean isTimeAcyclic = false;
	private Boolean isTimeLongestPathLayering = false;
	private Boolean isTimeCreateLayers = false;
	private Boolean isTimeLongSpanEdges = false;
	private Boolean isTimeIncidenceMatrices = false;
	private Boolean isTimeCrossingMinimization = false;
	private Boolean isTimeLayoutPositioning = false;
	private Boolean isTimeLayingOut = false;
	
	/**
	 * Memory values are printed as stored in both outputs; the constructor never enables this
	 * group, so with it these values are skipped.
	 */
	private Boolean isMemoryStart = false;
	private Boolean isMemoryAcyclic = false;
	private Boolean isMemoryLongestPathLayering = false;
	private Boolean isMemoryCreateLayers = false;
	private Boolean isMemoryLongSpanEdges = false;
	private Boolean isMemoryIncidenceMatrices = false;
	private Boolean isMemoryCrossingMinimization = false;
	private Boolean isMemoryLayoutPositioning = false;
	private Boolean isMemoryLayingOut = false;
	
	/**
	 * No method in this class sets these seven flags to true; the per-call counts they name are
	 * still written in the detail block whenever isCrossingMinimization is set.
	 */
	private Boolean isNumberBcColumnCompute = false;
	private Boolean isNumberBcRowCompute = false;
	private Boolean isNumberCheckOrder = false;
	private Boolean isNumberCrossings = false;
	private Boolean isNumberUpdateCrossings = false;
	private Boolean isNumberSaveConfiguration = false;
	private Boolean isNumberRestoreConfiguration = false;

	/**
	 * Gates a whole block of call counts and times, separate from the individual isNumber flags
	 * above.
	 */
	private Boolean isCrossingMinimization = false;

	private Boolean isNumberLongSpanAndFeedback = false;
	private Boolean isNumberCrossingsImpr4 = false;

	

    // constructor, creates the data holder and enables the values to be printed
    public BenchmarkController() 
	{
		data = new BenchmarkData();
		// enableMemoryOnly is not called here, so the memory flags stay false; since every enable
		// method only sets flags to true, the order of these three calls does not matter.
		enableTimeOnly();
		enableBasicsOnly();
 		enableCrossingMinimizationOnly();
   }

	/**
	 * Turns on the basic, time, memory and crossing-minimization groups; repeated calls have no
	 * further effect because nothing here sets a flag back to false.
	 */
	private final void enableAll()
	{
		enableBasicsOnly();
		enableTimeOnly();
		enableMemoryOnly();
		enableCrossingMinimizationOnly();
	}

	private final void enableBasicsOnly()
	{
		isNodes = true;
		isEdges = true;
		isFeedbackEdges = true;
		isIterations = true;
		isDummyNodes = true;
		isLongSpanEdges = true;
		isInitialCrossings = true;
		isMinimumCrossings = true;
		isDummyEdges = true;
	}

 	/**
 	 * Shares isTimeCrossingMinimization with enableCrossingMinimizationOnly; either one alone
 	 * turns that time on.
 	 */
 	private final void enableTimeOnly()
 	{
 		isTimeAll = true;
 		isTimeAcyclic = true;
 		isTimeLongestPathLayering = true;
 		isTimeCreateLayers = true;
  		isTimeLongSpanEdges = true;
 		isTimeIncidenceMatrices = true;
  		isTimeCrossingMinimization = true;
 		isTimeLayoutPositioning = true;
 		isTimeLayingOut = true;
	}

 	private final void enableMemoryOnly()
 	{
 		isMemoryStart = true;
 		isMemoryAcyclic = true;
 		isMemoryLongestPathLayering = true;
 		isMemoryCreateLayers = true;
 		isMemoryLongSpanEdges = true;
 		isMemoryIncidenceMatrices = true;
 		isMemoryCrossingMinimization = true;
 		isMemoryLayoutPositioning = true;
 		isMemoryLayingOut = true;
 	}
 	
 	/**
 	 * Besides its own flags this also sets isTimeCrossingMinimization, so with
 	 * isCrossingMinimization on too, print writes the crossing-minimization time twice: once
 	 * formatted in the time section and once as the stored number in the detail block.
 	 */
 	private final void enableCrossingMinimizationOnly()
 	{
 		isCrossingMinimization = true;
 		isTimeCrossingMinimization = true;
 		isNumberLongSpanAndFeedback = true;
 		isNumberCrossingsImpr4 = true;
 	}

    /**
     * Splits a millisecond count into days, hours, minutes, seconds and milliseconds by division
     * and remainder; for example 3723004 gives millis 4, secs 3723 % 60 = 3, mins 62 % 60 = 2,
     * hours 1, days 0, so the result is 1h 2m 3s 4ms.
     */
    private static final String string( long diff )
    {
        long millis = (diff) % 1000;
        long secs = (diff / 1000) % 60;
        long mins = (diff / (60 * 1000)) % 60;
        long hs = (diff / (60 * 60 * 1000)) % 24;
        long days = (diff / (24 * 60 * 60 * 1000));

        // The largest nonzero unit picks the format and every smaller unit follows even when zero,
        // so 60000 gives 1m 0s 0ms and 90061000 gives 1d 1h 1m 1s 0ms.
        if (days > 0) { return String.valueOf(days) + "d "+ hs +"h " + mins + "m " + secs + "s " +	millis + "ms";	}
        if (hs > 0) { return String.valueOf(hs) + "h " + mins + "m " + secs + "s " + millis + "ms"; }
        if (mins > 0) { return String.valueOf(mins) + "m " + secs + "s " + millis + "ms"; }
        if (secs > 0) { return String.valueOf(secs) + "s " + millis + "ms"; }

        // Reached for values under one second, so 0 gives 0ms; a negative diff makes every unit
        // zero or negative, so only the millisecond remainder comes back, for example -1500 gives
        // -500ms.
        return String.valueOf(millis) + "ms";
        }

    /**
     * Writes one labelled line per enabled flag between a start and an end marker line; only the
     * time section formats its values with string(), and memory values and the detail block are
     * printed as stored.
     */
    public final void print()
    {
        System.out.print("\n!!!! from now on all benchmarking data: \n");
 
        if (isNodes)
        {
            System.out.print("Number of nodes = " + data.getNodes() + "\n");
        }

        if (isEdges)
        {
            System.out.print("Number of edges = " + data.getEdges() + "\n");
        }

        if (isFeedbackEdges)
        {
            System.out.print("Number of FeedbackEdges = " + data.getFeedbackEdges() + "\n");			
        }        

        
        // The basic values appear in this order, not in field declaration order, and printCsv
        // follows the same order.
        if (isLongSpanEdges)
        {
            System.out.print("Number of long-span edges = " + data.getLongSpanEdges() + "\n");
        }        
        
        if (isDummyNodes)
        {
            System.out.print("Number of dummy nodes = " + data.getDummyNodes() + "\n");
        }        

        if (isDummyEdges)
        {
            System.out.print("Number of dummy edges = " + data.getDummyEdges() + "\n");
        }        

        // One flag controls all four iteration counts.
        if (isIterations)
        {
            System.out.print("Number of p1Iterations = " + data.getP1Iterations() + "\n");			
            System.out.print("Number of p2Iterations = " + data.getP2Iterations() + "\n");			
            System.out.print("Number of p1MinimumIterations = " + data.getP1MinimumIterations() + "\n");			
            System.out.print("Number of p2MinimumIterations = " + data.getP2MinimumIterations() + "\n");			
        }

        if (isInitialCrossings)
        {
            System.out.print("Number of initial crossings = " + data.getInitialCrossings() + "\n");			
        }        

        if (isMinimumCrossings)
        {
            System.out.print("Number of minimum crossings = " + data.getMinimumCrossings() + "\n");						
        }
        
        // Both values go out together under one flag.
        if (isNumberLongSpanAndFeedback)
        {
            System.out.print("Number of long-span and feedback edges = " + data.getNumberLongSpanAndFeedback() + "\n");						
            System.out.print("Number of long-span and feedback edges removed = " + data.getNumberLongSpanAndFeedbackRemoved() + "\n");						
        }
        
        if (isNumberCrossingsImpr4)
        {
            System.out.print("Number of comparing Crossings Impr#4 Total = " + data.getNumberCrossingsImpr4Total() + "\n");						
            System.out.print("Number of comparing Crossings Impr#4 Bad = " + data.getNumberCrossingsImpr4Bad() + "\n");						
        }
        
        if (isTimeAll)
        {
            System.out.print("Total time of algorithm = " + string(data.getTimeAll()) + "\n");						
        }

        if (isTimeAcyclic)
        {
            System.out.print("Total time for MakingAcyclic = " + string(data.getTimeAcyclic()) + "\n");						
        }
        
        if (isTimeLongestPathLayering)
        {
            System.out.print("Total time for LongestPathLayering = " + string(data.getTimeLongestPathLayering()) + "\n");						
        }

        if (isTimeCreateLayers)
        {
            System.out.print("Total time for CreateLayers = " + string(data.getTimeCreateLayers()) + "\n");						
        }
        
        if (isTimeLongSpanEdges)
        {
            System.out.print("Total time for LongSpanEdges = " + string(data.getTimeLongSpanEdges()) + "\n");						
        }
        
        if (isTimeIncidenceMatrices)
        {
            System.out.print("Total time for IncidenceMatrices = " + string(data.getTimeIncidenceMatrices()) + "\n");						
        }
        
        if (isTimeCrossingMinimization)
        {
            System.out.print("Total time for CrossingMinimization = " + string(data.getTimeCrossingMinimization()) + "\n");						
        }

        if (isTimeLayoutPositioning)
        {
            System.out.print("Total time for LayoutPositioning = " + string(data.getTimeLayoutPositioning()) + "\n");						
        }

        if (isTimeLayingOut)
        {
            System.out.print("Total time for LayingOut = " + string(data.getTimeLayingOut()) + "\n");						
        }

        // Memory values are printed without a unit; when they come from measureMemory they are
        // bytes.
        if (isMemoryStart)
        {
            System.out.print("Memory consumption at start = " + data.getMemoryStart() + "\n");						
        }       

        if (isMemoryAcyclic)
        {
            System.out.print("Memory consumption after Acylic = " + data.getMemoryAcyclic() + "\n");						
        }
        
        if (isMemoryLongestPathLayering)
        {
            System.out.print("Memory consumption after LongestPathLayering = " + data.getMemoryLongestPathLayering() + "\n");						
        }
        
        if (isMemoryCreateLayers)
        {
            System.out.print("Memory consumption after CreateLayers = " + data.getMemoryCreateLayers() + "\n");						
        }
        
        if (isMemoryLongSpanEdges)
        {
            System.out.print("Memory consumption after LongSpanEdges = " + data.getMemoryLongSpanEdges() + "\n");						
        }
        
        if (isMemoryIncidenceMatrices)
        {
            System.out.print("Memory consumption after IncidenceMatrices = " + data.getMemoryIncidenceMatrices() + "\n");						
        }

        if (isMemoryCrossingMinimization)
        {
            System.out.print("Memory consumption after CrossingMinimization = " + data.getMemoryCrossingMinimization() + "\n");						
        }

        if (isMemoryLayoutPositioning)
        {
            System.out.print("Memory consumption after LayoutPositioning = " + data.getMemoryLayoutPositioning() + "\n");						
        }

        if (isMemoryLayingOut)
        {
            System.out.print("Memory consumption after LayingOut = " + data.getMemoryLayingOut() + "\n");						
        }

        // Pairs each operation's call count with its total time; unlike the time section, these
        // times are not passed through string().
        if (isCrossingMinimization)
        {
            System.out.print("Total time for CrossingMinimization = " + data.getTimeCrossingMinimization() + "\n");						
            System.out.print("Number of calls for BcColumnCompute = " + data.getNumberBCColumnCompute() + "\n");						
            System.out.print("Total time for BcColumnCompute = " + data.getTimeBcColumnCompute() + "\n");						
            System.out.print("Number of calls for BcRowCompute = " + data.getNumberBcRowCompute() + "\n");						
            System.out.print("Total time for BcRowCompute = " + data.getTimeBcRowCompute() + "\n");						

            System.out.print("Number of calls for CheckOrder = " + data.getNumberCheckOrder() + "\n");						
            System.out.print("Total time for CheckOrder = " + data.getTimeCheckOrder() + "\n");						
            System.out.print("Number of calls for Crossings = " + data.getNumberCrossings() + "\n");						
            System.out.print("Total time for Crossings = " + data.getTimeCrossings() + "\n");						
            System.out.print("Number of calls for UpdateCrossings = " + data.getNumberUpdateCrossings() + "\n");						
            System.out.print("Total time for UpdateCrossings = " + data.getTimeUpdateCrossings() + "\n");						
            System.out.print("Number of calls for SaveConfiguration = " + data.getNumberSaveConfiguration() + "\n");						
            System.out.print("Total time for SaveConfiguration = " + data.getTimeSaveConfiguration() + "\n");						
            System.out.print("Number of calls for RestoreConfiguration = " + data.getNumberRestoreConfiguration() + "\n");						
            System.out.print("Total time for RestoreConfiguration = " + data.getTimeRestoreConfiguration() + "\n");						
        }
        
        System.out.print("!!!! end of benchmarking data \n");
   }
    
    // prints the enabled values comma-separated, grouped in lines: basics, times, memory, crossing minimization
    public void printCsv()
    {
       // Value order within each group matches print, so a labelled run shows which figure each
       // column holds.
       System.out.print("this is csv:\nbasics: ");
		if (isNodes)
        {
			System.out.print(data.getNodes() + ", ");
        }
		if (isEdges)
        {
			System.out.print(data.getEdges() + ", ");
        }
        if (isFeedbackEdges)
        {
			System.out.print(data.getFeedbackEdges() + ", ");
        }
        if (isLongSpanEdges)
        {
			System.out.print(data.getLongSpanEdges() + ", ");
        }
        if (isDummyNodes)
        {
			System.out.print(data.getDummyNodes() + ", ");
        }
        if (isDummyEdges)
        {
			System.out.print(data.getDummyEdges() + ", ");
        }
        // Iterations add four columns at once: p1, p2, p1 minimum, p2 minimum.
        if (isIterations)
        {
			System.out.print(data.getP1Iterations() + ", ");
			System.out.print(data.getP2Iterations() + ", ");
			System.out.print(data.getP1MinimumIterations() + ", ");
			System.out.print(data.getP2MinimumIterations() + ", ");
        }
        if (isInitialCrossings)
        {
			System.out.print(data.getInitialCrossings() + ", ");
        }
        if (isMinimumCrossings) 
        {        
			System.out.print(data.getMinimumCrossings() + ", ");
        }
        if (isNumberLongSpanAndFeedback) 
        {        
			System.out.print(data.getNumberLongSpanAndFeedback() + ", ");
			System.out.print(data.getNumberLongSpanAndFeedbackRemoved() + ", ");
        }
        if (isNumberCrossingsImpr4) 
        {        
			System.out.print(data.getNumberCrossingsImpr4Total() + ", ");
			// The last value of a group has no trailing separator; if its flag is off, the line
			// ends with the separator of the value before it.
			System.out.print(data.getNumberCrossingsImpr4Bad());
        }

		// Each group label starts a new line; the group lines have no newline of their own, so the
		// next label ends them.
		System.out.print("\nnow times: ");
		if (isTimeAll)
        {			
			System.out.print(data.getTimeAll() + ", ");
        }
		if (isTimeAcyclic)
        {			
			System.out.print(data.getTimeAcyclic() + ", ");
        }
		if (isTimeLongestPathLayering)
        {			
			System.out.print(data.getTimeLongestPathLayering() + ", ");
        }
		if (isTimeCreateLayers)
        {			
			System.out.print(data.getTimeCreateLayers() + ", ");
        }
		if (isTimeLongSpanEdges)
        {			
			System.out.print(data.getTimeLongSpanEdges() + ", ");
        }
		if (isTimeIncidenceMatrices)
        {			
			System.out.print(data.getTimeIncidenceMatrices() + ", ");
        }
		if (isTimeCrossingMinimization)
        {			
			System.out.print(data.getTimeCrossingMinimization() + ", ");
        }
		if (isTimeLayoutPositioning)
        {			
			System.out.print(data.getTimeLayoutPositioning() + ", ");
        }
		if (isTimeLayingOut)
        {			
			// As with the basics line, the trailing value carries no separator.
			System.out.print(data.getTimeLayingOut());
        }
		
		// With the constructor's flags the memory group is off, so this label is followed by no
		// values.
		System.out.print("\nnow memory: ");
		if (isMemoryStart)
        {			
			System.out.print(data.getMemoryStart() + ", ");
        }
		if (isMemoryAcyclic)
        {			
			System.out.print(data.getMemoryAcyclic() + ", ");
        }
		if (isMemoryLongestPathLayering)
        {			
			System.out.print(data.getMemoryLongestPathLayering() + ", ");
        }
		if (isMemoryCreateLayers)
        {			
			System.out.print(data.getMemoryCreateLayers() + ", ");
        }
		if (isMemoryLongSpanEdges)
        {			
			System.out.print(data.getMemoryLongSpanEdges() + ", ");
        }
		if (isMemoryIncidenceMatrices)
        {			
			System.out.print(data.getMemoryIncidenceMatrices() + ", ");
        }
		if (isMemoryCrossingMinimization)
        {			
			System.out.print(data.getMemoryCrossingMinimization() + ", ");
        }
		if (isMemoryLayoutPositioning)
        {			
			System.out.print(data.getMemoryLayoutPositioning() + ", ");
        }
		if (isMemoryLayingOut)
        {			
			System.out.print(data.getMemoryLayingOut());
        }

        // Unlike print, this block writes all times first and then all call counts.
        if (isCrossingMinimization)
        {				
        	System.out.print("\nCrossingMinimization: ");
        	System.out.print(data.getTimeCrossingMinimization() + ", ");
			// A literal 0 is always written as the second column.
			System.out.print("0, ");
         	System.out.print(data.getTimeBcColumnCompute() + ", ");
			System.out.print(data.getTimeBcRowCompute() + ", ");
         	System.out.print(data.getTimeCheckOrder() + ", ");
        	System.out.print(data.getTimeCrossings() + ", ");
        	System.out.print(data.getTimeUpdateCrossings() + ", ");
        	System.out.print(data.getTimeSaveConfiguration() + ", ");
        	System.out.print(data.getTimeRestoreConfiguration() + ", ");
        	System.out.print(data.getNumberBCColumnCompute() + ", ");
         	System.out.print(data.getNumberBcRowCompute() + ", ");
        	System.out.print(data.getNumberCheckOrder() + ", ");
        	System.out.print(data.getNumberCrossings() + ", ");
        	System.out.print(data.getNumberUpdateCrossings() + ", ");
        	System.out.print(data.getNumberSaveConfiguration() + ", ");
        	// Only this block ends the output with a newline; when isCrossingMinimization is false
        	// the output stops right after the memory line.
        	System.out.print(data.getNumberRestoreConfiguration() + "\n");
        }         		
    }
    
    /**
     * Returns the heap bytes in use as totalMemory minus freeMemory at the moment of sampling; the
     * three System.gc() calls come first because each is only a request to collect, so more
     * unreachable objects may be gone before sampling. The JVM may still ignore the requests, so
     * repeated calls can return different figures for the same live data.
     */
    public long measureMemory()
    {
    	System.gc();
    	System.gc();
    	System.gc();

    	Runtime r = Runtime.getRuntime();
    	long total = r.totalMemory();
    	long free = r.freeMemory();
    	long used = total - free ;
    	
    	return used;
    }

	/**
	 * The flag getters below return the boxed fields; each field starts as false and is only ever
	 * set to true, so none returns null.
	 */
	public Boolean getIsNodes() {
		return isNodes;
	}

	public Boolean getIsEdges() {
		return isEdges;
	}

	public Boolean getIsFeedbackEdges() {
		return isFeedbackEdges;
	}

	public Boolean getIsIterations() {
		return isIterations;
	}

	public Boolean getIsDummyNodes() {
		return isDummyNodes;
	}

	public Boolean getIsLongSpanEdges() {
		return isLongSpanEdges;
	}

	public Boolean getIsInitialCrossings() {
		return isInitialCrossings;
	}

	public Boolean getIsMinimumCrossings() {
		return isMinimumCrossings;
	}

	public Boolean getIsDummyEdges() {
		return isDummyEdges;
	}

	public Boolean getIsTimeAll() {
		return isTimeAll;
	}

	public Boolean getIsTimeAcyclic() {
		return isTimeAcyclic;
	}

	public Boolean getIsTimeLongestPathLayering() {
		return isTimeLongestPathLayering;
	}

	public Boolean getIsTimeCreateLayers() {
		return isTimeCreateLayers;
	}

	public Boolean getIsTimeLongSpanEdges() {
		return isTimeLongSpanEdges;
	}

	public Boolean getIsTimeIncidenceMatrices() {
		return isTimeIncidenceMatrices;
	}

	public Boolean getIsTimeCrossingMinimization() {
		return isTimeCrossingMinimization;
	}

	public Boolean getIsTimeLayoutPositioning() {
		return isTimeLayoutPositioning;
	}

	public Boolean getIsTimeLayingOut() {
		return isTimeLayingOut;
	}

	public Boolean getIsMemoryStart() {
		return isMemoryStart;
	}

	public Boolean getIsMemoryAcyclic() {
		return isMemoryAcyclic;
	}

	public Boolean getIsMemoryLongestPathLayering() {
		return isMemoryLongestPathLayering;
	}

	public Boolean getIsMemoryCreateLayers() {
		return isMemoryCreateLayers;
	}

	public Boolean getIsMemoryLongSpanEdges() {
		return isMemoryLongSpanEdges;
	}

	public Boolean getIsMemoryIncidenceMatrices() {
		return isMemoryIncidenceMatrices;
	}

	public Boolean getIsMemoryCrossingMinimization() {
		return isMemoryCrossingMinimization;
	}

	public Boolean getIsMemoryLayoutPositioning() {
		return isMemoryLayoutPositioning;
	}

	public Boolean getIsMemoryLayingOut() {
		return isMemoryLayingOut;
	}

	/**
	 * These seven return false, since no method in this class sets them to true.
	 */
	public Boolean getIsNumberBcColumnCompute() {
		return isNumberBcColumnCompute;
	}

	public Boolean getIsNumberBcRowCompute() {
		return isNumberBcRowCompute;
	}

	public Boolean getIsNumberCheckOrder() {
		return isNumberCheckOrder;
	}

	public Boolean getIsNumberCrossings() {
		return isNumberCrossings;
	}

	public Boolean getIsNumberUpdateCrossings() {
		return isNumberUpdateCrossings;
	}

	public Boolean getIsNumberSaveConfiguration() {
		return isNumberSaveConfiguration;
	}

	public Boolean getIsNumberRestoreConfiguration() {
		return isNumberRestoreConfiguration;
	}

	/**
	 * True after construction, since the constructor calls enableCrossingMinimizationOnly.
	 */
	public Boolean getIsCrossingMinimization() {
		return isCrossingMinimization;
	}

	/**
	 * Also true after construction, set by enableCrossingMinimizationOnly.
	 */
	public Boolean getIsNumberLongSpanAndFeedback() {
		return isNumberLongSpanAndFeedback;
	}

	public Boolean getIsNumberCrossingsImpr4() {
		return isNumberCrossingsImpr4;
	}
	
}
