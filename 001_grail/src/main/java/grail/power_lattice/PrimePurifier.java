package grail.power_lattice;

/**
 * Similar to Purifier except that modulo p is used as the hashing function,
 * where p is the capacity, chosen as the smallest prime number not less
 * than the requested size.
 */
public class PrimePurifier  extends Purifier {

	public PrimePurifier()  {
		super();
	}


	public PrimePurifier(int init_size)  {
	   super(init_size);
        }


	public PrimePurifier(int init_size, float maximum_load)  {
	    super(init_size, maximum_load);
	}


	/**
	 * Java % keeps the sign of the dividend, so the remainder is negated. For example, -7 with
	 * capacity 5 gives -2, then 2.
	 */
	protected int hash(int hashValue)  {
            int hv = hashValue % capacity;
		if(hv < 0)  {
	           hv = -hv;
		}
       	    return hv;
	}

	protected int nextCapacity(int n)  {
	    return nextPrime(n);
	}

	/**
	 * Returns n itself if it is prime, otherwise the next larger prime. 1024 gives 1031 and 2062
	 * gives 2063. n below 2 is returned unchanged.
	 */
	private int nextPrime(int n)  {
	    int	  prime	          = n;
	    boolean test    		  = true;
		do	   {
		    test    	      = true;
		    int maxloop = ((int) Math.sqrt(prime)) + 1;
		    for(int i=2; i < maxloop; i++)  {
			if(prime % i == 0) {
			    test = false;
			    break;
		       }
		    }
		    if(test)  {
			break;
		    }
		    prime++;
	    }
	    while(true);
        return prime;
   }
}
