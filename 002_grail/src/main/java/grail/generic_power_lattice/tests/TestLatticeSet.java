/*
 * JUnit 3 tests for the lattice sets built by LatticeSetFactory, run for the set kind held in the
 * kind field. Each test first calls setup with a top element list. That call builds the factory
 * and stores the top and bottom sets in fields. The test then creates sets through the factory's
 * create overloads and checks size, emptiness, membership, iteration, equals, hashCode, union and
 * intersection against them. Two scales get the same checks, a 20-element universe and a
 * 2000-element one, and all element lists share the Integer objects held in test_range.
 */
package grail.generic_power_lattice.tests;

import grail.generic_power_lattice.LatticeSet;
import grail.generic_power_lattice.LatticeSetFactory;
import grail.generic_power_lattice.SetKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLatticeSet extends TestCase {
    /**
     * Builds the suite by reflection from the test methods of this class. JUnit 3 runs each one on
     * its own new instance, so the fields below start fresh for every test.
     */
    public static Test suite() {
        System.out.println("\nStart TestLatticeSet");
        return new TestSuite(TestLatticeSet.class);
    }

    /**
     * Picks the factory path in setup. BIT_SET and HYBRID_SET build top with create, while any
     * other kind hands the top elements to the factory constructor. Changing this value reruns the
     * whole class against another kind.
     */
    private SetKind kind = SetKind.HYBRID_SET;

    /**
     * Assigned by each test from setup. Top and bottom are written by setup as a side effect, so
     * they only hold valid sets after that call.
     */
    private LatticeSetFactory<Integer> factory;
    private LatticeSet<Integer> top;
    private LatticeSet<Integer> bottom;
    /**
     * Must stay declared before the range lists. Field initializers run in textual order and range
     * reads this array, so moving it below them would leave it null while they are built. It holds
     * the values 1..2000 at indices 0..1999.
     */
    private final Integer [] test_range = setup_range(1, 2000);
    
    /**
     * The small lists split 1..20 into two disjoint halves, plus a middle window 6..15 that
     * overlaps each half by five elements.
     */
    private final List<Integer> r1_10 = range(1, 10);
    private final List<Integer> r6_15 = range(6, 15);
    private final List<Integer> r11_20 = range(11, 20);
    private final List<Integer> top_set = range(1, 20);
    
    /**
     * The large lists scale the same layout to 1..2000, where 501..1500 overlaps each half by 500
     * elements.
     */
    private final List<Integer> r1_1000 = range(1, 1000);
    private final List<Integer> r501_1500 = range(501, 1500);
    private final List<Integer> r1001_2000 = range(1001, 2000);
    private final List<Integer> top_set_Large = range(1, 2000);
    
    @Override
    protected void setUp() throws Exception {
        // Prints the running test's name so console output can be matched to the test that
        // produced it.
        System.out.println(getName());
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    /**
     * Returns the new factory and sets top and bottom as side effects. For bit and hybrid kinds
     * the constructor gets no element list, so top is the set that create builds from
     * top_elements. For any other kind the list goes to the constructor and top comes from getTop.
     */
    private LatticeSetFactory<Integer> setup(List<Integer> top_elements){
        LatticeSetFactory<Integer> fact;
        if(kind == SetKind.BIT_SET || kind == SetKind.HYBRID_SET){
            fact = new LatticeSetFactory<Integer>(kind);
            top = fact.create(top_elements);
        } else {
            fact = new LatticeSetFactory<Integer>(kind, top_elements);
            top = fact.getTop();
        }
        // Bottom comes from the factory on both paths, and the tests compare created empty sets
        // against it.
        bottom = fact.getBottom();
        
        return fact;
    }
    
    public void testSetupFactory(){
        System.out.println("\tKind: " + kind);
        factory = setup(top_set);
        
        System.out.println("\tTop: " + top);
        // top_set holds 1..20, so top must report 20 elements and a non-empty iterator, while
        // bottom must have none.
        assertEquals(20, top.size());
        assertTrue(top.iterator().hasNext());
        
        System.out.println("\tBottom: " + bottom);
        assertEquals(0, bottom.size());
        assertFalse(bottom.iterator().hasNext());
    }
    
    public void testCreate(){
        factory = setup(top_set);
        
        // empty set should be the bottom
        LatticeSet<Integer> empty = factory.create(new ArrayList<Integer>());
        // An empty list must yield a set equal to bottom, though this test does not require it to
        // be the same object.
        assertTrue(empty.isEmpty());
        assertEquals(0, empty.size());
        assertFalse(empty.iterator().hasNext());
        assertTrue(empty.equals(bottom));

        // create a single Integer
        Integer n = test_range[7];
        // test_range[7] holds the value 8. It is used both for the single-element create and for
        // the one-element HashSet below, so the two results can be compared.
        LatticeSet<Integer> s = factory.create(n);
        assertFalse(s.isEmpty());
        assertEquals(1, s.size());
        assertTrue(s.contains(n));
        Iterator<Integer> it = s.iterator();
        assertTrue(it.hasNext());
        Integer N = it.next();
        assertEquals(n, N);
        assertFalse(it.hasNext());
        
        // create a set with Integer n
        Set<Integer> nSet = new HashSet<Integer>();
        nSet.add(n);
        LatticeSet<Integer> sN =  factory.create(nSet);
        assertFalse(sN.isEmpty());
        assertEquals(1, sN.size());
        assertTrue(sN.contains(n));
        it = sN.iterator();
        assertTrue(it.hasNext());
        assertEquals(n, it.next());
        assertFalse(it.hasNext());
        
        // same hashCode and equals
        assertEquals(s.hashCode(), sN.hashCode());
        // A set built from a lone element and one built from a collection holding it must be equal
        // and hash alike.
        assertTrue(s.equals(sN));

        // create a larger set
        LatticeSet<Integer> s2 =  factory.create(r6_15);
        // r6_15 has 10 elements. The loop checks membership for each and advances the iterator
        // once per element, so the final hasNext check proves the iterator yields exactly 10
        // items.
        Iterator<Integer> it2 = s2.iterator();
        Assert.assertEquals(10, s2.size());
        assertFalse(s2.isEmpty());
        for(int i=0; i<r6_15.size(); i++){
            Integer nn = r6_15.get(i);
            assertTrue(s2.contains(nn));
            assertNotNull(it2.next());
        }
        assertFalse(it2.hasNext());
    }

    public void testDuplicatedCreate(){
        factory = setup(top_set);
        
        List<Integer> r1_10 = range(1, 10);
        // duplicated_range(1, 10) lists 1..10 three times, giving 30 entries. create must drop the
        // repeats and give the same 10-element set as the plain range.
        List<Integer> dup1_10 = duplicated_range(1, 10);
        assertEquals(3 * r1_10.size(), dup1_10.size());
        
        LatticeSet<Integer> s1_10 = factory.create(r1_10);
        LatticeSet<Integer> d1_10 = factory.create(dup1_10);
        assertEquals(10, d1_10.size());
        assertEquals(s1_10, d1_10);

        // The same duplicates go through the array overload of create, which must deduplicate as
        // well.
        Integer [] arr = dup1_10.toArray(new Integer[0]);
        d1_10 = factory.create(arr);
        assertEquals(10, d1_10.size());
        assertEquals(s1_10, d1_10);
    }
    
    @SuppressWarnings("unchecked")
    public void testEquals(){
        factory = setup(top_set);
        
        // Builds 25 sets: the empty set, the full set, the three ranges and one singleton per
        // element of top_set.
        List<LatticeSet<Integer>> v1 = new ArrayList<LatticeSet<Integer>>();
        v1.add(factory.create(new ArrayList<Integer>()));
        v1.add(factory.create(top_set));
        v1.add(factory.create(r1_10));
        v1.add(factory.create(r6_15));
        v1.add(factory.create(r11_20));
        for(int i=0; i<top_set.size(); i++)
            v1.add(factory.create(top_set.get(i)));

        // A second list with the same contents, built separately, so each pair at one index is two
        // distinct objects.
        List<LatticeSet<Integer>> v2 = new ArrayList<LatticeSet<Integer>>();
        v2.add(factory.create(new ArrayList<Integer>()));
        v2.add(factory.create(top_set));
        v2.add(factory.create(r1_10));
        v2.add(factory.create(r6_15));
        v2.add(factory.create(r11_20));
        for(int i=0; i<top_set.size(); i++)
            v2.add(factory.create(top_set.get(i)));


        // Equal contents must give equal sets with equal hash codes even though the objects
        // differ.
        for(int i=0; i<v1.size(); i++){
            LatticeSet<Integer> s1 = v1.get(i);
            LatticeSet<Integer> s2 = v2.get(i);
            assertNotSame(s1, s2);
            assertTrue(s1.equals(s2));
            assertEquals(s1.hashCode(), s2.hashCode());
        }
    }

    public void testUnion(){
        factory = setup(top_set);
        LatticeSet<Integer> s1_10 = factory.create(r1_10);
        LatticeSet<Integer> s11_20 = factory.create(r11_20);
        // 1..10 joined with 11..20 covers all 20 elements, so the result equals top but must be a
        // new object.
        LatticeSet<Integer> s = s1_10.union(s11_20);
        assertFalse(s.isEmpty());
        assertEquals(20, s.size());
        assertTrue(s.equals(top));
        assertNotSame(s, top);
        
        // union of overlapping ranges
        LatticeSet<Integer> s6_15 = factory.create(r6_15);
        // Joining the overlapping ranges 1..10 and 6..15 gives 1..15, which has 15 elements and
        // equals neither operand nor top.
        LatticeSet<Integer> s1 = s1_10.union(s6_15);
        assertFalse(s1.isEmpty());
        assertEquals(15, s1.size());
        assertFalse(s1.equals(top));
        assertFalse(s1.equals(s6_15));
        assertFalse(s1.equals(s1_10));

        // The union in the other order must give an equal but separate set, which checks that
        // union is commutative.
        LatticeSet<Integer> s2 = s6_15.union(s1_10);
        assertEquals(15, s2.size());
        assertTrue(s2.equals(s2));
        assertTrue(s1.equals(s2));
        assertTrue(s2.equals(s2));
        assertNotSame(s1, s2);
        
        // add elements in order and check if we have a equal list at the end
        s = bottom;
        // Starting from bottom, each step adds one singleton, so before step i the set holds
        // exactly i elements. The contains checks confirm the unions leave top and bottom
        // unchanged.
        for(int i=0; i<top_set.size(); i++){
        	assertEquals(i, s.size());
            Integer e = top_set.get(i);
            LatticeSet<Integer> tmp = factory.create(e);
            s = s.union(tmp);
            assertTrue(top.contains(e));
            assertFalse(bottom.contains(e));
        }
        assertFalse(s.isEmpty());
        assertEquals(20, s.size());
        assertTrue(s.equals(top));
        assertNotSame(s, top);
    }
    
    public void testIntersection(){
        factory = setup(top_set);
        LatticeSet<Integer> s1_10 = factory.create(r1_10);
        LatticeSet<Integer> s11_20 = factory.create(r11_20);
        // The disjoint halves intersect to an empty set that equals bottom and hashes like it, yet
        // is a new object.
        LatticeSet<Integer> s = s1_10.intersection(s11_20);
        assertTrue(s.isEmpty());
        assertEquals(0, s.size());
        assertEquals(s.hashCode(), bottom.hashCode());
        assertTrue(s.equals(bottom));
        assertNotSame(s, bottom);
        
        LatticeSet<Integer> s6_15 = factory.create(r6_15);
        // 1..10 and 6..15 share 6..10, so the intersection has five elements.
        LatticeSet<Integer> s1 = s1_10.intersection(s6_15);
        assertFalse(s1.isEmpty());
        assertEquals(5, s1.size());
        assertFalse(s1.equals(bottom));
        assertFalse(s1.equals(s6_15));
        assertFalse(s1.equals(s1_10));

        LatticeSet<Integer> s2 = s6_15.intersection(s1_10);
        assertEquals(5, s2.size());
        assertTrue(s2.equals(s2));
        assertTrue(s1.equals(s2));
        assertTrue(s2.equals(s2));
        assertNotSame(s1, s2);

        // create growing sets by adding elements in order
        s = bottom;
        List<LatticeSet<Integer>> sets = new ArrayList<LatticeSet<Integer>>();
        // After this loop, sets.get(i) holds the first i+1 elements, that is 1..i+1.
        for(int i=0; i<top_set.size(); i++){
            Integer e = top_set.get(i);
            LatticeSet<Integer> tmp = factory.create(e);
            s = s.union(tmp);
            sets.add(s);
        }
        assertTrue(s.equals(top)); // yes represent the same elements
        assertEquals(20, sets.size());

        // intersect them reversly and hope to end up with only one (the smallest) element
        s = top;
        // Walks back from the largest prefix. Intersecting with sets.get(i) leaves 1..i+1, so the
        // size is 20 at i = 19 and 1 at i = 0, ending with only the value 1.
        for(int i=sets.size()-1; i>=0; i--){
            LatticeSet<Integer> tmp = sets.get(i);
            s = s.intersection(tmp);
            assertEquals(i+1, s.size());
        }
        assertFalse(s.isEmpty());
        assertEquals(1, s.size());
    }

    public void testCreateLarge(){
        // Repeats the testCreate checks on the 2000-element universe. Here the empty set must also
        // be a different object from bottom.
        factory = setup(top_set_Large);
        
        // empty set should be the bottom
        LatticeSet<Integer> empty = factory.create(new ArrayList<Integer>());
        assertTrue(empty.isEmpty());
        assertEquals(0, empty.size());
        assertFalse(empty.iterator().hasNext());
        assertTrue(empty.equals(bottom));
        assertNotSame(empty, bottom);

        // create a single Integer
        Integer n = test_range[777];
        // test_range[777] holds 778. The assertSame checks below require the set to hand back the
        // very Integer object it was given, and every list here draws on the same test_range
        // objects.
        LatticeSet<Integer> s = factory.create(n);
        assertFalse(s.isEmpty());
        assertEquals(1, s.size());
        assertTrue(s.contains(n));
        Iterator<Integer> it = s.iterator();
        assertTrue(it.hasNext());
        assertSame(n, it.next());
        assertFalse(it.hasNext());
        
        // create a set with Integer n
        Set<Integer> nSet = new HashSet<Integer>();
        nSet.add(n);
        LatticeSet<Integer> sN =  factory.create(nSet);
        assertFalse(sN.isEmpty());
        assertEquals(1, sN.size());
        assertTrue(sN.contains(n));
        it = sN.iterator();
        assertTrue(it.hasNext());
        assertSame(n, it.next());
        assertFalse(it.hasNext());
        
        // same hashCode and equals
        assertEquals(s.hashCode(), sN.hashCode());
        assertTrue(s.equals(sN));

        // create a larger set
        LatticeSet<Integer> s2 =  factory.create(r501_1500);
        // r501_1500 has 1000 elements, and the loop plus the final hasNext check count them
        // through the iterator.
        Iterator<Integer> it2 = s2.iterator();
        Assert.assertEquals(1000, s2.size());
        assertFalse(s2.isEmpty());
        for(int i=0; i<r501_1500.size(); i++){
            Integer nn = r501_1500.get(i);
            assertTrue(s2.contains(nn));
            assertNotNull(it2.next());
        }
        assertFalse(it2.hasNext());
    }

    public void testDuplicatedCreateLarge(){
        factory = setup(top_set_Large);
        
        List<Integer> r1_1000 = range(1, 1000);
        // The duplicated list has 3000 entries, 1..1000 three times, and must collapse to 1000
        // elements.
        List<Integer> dup1_1000 = duplicated_range(1, 1000);
        assertEquals(3 * r1_1000.size(), dup1_1000.size());
        
        LatticeSet<Integer> s1_1000 = factory.create(r1_1000);
        LatticeSet<Integer> d1_1000 = factory.create(dup1_1000);
        assertEquals(1000, d1_1000.size());
        assertEquals(s1_1000, d1_1000);

        Integer [] arr = dup1_1000.toArray(new Integer[0]);
        d1_1000 = factory.create(arr);
        assertEquals(1000, d1_1000.size());
        assertEquals(s1_1000, d1_1000);
    }

    @SuppressWarnings("unchecked")
    public void testEqualValuesLarge(){
        factory = setup(top_set_Large);
        
        // Each list holds 2005 sets: the five fixed ones plus 2000 singletons.
        List<LatticeSet<Integer>> v1 = new ArrayList<LatticeSet<Integer>>();
        v1.add(factory.create(new ArrayList<Integer>()));
        v1.add(factory.create(top_set_Large));
        v1.add(factory.create(r1_1000));
        v1.add(factory.create(r501_1500));
        v1.add(factory.create(r1001_2000));
        for(int i=0; i<top_set_Large.size(); i++)
            v1.add(factory.create(top_set_Large.get(i)));

        List<LatticeSet<Integer>> v2 = new ArrayList<LatticeSet<Integer>>();
        v2.add(factory.create(new ArrayList<Integer>()));
        v2.add(factory.create(top_set_Large));
        v2.add(factory.create(r1_1000));
        v2.add(factory.create(r501_1500));
        v2.add(factory.create(r1001_2000));
        for(int i=0; i<top_set_Large.size(); i++)
            v2.add(factory.create(top_set_Large.get(i)));


        for(int i=0; i<v1.size(); i++){
            LatticeSet<Integer> s1 = v1.get(i);
            LatticeSet<Integer> s2 = v2.get(i);
            assertNotSame(s1, s2);
            assertTrue(s1.equals(s2));
            assertEquals(s1.hashCode(), s2.hashCode());
        }
    }
    
    public void testUnionLarge(){
        factory = setup(top_set_Large);
        
        LatticeSet<Integer> s1_1000 = factory.create(r1_1000);
        LatticeSet<Integer> s1001_2000 = factory.create(r1001_2000);
        // 1..1000 joined with 1001..2000 fills the 2000-element universe.
        LatticeSet<Integer> s = s1_1000.union(s1001_2000);
        assertFalse(s.isEmpty());
        assertEquals(2000, s.size());
        assertTrue(s.equals(top));
        assertNotSame(s, top);
        
        // union of overlapping ranges
        LatticeSet<Integer> s501_1500 = factory.create(r501_1500);
        // 1..1000 joined with 501..1500 gives 1..1500, which has 1500 elements.
        LatticeSet<Integer> s1 = s1_1000.union(s501_1500);
        assertFalse(s1.isEmpty());
        assertEquals(1500, s1.size());
        assertFalse(s1.equals(top));
        assertFalse(s1.equals(s501_1500));
        assertFalse(s1.equals(s1_1000));

        LatticeSet<Integer> s2 = s501_1500.union(s1_1000);
        assertEquals(1500, s2.size());
        assertTrue(s2.equals(s2));
        assertTrue(s1.equals(s2));
        assertTrue(s2.equals(s2));
        assertNotSame(s1, s2);
        
        // add elements in order and check if we have a equal list at the end
        s = bottom;
        // The same step-by-step growth as in testUnion, run over 2000 steps.
        for(int i=0; i<top_set_Large.size(); i++){
        	assertEquals(i, s.size());
            Integer e = top_set_Large.get(i);
            LatticeSet<Integer> tmp = factory.create(e);
            s = s.union(tmp);
            assertTrue(top.contains(e));
            assertFalse(bottom.contains(e));
        }
        assertFalse(s.isEmpty());
        assertEquals(2000, s.size());
        assertTrue(s.equals(top));
        assertNotSame(s, top);
    }

    public void testIntersectionLarge(){
        factory = setup(top_set_Large);
        
        LatticeSet<Integer> s1_1000 = factory.create(r1_1000);
        LatticeSet<Integer> s1001_2000 = factory.create(r1001_2000);
        LatticeSet<Integer> s = s1_1000.intersection(s1001_2000);
        assertTrue(s.isEmpty());
        assertEquals(0, s.size());
        assertEquals(s.hashCode(), bottom.hashCode());
        assertTrue(s.equals(bottom));
        assertNotSame(s, bottom);
        
        LatticeSet<Integer> s501_1500 = factory.create(r501_1500);
        // 1..1000 and 501..1500 overlap on 501..1000, so the intersection has 500 elements.
        LatticeSet<Integer> s1 = s1_1000.intersection(s501_1500);
        assertFalse(s1.isEmpty());
        assertEquals(500, s1.size());
        assertFalse(s1.equals(bottom));
        assertFalse(s1.equals(s501_1500));
        assertFalse(s1.equals(s1_1000));

        LatticeSet<Integer> s2 = s501_1500.intersection(s1_1000);
        assertEquals(500, s2.size());
        assertTrue(s2.equals(s2));
        assertTrue(s1.equals(s2));
        assertTrue(s2.equals(s2));
        assertNotSame(s1, s2);

        // create growing sets by adding elements in order
        s = bottom;
        List<LatticeSet<Integer>> sets = new ArrayList<LatticeSet<Integer>>();
        for(int i=0; i<top_set_Large.size(); i++){
            Integer e = top_set_Large.get(i);
            LatticeSet<Integer> tmp = factory.create(e);
            s = s.union(tmp);
            sets.add(s);
        }
        assertTrue(s.equals(top)); // yes represent the same elements
        assertEquals(2000, sets.size());

        // intersect them reversly and hope to end up with only one (the smallest) element
        s = top;
        // As in testIntersection, each step leaves 1..i+1, so the walk ends at size 1.
        for(int i=sets.size()-1; i>=0; i--){
            LatticeSet<Integer> tmp = sets.get(i);
            s = s.intersection(tmp);
            assertEquals(i+1, s.size());
        }
        assertFalse(s.isEmpty());
        assertEquals(1, s.size());
    }
    
    /**
     * Fills an array with the values min..max at indices 0..max-min, so with 1..2000 the value v
     * sits at index v-1. new Integer makes a separate object per slot, and all lists reuse these
     * objects rather than boxing afresh.
     */
    private Integer[] setup_range(int min, int max){
        Integer[] range = new Integer[max-min+1];
        for (int i = min; i <= max; i++)
            range[i-min] = new Integer(i);
        return range;
    }

    /**
     * Maps value i to test_range[i-1], so it assumes the array starts at 1 and needs 1 <= min and
     * max <= 2000. For example, range(6, 15) reads indices 5..14 and returns 10 elements. It
     * returns an empty list when min > max.
     */
    private List<Integer> range(int min, int max){
        List<Integer> l = new ArrayList<Integer>();
        for (int i = min; i <= max; i++)
            l.add(test_range[i-1]);
        return l;
    }
    
    /**
     * Makes three passes over the same span, so the list has 3*(max-min+1) entries in the order
     * min..max three times over, using the same index rule as range.
     */
    private List<Integer> duplicated_range(int min, int max){
        List<Integer> l = new ArrayList<Integer>();
        for (int i = min; i <= max; i++)
            l.add(test_range[i-1]);
        for (int i = min; i <= max; i++)
            l.add(test_range[i-1]);
        for (int i = min; i <= max; i++)
            l.add(test_range[i-1]);
        return l;
    }
}
